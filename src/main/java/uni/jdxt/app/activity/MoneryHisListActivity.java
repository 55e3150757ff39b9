/*
 * Shows a user's paged history of income and expense entries, loaded from the server's "richlog"
 * interface one page of pageSize entries at a time. onCreate loads page 1. Pulling the footer
 * moves to the next page, pulling the header moves to the previous one, and the jump button loads
 * a typed page number. Each path sends the same signed GET request, turns the JSON "content" array
 * into MoneryHist objects in the shared moneryList, and attaches a new MoneryHistAdapter that
 * reads that field. The fields page and countPage hold the shown page and the server's page count.
 * Each path that moves page before a request puts it back on a non-"200" reply or a request
 * failure.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.model.MoneryHist;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;
import uni.jdxt.app.view.PullToPageView;

/**
 * Acts as both pull listeners of the PullToPageView, so the header and footer gestures call
 * onHeaderRefresh and onFooterRefresh on this activity.
 */
public class MoneryHisListActivity extends Activity implements PullToPageView.OnHeaderRefreshListener,
        PullToPageView.OnFooterRefreshListener {

    /**
     * Loading indicator shared by the initial load and the jump button. It is set to null after
     * each dismiss, so the null checks before show() keep one dialog up at a time.
     */
    private ProgressHUD dialog;
    private String appver;
    private ImageButton backBut;
    private ListView list;
    /**
     * Entries on the current page. MoneryHistAdapter reads this field directly, not a copy, so it
     * must be filled or replaced before the adapter is set.
     */
    private ArrayList<MoneryHist> moneryList;
    private MoneryHistAdapter adapter;
    PullToPageView mPullToPageView;
    private TextView pageNum;
    private EditText turnPage;
    /**
     * One-based page number sent as intpage. The pull handlers change it before their request and
     * undo the change if the reply is rejected or the request fails.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Page total from the last accepted reply's intpagecount. It starts at 1, so before the first
     * reply arrives the footer pull stops at page 1.
     */
    private int countPage = 1;
    private ImageButton turnBut;
    private String userPhone;
    private String svalue;
    /**
     * Values from the "userInfo" preferences. The keys phoneNum, custid and mid feed every
     * request, and onSaveInstanceState reads more keys from it.
     */
    private Map<String, ?> infoMap = null;
    private MyApp app;
    private InputMethodManager manager;

    /**
     * Holds the three row text views. getView fills a new instance for each row it inflates.
     */
    class ViewHolder {
        TextView value;
        TextView num;
        TextView time;
    }

    /**
     * Reads the stored user data, wires the views and the back, pull and jump controls, then
     * starts the request for page 1. The jump button's listener is registered after that request
     * is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monery_his_list);
        svalue = "http://app.server.example/unicom2";
        // infoMap is used right away and by every later request, so it has to be loaded before any
        // request is built.
        infoMap = new SharedPreferencesUtil(this).getData("userInfo", MODE_PRIVATE);
        app = (MyApp) this.getApplication();
        appver = "2.8";
        userPhone = (String) infoMap.get("phoneNum");
        manager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        //进入页面时隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        backBut = (ImageButton) findViewById(R.id.monery_list_return_but);
        list = (ListView) findViewById(R.id.monery_list_list);
        mPullToPageView = (PullToPageView) findViewById(R.id.monery_list_pull_refresh_view);
        pageNum = (TextView) findViewById(R.id.page_num);
        turnPage = (EditText) findViewById(R.id.page_turn_edit);
        turnBut = (ImageButton) findViewById(R.id.page_turn_but);
        // The label starts at the initial page, 1. The first reply changes only the jump field's
        // hint, not this label.
        pageNum.setText("第" + page + "页");

        //设置listview的上拉刷新和下拉刷新事件
        mPullToPageView.setOnHeaderRefreshListener(this);
        mPullToPageView.setOnFooterRefreshListener(this);

        backBut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Shows the loading dialog for the first fetch. The reply handlers dismiss it and set it
        // back to null.
        if (dialog == null) {
            dialog = ProgressHUD.show(MoneryHisListActivity.this, "", true, true, null);
        }

        // The first-load handler appends to this list, so it must exist before the request's reply
        // can arrive.
        moneryList = new ArrayList<MoneryHist>();

        String url = svalue + "/interface/myinfo/richlog";
        // TreeMap keeps the signed fields in key order, so the signature input does not depend on
        // insertion order. mid is left out of the signed set but is still sent as a plain
        // parameter below.
        SortedMap<String, String> map1 = new TreeMap<String, String>();
        map1.put("phonenum", (String) infoMap.get("phoneNum"));
        map1.put("apptype", "2");
        map1.put("custid", (String) infoMap.get("custid"));
        map1.put("intpage", "" + page);
        map1.put("intpagesize", "" + pageSize);
        map1.put("appversion", appver);
        RequestParams params1 = new RequestParams();
        // The signature comes from SignUtil.getParamsStr over the sorted fields and the
        // application's returnstr. The plain parameters below repeat the same values, so the two
        // sets must change together.
        params1.put("signstr", SignUtil.getParamsStr(map1, ((MyApp) getApplication()).getReturnstr()));
        params1.put("mid", (String) infoMap.get("mid"));
        params1.put("phonenum", (String) infoMap.get("phoneNum"));
        params1.put("apptype", "2");
        params1.put("custid", (String) infoMap.get("custid"));
        params1.put("intpage", "" + page);
        params1.put("intpagesize", "" + pageSize);
        params1.put("appversion", appver);
        // 创建AsyncHttpClient对象
        AsyncHttpClient client = new AsyncHttpClient();
        // 添加页面请求参数
        client.get(url, params1, new AsyncHttpResponseHandler() {

            // Runs when the first page's reply arrives. Only intcode "200" fills the list. Any
            // other code dismisses the dialog and either restarts the app (for "999999") or shows
            // the server's msg.
            @Override
            public void onSuccess(String response) {
                JSONObject data = JSONObject.parseObject(response);
                if (data.getString("intcode").equals("200")) {
                    // Stores the page total that the footer pull and the jump check use as their
                    // upper bound. For example, an intpagecount of 4 lets the footer go up to page
                    // 4.
                    countPage = data.getIntValue("intpagecount");
                    JSONArray content = data.getJSONArray("content");
                    turnPage.setHint(page + "/" + countPage);
                    // Each entry maps crevalue to the amount, flag to the income or expense type,
                    // and remark to the text shown in the time column.
                    for (int i = 0; i < content.size(); i++) {
                        JSONObject json = content.getJSONObject(i);
                        MoneryHist monery = new MoneryHist();
                        monery.setNum(json.getString("crevalue"));
                        monery.setNumType(json.getString("flag"));
                        monery.setTime(json.getString("remark"));
                        moneryList.add(monery);
                    }
                    // The adapter is created after the list is filled, so its first getCount sees
                    // the whole page.
                    adapter = new MoneryHistAdapter(MoneryHisListActivity.this);
                    list.setAdapter(adapter);
                    if (dialog != null) dialog.dismiss();
                    dialog = null;
                } else {
                    if (dialog != null) dialog.dismiss();
                    dialog = null;
                    if (data.getString("intcode").equals("999999")) {
                        restartApplication();
                    } else {
                        LToast.show(MoneryHisListActivity.this, data.getString("msg"));
                    }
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

            // A network failure only dismisses the dialog and shows a timeout toast. page was not
            // changed for this load, so there is nothing to undo.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error,
                                  String content) {
                if (dialog != null) dialog.dismiss();
                dialog = null;
                Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        });


        // Jumps to the page typed in the edit field. Numbers outside 1..countPage and text that
        // does not parse both give the same format toast without sending a request.
        turnBut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog == null) {
                    dialog = ProgressHUD.show(MoneryHisListActivity.this, "", true, true, null);
                }

                // Leading and trailing spaces are trimmed so that an entry like " 3 " is read as
                // page 3.
                String num = turnPage.getText().toString().trim();
                try {
                    int m = Integer.parseInt(num);
                    // For example, with countPage 3, typing 5 is refused here and typing 0 is
                    // refused by the next branch. Both paths dismiss the dialog shown above.
                    if (m > countPage) {
                        if (dialog != null) dialog.dismiss();
                        dialog = null;
                        Toast.makeText(getApplicationContext(), "输入格式不正确，请重新输入！", Toast.LENGTH_SHORT).show();
                    } else if (m <= 0) {
                        if (dialog != null) dialog.dismiss();
                        dialog = null;
                        Toast.makeText(getApplicationContext(), "输入格式不正确，请重新输入！", Toast.LENGTH_SHORT).show();
                    } else {
                        // Remembers the page on screen so a rejected or failed jump can put page
                        // back. The request below reads the new value.
                        final int shown = page;
                        page = m;

                        String url = svalue + "/interface/myinfo/richlog";
                        SortedMap<String, String> map1 = new TreeMap<String, String>();
                        map1.put("phonenum", (String) infoMap.get("phoneNum"));
                        map1.put("apptype", "2");
                        map1.put("custid", (String) infoMap.get("custid"));
                        map1.put("intpage", "" + page);
                        map1.put("intpagesize", "" + pageSize);
                        map1.put("appversion", appver);
                        RequestParams params1 = new RequestParams();
                        params1.put("signstr", SignUtil.getParamsStr(map1, ((MyApp) getApplication()).getReturnstr()));
                        params1.put("mid", (String) infoMap.get("mid"));
                        params1.put("phonenum", (String) infoMap.get("phoneNum"));
                        params1.put("apptype", "2");
                        params1.put("custid", (String) infoMap.get("custid"));
                        params1.put("intpage", "" + page);
                        params1.put("intpagesize", "" + pageSize);
                        params1.put("appversion", appver);
                        // 创建AsyncHttpClient对象
                        AsyncHttpClient client = new AsyncHttpClient();
                        // 添加页面请求参数
                        client.get(url, params1, new AsyncHttpResponseHandler() {

                            @Override
                            public void onSuccess(String response) {
                                JSONObject data = JSONObject.parseObject(response);
                                if (data.getString("intcode").equals("200")) {
                                    countPage = data.getIntValue("intpagecount");
                                    JSONArray content = data.getJSONArray("content");
                                    turnPage.setHint(page + "/" + countPage);
                                    pageNum.setText("第" + page + "页");
                                    turnPage.setHint(page + "/" + countPage);
                                    // A jump replaces the list instead of appending, so the old
                                    // page's rows are dropped before the new rows are added.
                                    moneryList = new ArrayList<MoneryHist>();
                                    for (int i = 0; i < content.size(); i++) {
                                        JSONObject json = content.getJSONObject(i);
                                        MoneryHist monery = new MoneryHist();
                                        monery.setNum(json.getString("crevalue"));
                                        monery.setNumType(json.getString("flag"));
                                        monery.setTime(json.getString("remark"));
                                        moneryList.add(monery);
                                    }
                                    adapter = new MoneryHistAdapter(MoneryHisListActivity.this);
                                    list.setAdapter(adapter);
                                    if (dialog != null) dialog.dismiss();
                                    dialog = null;
                                } else {
                                    if (dialog != null) dialog.dismiss();
                                    dialog = null;
                                    // Undoes the jump so later pulls count from the page still on
                                    // screen.
                                    page = shown;
                                    if (data.getString("intcode").equals("999999")) {
                                        restartApplication();
                                    } else {
                                        LToast.show(MoneryHisListActivity.this, data.getString("msg"));
                                    }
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
                            public void onFailure(int statusCode, Header[] headers, Throwable error,
                                                  String content) {
                                if (dialog != null) dialog.dismiss();
                                dialog = null;
                                page = shown;
                                Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Handles a number that does not parse, such as "abc" or an empty field, by
                    // dismissing the dialog and showing the format toast.
                    if (dialog != null) dialog.dismiss();
                    dialog = null;
                    Toast.makeText(getApplicationContext(), "输入格式不正确，请重新输入！", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * Adapts the activity's moneryList to rows of the monery_list_item layout. The list is read at
     * call time, so swapping the field and setting a new adapter is how each page reaches the
     * screen.
     */
    public class MoneryHistAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater mInflater;

        public MoneryHistAdapter(Context ctx) {
            context = ctx;
            mInflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            // The row count follows whatever list the moneryList field holds at the moment.
            return moneryList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the MoneryHist. Row data is read straight from
            // moneryList in getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a new row for every call and ignores convertView. The income or expense label,
         * signed amount and remark text are taken from the entry at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = mInflater.inflate(R.layout.monery_list_item, null);
            MoneryHisListActivity.ViewHolder holder = new MoneryHisListActivity.ViewHolder();
            holder.value = (TextView) view.findViewById(R.id.monery_value);
            holder.num = (TextView) view.findViewById(R.id.monery_num);
            holder.time = (TextView) view.findViewById(R.id.monery_time);
            MoneryHist mon = moneryList.get(position);
            // A flag of "1" is shown as income with a plus sign. Any other flag, including an
            // empty one, falls to the expense branch with a minus sign.
            if (mon.getNumType().equals("1")) {
                holder.value.setText("收入");
                holder.num.setText("+" + mon.getNum());
            } else {
                holder.value.setText("支出");
                holder.num.setText("-" + mon.getNum());
                // Only expense amounts get this green text color. Income rows keep the layout's
                // default color.
                holder.num.setTextColor(Color.rgb(0x2C, 0xB9, 0x00));
            }
            holder.time.setText(mon.getTime());
            return view;
        }

    }

    /**
     * Loads the next page when the footer is pulled. page is raised first and checked against
     * countPage.
     */
    @Override
    public void onFooterRefresh(final PullToPageView view) {
        page++;
        // For example, at page 3 of 3, page becomes 4, which is past countPage, so it goes back to
        // 3. The pull ends with the "at the bottom" toast and no request is sent.
        if (page > countPage) {
            page = page - 1;
            mPullToPageView.onFooterRefreshComplete();
            Toast.makeText(getApplicationContext(), "到底了", Toast.LENGTH_SHORT).show();
        } else {
            String url = svalue + "/interface/myinfo/richlog";
            SortedMap<String, String> map1 = new TreeMap<String, String>();
            map1.put("phonenum", (String) infoMap.get("phoneNum"));
            map1.put("apptype", "2");
            map1.put("custid", (String) infoMap.get("custid"));
            map1.put("intpage", "" + page);
            map1.put("intpagesize", "" + pageSize);
            map1.put("appversion", appver);
            RequestParams params1 = new RequestParams();
            params1.put("signstr", SignUtil.getParamsStr(map1, ((MyApp) getApplication()).getReturnstr()));
            params1.put("mid", (String) infoMap.get("mid"));
            params1.put("phonenum", (String) infoMap.get("phoneNum"));
            params1.put("apptype", "2");
            params1.put("custid", (String) infoMap.get("custid"));
            params1.put("intpage", "" + page);
            params1.put("intpagesize", "" + pageSize);
            params1.put("appversion", appver);
            // 创建AsyncHttpClient对象
            AsyncHttpClient client = new AsyncHttpClient();
            // 添加页面请求参数
            client.get(url, params1, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String response) {
                    // The try block covers parsing and list building, so a malformed reply ends
                    // the pull and puts page back instead of throwing out of the callback.
                    try {
                        ArrayList<MoneryHist> newList = new ArrayList<MoneryHist>();
                        JSONObject data = JSONObject.parseObject(response);
                        if (data.getString("intcode").equals("200")) {
                            countPage = data.getIntValue("intpagecount");
                            JSONArray content = data.getJSONArray("content");
                            turnPage.setHint(page + "/" + countPage);
                            pageNum.setText("第" + page + "页");
                            turnPage.setHint(page + "/" + countPage);
                            for (int i = 0; i < content.size(); i++) {
                                JSONObject json = content.getJSONObject(i);
                                MoneryHist monery = new MoneryHist();
                                monery.setNum(json.getString("crevalue"));
                                monery.setNumType(json.getString("flag"));
                                monery.setTime(json.getString("remark"));
                                newList.add(monery);
                            }
                            // Completes the pull before the list is swapped. The new rows are
                            // built in newList so the shown list stays whole until this point.
                            mPullToPageView.onFooterRefreshComplete();
                            // The next page replaces the current rows rather than adding to them,
                            // so the list shows one page at a time.
                            moneryList = newList;
                            adapter = new MoneryHistAdapter(MoneryHisListActivity.this);
                            list.setAdapter(adapter);
                        } else {
                            mPullToPageView.onFooterRefreshComplete();
                            // Undoes the earlier increment so page matches the page still shown.
                            page = page - 1;
                            if (data.getString("intcode").equals("999999")) {
                                restartApplication();
                            } else {
                                LToast.show(MoneryHisListActivity.this, data.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        // Also reached if the reply lacks intcode, content or a field used in the
                        // loop, so page is put back here too.
                        mPullToPageView.onFooterRefreshComplete();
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
                public void onFailure(int statusCode, Header[] headers, Throwable error,
                                      String content) {
                    mPullToPageView.onFooterRefreshComplete();
                    page = page - 1;
                    Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Loads the previous page when the header is pulled. It mirrors onFooterRefresh, with the
     * lower bound fixed at page 1.
     */
    @Override
    public void onHeaderRefresh(PullToPageView view) {
        // For example, at page 1 the decrement gives 0, which is clamped back to 1. The pull ends
        // with the "at the top" toast and no request is sent.
        page--;
        if (page < 1) {
            page = 1;
            mPullToPageView.onHeaderRefreshComplete();
            Toast.makeText(getApplicationContext(), "到头了", Toast.LENGTH_SHORT).show();
        } else {
            String url = svalue + "/interface/myinfo/richlog";
            SortedMap<String, String> map1 = new TreeMap<String, String>();
            map1.put("phonenum", (String) infoMap.get("phoneNum"));
            map1.put("apptype", "2");
            map1.put("custid", (String) infoMap.get("custid"));
            map1.put("intpage", "" + page);
            map1.put("intpagesize", "" + pageSize);
            map1.put("appversion", appver);
            RequestParams params1 = new RequestParams();
            params1.put("signstr", SignUtil.getParamsStr(map1, ((MyApp) getApplication()).getReturnstr()));
            params1.put("mid", (String) infoMap.get("mid"));
            params1.put("phonenum", (String) infoMap.get("phoneNum"));
            params1.put("apptype", "2");
            params1.put("custid", (String) infoMap.get("custid"));
            params1.put("intpage", "" + page);
            params1.put("intpagesize", "" + pageSize);
            params1.put("appversion", appver);
            // 创建AsyncHttpClient对象
            AsyncHttpClient client = new AsyncHttpClient();
            // 添加页面请求参数
            client.get(url, params1, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String response) {
                    try {
                        ArrayList<MoneryHist> newList = new ArrayList<MoneryHist>();
                        JSONObject data = JSONObject.parseObject(response);
                        if (data.getString("intcode").equals("200")) {
                            countPage = data.getIntValue("intpagecount");
                            JSONArray content = data.getJSONArray("content");
                            turnPage.setHint(page + "/" + countPage);
                            pageNum.setText("第" + page + "页");
                            turnPage.setHint(page + "/" + countPage);
                            for (int i = 0; i < content.size(); i++) {
                                JSONObject json = content.getJSONObject(i);
                                MoneryHist monery = new MoneryHist();
                                monery.setNum(json.getString("crevalue"));
                                monery.setNumType(json.getString("flag"));
                                monery.setTime(json.getString("remark"));
                                newList.add(monery);
                            }
                            mPullToPageView.onHeaderRefreshComplete();
                            moneryList = newList;
                            adapter = new MoneryHistAdapter(MoneryHisListActivity.this);
                            list.setAdapter(adapter);
                        } else {
                            mPullToPageView.onHeaderRefreshComplete();
                            // Undoes the earlier decrement so page matches the page still shown.
                            page = page + 1;
                            // For "999999", this path opens LoginActivity with type "1" and cometo
                            // "2" and closes this screen. The other paths call restartApplication
                            // instead.
                            if (data.getString("intcode").equals("999999")) {
                                Toast.makeText(MoneryHisListActivity.this, "登录鉴权失败，请您退出应用,重新登录", Toast.LENGTH_LONG).show();
                                Intent it = new Intent(MoneryHisListActivity.this, LoginActivity.class);
                                it.putExtra("type", "1");
                                it.putExtra("cometo", "2");
                                startActivity(it);
                                finish();
                            } else {
                                LToast.show(MoneryHisListActivity.this, data.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        mPullToPageView.onHeaderRefreshComplete();
                        page = page + 1;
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
                public void onFailure(int statusCode, Header[] headers, Throwable error,
                                      String content) {
                    mPullToPageView.onHeaderRefreshComplete();
                    page = page + 1;
                    Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * On a touch-down that reaches the activity, hides the soft keyboard left open by the jump
     * field, if a focused view still has a window token.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(
                        this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Relaunches the app's launch activity with FLAG_ACTIVITY_CLEAR_TOP. This screen does not call
     * finish() here.
     */
    private void restartApplication() {
        Intent intent = getPackageManager()
                .getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Copies the user values into the saved state. These are the same infoMap entries the requests
     * use.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id", (String) infoMap.get("custid"));
        outState.putString("phone", (String) infoMap.get("phoneNum"));
        outState.putString("appver", "2.8");
        outState.putString("mid", (String) infoMap.get("mid"));
        // Saves the value stored under "md5" in userInfo under the key "returnstr".
        outState.putString("returnstr", (String) infoMap.get("md5"));
        outState.putString("nickname", (String) infoMap.get("nickname"));
        outState.putString("photo", (String) infoMap.get("photo"));
    }

    /**
     * Reports the screen's start to the Umeng analytics agent. It is paired with the onPause call
     * below.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    /**
     * Matches the onResume call so the analytics agent can close the session for this screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
