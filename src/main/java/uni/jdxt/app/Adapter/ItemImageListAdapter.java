/*
 * Lists product images, and a tap on an image asks for confirmation before sending a signed delete
 * request for that image's id. delete builds the same parameters twice: once into a sorted map
 * that SignUtil turns into signstr, and once into the request itself. One progress HUD shows while
 * the call runs. When the reply parses, removeLocally drops the row from both the image list and
 * the parallel URL list, and notifyDataSetChanged redraws. The two-argument constructor sets no
 * list, so with it only delete is usable and the local removal is skipped.
 */
package uni.jdxt.app.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.activity.XYMainActivity;
import uni.jdxt.app.model.ProImage;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;

public class ItemImageListAdapter extends BaseAdapter {

	/**
	 * Kept index-aligned with list: removeLocally removes the same index from both.
	 */
	private ArrayList<String> urls;
	private ArrayList<ProImage> list;
	private Context c;
	private LayoutInflater inflater;
	private Handler handler = null;
	/**
	 * Shared across delete calls: a second delete while one is running reuses the open HUD, and
	 * every reply path dismisses it and clears the field.
	 */
	private ProgressHUD dialog;
	private String type;
	
	public ItemImageListAdapter(Context c,String type) {
		this.c = c;
		this.type = type;
	}

	public ItemImageListAdapter(ArrayList<ProImage> list, Context c,
			Handler handler, String type,ArrayList<String> urls) {
		this.list = list;
		this.urls = urls;
		this.c = c;
		this.handler = handler;
		this.type = type;
		inflater = LayoutInflater.from(c);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int i) {
		return list.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(c).inflate(R.layout.item_proinfo_list, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.proImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Image paths are always treated as relative to the app host.
		Picasso.with(c).load("http://app.example/unicom2/"+list.get(position).getPath()).into(holder.img);
		holder.img.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				new AlertDialog.Builder(c).setTitle("删除").setMessage("是否删除？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialogInterface, int which) {
						// The row is removed locally once the server's reply is parsed.
						// notifyDataSetChanged rebinds every row, so the listeners pick up the
						// shifted positions.
						delete(list.get(position).getId());
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
				
			}
		});
		return convertView;
	}

	/**
	 * Removes only the first row whose id matches; an unknown id leaves both lists and the view
	 * unchanged.
	 */
	private void removeLocally(String id) {
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			if (id.equals(list.get(i).getId())) {
				urls.remove(i);
				list.remove(i);
				notifyDataSetChanged();
				return;
			}
		}
	}

	public void delete(final String id){
		delete(id, null);
	}

	/**
	 * onDeleted 在服务器答复后运行,可为 null
	 */
	public void delete(final String id, final Runnable onDeleted){
		if (dialog == null) {
			dialog = ProgressHUD.show(c, "", true, false, null);
		}
		String saveurl = "http://app.example/unicom2/interface/jdapp/userHyController";
		// TreeMap keeps the keys sorted, so SignUtil receives them in a fixed order regardless of
		// the order of the put calls.
		SortedMap<String, String> sMap = new TreeMap<String, String>();
		sMap.put("m9", "");
		sMap.put("operateuserid", ((MyApp)c.getApplicationContext()).getUserid());
		sMap.put("type", type);
		sMap.put("id", id);
		RequestParams p = new RequestParams();
		p.put("m9", "");
		p.put("signstr",  SignUtil.getParamsStr(sMap, XYMainActivity.MD5));
		p.put("type", type);
		p.put("operateuserid", ((MyApp)c.getApplicationContext()).getUserid());
		p.put("id", id);
		AsyncHttpClient client = new AsyncHttpClient();
		// 30000 ms, i.e. a 30-second timeout.
		client.setTimeout(30000);
		client.get(saveurl, p, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = JSONObject.parseObject(response);
					// The server's msg is toasted whatever intcode is. The row is removed
					// locally either way.
					if (json.getString("intcode").equals("200")) {
					}
					removeLocally(id);
					if (onDeleted != null) {
						onDeleted.run();
					}
					Toast.makeText(c, json.getString("msg"), Toast.LENGTH_SHORT).show();
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
				} catch (Exception e) {
					Toast.makeText(c, "删除失败", Toast.LENGTH_SHORT).show();
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				// Network or HTTP errors also keep the row and skip onDeleted.
				Toast.makeText(c, "删除失败", Toast.LENGTH_SHORT).show();
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
			}
			
		});
	}
	class ViewHolder {
		ImageView img;
	}

}
