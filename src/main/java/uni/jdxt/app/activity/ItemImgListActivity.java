/*
 * Shows the images attached to one item, identified by the "type", "resid" and "itemname" intent
 * extras. getDate requests the image list with signed parameters. It then fills two index-aligned
 * lists, ProImage entries for the adapter and their URLs for the full-screen viewer, and installs
 * a new adapter. A long press opens a context menu that either opens the viewer at that row or
 * deletes the image. The handler, which the adapter also receives, reloads everything when it gets
 * message 1.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.Adapter.ItemImageListAdapter;
import uni.jdxt.app.R;
import uni.jdxt.app.model.ProImage;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;

public class ItemImgListActivity extends Activity {
	private ListView listView;
	private ItemImageListAdapter adapter;
	/**
	 * Index-aligned with urls: entry i in each describes the same image, and both are rebuilt and
	 * removed together.
	 */
	private ArrayList<ProImage> list;
	private ImageButton backBut;
	private String type;
	private String resid;
	private TextView itemName;
	private String itemname;
	private ArrayList<String> urls;
	private ProgressHUD dialog;
	/**
	 * what == 1 triggers a full reload through getDate. Any other value is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				getDate();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_img_list);
		type = getIntent().getStringExtra("type");
		resid = getIntent().getStringExtra("resid");
		itemname = getIntent().getStringExtra("itemname");
		listView = (ListView) findViewById(R.id.itemListView);
		backBut = (ImageButton) findViewById(R.id.itemImageBackBut);
		itemName = (TextView) findViewById(R.id.itemName);
		backBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}});
		itemName.setText(itemname);
		getDate();

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Item ids 1 to 3 are matched in onContextItemSelected. Id 3 has no case there, so
		// "cancel" just closes the menu.
		menu.add(0, 1, 0, "查看图片");
		menu.add(0, 2, 0, "删除图片");
		menu.add(0, 3, 0, "取消");
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// itemInfo.position is the pressed row and is used directly as the index into list and
		// urls.
		AdapterView.AdapterContextMenuInfo itemInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		case 1:
			Intent intent = new Intent(ItemImgListActivity.this,
					ShowImageActivity2.class);
			intent.putExtra("image_urls", urls);
			intent.putExtra("image_index", itemInfo.position);
			startActivity(intent);
			break;
		case 2:
			// The image id is read before the row is removed, because removal shifts later entries
			// down by one.
			ItemImageListAdapter ad = new ItemImageListAdapter(this, type);
			ad.delete(list.get(itemInfo.position).getId());
			// Both lists lose the same index, which keeps them aligned for the viewer's
			// image_index.
			urls.remove(itemInfo.position);
			list.remove(itemInfo.position);
			adapter.notifyDataSetChanged();
			break;
		}
		return super.onContextItemSelected(item);
	}

	public void getDate() {
		// New empty lists on every call, so a reload does not append to the previous results.
		list = new ArrayList<ProImage>();
		urls = new ArrayList<String>();
		if (dialog == null) {
			dialog = ProgressHUD.show(this, "", true, false, null);
		}
		String saveurl = "http://app.service.example/unicom2"
				+ "/interface/jdapp/userHyController";
		// The TreeMap orders keys as id, m12, type, which gives SignUtil a fixed order. The same
		// three values are also sent as plain parameters next to signstr.
		SortedMap<String, String> sMap = new TreeMap<String, String>();
		sMap.put("m12", "");
		sMap.put("id", resid);
		sMap.put("type", type);
		RequestParams p = new RequestParams();
		p.put("m12", "");
		p.put("signstr", SignUtil.getParamsStr(sMap, XYMainActivity.MD5));
		p.put("id", resid);
		p.put("type", type);
		AsyncHttpClient client = new AsyncHttpClient();
		// 30000 ms, that is a 30 second timeout.
		client.setTimeout(30000);
		client.get(saveurl, p, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				
				try{
					JSONObject json = JSONObject.parseObject(response);
					// Only intcode "200" fills the list. Any other code just dismisses the HUD and
					// leaves whatever adapter was already set. A missing intcode throws and lands
					// in the catch.
					if (json.getString("intcode").equals("200")) {
						JSONArray infos = json.getJSONObject("content").getJSONArray("infos");
						for (int i = 0; i < infos.size(); i++) {
							JSONObject item = infos.getJSONObject(i);
							ProImage img = new ProImage();
							img.setId(item.getString("id"));
							img.setPath(item.getString("url"));
							urls.add(item.getString("url"));
							list.add(img);
						}
						adapter = new ItemImageListAdapter(list, ItemImgListActivity.this, handler, type,urls);
						listView.setAdapter(adapter);
						registerForContextMenu(listView);
					}
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
				}catch (Exception e) {
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error,
					String content) {
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
			}

		});
	}

}
