/*
 * Shows a paged, searchable list of downloadable apps fetched as JSON from a server, and lets the
 * user start and pause multi-threaded downloads, then opens the package installer when one
 * finishes. showListView, onHeaderRefresh and onFooterRefresh build the same page query from page,
 * appType, sortname and appver. Each parses pageResult.content into Apply objects plus an
 * index-aligned list of maps, and gives both to DownLoadAdapter. startDownload runs a
 * DownloadTask, which looks up or creates a Download keyed by URL in downloaders; showProgress
 * then stores a ProgressBar under the same key in ProgressBars. mHandler grows that bar and, once
 * it is full, opens the installer and drops both map entries.
 */
package uni.jdxt.app.activity;

import android.app.ListActivity;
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

public class ToolAppActivity extends ListActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    /**
     * The only message code mHandler acts on; messages with any other what value fall through the
     * switch and are ignored.
     */
    private final static int MSG_CHANGE_PHOTO = 1;
    /**
     * Folder for downloaded files: startDownload creates it if missing and writes to it, and
     * mHandler hands the finished file here to the installer.
     */
    private static final String SD_PATH = "/mnt/sdcard/unicom/";//sd路径
    private EditText appEdit;   //搜索输入框
    private ImageView exerciseSearchBut;    //搜索按钮
    private ArrayList<Apply> appList;
    PullToRefreshView mPullToRefreshView;
    private String appver;
    private String userPhone;
    DownLoadAdapter adapter;
    /**
     * One map per listed app, at the same index as its Apply in appList; the "name" entry holds a
     * query suffix built from userPhone and the app id.
     */
    ArrayList<Map<String, String>> data1;
    /**
     * Current page number, starting at 1; a search or header refresh sets it back to 1, and
     * onFooterRefresh moves it forward.
     */
    private int page = 1;
    /**
     * Page count from the last full load; onFooterRefresh stops requesting once page passes it.
     */
    private int totalPage = 1;
    /**
     * Category filter sent as vo.qtype in every page query.
     */
    private String appType = "10102";
    /**
     * URL-encoded search title; it stays empty until a search is made, so the first load sends
     * vo.title with no value.
     */
    private String sortname = "";
    private String svalue;
    /**
     * Download endpoint prefix set in onCreate; startDownload and pauseDownload append a row's
     * name text to it. The result is both the download address and the key in downloaders and
     * ProgressBars.
     */
    private static String URL = "";

    /**
     * Synchronized because doInBackground reads and fills it on a worker thread, while mHandler
     * and pauseDownload use it on the main thread.
     */
    private Map<String, Download> downloaders = Collections.synchronizedMap(new HashMap<String, Download>());
    private Map<String, ProgressBar> ProgressBars = new HashMap<String, ProgressBar>();
    /**
     * Runs on the main thread, where the activity is created, so it may touch views; msg.obj
     * carries the download's URL key and arg1 the byte count to add to its bar.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHANGE_PHOTO:
                    String url = (String) msg.obj;
                    int length = msg.arg1;
                    ProgressBar bar = ProgressBars.get(url);
                    if (bar != null) {
                        bar.incrementProgressBy(length);// 累加每次读取的本地文件的长度
                        // The bar's max was set to the file size in showProgress, so equality
                        // means every byte has been counted.
                        if (bar.getProgress() == bar.getMax()) {// 下载完成
                            // The bar's parent is the row container showProgress added it to,
                            // which also holds the name text view and the start and pause buttons.
                            LinearLayout layout = (LinearLayout) bar.getParent();
                            TextView resouceName = (TextView) layout
                                    .findViewById(R.id.tv_resouce_name);
                            Toast.makeText(ToolAppActivity.this, "下载完成！", Toast.LENGTH_SHORT).show();

                            //打开文件直接安装app
                            String fileName = SD_PATH + resouceName.getText();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(
                                    Uri.fromFile(new File(fileName)),
                                    "application/vnd.android.package-archive");
                            startActivity(intent);

                            // Clearing the bar and the Download entry means a later start for the
                            // same URL builds a fresh Download and a fresh bar.
                            layout.removeView(bar);
                            ProgressBars.remove(url);
                            downloaders.get(url).reset();

                            downloaders.remove(url);
                            Button btn_start = (Button) layout.findViewById(R.id.btn_start);
                            Button btn_pause = (Button) layout.findViewById(R.id.btn_pause);
                            // Both buttons are hidden, so the finished row offers no start or
                            // pause action.
                            btn_pause.setVisibility(View.GONE);
                            btn_start.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    };
    private ViewPager viewPager;
    private ImageView[][] mImageViews;
    private int[] imgIdArray;
    private ImageButton tousuBut;
    private ImageButton mapBut;
    private ImageButton moreBut;
    private ImageButton phoneBut;
    private ImageButton moneyBut;

    /**
     * Sets the server addresses, reads the app version and the stored user phone, wires search and
     * pull-to-refresh, and then loads the first page.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_app);
        svalue = "http://downloads.example/unicom2";
        URL = svalue + "/Action/interQueryAppForDownById";
        PackageManager packageManager = getPackageManager();// 获取应用管理类实例对象
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Sent as vo.appVersion in every page query.
        appver = packInfo.versionName;

        SQLiteDatabase db = this.openOrCreateDatabase("unicom.db",
                android.content.Context.MODE_PRIVATE, null);
        try {
            // Every row overwrites userPhone, so the last row's name wins; with no rows it stays
            // null and the string "null" is concatenated into each map entry.
            Cursor c = db.rawQuery("SELECT * FROM user", null);
            while (c.moveToNext()) {
                c.getInt((c.getColumnIndex("_id")));
                userPhone = c.getString(c.getColumnIndex("name"));
            }
            c.close();
            db.close();
        } catch (Exception e) {
            db.close();
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        }
        appEdit = (EditText) this.findViewById(R.id.app_search);
        exerciseSearchBut = (ImageView) this.findViewById(R.id.exercise_search_but);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.tool_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        exerciseSearchBut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new search always restarts at page 1 and replaces the whole list; encoding
                // lets spaces and non-ASCII text travel in the query string.
                sortname = encodeQuery(appEdit.getText().toString().trim());
                page = 1;
                showListView();
            }
        });

        showListView();
    }

    /**
     * URL-encodes as UTF-8, for example "a b" becomes "a+b"; Java guarantees UTF-8 support, so the
     * raw-string fallback is not reached in practice.
     */
    private static String encodeQuery(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * appList is replaced at once, but data1, totalPage and the adapter change only when a
     * response parses.
     */
    private void showListView() {
        appList = new ArrayList<Apply>();
        // For page 2 and the default category this asks for pageResult.currentPage=2 with
        // pageSize=10 and vo.qtype=10102; the title and version are appended unescaped here, so
        // sortname must already be encoded.
        String url_app = svalue + "/Action/interQueryAppForPage?pageResult.currentPage=" + page + "&pageResult.pageSize=10&pageResult.sortname=&pageResult.sortorder=&vo.qtype=" + appType + "&vo.title="
                + sortname + "&vo.phone=&vo.appVersion=" + appver;

        AsyncHttpClient client_app = new AsyncHttpClient();
        client_app.post(url_app, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    data1 = new ArrayList<Map<String, String>>();
                    JSONObject json = JSONObject.parseObject(response);
                    JSONObject pageResult = json.getJSONObject("pageResult");
                    totalPage = pageResult.getIntValue("totalPage");
                    JSONArray content = pageResult.getJSONArray("content");
                    // Each element yields one Apply and one map added in the same order, keeping
                    // the two lists the adapter receives aligned by index.
                    for (int i = 0; i < content.size(); i++) {
                        Apply app = new Apply();
                        JSONObject appjson = content.getJSONObject(i);
                        app.setId(appjson.getIntValue("id"));
                        app.setName(appjson.getString("title").toString().trim());
                        app.setContext(appjson.getString("context").toString()
                                .trim());
                        // Icon paths are relative to the base address and joined with a single
                        // "/".
                        app.setIconUrl(svalue + "/" + appjson.getString("appIcon").toString());
                        app.setDownUrl(appjson.getString("appAddress").toString());
                        app.setDcount(appjson.getIntValue("dcount"));
                        app.setState(appjson.getIntValue("state"));
                        appList.add(app);
                        String filename = appjson.getString("appAddress").trim().toString().substring(appjson.getString("appAddress").toString().trim().lastIndexOf("/") + 1);
                        Map<String, String> map = new HashMap<String, String>();
                        // For an app with id 7 this stores "?vo.phone=" plus userPhone plus
                        // "&vo.id=7".
                        map.put("name", "?vo.phone=" + userPhone + "&vo.id=" + appjson.getIntValue("id"));
                        data1.add(map);
                    }
                    adapter = new DownLoadAdapter(ToolAppActivity.this, data1, appList);
                    setListAdapter(adapter);
                } catch (Exception e) {
                    Toast.makeText(ToolAppActivity.this, "获取信息失败！", Toast.LENGTH_SHORT).show();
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

            // Only a toast: page and the current list are left as they were.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable error, String content) {
                Toast.makeText(getApplicationContext(),
                        "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called with a button inside a list row; the row's name text gives the download URL and the
     * local file name. The thread count is passed as a string because the task takes String
     * parameters.
     */
    public void startDownload(View v) {
        String resouceName = ((TextView) ((LinearLayout) v.getParent())
                .findViewById(R.id.tv_resouce_name)).getText().toString();
        String urlstr = URL + resouceName;
        File dirFile = new File(SD_PATH);
        if (!dirFile.exists()) {
            // mkdir creates only the last folder level, so the parent folder must already exist
            // for this to succeed.
            dirFile.mkdir();
        }
        String localfile = SD_PATH + resouceName;
        String threadcount = "4";
        DownloadTask downloadTask = new DownloadTask(v);
        downloadTask.execute(urlstr, localfile, threadcount);
    }

    /**
     * The lookup runs in doInBackground; view work and the call to download() run in onPreExecute
     * and onPostExecute on the main thread.
     */
    class DownloadTask extends AsyncTask<String, Integer, LoadInfo> {
        Download downloader = null;

        public DownloadTask(View v) {
            this.v = v;
        }

        /**
         * 执行前切换开始/暂停按钮
         */
        protected void onPreExecute() {
            // The clicked button's parent is the row part that also holds the start and pause
            // buttons, so both are looked up there.
            Button btn_start = (Button) ((View) v.getParent())
                    .findViewById(R.id.btn_start);
            Button btn_pause = (Button) ((View) v.getParent())
                    .findViewById(R.id.btn_pause);
            btn_start.setVisibility(View.GONE);
            btn_pause.setVisibility(View.VISIBLE);
        }

        View v = null;
        String urlstr = null;

        /**
         * 后台执行，比较耗时的操作都可以放在这里。注意这里不能直接操作UI。此方法在后台线程执行，完成任务的主要工作，通常需要较长的时间。
         */
        @Override
        protected LoadInfo doInBackground(String... params) {
            // Kept in a field because onPostExecute needs the same key for showProgress.
            urlstr = params[0];
            String localfile = params[1];
            int threadcount = Integer.parseInt(params[2]);
            // Locking the map makes the get and put one step, so two tasks for the same URL share
            // one Download.
            synchronized (downloaders) {
                downloader = downloaders.get(urlstr);
                if (downloader == null) {
                    downloader = new Download(urlstr, localfile, threadcount,
                            ToolAppActivity.this, mHandler);
                    downloaders.put(urlstr, downloader);
                }
            }
            // Returning null makes onPostExecute do nothing, so a Download already running is not
            // started a second time.
            if (downloader.isdownloading())
                return null;
            return downloader.getDownloaderInfors();
        }

        /**
         * 相当于Handler 处理 UI的方式，在这里面可以使用在doInBackground 得到的结果处理操作UI。 此方法在主线程执行，任务执行的结果作为此方法的参数返回
         */
        @Override
        protected void onPostExecute(LoadInfo loadInfo) {
            // Progress is shown before download() so the bar is registered in ProgressBars before
            // mHandler looks for it.
            if (loadInfo != null) {
                showProgress(loadInfo, urlstr, v);
                downloader.download();
            }
        }

    }

    /**
     * Creates a bar only if none exists for this URL, so resuming after a pause reuses the
     * existing bar. A new bar starts at the completed byte count, so a resumed file shows partial
     * progress.
     */
    private void showProgress(LoadInfo loadInfo, String url, View v) {
        ProgressBar bar = ProgressBars.get(url);
        if (bar == null) {
            bar = new ProgressBar(this, null,
                    android.R.attr.progressBarStyleHorizontal);
            bar.setMax(loadInfo.getFileSize());
            bar.setProgress(loadInfo.getComplete());
            ProgressBars.put(url, bar);
            // Full width and 5 pixels high, added to the row's parent container so it sits beside
            // the row's views, where mHandler later finds them.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 5);
            ((LinearLayout) ((LinearLayout) v.getParent()).getParent())
                    .addView(bar, params);
        }
    }

    /**
     * Uses the same URL-plus-name key as startDownload; the buttons are swapped back even when no
     * Download exists for that key.
     */
    public void pauseDownload(View v) {
        String resouceName = ((TextView) ((LinearLayout) v.getParent())
                .findViewById(R.id.tv_resouce_name)).getText().toString();
        String urlstr = URL + resouceName;
        Download downloader = downloaders.get(urlstr);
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
     * page is raised before the check; when it passes totalPage it is left there, so each further
     * pull raises it again until a search or header refresh resets it.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        page++;
        if (page > totalPage) {
            mPullToRefreshView.onFooterRefreshComplete();
            Toast.makeText(getApplicationContext(),
                    "到底了", Toast.LENGTH_SHORT).show();
        } else {
            // Same query as showListView, but for the next page.
            String url_app = svalue + "/Action/interQueryAppForPage?pageResult.currentPage=" + page + "&pageResult.pageSize=10&pageResult.sortname=&pageResult.sortorder=&vo.qtype=" + appType + "&vo.title="
                    + sortname + "&vo.phone=&vo.appVersion=" + appver;
            AsyncHttpClient client_app = new AsyncHttpClient();
            client_app.post(url_app, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject json = JSONObject.parseObject(response);
                        JSONObject pageResult = json.getJSONObject("pageResult");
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
                            // Appends to the lists the current adapter was built with and then
                            // notifies it, rather than building a new adapter.
                            appList.add(app);
                            Map<String, String> map = new HashMap<String, String>();
                            //获取文件名
                            String filename = appjson.getString("appAddress").trim().toString().substring(appjson.getString("appAddress").toString().trim().lastIndexOf("/") + 1);
                            map.put("name", "?vo.phone=" + userPhone + "&vo.id=" + appjson.getIntValue("id"));
                            data1.add(map);
                        }
                        mPullToRefreshView.onFooterRefreshComplete();
                        adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        mPullToRefreshView.onFooterRefreshComplete();
                        // Rolling page back means the next pull asks for the same page again.
                        page = page - 1;
                        Toast.makeText(getApplicationContext(),
                                "获取信息失败！", Toast.LENGTH_SHORT).show();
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
                    // As in the parse-failure branch, the page number is restored so the failed
                    // page is retried.
                    page = page - 1;
                    Toast.makeText(getApplicationContext(),
                            "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * page returns to 1 before the request, even if it then fails. New lists are built separately
     * and swapped in only after every item parses, so a failed refresh keeps the current list on
     * screen.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        String url_app = svalue + "/Action/interQueryAppForPage?pageResult.currentPage=" + page + "&pageResult.pageSize=10&pageResult.sortname=&pageResult.sortorder=&vo.qtype=" + appType + "&vo.title="
                + sortname + "&vo.phone=&vo.appVersion=" + appver;
        AsyncHttpClient client_app = new AsyncHttpClient();
        client_app.post(url_app, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                try {
                    ArrayList<Map<String, String>> newData = new ArrayList<Map<String, String>>();
                    ArrayList<Apply> newApps = new ArrayList<Apply>();
                    JSONObject json = JSONObject.parseObject(response);
                    JSONObject pageResult = json.getJSONObject("pageResult");
                    JSONArray content = pageResult.getJSONArray("content");
                    for (int i = 0; i < content.size(); i++) {
                        Apply app = new Apply();
                        JSONObject appjson = content.getJSONObject(i);
                        app.setId(appjson.getIntValue("id"));
                        app.setName(appjson.getString("title").toString().trim());
                        app.setContext(appjson.getString("context").toString()
                                .trim());
                        // This path trims the icon and address values before storing them.
                        app.setIconUrl(svalue + "/"
                                + appjson.getString("appIcon").toString().trim());
                        app.setDownUrl(appjson.getString("appAddress").toString().trim());
                        app.setDcount(appjson.getIntValue("dcount"));
                        app.setState(appjson.getIntValue("state"));
                        newApps.add(app);
                        Map<String, String> map = new HashMap<String, String>();
                        String filename = appjson.getString("appAddress").trim().toString().substring(appjson.getString("appAddress").toString().trim().lastIndexOf("/") + 1);
                        map.put("name", "?vo.phone=" + userPhone + "&vo.id=" + appjson.getIntValue("id"));
                        newData.add(map);
                    }
                    // totalPage is only updated once the whole page has parsed.
                    totalPage = pageResult.getIntValue("totalPage");
                    data1 = newData;
                    appList = newApps;
                    mPullToRefreshView.onHeaderRefreshComplete();
                    adapter = new DownLoadAdapter(ToolAppActivity.this, data1, appList);
                    // A new adapter is needed because data1 and appList now refer to new lists.
                    setListAdapter(adapter);
                } catch (Exception e) {
                    mPullToRefreshView.onHeaderRefreshComplete();
                    Toast.makeText(getApplicationContext(),
                            "获取信息失败！", Toast.LENGTH_SHORT).show();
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
                Toast.makeText(getApplicationContext(),
                        "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
