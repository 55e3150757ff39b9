/*
 * Previews a magazine template in a WebView that loads the server's portal page, and steers that
 * page through small JSON messages. The native buttons send {"operationtype": n} to the page's
 * callWebFun, using evaluateJavascript on API 19 and later or a javascript: URL before that. The
 * page calls back through the androidObj bridge, whose addVideos opens MagazineAddDialog.
 * VodListBean events received on the main thread are passed on to the page as operationtype 3 with
 * a magzcontent list. Arguments are read and EventBus is registered in onCreate, views are bound
 * in onCreateView, the WebView is set up and loaded in onActivityCreated, and EventBus is
 * unregistered in onDestroy.
 */
package com.talletia.iptvclient.android.mobile.magazine.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.magazine.MagazineAddDialog;
import com.talletia.iptvclient.android.common.javabean.MagazineFrameInfoBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.MagazineVodBean;
import unnamed.ServerConfig;
import unnamed.StatusBarUtil;
import unnamed.VodListBean;
import unnamed.ViewUtils3;

/**
 * @Description: 模板预览
 */
public class FramePreviewFragment extends SupportFragment {

    private static final String LOG_TAG = "FramePreviewFragment";

    private View mTheView;
    private Button mbtnBack;
    private TextView mtxtBottom, mtxtFrameName;
    private RelativeLayout mrlTitle1,mrlTitl2,mrlBack2,mrlNext;

    /**
     * When true, the bottom button reads common_edit and a click does nothing; when false, it
     * reads use_this_template and a click sends operationtype 0 to the page.
     */
    private boolean mbIsMagazine = false;
    private MagazineFrameInfoBean mMagazineFrameInfoBean;

    /**
     * Created on the first addVideos call and reused after that.
     */
    private MagazineAddDialog mDialog;
    private WebView mWebView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments are optional; without them mbIsMagazine stays false and the frame bean
        // stays null.
        if(null != bundle) {
            mbIsMagazine = bundle.getBoolean("IsMagazine");
            mMagazineFrameInfoBean = (MagazineFrameInfoBean) bundle.getSerializable("MagazineFrameInfoBean");
        }

        // Paired with the unregister in onDestroy, so events are received for the fragment's whole
        // lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_preview_layout, container, false);
        mTheView = view;
        bindView(view);
        setListener();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called here rather than in onCreateView's caller chain because mWebView is only assigned
        // in bindView, which runs in onCreateView.
        initWebview();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initWebview() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setWebViewClient(client);
        // Exposes JsBridge to page scripts as androidObj; only methods marked @JavascriptInterface
        // can be called from the page.
        mWebView.addJavascriptInterface(new JsBridge(), "androidObj");

        String url = "http://{epgdomain}/{frame}/portal.jsp?terminalflag=2";
        url = url.replace("{epgdomain}", ServerConfig.getServerIp() + ":" + ServerConfig.getServerPort());
        url = url.replace("{frame}", ServerConfig.getFrame());

        StringBuffer buffer = new StringBuffer();
        buffer.append(url);
        // Both branches append operationtype=3, and magzid=0 is added after them, so the loaded
        // URL is the same in both modes.
        if(mbIsMagazine) {
            buffer.append("&operationtype=3");
        }
        else {
            buffer.append("&operationtype=3");
        }
        buffer.append("&magzid=0");

        LogEx.d(LOG_TAG, "url = " + buffer.toString());

        mWebView.loadUrl(buffer.toString());
    }

    /**
     * Returning true stops the WebView from opening any link the page navigates to, so the preview
     * stays on the portal page and the URL is only logged.
     */
    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogEx.d(LOG_TAG, "shouldOverrideUrlLoading url = " + url);
            return true;
        }
    };

    private void loadData() {
        if(mbIsMagazine) {
            mtxtBottom.setText(_mActivity.getResources().getString(R.string.common_edit));
        }
        else {
            mtxtBottom.setText(_mActivity.getResources().getString(R.string.use_this_template));
        }

        // The frame name is only set when the bean exists and has a non-empty name; otherwise the
        // layout's text stays.
        if(null != mMagazineFrameInfoBean && !TextUtils.isEmpty(mMagazineFrameInfoBean.getFramename())) {
            mtxtFrameName.setText(mMagazineFrameInfoBean.getFramename());
        }

    }

    private void bindView(View view) {
        //StatusBar
        TextView tvStatusBar = view.findViewById(R.id.top);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight();
        // Falls back to a height of 60 when the helper reports zero or less.
        if(statusBarHeight <= 0){
            statusBarHeight = 60;
        }
        tvStatusBar.setHeight(statusBarHeight);

        mtxtFrameName = view.findViewById(R.id.txt_frame_name);
        mtxtBottom = view.findViewById(R.id.txt_bottom);
        mbtnBack = view.findViewById(R.id.btn_back);
        mWebView = view.findViewById(R.id.webview);
        mrlTitle1 = view.findViewById(R.id.rl_title1);
        mrlTitl2 = view.findViewById(R.id.rl_title2);
        mrlBack2 = view.findViewById(R.id.rl_back2);
        mrlNext = view.findViewById(R.id.rl_next);

        ViewUtils3.setViewStyle(mtxtFrameName);
        ViewUtils3.setViewStyle(mtxtBottom);
        ViewUtils3.setViewStyle(mbtnBack);
        ViewUtils3.setViewStyle(mWebView);
        ViewUtils3.setViewStyle(mrlTitle1);
        ViewUtils3.setViewStyle(mrlBack2);
        ViewUtils3.setViewStyle(mrlNext);
        ViewUtils3.setViewStyle(mrlTitl2);

        ViewUtils3.setViewStyle(view.findViewById(R.id.rl_title));
        ViewUtils3.setViewStyle(view.findViewById(R.id.btn_back_step2));
        ViewUtils3.setViewStyle(view.findViewById(R.id.txt_back));
        ViewUtils3.setViewStyle(view.findViewById(R.id.title_txt));
        ViewUtils3.setViewStyle(view.findViewById(R.id.txt_next));
        ViewUtils3.setViewStyle(view.findViewById(R.id.btn_next));
    }

    /**
     * Delivered on the main thread, which is required because addMagazineVods touches the WebView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VodListBean event) {

        ArrayList<MagazineVodBean> list = event.getVodList();
        addMagazineVods(list);
    }

    /**
     * @Description: 把影片信息发给Html界面
     * @Param: list
     */
    private void addMagazineVods(ArrayList<MagazineVodBean> list) {
        // A null or empty list sends nothing to the page.
        if(null != list && list.size() > 0) {
            //operationtype 3, magzcontent 栏目元素列表，每个元素用一个JSONObject 描述

            JSONObject jsonObject = new JSONObject();
            try {
                JSONArray magzcontentArray = new JSONArray();
                // Builds {"operationtype":"3","magzcontent":[{programname, programtype,
                // programcode, contentcode, posterfilelist}, ...]}, with one object per video in
                // list order.
                jsonObject.put("operationtype", "3");

                for(MagazineVodBean mVodBean : list) {
                    JSONObject item = new JSONObject();
                    item.put("programname" , mVodBean.getProgramName());
                    item.put("programtype" , mVodBean.getProgramType());
                    item.put("programcode" , mVodBean.getProgramCode());
                    item.put("contentcode" , mVodBean.getContentCode());
                    item.put("posterfilelist" , mVodBean.getPosterFileList());

                    magzcontentArray.put(item);
                }
                jsonObject.put("magzcontent", magzcontentArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The JSON text replaces the xx placeholder directly, so the page receives an object
            // literal: callWebFun({"operationtype":"3",...}).
            String url = "javascript:callWebFun(xx)";
            url = url.replace("xx", jsonObject.toString());

            // evaluateJavascript exists from API 19 and hands the script's result to a callback;
            // older versions run the javascript: URL and get no result back.
            if (Build.VERSION.SDK_INT >= 19) {
                mWebView.evaluateJavascript(url, new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        handleResult((String) value);
                    }

                    // The result of the add message is ignored.
                    public void handleResult(String s) {  }
                });
            } else {
                mWebView.loadUrl(url);
            }

        }
    }

    private void setListener() {
        //返回
        mbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        // Sends operationtype 1 to the page; the reply is ignored.
        mrlBack2.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // 向页面发送 operationtype 1
               JSONObject jsonObject = new JSONObject();
               try {
                   jsonObject.put( "operationtype"  , "1");
               } catch (JSONException e) {
                   e.printStackTrace();
               }

               String url = "javascript:callWebFun(xx)";
               url = url.replace("xx", jsonObject.toString());

               if (Build.VERSION.SDK_INT >= 19) {
                   mWebView.evaluateJavascript(url, new ValueCallback() {
                       @Override
                       public void onReceiveValue(Object value) {
                           handleResult((String) value);
                       }

                       public void handleResult(String s) {  }
                   });
               } else {
                   mWebView.loadUrl(url);
               }
           }
        });

        // Sends operationtype 2, and the page's reply is parsed to see whether adding is finished.
        mrlNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 向页面发送 operationtype 2
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put( "operationtype"  , "2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String url = "javascript:callWebFun(xx)";
                url = url.replace("xx", jsonObject.toString());

                if (Build.VERSION.SDK_INT >= 19) {
                    mWebView.evaluateJavascript(url, new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                            handleResult((String) value);
                        }

                        public void  handleResult(String s) {
                            // The empty defaults make a failed parse match neither branch below.
                            String operationType = "", status = "", magzcontent = "";
                            try {
                                JSONObject json = new JSONObject(s);
                                operationType = json.optString("operationtype");
                                status = json.optString("status");
                                // getJSONArray throws if magzcontent is missing, but operationtype
                                // and status have already been read, so the checks below still
                                // run.
                                JSONArray array = json.getJSONArray("magzcontent");
                                magzcontent = array.toString();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Only the combinations 2/1 and 2/0 are logged; any other reply has no
                            // effect.
                            if("2".equals(operationType) && "1".equals(status)) {
                                LogEx.d(LOG_TAG, "add finish");
                            }
                            else if("2".equals(operationType) && "0".equals(status)) {
                                LogEx.d(LOG_TAG, "need continue add");
                            }
                        }
                    });
                } else {
                    mWebView.loadUrl(url);
                }
            }
        });

        mtxtBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In magazine mode this click sends nothing.
                if(!mbIsMagazine) {
                    // 使用该模版，向页面发送 operationtype 0
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put( "operationtype"  , "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String url = "javascript:callWebFun(xx)";
                    url = url.replace("xx", jsonObject.toString());

                    if (Build.VERSION.SDK_INT >= 19) {
                        mWebView.evaluateJavascript(url, new ValueCallback() {
                            @Override
                            public void onReceiveValue(Object value) {
                                handleResult((String) value);
                            }

                            public void handleResult(String s) {
                                LogEx.d(LOG_TAG, "onReceiveValue s = " + s);
                            }
                        });
                    } else {
                        mWebView.loadUrl(url);
                    }
                }
            }
        });

    }

    /**
     * Its methods are called by the WebView on a background thread, not the UI thread.
     */
    class JsBridge {
        /** The page asks for videos to add: the add dialog (search, favourites, history) opens. */
        @JavascriptInterface
        public void addVideos() {
            // Posting to the WebView moves dialog creation and showing onto the UI thread.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (mDialog == null) {
                        mDialog = new MagazineAddDialog(_mActivity);
                    }
                    mDialog.show(mWebView);
                }
            });
        }
    }

}
