/*
 * Shows a paged, searchable list of downloadable apps fetched from a server as JSON, and lets the
 * user download any of them with a progress bar and then opens the finished package. onCreate
 * reads the app version and the stored phone number, wires the search button and the
 * pull-to-refresh view, and loads page 1 through showListView. A footer pull appends the next page
 * and a header pull replaces the list with page 1; all three loaders share page, totalPage,
 * sortname, appList and data1. The start button runs DownloadTask, which finds or creates one
 * Download per URL in downloaders, adds a ProgressBar under the same URL key and starts it.
 * mHandler, handed to each Download, advances that bar and clears both maps when it is full.
 */
package uni.jdxt.app.activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

import uni.jdxt.app.Adapter.DownLoadAdapter;
import uni.jdxt.app.R;
import uni.jdxt.app.model.Apply;
import uni.jdxt.app.model.Download;
import uni.jdxt.app.model.LoadInfo;
import uni.jdxt.app.view.PullToRefreshView;

/**
 * 文件名：VideoAppActivity.java
 * <p/>
 * 描述：应用下载
 * <p/>
 */
public class VideoAppActivity extends ListActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * The only what value handleMessage acts on; such messages report download progress, with the
     * URL key in obj and a byte count in arg1.
     */
    private static final int MSG_CHANGE_PHOTO = 1;
    /**
     * Download endpoint set in onCreate; startDownload and pauseDownload append a row's resource
     * text to it, and the result is both the request address and the key into downloaders and
     * ProgressBars.
     */
    private static String URL = "";

    DownLoadAdapter adapter;
    PullToRefreshView mPullToRefreshView;
    /**
     * Built in step with appList, so index i in both lists describes the same app; each entry maps
     * "name" to a query such as "?vo.phone=123&vo.id=7" for phone 123 and id 7.
     */
    ArrayList<Map<String, String>> data1;
    private static final String SD_PATH = "/mnt/sdcard/unicom/";
    private EditText appEdit;
    private ImageView exerciseSearchBut;
    /**
     * Synchronized because DownloadTask.doInBackground reads and inserts from a worker thread; it
     * also locks the map so the lookup and put happen as one step.
     */
    private Map<String, Download> downloaders = Collections.synchronizedMap(new HashMap<String, Download>());
    /**
     * Touched only on the main thread, from showProgress in onPostExecute and from mHandler.
     */
    private Map<String, ProgressBar> ProgressBars = new HashMap<>();
    /**
     * page is 1-based; totalPage comes from the server's pageResult.totalPage and bounds
     * onFooterRefresh.
     */
    private int page = 1;
    private int totalPage = 1;
    private String svalue;
    private ArrayList<Apply> appList;
    private String appver;// 软件版本
    private String userPhone;
    private ImageButton phoneBut;
    private ImageButton mapBut;
    private ImageButton tousuBut;
    private ImageButton moneyBut;
    private ImageButton moreBut;
    private String appType = "10101";
    /**
     * Created while the activity is built on the main thread, so progress messages are handled
     * there and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CHANGE_PHOTO) {
                String url = (String) msg.obj;
                int length = msg.arg1;
                // A message for a URL with no bar is ignored.
                ProgressBar bar = ProgressBars.get(url);
                if (bar != null) {
                    // 设置进度条按读取的length长度更新
                    bar.incrementProgressBy(length);
                    // Completion is detected when the summed increments reach the max set from the
                    // file size in showProgress.
                    if (bar.getProgress() == bar.getMax()) { // 下载完成
                        // showProgress added the bar to the row layout that holds the resource
                        // name, so the name is found through the bar's parent.
                        LinearLayout layout = (LinearLayout) bar.getParent();
                        TextView resouceName = (TextView) layout.findViewById(R.id.tv_resouce_name);
                        Toast.makeText(VideoAppActivity.this, "下载完成！", Toast.LENGTH_SHORT).show();
                        // Same path startDownload gave the task, since both join SD_PATH and the
                        // resource text.
                        String fileName = SD_PATH + resouceName.getText();
                        // 打开文件
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The package MIME type lets the system offer the installer for the file.
                        intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
                        startActivity(intent);
                        // Dropping the bar and both map entries means a later start for this URL
                        // builds a fresh Download and bar; reset runs before the Download is
                        // removed from the map.
                        layout.removeView(bar);
                        ProgressBars.remove(url);
                        downloaders.get(url).reset();
                        downloaders.remove(url);
                        Button btn_start = (Button) layout.findViewById(R.id.btn_start);
                        Button btn_pause = (Button) layout.findViewById(R.id.btn_pause);
                        btn_pause.setVisibility(View.GONE);
                        btn_start.setVisibility(View.GONE);
                    }
                }
            }
        }
    };
    /**
     * URL-encoded search text sent as vo.title; it stays set across paging and header refresh so
     * every page uses the same search.
     */
    private String sortname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_app);
        svalue = "http://app.example/unicom2";
        URL = svalue + "/Action/interQueryAppForDownById";
        // versionName is sent as vo.appVersion in every list query.
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appver = packInfo.versionName;
        // 获取本地登陆信息
        SQLiteDatabase db = this.openOrCreateDatabase("unicom.db", Context.MODE_PRIVATE, null);
        try {
            Cursor c = db.rawQuery("SELECT * FROM user", null);
            while (c.moveToNext()) {
                c.getInt(c.getColumnIndex("_id"));
                userPhone = c.getString(c.getColumnIndex("name"));
            }
            c.close();
            db.close();
        } catch (Exception e) {
            db.close();
            Toast.makeText(VideoAppActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
        }
        appEdit = (EditText) findViewById(R.id.app_search);
        exerciseSearchBut = (ImageView) findViewById(R.id.exercise_search_but);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.video_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        exerciseSearchBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 搜索关键字作为URL参数，需要编码
                try {
                    // Encoding keeps spaces and non-ASCII keywords intact in the query string; the
                    // catch falls back to the raw text.
                    sortname = URLEncoder.encode(appEdit.getText().toString().trim(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    sortname = appEdit.getText().toString().trim();
                }
                // A new search always restarts from the first page.
                page = 1;
                showListView();
            }
        });
        showListView();
    }

    // 设置显示可视app信息
    private void showListView() {
        // Kept so onFailure can restore it; appList is replaced at once because onSuccess appends
        // to the new list.
        final ArrayList<Apply> lastList = appList;
        appList = new ArrayList<>();
        // With page 2, appType 10101 and no keyword this asks for currentPage=2 with pageSize=10,
        // qtype 10101 and an empty title.
        String url_app = svalue + "/Action/interQueryAppForPage?pageResult.currentPage=" + page + "&pageResult.pageSize=10&pageResult.sortname=&pageResult.sortorder=&vo.qtype=" + appType
                + "&vo.title=" + sortname + "&vo.phone=&vo.appVersion=" + appver;
        AsyncHttpClient client_app = new AsyncHttpClient();
        client_app.post(url_app, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    data1 = new ArrayList<>();
                    JSONObject pageResult = JSONObject.parseObject(response).getJSONObject("pageResult");
                    // Stored before parsing rows so onFooterRefresh knows where paging ends.
                    totalPage = pageResult.getIntValue("totalPage");
                    JSONArray content = pageResult.getJSONArray("content");
                    for (int i = 0; i < content.size(); i++) {
                        Apply app = new Apply();
                        JSONObject appjson = content.getJSONObject(i);
                        app.setId(appjson.getIntValue("id"));
                        app.setName(appjson.getString("title").toString().trim());
                        app.setContext(appjson.getString("context").toString().trim());
                        // appIcon is a path relative to the server base.
                        app.setIconUrl(svalue + "/" + appjson.getString("appIcon").toString());
                        app.setDownUrl(appjson.getString("appAddress").toString());
                        app.setDcount(appjson.getIntValue("dcount"));
                        app.setState(appjson.getIntValue("state"));
                        appList.add(app);
                        appjson.getString("appAddress").trim().toString().substring(appjson.getString("appAddress").toString().trim().lastIndexOf("/") + 1);
                        Map<String, String> map = new HashMap<>();
                        map.put("name", "?vo.phone=" + userPhone + "&vo.id=" + appjson.getIntValue("id"));
                        data1.add(map);
                    }
                    // A new adapter wraps the new data1 and appList; onFooterRefresh later appends
                    // to these same lists and only notifies the adapter.
                    adapter = new DownLoadAdapter(VideoAppActivity.this, data1, appList);
                    setListAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(VideoAppActivity.this, "获取信息失败！", Toast.LENGTH_SHORT).show();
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
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                // Only appList needs restoring; data1 is reassigned only inside onSuccess.
                appList = lastList;
                Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 开始下载
     *
     * @param v
     */
    public void startDownload(View v) {
        // The resource name is read from the TextView beside the pressed button, which ties the
        // URL key and the local file to that row.
        TextView tv_resouceName = (TextView) ((LinearLayout) v.getParent()).findViewById(R.id.tv_resouce_name);
        String resouceName = tv_resouceName.getText().toString();
        String urlstr = URL + resouceName;// 下载地址

        // mkdir creates only the last directory of SD_PATH.
        File dirFile = new File(SD_PATH);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        String localfile = SD_PATH + resouceName;// 保存路径

        // AsyncTask params are all Strings, so the thread count is passed as text and parsed in
        // doInBackground.
        String threadcount = "4";
        DownloadTask downloadTask = new DownloadTask(v);
        downloadTask.execute(urlstr, localfile, threadcount);
    }

    /**
     * 初始化一个ProgressBar进度条
     *
     * @param loadInfo
     * @param url
     */
    private void showProgress(LoadInfo loadInfo, String url, View v) {

        // At most one bar per URL, so resuming a paused download reuses its bar; max is the file
        // size and progress starts at the bytes already done, e.g. 400 of 1000 starts the bar at
        // 40%.
        ProgressBar bar = ProgressBars.get(url);
        if (bar == null) {
            bar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(loadInfo.getFileSize());
            bar.setProgress(loadInfo.getComplete());
            ProgressBars.put(url, bar);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
            ((LinearLayout) ((LinearLayout) v.getParent()).getParent()).addView(bar, params);
        }
    }

    /**
     * 暂停下载
     *
     * @param v
     */
    public void pauseDownload(View v) {
        TextView tv_resouceName = (TextView) ((LinearLayout) v.getParent()).findViewById(R.id.tv_resouce_name);
        String resouceName = tv_resouceName.getText().toString();
        // Same key as startDownload; a row that was never started returns here.
        String urlstr = URL + resouceName;// 下载地址
        Download downloader = downloaders.get(urlstr);
        if (downloader == null) {
            return;
        }
        // Showing start again lets the user resume through startDownload, which finds this
        // Download in the map.
        downloader.pause();
        Button btn_start = (Button) ((View) v.getParent()).findViewById(R.id.btn_start);
        Button btn_pause = (Button) ((View) v.getParent()).findViewById(R.id.btn_pause);
        btn_pause.setVisibility(View.GONE);
        btn_start.setVisibility(View.VISIBLE);
    }

    /**
     * 异步下载类
     *
     */
    class DownloadTask extends AsyncTask<String, Integer, LoadInfo> {
        Download downloader = null;
        View v = null;
        String urlstr = null;

        public DownloadTask(View v) {
            this.v = v;
        }

        /**
         * Runs on the main thread before doInBackground, so the buttons switch at once.
         */
        @Override
        protected void onPreExecute() {
            Button btn_start = (Button) ((View) v.getParent()).findViewById(R.id.btn_start);
            Button btn_pause = (Button) ((View) v.getParent()).findViewById(R.id.btn_pause);
            btn_start.setVisibility(View.GONE);
            btn_pause.setVisibility(View.VISIBLE);
        }

        @Override
        protected LoadInfo doInBackground(String... params) {
            urlstr = params[0];
            String localfile = params[1];
            int threadcount = Integer.parseInt(params[2]);
            // Two taps on the same row share one Download instead of creating two.
            synchronized (downloaders) {
                downloader = downloaders.get(urlstr);
                if (downloader == null) {
                    downloader = new Download(urlstr, localfile, threadcount, VideoAppActivity.this, mHandler);
                    downloaders.put(urlstr, downloader);
                }
            }
            // Returning null while it is already running makes onPostExecute skip showProgress and
            // download.
            if (downloader.isdownloading())
                return null;
            // The returned LoadInfo supplies the file size and completed count that showProgress
            // reads.
            return downloader.getDownloaderInfors();
        }

        @Override
        protected void onPostExecute(LoadInfo loadInfo) {
            if (loadInfo != null) {
                // The bar is registered before download starts, so the first progress messages
                // find it.
                showProgress(loadInfo, urlstr, v);
                downloader.download();
            }
        }

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // With totalPage 3, a pull from page 3 makes page 4, which is rolled back to 3 and ends
        // the refresh with a toast.
        page++;
        if (page > totalPage) {
            page = page - 1;
            mPullToRefreshView.onFooterRefreshComplete();
            Toast.makeText(getApplicationContext(), "到底了", Toast.LENGTH_SHORT).show();
        } else {
            String url_app = svalue + "/Action/interQueryAppForPage?pageResult.currentPage=" + page + "&pageResult.pageSize=10&pageResult.sortname=&pageResult.sortorder=&vo.qtype=" + appType
                    + "&vo.title=" + sortname + "&vo.phone=&vo.appVersion=" + appver;
            AsyncHttpClient client_app = new AsyncHttpClient();
            client_app.post(url_app, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject pageResult = JSONObject.parseObject(response).getJSONObject("pageResult");
                        JSONArray content = pageResult.getJSONArray("content");
                        for (int i = 0; i < content.size(); i++) {
                            Apply app = new Apply();
                            JSONObject appjson = content.getJSONObject(i);
                            app.setId(appjson.getIntValue("id"));
                            app.setName(appjson.getString("title").toString().trim());
                            app.setContext(appjson.getString("context").toString().trim());
                            app.setIconUrl(svalue + "/" + appjson.getString("appIcon").toString());
                            app.setDownUrl(appjson.getString("appAddress").toString());
                            app.setDcount(appjson.getIntValue("dcount"));
                            app.setState(appjson.getIntValue("state"));
                            // Appends to the lists the current adapter wraps, then
                            // notifyDataSetChanged redraws them.
                            appList.add(app);
                            Map<String, String> map = new HashMap<>();
                            appjson.getString("appAddress").trim().toString().substring(appjson.getString("appAddress").toString().trim().lastIndexOf("/") + 1);
                            map.put("name", "?vo.phone=" + userPhone + "&vo.id=" + appjson.getIntValue("id"));
                            data1.add(map);
                        }
                        mPullToRefreshView.onFooterRefreshComplete();
                        adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        mPullToRefreshView.onFooterRefreshComplete();
                        // Rolling back page lets the next pull ask for the same page again.
                        page = page - 1;
                        Toast.makeText(getApplicationContext(), "获取信息失败！", Toast.LENGTH_SHORT).show();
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
                public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                    mPullToRefreshView.onFooterRefreshComplete();
                    page = page - 1;
                    Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Saved so a failed refresh restores the page the footer had reached.
        final int prevPage = page;
        page = 1;
        String url_app = svalue + "/Action/interQueryAppForPage?pageResult.currentPage=" + page + "&pageResult.pageSize=10&pageResult.sortname=&pageResult.sortorder=&vo.qtype=" + appType
                + "&vo.title=" + sortname + "&vo.phone=&vo.appVersion=" + appver;
        AsyncHttpClient client_app = new AsyncHttpClient();
        client_app.post(url_app, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Rows go into new lists that replace appList and data1 only after the whole
                    // response parses, so a failure leaves the shown list and totalPage untouched.
                    ArrayList<Map<String, String>> newData = new ArrayList<>();
                    ArrayList<Apply> newAppList = new ArrayList<>();
                    JSONObject pageResult = JSONObject.parseObject(response).getJSONObject("pageResult");
                    JSONArray content = pageResult.getJSONArray("content");
                    for (int i = 0; i < content.size(); i++) {
                        Apply app = new Apply();
                        JSONObject appjson = content.getJSONObject(i);
                        app.setId(appjson.getIntValue("id"));
                        app.setName(appjson.getString("title").toString().trim());
                        app.setContext(appjson.getString("context").toString().trim());
                        // Unlike the other two loaders, this one trims appIcon and appAddress.
                        app.setIconUrl(svalue + "/" + appjson.getString("appIcon").toString().trim());
                        app.setDownUrl(appjson.getString("appAddress").toString().trim());
                        app.setDcount(appjson.getIntValue("dcount"));
                        app.setState(appjson.getIntValue("state"));
                        newAppList.add(app);
                        Map<String, String> map = new HashMap<>();
                        appjson.getString("appAddress").trim().toString().substring(appjson.getString("appAddress").toString().trim().lastIndexOf("/") + 1);
                        map.put("name", "?vo.phone=" + userPhone + "&vo.id=" + appjson.getIntValue("id"));
                        newData.add(map);
                    }
                    totalPage = pageResult.getIntValue("totalPage");
                    appList = newAppList;
                    data1 = newData;
                    mPullToRefreshView.onHeaderRefreshComplete();
                    adapter = new DownLoadAdapter(VideoAppActivity.this, data1, appList);
                    setListAdapter(adapter);
                } catch (Exception e) {
                    // Both failure paths end the header animation; otherwise the view would stay
                    // in its refreshing state.
                    page = prevPage;
                    mPullToRefreshView.onHeaderRefreshComplete();
                    Toast.makeText(getApplicationContext(), "获取信息失败！", Toast.LENGTH_SHORT).show();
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
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                page = prevPage;
                mPullToRefreshView.onHeaderRefreshComplete();
                Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
