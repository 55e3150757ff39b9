/*
 * Gives the grid one ImageView per ProImage and loads each path with Picasso. cancelTask walks the
 * grid's current children and stops their loads.
 */
package uni.jdxt.app.Adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import uni.jdxt.app.model.ProImage;

/**
 * 合同资料的一组缩略图
 */
public class ProImageListAdapter extends BaseAdapter {
	private GridView gridView;
	private List<ProImage> list;
	private Context context;
	private List<String> urls;

	/**
	 * @param urls 本组图片的地址
	 */
	public ProImageListAdapter(GridView gridView, List<ProImage> list, Context context, List<String> urls) {
		this.gridView = gridView;
		this.list = list;
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is an ImageView; otherwise a new one is made.
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		image.setAdjustViewBounds(true);
		// A tall image is scaled down to 200 pixels high, and adjustViewBounds lets its width
		// follow the aspect ratio.
		image.setMaxHeight(200);
		String path = list.get(position).getPath();
		// An empty path cancels the pending load and clears the image, so a reused view shows no
		// old picture.
		if (path != null && path.length() > 0) {
			Picasso.with(context).load(path).into(image);
		} else {
			Picasso.with(context).cancelRequest(image);
			image.setImageDrawable(null);
		}
		return image;
	}

	/**
	 * 取消还在加载的缩略图
	 */
	public void cancelTask() {
		// Only children currently attached to the grid are reached, and any child that is not an
		// ImageView is skipped.
		for (int i = 0; i < gridView.getChildCount(); i++) {
			if (gridView.getChildAt(i) instanceof ImageView) {
				Picasso.with(context).cancelRequest((ImageView) gridView.getChildAt(i));
			}
		}
	}
}
