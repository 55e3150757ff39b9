/*
 * Shows a paged, searchable list of downloadable apps fetched from the server, and runs a download
 * with its own progress bar for each row. showListView and onHeaderRefresh load page 1 and build a
 * new adapter. onFooterRefresh appends the next page to the same appList and data1 lists and
 * notifies the adapter. startDownload runs a DownloadTask that reuses or creates a Download stored
 * in downloaders under a URL key, then adds a bar to ProgressBars under the same key. The Download
 * posts chunks to mHandler, which grows the bar and, when it is full, opens the APK installer and
 * drops both map entries.
 */
package uni.jdxt.app.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.view.PullToRefreshView;

public class GameAppActivity extends ListActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Local download directory; the target file is this prefix plus the row's resource name text,
     * and the handler rebuilds the same path to open the finished APK.
     */
    private static final String SD_PATH = "/mnt/sdcard/unicom/";
    /**
     * Message code the Download posts for progress: obj carries the URL key and arg1 the amount to
     * add to that key's bar.
     */
    private static final int MSG_CHANGE_PHOTO = 1;
    /**
     * Download URL prefix, set in onCreate; startDownload and pauseDownload both append the row's
     * resource name text, so they derive the same map key.
     */
    private static String URL = "";
    private ImageButton mapBut,tousuBut,moreBut,phoneBut,moneyBut;
    private EditText appEdit;
    private ImageView exerciseSearchBut;
    private MyApp app;
    private String svalue;
    private String appver;
    private String userPhone;
    /**
     * Download per URL key; synchronized because doInBackground reads and writes it on a worker
     * thread while the handler and pauseDownload use it on the UI thread.
     */
    private Map<String,Download> downloaders=Collections.synchronizedMap(new HashMap<String,Download>());
    /**
     * Progress bar per URL key, used only on the UI thread by showProgress and the handler.
     */
    private Map<String,ProgressBar> ProgressBars=new HashMap<String,ProgressBar>();
    //服务项
  	private ArrayList<Apply> appList;
  	/**
  	 * 1-based page of the list last requested.
  	 */
  	private int page=1;
    /**
     * Page count from the latest page-1 response; onFooterRefresh stops once page passes it.
     */
    private int totalPage = 1;
    /**
     * Sent as vo.qtype in every list request.
     */
    private String appType="10103";
    private ViewPager viewPager;
    PullToRefreshView mPullToRefreshView;
    private int[] imgIdArray;
    private ImageView[][] mImageViews;
  	DownLoadAdapter adapter;
  	/**
  	 * One map per row, in the same order as appList; both go to DownLoadAdapter together, so every
  	 * load adds to both in step.
  	 */
  	ArrayList<Map<String, String>>data1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_game_app);
		// Base address must be set before any request or URL below is built.
		svalue="http://app.example/unicom2";
		URL=svalue+"/Action/interQueryAppForDownById";
		appver="2.8";
	  	SharedPreferencesUtil util=new SharedPreferencesUtil(GameAppActivity.this);
		Map<String, ?> map=util.getData("userInfo",MODE_PRIVATE);
		userPhone=(String)map.get("phoneNum");
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.game_pull_refresh_view);
		appEdit=(EditText) findViewById(R.id.app_search);
		exerciseSearchBut=(ImageView) findViewById(R.id.exercise_search_but);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		exerciseSearchBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The encoded term is kept in sortname and reused by both refresh handlers; page
				// is reset so results start from page 1.
				sortname=Uri.encode(appEdit.getText().toString().trim());
				page=1;
				showListView();
			}
		});
		showListView();
	}
	private String sortname="";
	/**
	 * Starts a new appList before the request, then fills it and a new data1 in the callback and
	 * installs a fresh adapter.
	 */
	private void showListView() {
		appList = new ArrayList<Apply>();
		// Requests 10 rows per page, e.g. currentPage=1 with qtype 10103 and the current search
		// term as title.
		String url_app=svalue+"/Action/interQueryAppForPage?pageResult.currentPage="
				+ page+ "&pageResult.pageSize=10&pageResult.sortname=&pageResult.sortorder=&vo.qtype=" + appType
				+ "&vo.title="+sortname+"&vo.phone="+"&vo.appVersion="+ appver;
		AsyncHttpClient client_app = new AsyncHttpClient();
		client_app.post(url_app,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					data1=new ArrayList<Map<String, String>>();
					Apply app;
					String appname="";
					JSONObject obj = JSONObject.parseObject(response);
					JSONObject pageResult = obj.getJSONObject("pageResult");
					// Stored so onFooterRefresh knows when the last page has been reached.
					totalPage = pageResult.getIntValue("totalPage");
					JSONArray content = pageResult.getJSONArray("content");
					for (int i = 0; i < content.size(); i++) {
						app = new Apply();
						JSONObject appjson = content.getJSONObject(i);
						app.setId(appjson.getIntValue("id"));
						app.setName(appjson.getString("title").toString().trim());
						app.setContext(appjson.getString("context").toString().trim());
						// The icon path from the server is relative, so "img/a.png" becomes the
						// base plus "/img/a.png".
						app.setIconUrl(svalue+"/"+appjson.getString("appIcon").toString());
						app.setDownUrl(appjson.getString("appAddress").toString());
						app.setDcount(appjson.getIntValue("dcount"));
						app.setState(appjson.getIntValue("state"));
						appList.add(app);
				        // Takes the text after the last slash, so "files/x.apk" gives "x.apk";
				        // with no slash lastIndexOf returns -1 and the whole string is kept.
				        appname=appjson.getString("appAddress").trim().toString().substring(appjson.getString("appAddress").toString().trim().lastIndexOf("/")+1);
						Map<String,String> map = new HashMap<String,String>();
						// Per-row value is a query string; for id 42 it is "?vo.phone=" plus the
						// user's phone plus "&vo.id=42".
						map.put("name","?vo.phone="+userPhone+"&vo.id="+appjson.getIntValue("id"));
						data1.add(map);
					}
					// A new adapter each time, so the list shows only this page's rows.
					adapter = new DownLoadAdapter(GameAppActivity.this,data1,appList);
					setListAdapter(adapter);
				} catch (Exception e) {
					Toast.makeText(GameAppActivity.this, "获取信息失败！",Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onStart() {
				super.onStart();
				System.out.println("onStart");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				System.out.println("onFinish");
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				Toast.makeText(GameAppActivity.this.getApplicationContext(), "链接超时，请稍后再试！",Toast.LENGTH_SHORT).show();
			}
		});	
	}
	/**
	 * Reads the resource name from the clicked view's parent row and hands the URL, local path and
	 * thread count to a background task.
	 */
	public void startDownload(View v){
	 	LinearLayout layout=(LinearLayout) v.getParent();
		TextView t1=(TextView)layout.findViewById(R.id.tv_resouce_name);
		String resouceName=t1.getText().toString();
		String urlstr = URL+resouceName;
		File dirFile=new File("/mnt/sdcard/unicom/");
		// mkdir creates only the last directory level and returns false without throwing if that
		// fails.
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		String localfile = SD_PATH+resouceName;
		// Passed as text because the task takes String parameters; doInBackground parses it back
		// to an int.
		String threadcount = "4";
		DownloadTask downloadTask = new DownloadTask(v);
		downloadTask.execute(urlstr, localfile, threadcount);
	}
	
	/**
	 * Created on the UI thread, so progress updates and the completion steps below run there and
	 * may touch views.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_CHANGE_PHOTO:
					String url = (String)msg.obj;
					int length = msg.arg1;
					ProgressBar bar=ProgressBars.get(url);
					// No bar means the key was never shown or has already finished; such messages
					// are ignored.
					if(bar!=null) {
					bar.incrementProgressBy(length);
					// 如果下载完成了 则删除下载的线程和进度条
					if (bar.getProgress() == bar.getMax()){
					    LinearLayout mlayout=(LinearLayout) bar.getParent();
		                TextView t=(TextView)mlayout.findViewById(R.id.tv_resouce_name);
					    Toast.makeText(GameAppActivity.this,"下载完成！",Toast.LENGTH_SHORT).show();
					    String fileName=SD_PATH+t.getText(); 
					    //打开apk文件
					    Intent intent=new Intent(Intent.ACTION_VIEW);  
					    intent.setDataAndType(Uri.fromFile(new File(fileName)),"application/vnd.android.package-archive");
					    startActivity(intent);
					    // Removes the bar from the row and the map, then resets the downloader
					    // before removing it, because a get after the remove would return null.
					    mlayout.removeView(bar);
					    ProgressBars.remove(url);
					    downloaders.get(url).reset();
					    downloaders.remove(url);
					    Button btn_start=(Button)mlayout.findViewById(R.id.btn_start);
					    Button btn_pause=(Button)mlayout.findViewById(R.id.btn_pause);
					    btn_pause.setVisibility(View.GONE);
					    btn_start.setVisibility(View.GONE);
					}
				 }			
			  }	
		}	  
	};
	
	/**
	 * Finds or creates the Download for a URL off the UI thread, then on the UI thread shows its
	 * bar and starts it.
	 */
	class DownloadTask extends AsyncTask<String,Integer,LoadInfo>{
		  Download downloader=null;
		  View v=null;
		  String urlstr = null;
		  
		  public DownloadTask(View v){
			  this.v=v;
		  }
		
		  @Override
		  protected void onPreExecute() {
			// The start and pause buttons are siblings of the clicked view, so the pause button
			// replaces start while loading.
			Button btn_start=(Button)((View)v.getParent()).findViewById(R.id.btn_start);
			Button btn_pause=(Button)((View)v.getParent()).findViewById(R.id.btn_pause);
			btn_start.setVisibility(View.GONE);
			btn_pause.setVisibility(View.VISIBLE);
		  }
		
		  @Override
		  protected LoadInfo doInBackground(String... params) {
		    urlstr=params[0];
		  	String localfile=params[1];
		  	int threadcount=Integer.parseInt(params[2]);
		  	// Reusing the stored instance lets a start after a pause continue the same Download.
		  	downloader = downloaders.get(urlstr);
		  	if(downloader==null){
		  		downloader=new Download(urlstr, localfile, threadcount, GameAppActivity.this,mHandler);
		  		downloaders.put(urlstr, downloader);
		  	}
		  	// Returning null while it is already running makes onPostExecute skip, so a second tap
		  	// does not start it twice.
		  	if(downloader.isdownloading())
		    return null;
		    return downloader.getDownloaderInfors();
		  }
		  
		  @Override
		  protected void onPostExecute(LoadInfo loadInfo) {
		    // The bar is added before download() so the first progress messages find it in
		    // ProgressBars.
		    if(loadInfo != null){
	    		showProgress(loadInfo,urlstr,v);
	    		downloader.download();
		    }
		  }
		  
	 }
			
	/**
	 * Creates a bar only for a new key; on resume the existing bar keeps its progress. It is 5 px
	 * high and goes into the layout that holds the button row, with max set to the file size and
	 * progress to the completed amount.
	 */
	private void showProgress(LoadInfo loadInfo,String url,View v) {
		ProgressBar bar=ProgressBars.get(url);
		if(bar==null){
			bar=new ProgressBar(GameAppActivity.this,null,android.R.attr.progressBarStyleHorizontal);
			bar.setMax(loadInfo.getFileSize());
			bar.setProgress(loadInfo.getComplete());
			ProgressBars.put(url,bar);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 5);
			LinearLayout layout=(LinearLayout)((LinearLayout)v.getParent()).getParent();
			layout.addView(bar,params);
		}
	}
	
	/**
	 * Does nothing if no Download exists for the row's key; otherwise pauses it and swaps the
	 * buttons back.
	 */
	public void pauseDownload(View v){
		LinearLayout layout=(LinearLayout) v.getParent();
		TextView t1=(TextView)layout.findViewById(R.id.tv_resouce_name);
		String resouceName=t1.getText().toString();
		String urlstr = URL+resouceName;
		Download downloader=downloaders.get(urlstr);
		if(downloader==null) return;
		downloader.pause();
		Button btn_start=(Button)((View)v.getParent()).findViewById(R.id.btn_start);
		Button btn_pause=(Button)((View)v.getParent()).findViewById(R.id.btn_pause);
		btn_pause.setVisibility(View.GONE);
		btn_start.setVisibility(View.VISIBLE);
	}
	@Override
    public void onFooterRefresh(PullToRefreshView view) {
            // Advances first; the failure paths below step page back so the next pull retries the
            // same page.
            page++;
            if(page > totalPage){
                    mPullToRefreshView.onFooterRefreshComplete();
                    Toast.makeText(getApplicationContext(), "到底了",Toast.LENGTH_SHORT).show();
            }else{
            	String url_app=svalue+"/Action/interQueryAppForPage?pageResult.currentPage="
        				+ page+ "&pageResult.pageSize=10&pageResult.sortname=&pageResult.sortorder=&vo.qtype=" + appType
        				+ "&vo.title="+sortname+"&vo.phone="+"&vo.appVersion="+ appver;
        		AsyncHttpClient client_app = new AsyncHttpClient();
        		client_app.post(url_app,new AsyncHttpResponseHandler() {
        			@Override
        			public void onSuccess(String response) {
        				try {
        					Apply app;
        					String appname="";
							JSONObject obj = JSONObject.parseObject(response);
							JSONObject pageResult = obj.getJSONObject("pageResult");
							JSONArray content = pageResult.getJSONArray("content");
        					for (int i = 0; i < content.size(); i++) {
        						app = new Apply();
        						JSONObject appjson = content.getJSONObject(i);
        						app.setId(appjson.getIntValue("id"));
        						app.setName(appjson.getString("title").toString().trim());
        						app.setContext(appjson.getString("context").toString().trim());
        						app.setIconUrl(svalue+"/"+appjson.getString("appIcon").toString());
        						app.setDownUrl(appjson.getString("appAddress").toString());
        						app.setDcount(appjson.getIntValue("dcount"));
        						app.setState(appjson.getIntValue("state"));
        						// Appends to the lists held by the current adapter, so
        						// notifyDataSetChanged below shows the new rows.
        						appList.add(app);
        						Map<String,String> map = new HashMap<String,String>();
        						appname=appjson.getString("appAddress").trim().toString().substring(appjson.getString("appAddress").toString().trim().lastIndexOf("/")+1);
        						map.put("name","?vo.phone="+userPhone+"&vo.id="+appjson.getIntValue("id"));
        						data1.add(map);
        					}
        					// The footer is completed on success, on parse error and on failure,
        					// so the spinner always stops.
        					mPullToRefreshView.onFooterRefreshComplete();
        					adapter.notifyDataSetChanged();
        				} catch (Exception e) {
        					mPullToRefreshView.onFooterRefreshComplete();
        					// Undoes the increment so the failed page is requested again next
        					// time.
        					page=page-1;
        					Toast.makeText(GameAppActivity.this.getApplicationContext(), "获取信息失败！",Toast.LENGTH_SHORT).show();
        				}
        			}
        			@Override
        			public void onStart() {
        				super.onStart();
        				System.out.println("onStart");
        			}

        			@Override
        			public void onFinish() {
        				super.onFinish();
        				System.out.println("onFinish");
        			}
        			@Override
        			public void onFailure(int statusCode, Header[] headers,
        					Throwable error, String content) {
        				mPullToRefreshView.onFooterRefreshComplete();
        				page=page-1;
        				Toast.makeText(GameAppActivity.this.getApplicationContext(), "链接超时，请稍后再试！",Toast.LENGTH_SHORT).show();
        			}
        		});	
            }
    }
	
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
            // Pull-down always restarts from page 1 with the current search term.
            page=1;
    		String url_app=svalue+"/Action/interQueryAppForPage?pageResult.currentPage="
    				+ page+ "&pageResult.pageSize=10&pageResult.sortname=&pageResult.sortorder=&vo.qtype=" + appType
    				+ "&vo.title="+sortname+"&vo.phone="+"&vo.appVersion="+ appver;
    		AsyncHttpClient client_app = new AsyncHttpClient();
    		client_app.post(url_app,new AsyncHttpResponseHandler() {
    			@Override
    			public void onSuccess(String response) {
    				try {
    					// New lists are made only on success, so a failed refresh keeps the rows
    					// already shown.
    					data1=new ArrayList<Map<String, String>>();
    					appList = new ArrayList<Apply>();
    					Apply app;
    					String appname="";
						JSONObject obj = JSONObject.parseObject(response);
						JSONObject pageResult = obj.getJSONObject("pageResult");
						// Refreshes the page count, which the footer refresh compares against.
						totalPage = pageResult.getIntValue("totalPage");
						JSONArray content = pageResult.getJSONArray("content");
    					for (int i = 0; i < content.size(); i++) {
    						app = new Apply();
    						JSONObject appjson = content.getJSONObject(i);
    						app.setId(appjson.getIntValue("id"));
    						app.setName(appjson.getString("title").toString().trim());
    						app.setContext(appjson.getString("context").toString().trim());
    						app.setIconUrl(svalue+"/"+appjson.getString("appIcon").toString().trim());
    						app.setDownUrl(appjson.getString("appAddress").toString().trim());
    						app.setDcount(appjson.getIntValue("dcount"));
    						app.setState(appjson.getIntValue("state"));
    						appList.add(app);
    						Map<String,String> map = new HashMap<String,String>();
    						appname=appjson.getString("appAddress").trim().toString().substring(appjson.getString("appAddress").toString().trim().lastIndexOf("/")+1);
    						map.put("name","?vo.phone="+userPhone+"&vo.id="+appjson.getIntValue("id"));
    						data1.add(map);
    					}
    					mPullToRefreshView.onHeaderRefreshComplete();
    					// Replaces the adapter, discarding rows appended by earlier footer
    					// refreshes.
    					adapter = new DownLoadAdapter(GameAppActivity.this,data1,appList);
    					setListAdapter(adapter);
    				} catch (Exception e) {
    					mPullToRefreshView.onHeaderRefreshComplete();
    					Toast.makeText(GameAppActivity.this.getApplicationContext(), "获取信息失败！",Toast.LENGTH_SHORT).show();
    				}
    			}
    			@Override
    			public void onStart() {
    				super.onStart();
    				System.out.println("onStart");
    			}
    			@Override
    			public void onFinish() {
    				super.onFinish();
    				System.out.println("onFinish");
    			}
    			@Override
    			public void onFailure(int statusCode, Header[] headers,
    					Throwable error, String content) {
    				mPullToRefreshView.onHeaderRefreshComplete();
    				Toast.makeText(GameAppActivity.this.getApplicationContext(), "链接超时，请稍后再试！",Toast.LENGTH_SHORT).show();
    			}
    		});	
    }
}
