/*
 * Shows recommended apps in found_apply_recommend_item rows with each app's name, download count
 * and description, and an icon that Picasso loads. The list is fixed at construction, and getItem
 * returns the Apply at that position.
 */
package uni.jdxt.app.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.R;
import uni.jdxt.app.model.Apply;

public class FoundApplyAdapter extends BaseAdapter {
	Context context;
	List<Apply> foundApplyRecommend;
	LayoutInflater inflater;
	private ProgressDialog mProgressDialog;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	
	public FoundApplyAdapter(Context context, ArrayList<Apply> foundApplyRecommend) {
		this.context = context;
		this.foundApplyRecommend = foundApplyRecommend;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return foundApplyRecommend.size();
	}
	
	@Override
	public Object getItem(int position) {
		return foundApplyRecommend.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and looks up views only for a new row; recycled rows take the cached holder
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.found_apply_recommend_item,
				null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
				.findViewById(R.id.found_apply_recommend_name);
			holder.downloadNumber = (TextView) convertView
				.findViewById(R.id.found_apply_recommend_download_number);
			holder.introduce = (TextView) convertView
				.findViewById(R.id.found_apply_recommend_introduce);
			holder.icon = (ImageView) convertView
				.findViewById(R.id.found_apply_recommend_image);
			holder.downBut = (Button) convertView.findViewById(R.id.down_but);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// All visible fields are rebound each call so recycled rows do not keep another app's
		// values.
		holder.name.setText(foundApplyRecommend.get(position).getName());
		// Appending an empty string turns the count into text; passing the int directly would pick
		// the setText(int) overload, which treats it as a string resource id.
		holder.downloadNumber.setText(foundApplyRecommend.get(position)
			.getDcount() + "");
		holder.introduce
			.setText(foundApplyRecommend.get(position).getContext());
		// Picasso loads the icon asynchronously, and a new into() on a recycled ImageView replaces
		// any earlier request on it.
		Picasso.with(context)
			.load(foundApplyRecommend.get(position).getIconUrl())
			.into(holder.icon);
		holder.downBut.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		return convertView;
	}
	
	static class ViewHolder {
		TextView name;
		
		TextView downloadNumber;
		
		TextView introduce;
		
		ImageView icon;
		
		Button downBut;
	}
}
