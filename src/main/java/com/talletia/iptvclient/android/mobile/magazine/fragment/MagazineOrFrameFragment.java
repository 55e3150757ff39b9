/*
 * Shows a screen of magazine or template tags as a swipeable strip of titles above a ViewPager,
 * with one MagazineTagFragment page per tag. The isMagazine argument picks the title text, the
 * tagtype sent to the server ("1" or "0") and which built-in tags are put in front of the server's
 * list. The tag query starts only after the fragment's enter animation ends. Its success callback
 * fills two index-aligned lists, hides the loading animation and builds the pager and navigator.
 * Selecting or clicking a title asks the matching page fragment to load its data.
 */
package com.talletia.iptvclient.android.mobile.magazine.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.fragmentlib.helper.OnEnterAnimEndListener;
import com.talletia.iptvclient.android.common.javabean.MagazineTagInfoBean;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.DensityUtil2;
import unnamed.MagicIndicatorHelper;
import unnamed.NavigatorAdapter;
import unnamed.ServerConfig;
import unnamed.StatusBarUtil;
import unnamed.ViewUtils3;

/**
 * Pushed as a SupportFragment; the back button pops it, and its arguments must be set before
 * onCreate runs, because they are read there.
 */
public class MagazineOrFrameFragment extends SupportFragment {

    private static final String LOG_TAG = "MagazineOrFrameFragment";

    private Button mbtnBack;

    private TextView mtxtTitle;

    private TextView mtxtSelectFrame;

    private LinearLayout mllmagicindicator;

    private ViewPager mPager;

    private ImageView mimgLoading;

    private AnimationDrawable mAnimationDrawable;

    private MagicIndicator magicIndicator;

    private CommonNavigator commonNavigator;

    private MyFragmentPagerAdapter mPagerAdapter;

    /**
     * Page fragments, kept index-aligned with mlistTags: entry i shows the tag at mlistTags index
     * i. The pager adapter holds this same list object, so clearing it also empties the adapter.
     */
    private ArrayList<MagazineTagFragment> mlistFragmets;

    /**
     * Tags shown as navigator titles, built-in tags first, then the server tags in response order.
     */
    private ArrayList<MagazineTagInfoBean> mlistTags;

    private MagazineTagInfoBean mTagInfoBean;

    /**
     * Chooses magazine mode (true) or template mode (false); false when no arguments were passed.
     */
    private boolean bisMagazine;

    /**
     * Tag to select first once the tags arrive. Bundle.getString returns null for a missing key,
     * so this may be null; getCurrentIndex allows for that through TextUtils.isEmpty.
     */
    private String mstrTagId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mlistFragmets = new ArrayList<MagazineTagFragment>();
        mlistTags = new ArrayList<MagazineTagInfoBean>();
        // Arguments are optional; without them the flag stays false and the tag id stays empty, so
        // template mode opens on the first page.
        Bundle bundle = getArguments();
        if(bundle != null) {
            mTagInfoBean = (MagazineTagInfoBean) bundle.getSerializable("MagazineTagInfoBean");
            bisMagazine = bundle.getBoolean("isMagazine");
            mstrTagId = bundle.getString("tagId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.magazine_or_frame_view, container, false);
        bindView(view);
        setListener();
        // The loading animation runs until a query succeeds; a failed or unparsable response
        // leaves it running.
        showDefaultLoading();
        if(bisMagazine) {
            mtxtTitle.setText(_mActivity.getResources().getString(R.string.home_magazine));
        }else {
            mtxtTitle.setText(_mActivity.getResources().getString(R.string.custom_create_magazine));
        }
        return view;
    }

    private void setListener() {
        // Waiting for the enter animation keeps the request and the page building off the
        // transition; the tagtype is "1" for magazines and "0" for templates.
        setEnterAnimEndListener(new OnEnterAnimEndListener() {
            @Override
            public void onEnterAnimEnd() {
                if(bisMagazine) {
                    sdkQueryTag("1");
                }else {
                    sdkQueryTag("0");
                }
            }
        });
        mbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
    }

    private void bindView(View view) {
        // The top view acts as a status-bar spacer; if the helper reports no height, a fixed 60
        // pixels is used instead.
        TextView statusBar = (TextView) view.findViewById(com.tuya.api.R.id.top);
        int mStatusBarHeight = StatusBarUtil.getStatusBarHeight();
        if(mStatusBarHeight <= 0) {
            mStatusBarHeight = 60;
        }
        statusBar.setHeight(mStatusBarHeight);

        mbtnBack = (Button) view.findViewById(com.tuya.ota.R.id.btn_back);
        mtxtTitle = (TextView) view.findViewById(R.id.title_txt);
        mbtnBack.setVisibility(View.VISIBLE);

        mtxtSelectFrame = (TextView) view.findViewById(R.id.txt_select_frame);
        mllmagicindicator = (LinearLayout) view.findViewById(R.id.ll_magicindicator);

        mimgLoading = (ImageView) view.findViewById(R.id.img_animation_loading);
        // The loading image's drawable must be an AnimationDrawable or this cast throws when the
        // view is built.
        mAnimationDrawable = (AnimationDrawable) mimgLoading.getDrawable();
        ViewUtils3.adapt(mimgLoading);

        mPager = (ViewPager) view.findViewById(R.id.magazine_view_vpager);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);

        ViewUtils3.adapt(mbtnBack);
        ViewUtils3.adapt(mtxtTitle);
        ViewUtils3.adapt(mtxtSelectFrame);
        ViewUtils3.adapt(view.findViewById(R.id.title_rlayout));
        ViewUtils3.adapt(mPager);
        ViewUtils3.adapt(magicIndicator);
        ViewUtils3.adapt(mllmagicindicator);
    }

    /**
     * Serves the prebuilt page fragments from the shared list instead of creating new ones in
     * getItem.
     */
    public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

        ArrayList<MagazineTagFragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<MagazineTagFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as gone on notifyDataSetChanged,
            // so all pages are rebuilt from the current list after a reload.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter restores no page state of its own after the
            // fragment is recreated.
            return null;
        }
    }

    /**
     * Expects mlistTags and mlistFragmets to be filled and the same length; the navigator takes
     * its count from the tags, the pager from the fragments.
     */
    private void initNavigator(final int currentIndex) {
        mPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), mlistFragmets);
        mPager.setAdapter(mPagerAdapter);
        // A limit equal to the page count keeps every tag page alive while swiping, so pages are
        // not torn down and rebuilt.
        mPager.setOffscreenPageLimit(mlistFragmets.size());

        commonNavigator = new CommonNavigator(_mActivity);
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setSkimOver(true);
        commonNavigator.setBackgroundColor(_mActivity.getResources().getColor(com.tuya.ota.R.color.transparent));

        magicIndicator.setNavigator(commonNavigator);
        // The indicator must be bound to the pager so that swiping moves the title selection and
        // fires the onSelected callbacks below.
        MagicIndicatorHelper.bindViewPager(magicIndicator, mPager);

        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return mlistTags == null ? 0 : mlistTags.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = null;
                // Out-of-range indexes return null instead of throwing, in case the tag list
                // shrinks while the navigator is still reading it.
                if(index < mlistTags.size()) {
                    final MagazineTagInfoBean tagInfoBean = mlistTags.get(index);
                    commonPagerTitleView = new CommonPagerTitleView(context);
                    commonPagerTitleView.setContentView(R.layout.magazine_pager_title_layout);
                    final TextView txtTitle = (TextView) commonPagerTitleView.findViewById(R.id.txt_pager_title);
                    final ImageView imgTitle = (ImageView) commonPagerTitleView.findViewById(R.id.img_title);
                    // The built-in ids "-1" and "-2" are drawn as background images; every server
                    // tag shows its name as text.
                    if("-1".equals(tagInfoBean.getTagid())) {
                        txtTitle.setVisibility(View.GONE);
                        imgTitle.setVisibility(View.VISIBLE);
                        imgTitle.setBackgroundResource(R.drawable.wonderful_recommend_bg);
                    }else if("-2".equals(tagInfoBean.getTagid())) {
                        txtTitle.setVisibility(View.GONE);
                        imgTitle.setVisibility(View.VISIBLE);
                        imgTitle.setBackgroundResource(R.drawable.newest_online_bg);
                    }else {
                        txtTitle.setVisibility(View.VISIBLE);
                        imgTitle.setVisibility(View.GONE);
                        txtTitle.setText(tagInfoBean.getTagname());
                    }

                    commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                        @Override
                        public void onSelected(int i, int i1) {
                            txtTitle.setTextColor(_mActivity.getResources().getColor(R.color.anhui_mobile_theme));
                            txtTitle.setTextSize(17f);
                            imgTitle.setEnabled(true);
                            // Each selection, by swipe, by click or by the initial setCurrentItem,
                            // asks that page to load, so loadData may run more than once for the
                            // same page.
                            mlistFragmets.get(index).loadData();
                        }

                        @Override
                        public void onDeselected(int i, int i1) {
                            txtTitle.setTextColor(_mActivity.getResources().getColor(com.tuya.ota.R.color.black));
                            txtTitle.setTextSize(15f);
                            imgTitle.setEnabled(false);
                        }

                        @Override
                        public void onLeave(int i, int i1, float v, boolean b) {

                        }

                        @Override
                        public void onEnter(int i, int i1, float v, boolean b) {

                        }

                    });
                    commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(index < mlistTags.size()) {
                                // The page jumps with no scroll animation; loadData is also called
                                // here, so a click may load the page twice, once here and once
                                // through onSelected.
                                mPager.setCurrentItem(index,false);
                                mlistFragmets.get(index).loadData();
                            }
                        }
                    });
                }
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(_mActivity.getResources().getColor(R.color.anhui_mobile_theme));
                // Line height is passed in pixels, while the x offset is 7 dp converted to pixels
                // for this screen's density.
                indicator.setLineHeight(7);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setXOffset(DensityUtil2.dp2px(context,7));
                return indicator;
            }
        });
        if (mPagerAdapter != null) {
            // mPagerAdapter was assigned just above, so this check always passes and the pager is
            // always refreshed.
            mPagerAdapter.notifyDataSetChanged();
        }
        // Runs after the adapter and navigator are set, so the initial selection fires onSelected
        // and loads that page.
        mPager.setCurrentItem(currentIndex);
    }

    /**
     * 查询标签，tagtype：1 杂志标签，0 模板标签
     */
    private void sdkQueryTag(final String tagtype) {
        // Always true after onCreate; both lists are cleared together so they stay index-aligned
        // before the response refills them.
        if(mlistTags != null) {
            mlistTags.clear();
            mlistFragmets.clear();
        }
        SDKNetHTTPRequest httpRequest = new SDKNetHTTPRequest();
        // The tagtype goes both as a request parameter and in the JSON body, and the stored
        // session cookie is sent with it.
        httpRequest.addParam("tagtype", tagtype);
        String url = "http://" + _mActivity.getString(R.string.iptv_pct_server) + "/pct_interface/rest/magz/tag/query";

        LogEx.d(LOG_TAG, "url = " + url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tagtype", tagtype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpRequest.setBody(jsonObject.toString());
        httpRequest.setHeader("Cookie", ServerConfig.getCookie());
        httpRequest.setHeader("Content-Type", "application/json; charset=UTF-8");
        httpRequest.startRequest(url,
                "POST",
                new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
                    @Override
                    public void onDataReturn(String s) {
                        LogEx.d(LOG_TAG, "sdkQueryTag s = " + s);
                        try {
                            // Built-in tags take the first slots: magazines get "-1" and "-2",
                            // templates only "-1". With three server tags a magazine list has five
                            // entries, and the server tags sit at indexes 2 to 4.
                            if(bisMagazine) {
                                MagazineTagInfoBean recommendTagInfoBean = new MagazineTagInfoBean();
                                recommendTagInfoBean.setTagname("精彩推荐");
                                recommendTagInfoBean.setTagid("-1");
                                MagazineTagFragment fragmets1 = new MagazineTagFragment("-1",bisMagazine);
                                mlistTags.add(recommendTagInfoBean);
                                mlistFragmets.add(fragmets1);

                                MagazineTagInfoBean triTagInfoBean = new MagazineTagInfoBean();
                                triTagInfoBean.setTagname("最新上线");
                                triTagInfoBean.setTagid("-2");
                                MagazineTagFragment fragmets2 = new MagazineTagFragment("-2",bisMagazine);
                                mlistTags.add(triTagInfoBean);
                                mlistFragmets.add(fragmets2);
                            }else {
                                MagazineTagInfoBean recommendTagInfoBean = new MagazineTagInfoBean();
                                recommendTagInfoBean.setTagname("推荐模板");
                                recommendTagInfoBean.setTagid("-1");
                                MagazineTagFragment fragmets1 = new MagazineTagFragment("-1",bisMagazine);
                                mlistTags.add(recommendTagInfoBean);
                                mlistFragmets.add(fragmets1);
                            }

                            JSONObject jsonObject = new JSONObject(s);
                            // A response without a "message" array throws here, after the built-in
                            // tags were added; the catch below only logs, so the navigator is not
                            // built and loading keeps showing.
                            JSONArray arrayTag = jsonObject.getJSONArray("message");
                            for(int i = 0; i < arrayTag.length(); i ++) {
                                JSONObject object = arrayTag.getJSONObject(i);
                                MagazineTagInfoBean tagInfoBean = MagazineTagInfoBean.parseJsonToBean(object);
                                mlistTags.add(tagInfoBean);
                                // Each server tag gets its own fragment in the same step, which
                                // keeps the two lists the same length.
                                MagazineTagFragment fragmets = new MagazineTagFragment(tagInfoBean.getTagid(),bisMagazine);
                                mlistFragmets.add(fragmets);
                            }

                            if(bisMagazine) {
                                mtxtSelectFrame.setVisibility(View.GONE);
                            }else {
                                mtxtSelectFrame.setVisibility(View.VISIBLE);
                            }
                            hideDefaultLoading();
                            mllmagicindicator.setVisibility(View.VISIBLE);
                            // The start index is looked up only after all tags are added, so a
                            // server tag id can be matched.
                            initNavigator(getCurrentIndex());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailReturn(int i, String s) {
                        // A failed request is only logged; the lists stay empty and the loading
                        // animation keeps running.
                        LogEx.d(LOG_TAG, "sdkQueryTag s = " + s  + " i = " + i);
                    }
                }
        );
    }

    /**
     * Returns the index of the first tag whose id equals mstrTagId, or 0 when the id is null,
     * empty or missing. For example, in magazine mode a tagId of "-2" gives index 1.
     */
    private int getCurrentIndex() {
        int currentIndex = 0;
        if(!TextUtils.isEmpty(mstrTagId)) {
            for(int i = 0; i < mlistTags.size(); i ++) {
                if(mstrTagId.equals(mlistTags.get(i).getTagid())) {
                    currentIndex = i;
                    break;
                }
            }
        }
        return currentIndex;
    }

    /**
     * 显示默认占位图
     */
    private void showDefaultLoading() {
        // With no drawable, the image is not shown at all.
        if (mAnimationDrawable != null) {
            mimgLoading.setVisibility(View.VISIBLE);
            mAnimationDrawable.start();
        }
    }

    /**
     * 关闭默认占位图
     */
    private void hideDefaultLoading() {
        // The animation is stopped only if it runs, but the image is hidden in every case.
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
        mimgLoading.setVisibility(View.GONE);
    }

}
