/*
 * Shows a paged list of downloadable apps fetched as JSON from a server, and lets each row
 * download and open its package. onCreate builds the base address and calls showListView, which
 * loads page 1 into appList and data1 and installs a DownLoadAdapter over them. A header pull
 * reloads page 1, and a footer pull appends the next page, up to totalPage. A row's start button
 * calls startDownload, which asks the server for the package address; DownloadTask then finds or
 * creates a Download keyed by that address, adds a progress bar and starts it. downloaders and
 * ProgressBars share that address as key; mHandler, which each Download is given, advances the bar
 * and cleans up both maps when the bar is full.
 */
package uni.jdxt.app.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

import uni.jdxt.app.Adapter.DownLoadAdapter;
import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.model.Apply;
import uni.jdxt.app.model.Download;
import uni.jdxt.app.model.LoadInfo;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.view.PullToRefreshView;

public class HotAppActivity extends ListActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Kept in step with appList: entry i holds, under "name", a query string built from row i's
	 * id. It is replaced on full loads and appended to on footer loads.
	 */
	ArrayList<Map<String, String>> data1;

	/**
	 * The only message code mHandler acts on: obj carries the download address used as key, and
	 * arg1 is added to that address's progress bar.
	 */
	private static final int MSG_CHANGE_PHOTO = 1;
	/**
	 * Save directory for packages; the local file is this prefix plus the row's tv_resouce_name
	 * text, and the installer is opened on that same path.
	 */
	private static final String SD_PATH = "/mnt/sdcard/unicom/";
	/**
	 * Synchronized because doInBackground reads and writes it on a worker thread while mHandler
	 * and pauseDownload use it on the main thread. It is keyed by full download address.
	 */
	private Map<String, Download> downloaders = Collections.synchronizedMap(new HashMap<String, Download>());
	/**
	 * Bars keyed by the same address as downloaders; having an entry means the bar is already
	 * attached to its row. It is only touched on the main thread.
	 */
	private Map<String, ProgressBar> ProgressBars = new HashMap<String, ProgressBar>();
	private String resouceName;
	private ArrayList<Apply> appList;
	/**
	 * 1-based page of the last requested list page; footer loads stop once it passes totalPage, a
	 * fixed cap of 5.
	 */
	private int page = 1;
	private int totalPage = 5;
	private String appver;
	private MyApp app;
	private String appType;
	/**
	 * Lookup endpoint set in onCreate; startDownload appends the row's resource name to it.
	 */
	private static String URL = "";
	private String svalue;
	DownLoadAdapter adapter;
	PullToRefreshView mPullToRefreshView;
	private EditText appEdit;
	private ImageView exerciseSearchBut;
	private ImageButton mapBut, phoneBut, tousuBut, moreBut, moneyBut;
	private String sortname = "";
	private String downloadurl = "";
	private String userPhone;

	private ImageView[][] mImageViews;
	private int[] imgIdArray;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_app);

		// Base address for every request made here, including icon paths built in the list
		// callbacks.
		svalue = "http://app.example/unicom2";
		URL = svalue + "/interface/queryappfordownbyid";

		this.app = ((MyApp) getApplication());
		// Restores the three values onSaveInstanceState wrote, before appver and userPhone are
		// read from MyApp below, so the order matters.
		if (savedInstanceState != null) {
			app.setPhone(savedInstanceState.getString("phone"));
			app.setId(savedInstanceState.getString("id"));
			app.setAppver(savedInstanceState.getString("appver"));
		}
		appver = app.getAppver();
		// The launching intent must carry extras with an "appType" string; it is sent as qtype in
		// every list request.
		appType = this.getIntent().getExtras().getString("appType");
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.hot_pull_refresh_view);
		appEdit = (EditText) findViewById(R.id.app_search);
		exerciseSearchBut = (ImageView) findViewById(R.id.exercise_search_but);

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		userPhone = app.getPhone();
		// Search resets page to 1 so the reload starts from the first page.
		exerciseSearchBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sortname = appEdit.getText().toString().trim();
				page = 1;
				showListView();

			}

		});
		showListView();
	}

	/**
	 * Replaces appList with an empty list that the callback fills, keeping the previous one so a
	 * network failure can put it back.
	 */
	private void showListView() {
		final ArrayList<Apply> lastList = appList;
		appList = new ArrayList<Apply>();
		// With page 1 this ends in intpage=1&intpagesize=10, so each page holds at most 10 apps.
		String url_app = svalue + "/interface/appcommend/applist"
				+ "?appversion=" + appver + "&apptype=2&phonenum=" + userPhone
				+ "&custid=" + app.getId() + "&" + "qtype=" + appType
				+ "&intpage=" + this.page + "&intpagesize=10";
		AsyncHttpClient client_app = new AsyncHttpClient();
		client_app.get(url_app, new AsyncHttpResponseHandler() {

			// 当建立连接后获取服务器数据成功时会回调的方法
			@Override
			public void onSuccess(String response) {
				try {
					// data1 is replaced only when a response arrives; on network failure it keeps
					// its old rows.
					data1 = new ArrayList<Map<String, String>>();
					// 获取json数据
					JSONObject data = JSONObject.parseObject(response);
					// 如果查询失败则提示服务器端返回失败信息
					if (!data.getString("intcode").equals("200")) {
						// On any intcode other than "200", the server's msg is shown and the
						// adapter is left as it was.
						LToast.show(HotAppActivity.this, data.getString("msg"));
					} else {
						// 获取查询数据
						JSONArray content = data.getJSONArray("content");
						// 封装数据
						for (int i = 0; i < content.size(); i++) {
							Apply app = new Apply();
							JSONObject appjson = content.getJSONObject(i);
							// Integer.parseInt throws on a non-numeric id or dcount; the catch
							// below then shows the failure toast, and rows added before the bad
							// one remain in appList.
							app.setId(Integer.parseInt(appjson.getString("id")));
							app.setName(appjson.getString("title").toString()
									.trim());
							app.setContext(appjson.getString("context")
									.toString().trim());
							app.setIconUrl(svalue + "/"
									+ appjson.getString("appicon").toString());
							app.setDownUrl(appjson.getString("appaddress")
									.toString());
							app.setDcount(Integer.parseInt(appjson
									.getString("dcount")));
							appList.add(app);
							// Text after the last slash of the address: for "files/x.apk" this
							// gives "x.apk".
							String resouceName = appjson
									.getString("appaddress")
									.trim()
									.toString()
									.substring(
											appjson.getString("appaddress")
													.toString().trim()
													.lastIndexOf("/") + 1);
							Map<String, String> map = new HashMap<String, String>();
							// For id 7 the value is
							// "?phonenum=<phone>&appid=7&apptype=2&appversion=<ver>&custid=<id>".
							map.put("name",
									"?phonenum=" + userPhone + "&appid="
											+ appjson.getString("id")
											+ "&apptype=2&appversion=" + appver
											+ "&custid="
											+ ((MyApp) getApplication()).getId());
							data1.add(map);
						}
						// A full load always installs a new adapter over the new lists, instead of
						// notifying the old one.
						adapter = new DownLoadAdapter(HotAppActivity.this, data1,
								appList);
						setListAdapter(adapter);
					}
				} catch (Exception e) {
					Toast.makeText(HotAppActivity.this, "获取信息失败！",
							Toast.LENGTH_SHORT).show();
				}
			}

			// 开始执行前
			@Override
			public void onStart() {
				// 开始执行前
				super.onStart();
				System.out.println("onStart");
			}

			// 执行完毕后
			@Override
			public void onFinish() {
				// 执行完毕后
				super.onFinish();
				System.out.println("onFinish");
			}

			// 当建立连接后获取服务器数据失败时会回调的方法
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				// A network failure restores the list from before the request; the adapter and
				// data1 stay unchanged.
				appList = lastList;
				Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * Public and taking a View, the shape of a view click handler. The name is read from the
	 * TextView beside the clicked button, so the button and tv_resouce_name must share a parent.
	 * Name "x.apk" gives URL + "x.apk".
	 */
	public void startDownload(View v) {

		View parent = (View) v.getParent();
		LinearLayout line1 = (LinearLayout) parent;
		// 获取文件名
		TextView tbox = (TextView) line1.findViewById(R.id.tv_resouce_name);
		resouceName = tbox.getText().toString();
		String urlstr = URL + resouceName;

		getDownLoadUrl(v, urlstr);

	}

	/**
	 * On intcode "200", content.appaddress is appended to the base address to form the download
	 * address, which becomes the key for downloaders and ProgressBars.
	 */
	private void getDownLoadUrl(final View v, String url) {
		AsyncHttpClient client_app = new AsyncHttpClient();
		client_app.get(url, new AsyncHttpResponseHandler() {

			// 当建立连接后获取服务器数据成功时会回调的方法
			@Override
			public void onSuccess(String response) {
				try {
					// 获取json数据
					JSONObject data = JSONObject.parseObject(response);
					// 如果查询失败则提示服务器端返回失败信息
					if (!data.getString("intcode").equals("200")) {
						LToast.show(HotAppActivity.this, "下载失败！");
					} else {
						JSONObject content = data
								.getJSONObject("content");
						// 获取下载地址
						String appAddress = content.getString("appaddress");
						downloadurl = "http://app.example/unicom2/"
								+ appAddress;
						// 定义存放路径
						File dirFile = new File(SD_PATH);
						// Creates the save directory the first time it is needed.
						if (!dirFile.exists()) {
							dirFile.mkdir();
						}

						// Reads the same row's name again through v's parent, so the local file
						// matches what startDownload looked up.
						String localfile = SD_PATH + ((TextView) ((View) v.getParent())
								.findViewById(R.id.tv_resouce_name)).getText().toString();
						// Passed as text because DownloadTask only takes String parameters;
						// doInBackground parses it back to 4.
						String threadcount = "4";
						// 开启UI异步线程
						DownloadTask downloadTask = new DownloadTask(v);
						// 启动子线程执行下载功能
						downloadTask
								.execute(new String[] { downloadurl, localfile, threadcount });
					}
				} catch (Exception e) {
					LToast.show(HotAppActivity.this, "下载失败！");
				}

			}

			// 开始执行前
			@Override
			public void onStart() {
				// 开始执行前
				super.onStart();
				System.out.println("onStart");
			}

			// 执行完毕后
			@Override
			public void onFinish() {
				// 执行完毕后
				super.onFinish();
				System.out.println("onFinish");
			}

			// 当建立连接后获取服务器数据失败时会回调的方法
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * Created during construction on the main thread, so messages run there and may touch views.
	 * Completion needs the progress to equal max exactly. For example, with max 1000, increments
	 * of 400, 400 and 200 finish on the third message. Messages for an address with no bar are
	 * ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_CHANGE_PHOTO) {
				String urlstr = (String) msg.obj;
				int length = msg.arg1;
				ProgressBar bar = ProgressBars.get(urlstr);
				if (bar != null) {
					// 实时更新进度
					bar.incrementProgressBy(length);
					if (bar.getProgress() == bar.getMax()) {
						// The bar was added to the row's outer layout, so findViewById from its
						// parent reaches the name and both buttons.
						LinearLayout layout = (LinearLayout) bar.getParent();
						TextView resouceName = (TextView) layout
								.findViewById(R.id.tv_resouce_name);
						Toast.makeText(HotAppActivity.this, "下载完成！",
								Toast.LENGTH_SHORT).show();
						String fileName = SD_PATH + resouceName.getText();
						// 打开下载的安装包
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// Opens the saved file with the package-archive MIME type so the system
						// installer handles it.
						intent.setDataAndType(Uri.fromFile(new File(fileName)),
								"application/vnd.android.package-archive");
						startActivity(intent);
						layout.removeView(bar);
						ProgressBars.remove(urlstr);
						// The Download must still be in the map here; doInBackground put it in
						// before any bar existed.
						Download re = downloaders.get(urlstr);
						re.reset();
						downloaders.remove(urlstr);
						Button btn_start = (Button) layout
								.findViewById(R.id.btn_start);
						Button btn_pause = (Button) layout
								.findViewById(R.id.btn_pause);
						btn_pause.setVisibility(View.GONE);
						btn_start.setVisibility(View.GONE);
					}
				}
			}
		};
	};

	/**
	 * Adds a bar only the first time an address is shown. On a resume the existing bar keeps its
	 * progress. A new bar starts at loadInfo's completed amount out of its file size, so a resumed
	 * download appears partly filled.
	 */
	private void showProgress(LoadInfo loadInfo, String urlstr, View v) {
		ProgressBar bar = null;

		bar = ProgressBars.get(urlstr);
		if (bar == null) {
			bar = new ProgressBar(this, null,
					android.R.attr.progressBarStyleHorizontal);
			bar.setMax(loadInfo.getFileSize());
			bar.setProgress(loadInfo.getComplete());
			ProgressBars.put(urlstr, bar);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 5);
			// The bar goes into the button parent's parent, 5 pixels high. pauseDownload and
			// mHandler find it through that layout.
			LinearLayout line1 = (LinearLayout) v.getParent();
			LinearLayout linebox = (LinearLayout) line1.getParent();

			// 添加进度条
			linebox.addView(bar, params);
		}
	}

	/**
	 * Runs the download setup: onPreExecute swaps the buttons, doInBackground finds or creates the
	 * Download off the main thread, and onPostExecute shows the bar and calls download() on the
	 * main thread.
	 */
	class DownloadTask extends AsyncTask<String, Integer, LoadInfo> {
		Download downloader = null;
		View v = null;
		String urlstr = null;

		public DownloadTask(View v) {
			this.v = v;
		}

		// 这里是开始前的准备工作
		@Override
		protected void onPreExecute() {
			// Swaps to the pause button before the background work, so the row changes as soon as
			// the task starts.
			Button btn_start = (Button) ((View) v.getParent())
					.findViewById(R.id.btn_start);
			Button btn_pause = (Button) ((View) v.getParent())
					.findViewById(R.id.btn_pause);
			btn_start.setVisibility(View.GONE);
			btn_pause.setVisibility(View.VISIBLE);
		}

		// 准备下载器并获取下载信息
		@Override
		protected LoadInfo doInBackground(String... params) {
			urlstr = params[0];
			String localfile = params[1];
			int threadcount = Integer.parseInt(params[2]);
			// 初始化一个downloader下载器
			synchronized (downloaders) {
				downloader = downloaders.get(urlstr);
				if (downloader == null) {
					downloader = new Download(urlstr, localfile, threadcount,
							HotAppActivity.this, mHandler);
					downloaders.put(urlstr, downloader);
				}
			}
			// A null result tells onPostExecute to do nothing, so tapping a running download does
			// not start it twice.
			if (downloader.isdownloading())
				return null;
			return downloader.getDownloaderInfors();
		}

		// 显示进度条并开始下载
		@Override
		protected void onPostExecute(LoadInfo loadInfo) {
			if (loadInfo != null) {
				showProgress(loadInfo, urlstr, v);
				// download() is called only after the bar exists, so progress messages that arrive
				// find a bar to update.
				downloader.download();
			}
		}

	}

	// 判断sd卡是否可以使用
	public static boolean hasSDCard() {
		// True only for MEDIA_MOUNTED; a read-only or absent card returns false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Finds the row's download by comparing each bar's parent with the button parent's parent,
	 * where showProgress attached it. If several bars match, the last one wins. With no bar,
	 * nothing is paused, but the buttons still swap back.
	 */
	public void pauseDownload(View v) {
		View parent = (View) v.getParent();
		LinearLayout line1 = (LinearLayout) parent;
		// 获取文件名
		TextView tbox = (TextView) line1.findViewById(R.id.tv_resouce_name);
		String fileName = tbox.getText().toString();
		Download downloader = null;
		for (Map.Entry<String, ProgressBar> entry : ProgressBars.entrySet()) {
			if (entry.getValue().getParent() == line1.getParent()) {
				downloader = downloaders.get(entry.getKey());
			}
		}
		if (downloader != null) {
			downloader.pause();
		}
		Button btn_start = (Button) ((View) v.getParent())
				.findViewById(R.id.btn_start);
		Button btn_pause = (Button) ((View) v.getParent())
				.findViewById(R.id.btn_pause);
		btn_pause.setVisibility(View.GONE);
		btn_start.setVisibility(View.VISIBLE);
	}

	/**
	 * The page is incremented before the check, so from page 5 a pull makes it 6, shows the end
	 * toast and sends no request.
	 */
	public void onFooterRefresh(PullToRefreshView view) {
		this.page++;
		if (this.page > totalPage) {
			mPullToRefreshView.onFooterRefreshComplete();
			Toast.makeText(getApplicationContext(), "到底了", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Same query as a full load, but with the incremented page, so the results are
			// appended to what is shown.
			String url_app = svalue + "/interface/appcommend/applist"
					+ "?appversion=" + appver + "&apptype=2&phonenum="
					+ userPhone + "&custid=" + app.getId() + "&" + "qtype="
					+ appType + "&intpage=" + this.page + "&intpagesize=10";
			AsyncHttpClient client_app = new AsyncHttpClient();
			client_app.get(url_app, new AsyncHttpResponseHandler() {

				// 当建立连接后获取服务器数据成功时会回调的方法
				@Override
				public void onSuccess(String response) {
					try {
						// 获取json数据
						JSONObject data = JSONObject.parseObject(response);
						// 如果查询失败则提示服务器端返回失败信息
						if (!data.getString("intcode").equals("200")) {
							// The page is rolled back on server error, exception and network
							// failure, so the next pull asks for the same page again.
							page = page - 1;
							LToast.show(HotAppActivity.this,
									data.getString("msg"));
						} else {
							// 获取查询数据
							JSONArray content = data.getJSONArray("content");
							// 封装数据
							for (int i = 0; i < content.size(); i++) {
								Apply app = new Apply();
								JSONObject appjson = content.getJSONObject(i);
								app.setId(Integer.parseInt(appjson
										.getString("id")));
								app.setName(appjson.getString("title")
										.toString().trim());
								app.setContext(appjson.getString("context")
										.toString().trim());
								app.setIconUrl(svalue
										+ "/"
										+ appjson.getString("appicon")
												.toString());
								app.setDownUrl(appjson.getString("appaddress")
										.toString());
								app.setDcount(Integer.parseInt(appjson
										.getString("dcount")));
								// Appends to appList and data1, the lists given to the adapter by
								// the last full load. notifyDataSetChanged below asks it to
								// redraw.
								appList.add(app);
								String resouceName = appjson
										.getString("appaddress")
										.trim()
										.toString()
										.substring(
												appjson.getString("appaddress")
														.toString().trim()
														.lastIndexOf("/") + 1);
								Map<String, String> map = new HashMap<String, String>();
								map.put("name",
										"?phonenum=" + userPhone + "&appid="
												+ appjson.getString("id")
												+ "&apptype=2&appversion="
												+ appver + "&custid="
												+ ((MyApp) getApplication())
														.getId());
								data1.add(map);
							}
						}
						// Each path ends the footer refresh so the pull view's loading state
						// stops.
						mPullToRefreshView.onFooterRefreshComplete();
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						mPullToRefreshView.onFooterRefreshComplete();
						page = page - 1;
						Toast.makeText(getApplicationContext(), "获取信息失败！",
								Toast.LENGTH_SHORT).show();
					}
				}

				// 开始执行前
				@Override
				public void onStart() {
					// 开始执行前
					super.onStart();
					System.out.println("onStart");
				}

				// 执行完毕后
				@Override
				public void onFinish() {
					// 执行完毕后
					super.onFinish();
					System.out.println("onFinish");
				}

				// 当建立连接后获取服务器数据失败时会回调的方法
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable error, String content) {
					mPullToRefreshView.onFooterRefreshComplete();
					page = page - 1;
					Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}

			});
		}
	}

	/**
	 * Saves the page and list so that only a network failure can restore them. A server error or a
	 * parse failure leaves the page at 1 and appList as the new list.
	 */
	public void onHeaderRefresh(PullToRefreshView view) {
		final int lastPage = page;
		final ArrayList<Apply> lastList = appList;
		this.page = 1;
		appList = new ArrayList<Apply>();
		String url_app = svalue + "/interface/appcommend/applist"
				+ "?appversion=" + appver + "&apptype=2&phonenum=" + userPhone
				+ "&custid=" + app.getId() + "&" + "qtype=" + appType
				+ "&intpage=" + this.page + "&intpagesize=10";
		AsyncHttpClient client_app = new AsyncHttpClient();
		client_app.get(url_app, new AsyncHttpResponseHandler() {

			// 当建立连接后获取服务器数据成功时会回调的方法
			@Override
			public void onSuccess(String response) {
				try {
					// Replaced before parsing, so on success the new adapter gets only page-1
					// rows.
					data1 = new ArrayList<Map<String, String>>();
					// 获取json数据
					JSONObject data = JSONObject.parseObject(response);
					// 如果查询失败则提示服务器端返回失败信息
					if (!data.getString("intcode").equals("200")) {
						// The header refresh is completed on every path, including both failure
						// paths below.
						mPullToRefreshView.onHeaderRefreshComplete();
						LToast.show(HotAppActivity.this,
								data.getString("msg"));
					} else {
						// 获取查询数据
						JSONArray content = data.getJSONArray("content");
						// 封装数据
						for (int i = 0; i < content.size(); i++) {
							Apply app = new Apply();
							JSONObject appjson = content.getJSONObject(i);
							app.setId(Integer.parseInt(appjson.getString("id")));
							app.setName(appjson.getString("title").toString()
									.trim());
							app.setContext(appjson.getString("context")
									.toString().trim());
							app.setIconUrl(svalue + "/"
									+ appjson.getString("appicon").toString());
							app.setDownUrl(appjson.getString("appaddress")
									.toString());
							app.setDcount(Integer.parseInt(appjson
									.getString("dcount")));
							appList.add(app);
							String resouceName = appjson
									.getString("appaddress")
									.trim()
									.toString()
									.substring(
											appjson.getString("appaddress")
													.toString().trim()
													.lastIndexOf("/") + 1);
							Map<String, String> map = new HashMap<String, String>();
							map.put("name",
									"?phonenum=" + userPhone + "&appid="
											+ appjson.getString("id")
											+ "&apptype=2&appversion=" + appver
											+ "&custid="
											+ ((MyApp) getApplication()).getId());
							data1.add(map);
						}
						mPullToRefreshView.onHeaderRefreshComplete();
						adapter = new DownLoadAdapter(HotAppActivity.this, data1,
								appList);
						setListAdapter(adapter);
					}
				} catch (Exception e) {
					mPullToRefreshView.onHeaderRefreshComplete();
					Toast.makeText(getApplicationContext(), "获取信息失败！",
							Toast.LENGTH_SHORT).show();
				}
			}

			// 开始执行前
			@Override
			public void onStart() {
				// 开始执行前
				super.onStart();
				System.out.println("onStart");
			}

			// 执行完毕后
			@Override
			public void onFinish() {
				// 执行完毕后
				super.onFinish();
				System.out.println("onFinish");
			}

			// 当建立连接后获取服务器数据失败时会回调的方法
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				mPullToRefreshView.onHeaderRefreshComplete();
				// Puts back the page and list from before the pull, so a later footer load
				// continues from where the list was.
				page = lastPage;
				appList = lastList;
				Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * Writes the three MyApp values that onCreate reads back when it gets a non-null bundle.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("id", app.getId());
		outState.putString("phone", app.getPhone());
		outState.putString("appver", app.getAppver());
	}

}
