/*
 * Renders the found-page entries as found_item rows. Each row has an icon and a title, a separator
 * shown only on the third row, a background chosen by position, and a red badge. The badge's
 * visibility comes from ComparisonTime.getTimeNew and from comparing the entry's redenddate with
 * the one MyUserDao stored for its eid. Tapping a row saves the current redenddate in the dao and
 * hides the badge. It then opens ExerciseActivity, ApplyIndexActivity or ExerciseInfoActivity,
 * depending on outUrl.
 */
package uni.jdxt.app.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import uni.jdxt.app.R;
import uni.jdxt.app.activity.ApplyIndexActivity;
import uni.jdxt.app.activity.ExerciseActivity;
import uni.jdxt.app.activity.ExerciseInfoActivity;
import uni.jdxt.app.database.MyUserDao;
import uni.jdxt.app.model.Exercise;
import uni.jdxt.app.model.RedFlagId;
import uni.jdxt.app.util.ComparisonTime;

public class FoundInfoAdapter extends BaseAdapter
{

	private Context context;

	private List<Exercise> list;

	/**
	 * Stores, per eid, the redenddate seen when the row was last tapped; the badge is shown when
	 * the entry's date differs from it.
	 */
	private MyUserDao dao = null;

	private int i = 0;

	public FoundInfoAdapter(Context context, List<Exercise> list)
	{
		this.context = context;
		this.list = list;
		dao = new MyUserDao(context);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent)
	{
		ViewClass vc = null;
		if (view == null)
		{
			vc = new ViewClass();
			view = LayoutInflater.from(context).inflate(R.layout.found_item,
					null);
			vc.lin = (RelativeLayout) view.findViewById(R.id.found_item_linear);
			vc.image = (ImageView) view.findViewById(R.id.fenli);
			vc.icon = (ImageView) view.findViewById(R.id.found_item_icon);
			vc.title = (TextView) view.findViewById(R.id.found_item_title);
			vc.tubiao = (ImageView) view.findViewById(R.id.red_tubiao);
			view.setTag(vc);
		}
		else
		{
			vc = (ViewClass) view.getTag();
		}
		final Exercise e = list.get(position);
		// Only the third row shows the separator image.
		if (position == 2)
		{
			vc.image.setVisibility(View.VISIBLE);
			i++;
		}
		else
		{
			vc.image.setVisibility(View.GONE);
		}
		// Position 0 is checked before the last-row test, so a one-item list gets sbone; with
		// three items, row 2 is the last and gets sbthree rather than sbone.
		if (position == 0)
		{
			vc.lin.setBackgroundResource(R.drawable.sbone);
		}
		else if (position == list.size() - 1)
		{
			vc.lin.setBackgroundResource(R.drawable.sbthree);
		}
		else if (position == 1)
		{
			vc.lin.setBackgroundResource(R.drawable.sbthree);
		}
		else
		{
			if (position == 2)
			{
				vc.lin.setBackgroundResource(R.drawable.sbone);
			}
			else
			{
				vc.lin.setBackgroundResource(R.drawable.sbtwo);
			}
		}

		Picasso.with(context).load(e.getLogoIcon()).into(vc.icon);
		vc.title.setText(e.getTitle());
		final RedFlagId redFlag = dao.selectById(e.getEid());
		// With redflag "1" and no stored record, the badge shows without the time check; otherwise
		// it shows only when getTimeNew is true and there is no record or the stored date differs.
		if (e.getRedflag().equals("1"))
		{
			if (redFlag != null)
			{
				// If the time check throws, visibility is left as the recycled row last had it.
				try
				{
					if (ComparisonTime.getTimeNew(e.getRedenddate()))
					{
						if (!e.getRedenddate().equals(redFlag.getRedenddate()))
						{
							vc.tubiao.setVisibility(View.VISIBLE);
						}
						else
						{
							vc.tubiao.setVisibility(View.GONE);
						}
					}
					else
					{
						vc.tubiao.setVisibility(View.GONE);
					}
				}
				catch (Exception ee)
				{
					ee.printStackTrace();
				}
			}
			else
			{
				vc.tubiao.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			try
			{
				if (ComparisonTime.getTimeNew(e.getRedenddate()))
				{
					if (redFlag != null)
					{
						if (!e.getRedenddate().equals(redFlag.getRedenddate()))
						{
							vc.tubiao.setVisibility(View.VISIBLE);
						}
						else
						{
							vc.tubiao.setVisibility(View.GONE);
						}
					}
					else
					{
						vc.tubiao.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					vc.tubiao.setVisibility(View.GONE);
				}
			}
			catch (Exception ee)
			{
				ee.printStackTrace();
			}
		}

		final String tag = e.getEid();
		// Tagging the badge with the eid lets the click handler find it through the parent; with
		// duplicate eids the first matching badge in the list is the one found.
		vc.tubiao.setTag(tag);
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ImageView image = (ImageView) parent.findViewWithTag(tag);
				// The first tap inserts the record; later taps update it only when the date
				// changed, so the next bind finds equal dates and keeps the badge hidden.
				if (dao.selectById(e.getEid()) == null)
				{
					dao.getInsert(e.getEid(), e.getRedenddate());
				}
				else
				{
					RedFlagId rid = dao.selectById(e.getEid());
					try
					{
						if (!e.getRedenddate().equals(rid.getRedenddate()))
						{
							dao.updateMsg(rid.getId(), e.getRedenddate());
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
				// The two fixed outUrl values open their own activities; any other value is passed
				// as outUrl to ExerciseInfoActivity along with the share fields.
				if (e.getOutUrl().equals("50001"))
				{
					Intent it = new Intent(context, ExerciseActivity.class);
					context.startActivity(it);
				}
				else if (e.getOutUrl().equals("50002"))
				{
					Intent it = new Intent(context, ApplyIndexActivity.class);
					context.startActivity(it);
				}
				else
				{
					Intent it = new Intent(context, ExerciseInfoActivity.class);					
					it.putExtra("sharestate", e.getSharedState());
					it.putExtra("title", e.getTitle());
					it.putExtra("state", "");
					it.putExtra("outUrl", e.getOutUrl());
					it.putExtra("eid", e.getEid());
					it.putExtra("content", e.getCountext());
					// This second put replaces the empty value above, so ExerciseInfoActivity
					// receives state "2".
					it.putExtra("state", "2");
					it.putExtra("shareurl", e.getShareUrl());
					it.putExtra("sharecontext", e.getSharecontext());
					it.putExtra("shareicon", e.getShareicon());
					it.putExtra("sharetitle", e.getShareTitle());
					context.startActivity(it);
				}
				// Hides the badge at once instead of waiting for the list to rebind.
				image.setVisibility(View.GONE);
			}
		});
		return view;
	}

	class ViewClass
	{
		RelativeLayout lin;

		TextView title;

		ImageView icon;

		ImageView image;
		ImageView tubiao;
	}

}
