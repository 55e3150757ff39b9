/*
 * Backs a drag-sortable grid of columns. Each cell shows the column name and a poster icon. The
 * poster URL is built from the fourth ';'-separated field of the column's poster list, with the
 * SDK's EPG host and port in front. reOrder meets DragAdapterInterface by moving one entry in the
 * list and redrawing. Cells also register their background with the SupportActivity, so skin
 * changes repaint them.
 */
package com.talletia.iptvclient.android.mobile.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.androidsdk.login.SDKLoginMgr;
import com.talletia.fragmentlib.SupportActivity;
import com.talletia.iptvclient.android.common.customview.viewgroup.gridview.draggridview.DragAdapterInterface;
import com.talletia.iptvclient.android.common.javabean.column.ColumnBean;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.ImageLoader;
import unnamed.SkinManager;
import unnamed.ViewUtils3;

public class ColumnSortAdapter extends BaseAdapter implements DragAdapterInterface
{
	
	private Context mContext;
	/**
	 * The constructor replaces this with the caller's list. Reordering changes that same list in
	 * place.
	 */
	private ArrayList<ColumnBean> datas = new ArrayList<ColumnBean>();
	public ColumnSortAdapter(Context fragment, ArrayList<ColumnBean> infos) {
		mContext = fragment;
		datas = infos;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ColumnSortViewHolder holder;
		ColumnBean bean = datas.get(position);

		String posterImageUrl = "";

		posterImageUrl = bean.getPosterfilelist();
		if(!TextUtils.isEmpty(posterImageUrl)){
			String[] uils = posterImageUrl.split(";");

			String mEpgDomain =  SDKLoginMgr.getInstance().getEpgHost() + ":" +  SDKLoginMgr.getInstance().getEpgPort();

			String imageUrl = "http://" + mEpgDomain;
			if (uils.length > 3 ){
				posterImageUrl = imageUrl + "/images/poster/" + uils[3];
			}
		}
		if (convertView == null) {
			holder = new ColumnSortViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.column_sort_item, null);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.icon_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
			holder.itemContainer = convertView.findViewById(R.id.item_container);

			ViewUtils3.applySkin(holder.iconImage);
			ViewUtils3.applySkin(holder.nameText);
			ViewUtils3.applySkin(holder.itemContainer);

			convertView.setTag(holder);
		} else {
			holder = (ColumnSortViewHolder) convertView.getTag();
		}
		
		//动态换皮肤
		holder.itemContainer.setBackground(SkinManager.getInstance().getDrawable(R.drawable.colum_sort_item_bg_selector));
		((SupportActivity)mContext).dynamicAddSkinEnableView(holder.itemContainer, "background", R.drawable.colum_sort_item_bg_selector);
		if(mContext!=null){
			// Empty or ";" values fall back to the default sort icon instead of being loaded.
			if(posterImageUrl!=null && !posterImageUrl.equalsIgnoreCase("") && !posterImageUrl.equalsIgnoreCase(";"))
				ImageLoader.with(mContext).load(posterImageUrl).placeholder(R.drawable.icon_sort_default).error(R.drawable.icon_sort_default).override(300).into(holder.iconImage);
			else
				holder.iconImage.setImageResource(R.drawable.icon_sort_default);
		}

		holder.nameText.setText(bean.getColumnName());
		return convertView;
	}
	
	@Override
	public void reOrder(int startposition, int endposition)
	{
		// The moved item is taken out first and then put in at the target index. For example, in
		// [A,B,C,D,E], moving 1 to 3 gives [A,C,D,B,E]. A target at or past the list size is
		// ignored.
		if (endposition < datas.size())
		{
			datas.add(endposition, datas.remove(startposition));
			notifyDataSetChanged();
		}
	}
	
	static class ColumnSortViewHolder {
		public ImageView iconImage;
		public TextView nameText;
		public View itemContainer;
	}
	
}
