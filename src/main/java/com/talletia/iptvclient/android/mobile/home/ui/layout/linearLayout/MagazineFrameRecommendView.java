/*
 * Shows up to three recommended magazine frames and opens the matching screens when they are
 * tapped. Building the view inflates its layout, wires the click handlers and at once sends a POST
 * query for the first page of three recommended frames. The response callback appends parsed beans
 * to mlistFrames and calls refreshView. refreshView hides the whole view when the list is empty;
 * otherwise it fills the image and name slots in list order. mlistFrames is shared by the network
 * callback and the click handlers, so the handlers for slots 2 and 3 check its size before reading
 * it.
 */
package com.talletia.iptvclient.android.mobile.home.ui.layout.linearLayout;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.javabean.MagazineFrameInfoBean;
import com.talletia.iptvclient.android.mobile.magazine.fragment.FramePreviewFragment;
import com.talletia.iptvclient.android.mobile.magazine.fragment.MagazineOrFrameFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;
import unnamed.ServerConfig;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

/**
 * Description：杂志推荐模板列表视图
 */

public class MagazineFrameRecommendView extends LinearLayout {
    /**
     * Tag for logging the request URL, the raw response and failure codes.
     */
    private static final String LOG_TAG = "MagazineFrameRecommendView";

    // 标题栏和更多布局
    private RelativeLayout mrltitle;
    private TextView mtxtTagName;
    private RelativeLayout mrlMore;
    // 杂志图片
    private ImageView mimg1;
    private ImageView mimg2;
    private ImageView mimg3;
    // 杂志名称
    private TextView mtxtFrameName1;
    private TextView mtxtFrameName2;
    private TextView mtxtFrameName3;
    // 用户名称
    private TextView mtxtUser1;
    private TextView mtxtUser2;
    private TextView mtxtUser3;

    /**
     * Holds the frames in response order: index 0 feeds slot 1, index 1 slot 2, index 2 slot 3. It
     * is cleared at the start of each query and refilled by the response callback.
     */
    private ArrayList<MagazineFrameInfoBean> mlistFrames;
    /**
     * Context kept from the constructor. It supplies the server host string, the resources and the
     * ImageLoader context.
     */
    private Context mContext;

    public MagazineFrameRecommendView(Context context) {
        super(context);
        init(context);
    }

    public MagazineFrameRecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MagazineFrameRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so every instance sends a network request as soon as it is
     * created. The list is created first because sdkQueryRecommendFrame clears and fills it.
     */
    private void init(Context context) {
        mContext = context;
        mlistFrames = new ArrayList<MagazineFrameInfoBean>();
        //绑定View
        bindView(context);
        //设置监听
        setListener();
        //获取热门推荐信息
        sdkQueryRecommendFrame();

    }

    private void bindView(Context context) {
        // Passing this as the root attaches the inflated children to this LinearLayout and returns
        // it, so each later lookup searches this view's own tree.
        View view= View.inflate(context,
                R.layout.home_magazine_recommend_item,
                this);

        // The title and line1 ids are resolved through butterknife.R, while the other ids come
        // from the app's R class.
        mrltitle = (RelativeLayout) view.findViewById(butterknife.R.id.title);
        mtxtTagName = (TextView) view.findViewById(R.id.tag_name);
        mrlMore = (RelativeLayout) view.findViewById(R.id.more_btn);
        mimg1 = (ImageView) view.findViewById(R.id.magazine_image_1);
        mimg2 = (ImageView) view.findViewById(R.id.magazine_image_2);
        mimg3 = (ImageView) view.findViewById(R.id.magazine_image_3);
        mtxtFrameName1 = (TextView) view.findViewById(R.id.magz_name_1);
        mtxtFrameName2 = (TextView) view.findViewById(R.id.magz_name_2);
        mtxtFrameName3 = (TextView) view.findViewById(R.id.magz_name_3);
        mtxtUser1 = (TextView) view.findViewById(R.id.user_name_1);
        mtxtUser2 = (TextView) view.findViewById(R.id.user_name_2);
        mtxtUser3 = (TextView) view.findViewById(R.id.user_name_3);
        //用户名不显示
        mtxtUser1.setVisibility(GONE);
        mtxtUser2.setVisibility(GONE);
        mtxtUser3.setVisibility(GONE);
        // 排版
        ViewUtils3.adjust(mrltitle);
        ViewUtils3.adjust(mtxtTagName);
        ViewUtils3.adjust(mrlMore);
        ViewUtils3.adjust(mimg1);
        ViewUtils3.adjust(mimg2);
        ViewUtils3.adjust(mimg3);
        ViewUtils3.adjust(mtxtFrameName1);
        ViewUtils3.adjust(mtxtFrameName2);
        ViewUtils3.adjust(mtxtFrameName3);
        ViewUtils3.adjust(mtxtUser1);
        ViewUtils3.adjust(mtxtUser2);
        ViewUtils3.adjust(mtxtUser3);
        ViewUtils3.adjust(view.findViewById(R.id.tag_img));
        ViewUtils3.adjust(view.findViewById(R.id.more_text));
        ViewUtils3.adjust(view.findViewById(R.id.more_icon));
        ViewUtils3.adjust(view.findViewById(R.id.magazine_layout));
        ViewUtils3.adjust(view.findViewById(R.id.commend_layout_1));
        ViewUtils3.adjust(view.findViewById(R.id.commend_layout_2));
        ViewUtils3.adjust(view.findViewById(R.id.commend_layout_3));
        ViewUtils3.adjust(view.findViewById(butterknife.R.id.line1));
        ViewUtils3.adjust(view.findViewById(R.id.line2));
    }

    private void setListener() {
        //列表名称的载体的监听，跳转到模板列表页面
        mrltitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MagazineOrFrameFragment fragment = new MagazineOrFrameFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isMagazine", false);
                bundle.putString("tagId", "-1");
                fragment.setArguments(bundle);
                skipToTargetFragment(fragment);
            }
        });
        //3张杂志的载体的监听，第一张不带模板信息
        mimg1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToCreateFragment(null);
            }
        });
        mimg2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size guard makes a tap do nothing until at least two frames have arrived.
                // The same holds for slot 3 with three frames.
                if (mlistFrames.size() > 1) {
                    skipToCreateFragment(mlistFrames.get(1));
                }
            }
        });
        mimg3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mlistFrames.size() > 2) {
                    skipToCreateFragment(mlistFrames.get(2));
                }
            }
        });

    }


    /**
     * 查询推荐模板
     */
    public void sdkQueryRecommendFrame() {
        // Clearing first means a repeated call replaces the shown frames instead of adding to
        // them.
        if (mlistFrames != null) {
            mlistFrames.clear();
        }
        // Host is read from the iptv_pct_server string resource.
        String frame_url = "http://" + mContext.getString(R.string.iptv_pct_server) + "/pct_interface/rest/magz/frame/query";
        LogEx.info(LOG_TAG, "url = " + frame_url);
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        // 调用SDK接口时的JSON串构造方式
        JSONObject jobs = new JSONObject();
        try {
            // Paging values are sent as strings, asking for page 1.
            jobs.put("pageno", "1");
            jobs.put("pagesize", "3"); // 推荐内容视图只显示3个框架
            jobs.put("isrecommend", "1"); // 只查询推荐模板
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String bodyStr = jobs.toString();
        request.setBody(bodyStr);
        // Each request carries the Cookie value from ServerConfig and declares a UTF-8 JSON body.
        request.addHeader("Cookie", ServerConfig.getCookie());
        request.addHeader("Content-Type", "application/json; charset=UTF-8");
        // 配置Header信息
        request.addHeader("Cookie", ServerConfig.getCookie());
        // Both the data path and the failure path end in refreshView, so visibility matches the
        // list after every attempt.
        request.sendRequest(frame_url,
                "POST",
                new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
                    @Override
                    public void onDataReturn(String s) {
                        LogEx.info(LOG_TAG, "sdkQueryRecommendFrame s = " + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // The response must hold a top-level "message" array. If it is
                            // missing, the catch below still refreshes with an empty list and
                            // hides the view. If the third element is not an object, the first two
                            // beans are already added and are shown.
                            JSONArray jsonArray = jsonObject.getJSONArray("message");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MagazineFrameInfoBean magazineFrameInfoBean = MagazineFrameInfoBean.parseJsonToBean(jsonArray.getJSONObject(i));
                                mlistFrames.add(magazineFrameInfoBean);
                            }
                            refreshView();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            refreshView();
                        }
                    }

                    @Override
                    public void onFailReturn(int i, String s) {
                        // The list was cleared before sending, so a failure leaves it empty and
                        // refreshView hides the view.
                        LogEx.info(LOG_TAG, "sdkQueryRecommendFrame i = " + i + " s = " + s);
                        refreshView();
                    }
                });
    }

    /**
     * Description：获取的框架信息显示到相应的界面上。
     * 获取的顺序即为推荐顺序。
     * 获取为空时，不显示。
     */
    private void refreshView() {
        // An empty list hides the whole block (GONE, taking no space); any frame makes it visible
        // again.
        int frameSize = mlistFrames.size();
        if (frameSize <= 0) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
        mtxtTagName.setText(mContext.getResources().getString(R.string.magz_recommend_template));
        // Only slots within the list size are written. With two frames, slots 1 and 2 get new
        // images and names, and slot 3 keeps whatever it showed before.
        if (frameSize > 0) {
            String url = mlistFrames.get(0).getFileimage();
            if (mContext != null) {
                // default_poster_thumb is shown while the image loads and also if loading fails.
                ImageLoader.with(mContext).load(url).
                        placeholder(R.drawable.default_poster_thumb).
                        error(R.drawable.default_poster_thumb).
                        override(300).into(mimg1);
            }
            mtxtFrameName1.setText(mlistFrames.get(0).getFramename());
        }
        if (frameSize > 1) {
            String url = mlistFrames.get(1).getFileimage();
            if (mContext != null) {
                ImageLoader.with(mContext).load(url).
                        placeholder(R.drawable.default_poster_thumb).
                        error(R.drawable.default_poster_thumb).
                        override(300).into(mimg2);
            }
            mtxtFrameName2.setText(mlistFrames.get(1).getFramename());
        }
        if (frameSize > 2) {
            String url = mlistFrames.get(2).getFileimage();
            if (mContext != null) {
                ImageLoader.with(mContext).load(url).
                        placeholder(R.drawable.default_poster_thumb).
                        error(R.drawable.default_poster_thumb).
                        override(300).into(mimg3);
            }
            mtxtFrameName3.setText(mlistFrames.get(2).getFramename());
        }
    }

    /**
     * 功能描述：跳转到目标fragment
     */
    private void skipToTargetFragment(SupportFragment targetFrament) {
        // The view does not switch screens itself. It wraps the fragment in a FragmentTarget and
        // posts it on the default EventBus, and whichever subscriber handles FragmentTarget
        // performs the navigation.
        FragmentTarget fragmentTarget = new FragmentTarget();
        //通过EventBus跳转页面
        fragmentTarget.setToFragment(targetFrament);
        EventBus.getDefault().post(fragmentTarget);
    }

    /**
     * Description：点击后，进入框架预览界面
     * 需要传递框架信息。
     */
    private void skipToCreateFragment(MagazineFrameInfoBean frameInfoBean) {
        // frameInfoBean is null for slot 1. The bundle key here is "IsMagazine", while the title
        // handler uses "isMagazine" for a different fragment; keys are case-sensitive.
        FramePreviewFragment fragment = new FramePreviewFragment();
        Bundle bundle = new Bundle();
        // putSerializable takes a Serializable, so MagazineFrameInfoBean must implement it for
        // this to compile.
        bundle.putSerializable("MagazineFrameInfoBean", frameInfoBean);
        bundle.putBoolean("IsMagazine", false);
        fragment.setArguments(bundle);
        FragmentTarget fragmentTarget = new FragmentTarget();
        //通过EventBus跳转页面
        fragmentTarget.setToFragment(fragment);
        EventBus.getDefault().post(fragmentTarget);
    }

}
