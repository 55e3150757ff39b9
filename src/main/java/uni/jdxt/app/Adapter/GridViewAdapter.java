/*
 * Binds a list of AppInfo entries to grid cells that show a name, an icon and a tubiao badge
 * image, and turns a tap into navigation to another screen. Icons load through Picasso, and
 * relative paths get the app host prepended. On each bind, badge visibility is decided by
 * comparing the entry's red flag and end date with a row stored through MyUserDao. A tap writes
 * that row, so the badge stays hidden on later binds until the entry arrives with a different end
 * date.
 */
package uni.jdxt.app.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import uni.jdxt.app.R;
import uni.jdxt.app.activity.ComplaintAndAdviceActivity;
import uni.jdxt.app.activity.ExerciseInfoActivity;
import uni.jdxt.app.activity.FlowOrderNewActivity;
import uni.jdxt.app.activity.GJIndexActivity;
import uni.jdxt.app.activity.GWActivity;
import uni.jdxt.app.activity.HFInfoActivity;
import uni.jdxt.app.activity.HistoryHFActivity;
import uni.jdxt.app.activity.MapActivity;
import uni.jdxt.app.activity.MyAccountActivity;
import uni.jdxt.app.activity.MyLLNewActivity;
import uni.jdxt.app.activity.MyTCNewActivity;
import uni.jdxt.app.activity.RechargeActivity;
import uni.jdxt.app.activity.ZZActivity;
import uni.jdxt.app.database.MyUserDao;
import uni.jdxt.app.model.AppInfo;
import uni.jdxt.app.model.RedFlagId;
import uni.jdxt.app.util.ComparisonTime;

public class GridViewAdapter extends BaseAdapter{
	private List<AppInfo> list;
	LayoutInflater linflater;
	private Context c;
	/**
	 * Created once per adapter and shared by getView, which reads stored end dates on every bind,
	 * and by the click handler, which writes them.
	 */
	private MyUserDao dao = null;
	
	public GridViewAdapter(List<AppInfo> list,Context c) {
		this.list = list;
		this.linflater = LayoutInflater.from(c);
		this.c = c;
		dao = new MyUserDao(c);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		if(convertView==null){
			convertView = linflater.inflate(R.layout.item_indexicon, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.item_indexTextView);
			holder.tubiao = (ImageView) convertView.findViewById(R.id.index_tubiao);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_indexImageView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getName());
		// An empty icon URL skips loading, so a recycled cell keeps the image of the entry it
		// showed before.
		if (!TextUtils.isEmpty(list.get(position).getIconurl())) {
			if(list.get(position).getIconurl().startsWith("http")){
				Picasso.with(c).load(list.get(position).getIconurl()).into(holder.icon);
			}else{
				Picasso.with(c).load("http://app.example/unicom2/"+list.get(position).getIconurl()).into(holder.icon);
			}
		}
		final AppInfo info = list.get(position);
		final String tag = info.getId();
		// Tagging the badge with the entry id lets the click handler find this cell's badge
		// through the parent, even after the holder has been reused for another position.
		holder.tubiao.setTag(tag);
		
		// Read once per bind; null means no row exists yet for this id, and the click handler
		// below creates one.
		RedFlagId redFlag = dao.selectById(info.getId());
		//是否全网点亮
		if (info.getRedflag().equals("1")) {
			//判断表中是否有这个ID
			if (redFlag != null) {
					//判断结束时间大于今天日期
				try {
					// Reached only for flag "1" with a stored row: the badge shows while
					// getTimeNew accepts the end date and that date differs from the stored one.
					// Example: stored D and entry D give GONE, while entry D2 gives VISIBLE.
					if (ComparisonTime.getTimeNew(info.getRedenddate())) {
						//判断表中的时间与现有时间是不是相同
						if (!info.getRedenddate().equals(redFlag.getRedenddate())) {
							holder.tubiao.setVisibility(View.VISIBLE);
						}else {
							holder.tubiao.setVisibility(View.GONE);
						}
					}else {
						holder.tubiao.setVisibility(View.GONE);
					} 	
				} catch (Exception e) {
					// If the date check throws, visibility is left untouched, so a recycled cell
					// keeps its previous badge state.
					e.printStackTrace();
				}
			}else {
				//表中没有这个ID，可以直接显示
				holder.tubiao.setVisibility(View.VISIBLE);
			}
			
		}else {
			try {
				// Without flag "1" the date check comes first: when it fails the badge is hidden
				// even for an id with no stored row, whereas the flag "1" branch shows it for an
				// unknown id.
				if (ComparisonTime.getTimeNew(info.getRedenddate())) {
					//全网没有点亮，判断表中是否有这个ID
					if (redFlag!=null) {
						//有，判断时间是否相同
						if (!info.getRedenddate().equals(redFlag.getRedenddate())) {
							//不相同显示
							holder.tubiao.setVisibility(View.VISIBLE);
						}else {
							holder.tubiao.setVisibility(View.GONE);
						}
						
					}else {
						holder.tubiao.setVisibility(View.VISIBLE);
					}
				}else {
					holder.tubiao.setVisibility(View.GONE);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//点击后隐藏红点并记录结束日期
		convertView.setOnClickListener(new View.OnClickListener() {
			
			// Hides the badge, then records the current end date so the next bind compares equal
			// and keeps it hidden. With no row, (id, date) is inserted; an existing row is updated
			// only when its date differs.
			public void onClick(View v) {
				((ImageView)parent.findViewWithTag(tag)).setVisibility(View.GONE);
				if (dao.selectById(info.getId()) == null) {
					dao.getInsert(info.getId(), info.getRedenddate());
				}else {
					RedFlagId red = dao.selectById(info.getId());
					try {
						if (!info.getRedenddate().equals(red.getRedenddate())) {
							dao.updateMsg(red.getId(), info.getRedenddate());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// An empty type still dismisses the badge but opens nothing. Type "0" maps outurl
				// codes to built-in screens; any other type opens ExerciseInfoActivity with the
				// item's URL and share fields.
				if (!TextUtils.isEmpty(list.get(position).getType())) {
					if (list.get(position).getType().equals("0")) {
						String url = list.get(position).getOuturl();
						Intent intent = new Intent();
						if (url.equals("30001")) {
							intent.setClass(c, MyAccountActivity.class);
							intent.putExtra("chargeS", "");
							intent.putExtra("remainS", "");
						}else if(url.equals("30002")){
							intent.setClass(c, HFInfoActivity.class);
						}else if (url.equals("30003")) {
							intent.setClass(c, HistoryHFActivity.class);
						}else if (url.equals("30004")) {
							intent.setClass(c, RechargeActivity.class);
						}else if (url.equals("30006")) {
							intent.setClass(c, GJIndexActivity.class);
						}else if (url.equals("30007")) {
							intent.setClass(c, ZZActivity.class);
						}else if (url.equals("30008")) {
							intent.setClass(c,  FlowOrderNewActivity.class);
							intent.putExtra("flow", "0");
						}else if (url.equals("30009")) {
							intent.setClass(c,MapActivity.class);
						}else if (url.equals("30010")) {
							intent.setClass(c,GWActivity.class);
						}else if (url.equals("30011")) {
							intent.setClass(c, ComplaintAndAdviceActivity.class);
						}else if (url.equals("30013")) {
							intent.setClass(c, MyLLNewActivity.class);
							intent.putExtra("myflowUrl", list.get(position).getMyflowUrl());
						}else{
							// Any outurl not matched above, including a real URL, lands here and
							// is passed on unchanged as the "url" extra.
							intent.setClass(c, MyTCNewActivity.class);
							intent.putExtra("url", list.get(position).getOuturl());
							intent.putExtra("myflowUrl", list.get(position).getMyflowUrl());
						}
						c.startActivity(intent);
					}else {
						Intent it = new Intent(c, ExerciseInfoActivity.class);
						it.putExtra("outUrl", list.get(position).getOuturl());
						it.putExtra("eid", "");
						it.putExtra("title", list.get(position).getName());
						it.putExtra("shareurl", list.get(position).getShareurl());
						it.putExtra("sharecontext", list.get(position).getSharecontext());
						it.putExtra("shareicon", list.get(position).getShareicon());
						it.putExtra("sharetitle", list.get(position).getSharetitle());
						c.startActivity(it);
						
					}
				}
			}
		});
		return convertView;
	}
	/**
	 * Caches the cell's views so findViewById runs only when a cell is first inflated.
	 */
	class ViewHolder{
		TextView name;
		ImageView icon,tubiao;
	}

}
