/*
 * Shows one flowitem row per Flow. A type 1 entry appears as a message row with its name, a red
 * description and an empty bar. Any other type appears as a usage row with its remaining and total
 * megabytes and a bar filled from its usage ratio. Tapping any row opens FlowTJActivity with the
 * app-wide sType, unless the adapter was built with flag "4".
 */
package uni.jdxt.app.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.activity.FlowTJActivity;
import uni.jdxt.app.model.Flow;

public class FlowAdapter extends BaseAdapter
{
	
	private List<Flow> list;
	
	private Context context;
	
	/**
	 * When this equals "4", row taps do nothing.
	 */
	private String flag;
	
	public FlowAdapter(List<Flow> list, Context c, String uflag)
	{
		this.list = list;
		this.context = c;
		this.flag = uflag;
	}
	
	@Override
	public int getCount()
	{
		return this.list.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return this.list.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder vHolder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(this.context).inflate(R.layout.flowitem, null);
			vHolder = new ViewHolder();
			vHolder.usedText = (TextView) convertView.findViewById(R.id.used_text);
			vHolder.titleText = (TextView) convertView.findViewById(R.id.title_text);
			// Saved once at inflation so a recycled row that a type 1 bind turned red can get its
			// original title colors back.
			vHolder.titleColors = vHolder.titleText.getTextColors();
			vHolder.allText = (TextView) convertView.findViewById(R.id.all_text);
			vHolder.pbar = (ProgressBar) convertView.findViewById(R.id.progress);
			convertView.setTag(vHolder);	
		}
		else
		{
			vHolder = (ViewHolder) convertView.getTag();
		}
		// Each branch sets the name, title, color, total text and progress, since a recycled row
		// may last have shown the other kind.
		if (this.list.get(position).getType() == 1)
		{
			vHolder.usedText.setText(this.list.get(position).getName());
			vHolder.titleText.setText(this.list.get(position).getDesc());
			vHolder.titleText.setTextColor(Color.RED);
			vHolder.allText.setText("");
			vHolder.pbar.setProgress(0);
       		vHolder.pbar.setProgressDrawable(this.context.getResources().getDrawable(R.drawable.normalprogressbar));
		}
		else
		{
			vHolder.usedText.setText(this.list.get(position).getName());
			vHolder.titleText.setText("剩余" + this.list.get(position).getRemain() + "MB");
			// Undoes the red set by a previous type 1 bind on this recycled row.
			vHolder.titleText.setTextColor(vHolder.titleColors);
			// Scales the ratio to the bar's default 0–100 range and truncates; for example 0.456
			// becomes 45.
			int pro = (int)(this.list.get(position).getUtatio() * 100);
			vHolder.pbar.setProgress(pro);		
			vHolder.allText.setText(this.list.get(position).getTotal() + "MB");
		}
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!"4".equals(flag))
				{
					Intent intent = new Intent();
					intent.setClass(context, FlowTJActivity.class);
					// sType is read from the application object at click time, not when the row is
					// bound.
					intent.putExtra("sType", ((MyApp)context.getApplicationContext()).getStype());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	
	class ViewHolder
	{
		private TextView usedText;
		private TextView titleText;
		private ColorStateList titleColors;
		private TextView allText;
		private ProgressBar pbar;
	}
	
}
