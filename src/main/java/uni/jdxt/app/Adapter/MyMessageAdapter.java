/*
 * Displays MyMessage items as rows showing content and send time, reusing views through a
 * ViewHolder kept in the row tag. getItem and getItemId map straight to the list element and its
 * position.
 */
package uni.jdxt.app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.R;
import uni.jdxt.app.model.MyMessage;

public class MyMessageAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	List<MyMessage> myMessage;

	public MyMessageAdapter(Context c, ArrayList<MyMessage> msgList) {
		this.context = c;
		this.myMessage = msgList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return myMessage.size();
	}

	@Override
	public Object getItem(int position) {
		return myMessage.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_my_message_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.my_message_title);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.my_message_time);
			convertView.setTag(viewHolder);
			// Looked up after setTag, which still works because the tag holds the same holder
			// object that is being filled.
			viewHolder.lin=(LinearLayout) convertView.findViewById(R.id.mymessage_line);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The background encodes the row's place in the list: a single message uses sbfour, and
		// with four messages rows 0 to 3 get sbone, sbtwo, sbtwo, sbthree. It is set on every bind
		// so recycled rows lose stale backgrounds.
		if(myMessage.size()==1){
			viewHolder.lin.setBackgroundResource(R.drawable.sbfour);
		}else {
			if(position == 0){
				viewHolder.lin.setBackgroundResource(R.drawable.sbone);
			}else if(position == myMessage.size()-1){
				viewHolder.lin.setBackgroundResource(R.drawable.sbthree);
			}else {
				viewHolder.lin.setBackgroundResource(R.drawable.sbtwo);
			}
		}

		viewHolder.title.setText(myMessage.get(position).getContent());
		viewHolder.time.setText(myMessage.get(position).getSendtime());
		return convertView;
	}

	static class ViewHolder {
		LinearLayout lin;
		TextView time;
		TextView title;
	}
}
