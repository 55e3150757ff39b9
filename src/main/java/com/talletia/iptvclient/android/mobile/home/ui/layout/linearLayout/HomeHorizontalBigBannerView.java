/*
 * Shows a carousel of home-page banners that it fetches from the home-page service, sorts by sort
 * index, scrolls automatically and opens the target of each tapped banner. A constructor inflates
 * the layout and sets up the gallery and the adapter; `getCommendColumnData` then queries the
 * banners and `bindBanner` hands them to the adapter and shows or hides the view. One `Handler`
 * chain re-posts `autoFling` every few seconds, and touch handling pauses or restarts it.
 * `mListBanner` and `mRecommendListCount` are shared by the view, the adapter and the click
 * listener. A click goes through `skipDetail`, which chooses a fragment event, an intent or a
 * dialog by the banner's link type. `releaseReasouce` stops the chain and clears the list.
 */
package com.talletia.iptvclient.android.mobile.home.ui.layout.linearLayout;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.homepage.SDKHomePageMgr;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.common.CommonDialog;
import com.talletia.iptvclient.android.common.player.vr.JSVrActivity;
import com.talletia.iptvclient.android.common.utils.ShowDialog;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;
import com.talletia.iptvclient.common.uiframe.GalleryEx;
import com.talletia.servicesdk.util.SDKUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;
import unnamed.ProgramCodeBean;
import unnamed.CheckableProgramBean;
import unnamed.ServerConfig;
import unnamed.BannerBean;
import unnamed.FastClickChecker;
import unnamed.ToastManager;
import unnamed.LoginState;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

public class HomeHorizontalBigBannerView extends LinearLayout implements View.OnTouchListener {

    private GalleryEx mPagerCarrosel;

    private static final String LOG_TAG = "HomeHorizontalBigBannerView";

    /**
     * True while a finger is down on the gallery; `autoFling` does nothing then and does not
     * re-post itself, so ACTION_UP or ACTION_CANCEL must post it again.
     */
    private Boolean mIsSelect = false;
    /**
     * Number of real banners, used as the modulus that maps the adapter's endless positions back
     * to list indexes; both this class and the adapter write it.
     */
    private int mRecommendListCount = 0;
    /**
     * Doubles as a liveness flag: `releaseReasouce` sets it to null, and the network callback and
     * `onTouch` return early when it is null.
     */
    private Handler mHandlerPosterAutoScroll = new Handler();

    private Context mContenxt;
    private BannerCarouselAdapter mCarroselAdapter;
    private HorizonBannerViewListener mLickelistener;
    private ArrayList<BannerBean> mListBanner;
    private IHomeBannerDataListener mlistener;


    public HomeHorizontalBigBannerView(Context context) {
        super(context);
    }


    public HomeHorizontalBigBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HomeHorizontalBigBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fetches banners right away and reports clicks to `listener`; the other listener constructor
     * does not fetch, so its caller must call `getCommendColumnData` itself.
     */
    public HomeHorizontalBigBannerView(Context context, HorizonBannerViewListener listener) {
        super(context);
        mContenxt = context;
        mLickelistener = listener;
        mListBanner = new ArrayList<BannerBean>();

        // `initView` must run first, because `setAction` and `initData` use the gallery it looks
        // up.
        initView(context);
        setAction();
        initData();
        getCommendColumnData();
    }

    public HomeHorizontalBigBannerView(Context context, IHomeBannerDataListener listener) {
        super(context);
        mContenxt = context;
        mlistener = listener;
        mListBanner = new ArrayList<BannerBean>();

        initView(context);
        setAction();
        initData();
        LogEx.info(LOG_TAG, "HomeHorizontalBigBannerView");
    }

    private void initData() {
        mListBanner = new ArrayList<BannerBean>();
        mCarroselAdapter = new BannerCarouselAdapter(mContenxt, mListBanner);

        // Large starting position, so the endless gallery can scroll left as well as right from
        // the start.
        int iCurSelItem = 0x3FFFFFFF;

        // Only when more than one banner is known is the start rounded down to a multiple of the
        // count, so position maps to banner 0; for example with 4 banners the remainder is 3 and
        // the start drops by 3. The adapter constructor has just set the count from the new empty
        // list, so here it is 0 and the start stays unchanged.
        if (mRecommendListCount < 0) {
            iCurSelItem = 0;
        } else if (mRecommendListCount == 1) {
            iCurSelItem = 0;
        } else if (1 < mRecommendListCount) {
            int iCurTemp = iCurSelItem % mRecommendListCount;

            if (iCurTemp != 0) {
                iCurSelItem = iCurSelItem - iCurTemp;
            }

        }

        mPagerCarrosel.setAdapter(mCarroselAdapter);
        mPagerCarrosel.setSelection(iCurSelItem);
        // Starts the auto-scroll chain; later posts from `bindBanner` or touches are merged when
        // `autoFling` runs, since it removes pending copies before re-posting.
        mHandlerPosterAutoScroll.postDelayed(autoFling, 3 * 1000);
    }


    /**
     * 初始化界面
     *
     * @param context
     */
    private void initView(Context context) {
        // Inflates with this view as the parent, so the layout's children become children of this
        // `LinearLayout`.
        View view = View.inflate(context, R.layout.home_common_one_line_a3_view_layout, this);

        mPagerCarrosel = (GalleryEx) view.findViewById(R.id.pager);
        mPagerCarrosel.setSoundEffectsEnabled(false);//避免焦点移动的时候发出音效
        // Stays hidden until `bindBanner` receives at least one banner.
        mPagerCarrosel.setVisibility(View.GONE);

        ViewUtils3.adaptLayout(view.findViewById(R.id.gallery_rlayout));
        ViewUtils3.adaptLayout(mPagerCarrosel);
    }


    /**
     * Asks the home-page service for banners at position "0"; the reply arrives in a callback that
     * rebuilds `mListBanner` and then calls `bindBanner`.
     */
    public void getCommendColumnData() {
        LogEx.info(LOG_TAG, "getCommendColumnData");
        SDKHomePageMgr sdkHomePageMgr = new SDKHomePageMgr();
        HashMap<String, String> map = new HashMap<>();
        map.put("bannerposition", "0");
        sdkHomePageMgr.queryHomeBanner(map, new SDKHomePageMgr.OnHomeBannerReturnListener() {
            @Override
            public void onHomeBannerReturn(String errCode, String errMsg, String responseStr) {
                // A null handler means `releaseReasouce` has already run, so a late reply is
                // ignored.
                if (mHandlerPosterAutoScroll == null) {
                    return;
                }
                // Only error code "0" replaces the list; on any other code the previous banners
                // are kept and bound again.
                if (TextUtils.equals("0", errCode)) {
                    try {
                        JSONObject obj = new JSONObject(responseStr);
                        JSONArray bannerItem = obj.getJSONArray("data");
                        LogEx.info(LOG_TAG, "sdkQueryBannerData bannerItem=" + bannerItem.toString());
                        if (mListBanner != null) {
                            // Clears the old banners and tells the adapter before parsing, so a
                            // parse error leaves an empty list, which `bindBanner` then hides.
                            mListBanner.clear();
                            if (mCarroselAdapter != null) {
                                mCarroselAdapter.notifyDataSetChanged();
                            }

                        } else {
                            mListBanner = new ArrayList<BannerBean>();
                        }
                        for (int i = 0; i < bannerItem.length(); i++) {
                            JSONObject bannerObj = bannerItem.getJSONObject(i);
                            BannerBean nBanner = BannerBean.createFromJson(bannerObj);
                            if (mListBanner != null) {
                                mListBanner.add(nBanner);
                                // At most 10 banners are kept; the rest of the JSON array is
                                // skipped.
                                if (mListBanner.size() >= 10) {
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    LogEx.warn(LOG_TAG, "onHomeBannerReturn fiald errorcode=" + errCode + " ErrorMsg=" + errMsg);
                }
                // Runs for success and failure alike, so the visibility and the listener callback
                // are always updated after a reply.
                bindBanner(mListBanner);
                if (null != mlistener) {
                    mlistener.onBannerDataLoaded();
                }

            }
        });
    }

    /**
     * Hides the whole view, not only the gallery, when there is nothing to show.
     */
    private void setListBanViews(boolean isSuccess) {
        if (isSuccess) {
            mPagerCarrosel.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Sorts the list in place, replaces the adapter's data and updates the shared count, then
     * shows the view only for a non-empty list.
     */
    private void bindBanner(ArrayList<BannerBean> mlistBanner) {

        mListBanner = sortIndex(mlistBanner);
        mRecommendListCount = mListBanner.size();
        if (null != mCarroselAdapter) {
            mCarroselAdapter.updateBanners(mListBanner);
        }

        if (mListBanner.size() > 0) {
            setListBanViews(true);
        } else {
            setListBanViews(false);
        }
        // Posts another `autoFling` after 5 seconds; a copy already pending from `initData` is
        // dropped the first time the runnable runs.
        mHandlerPosterAutoScroll.postDelayed(autoFling, 5 * 1000);
    }

    /**
     * 冒泡排序，降序
     *
     * @param arraylist
     * @return
     */
    public ArrayList<BannerBean> sortIndex(ArrayList<BannerBean> arraylist) {
        // For each position, swaps in any later item with a larger sort index, so the list ends in
        // descending order; items with equal keys are never swapped. It works in place and returns
        // the same list object.
        for (int i = 0; i < arraylist.size(); i++) {
            for (int j = i + 1; j < arraylist.size(); j++) {
                if (arraylist.get(i).getSortIndex().compareTo(arraylist.get(j).getSortIndex()) < 0) {
                    BannerBean bannerBean = arraylist.get(i);
                    arraylist.set(i, arraylist.get(j));
                    arraylist.set(j, bannerBean);
                }

            }
        }
        return arraylist;
    }

    private void setAction() {

        // Clicks are handled by `BannerItemClickListener`; swipes are handled by `onTouch`, which
        // steps the gallery one item with simulated D-pad keys.
        mPagerCarrosel.setOnItemClickListener(new BannerItemClickListener());

        mPagerCarrosel.setAnimationDuration(1200);
        mPagerCarrosel.setNoFling(true);
        setPosterStyle(mPagerCarrosel);
        // `onTouch` always returns false, so the gallery still gets every event for its own click
        // and selection handling.
        mPagerCarrosel.setOnTouchListener(this);
    }

    private void setPosterStyle(Gallery poster) {

        poster.dispatchSetSelected(false); // 取消选中状态
        poster.setCallbackDuringFling(true); // 滑动过程中回调选中
    }

    // 按下时x坐标
    private float onTouchDoxnX = 0;
    // 抬起时x坐标
    private float onTouchUpX = 0;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Ignores touches after `releaseReasouce` has nulled the handler and the list.
        if (mHandlerPosterAutoScroll == null || mListBanner == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mIsSelect = true;
            onTouchDoxnX = event.getX();
        }
        // A cancelled gesture has no ACTION_UP, so auto-scroll must be restarted here or it would
        // stay stopped.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            mIsSelect = false;
            mHandlerPosterAutoScroll.postDelayed(autoFling, 3 * 1000);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            mIsSelect = false;
            onTouchUpX = event.getX();
            // Negative means a swipe to the left, which moves to the next banner; positive moves
            // to the previous one.
            float moveroad = onTouchUpX - onTouchDoxnX;

            int intScreenWidth = getScreenWidth(mContenxt);
            // Falls back to 480 px if the width is reported as 0.
            if (intScreenWidth == 0)
                intScreenWidth = 480;

            // A swipe must cover more than a fifth of the screen width to count; for example, on a
            // 1080 px screen that is more than 216 px. With a single banner nothing moves.
            if (Math.abs(moveroad) > (intScreenWidth / 5)) {

                if (moveroad < 0) {
                    if (mListBanner.size() > 1) {
                        mPagerCarrosel.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                    }
                } else {
                    if (mListBanner.size() > 1) {
                        mPagerCarrosel.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
                    }
                }
                mHandlerPosterAutoScroll.postDelayed(autoFling, 3 * 1000);
            } else {
                // Short drags and taps also restart the chain that ACTION_DOWN paused.
                mHandlerPosterAutoScroll.postDelayed(autoFling, 3 * 1000);
            }

        }

        return false;
    }

    /**
     * 获取屏幕的宽度（px）
     *
     * @param context 上下文
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = manager.getDefaultDisplay();
        return display.getWidth();
    }


    private Runnable autoFling = new Runnable() {

        @Override
        public void run() {
            // Each run steps the gallery right by one item through a simulated D-pad key, then
            // removes any other pending copies and posts one new run, so only one chain stays
            // active.
            if (!mIsSelect) {
                if (null == mPagerCarrosel) {
                    mPagerCarrosel = new GalleryEx(mContenxt);
                }
                if (mListBanner.size() > 1) {
                    mPagerCarrosel.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                }
                mHandlerPosterAutoScroll.removeCallbacks(autoFling);
                mHandlerPosterAutoScroll.postDelayed(autoFling, 3 * 1000);
            }
        }
    };

    /**
     * 接口----->Item点击
     *
     */
    class BannerItemClickListener implements AdapterView.OnItemClickListener {

        private BannerItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {

            // Repeated taps within the checker's interval are dropped, so a target is not opened
            // twice.
            if (FastClickChecker.isFastClick()) {
                return;
            }

            if (mRecommendListCount > 0) {
                // Maps the endless gallery position to a real banner; for example, position 7 with
                // 3 banners gives index 1.
                BannerBean vodInfo = mListBanner.get(arg2 % mRecommendListCount);

                skipDetail(vodInfo);

                if (mLickelistener != null) {
                    // The listener is told after navigation has already started.
                    mLickelistener.onBannerClick(vodInfo);
                }
            }
        }

    }

    /**
     * 海报Gallery－Adapter
     *
     */
    class BannerCarouselAdapter extends BaseAdapter {

        private ArrayList<BannerBean> banners;

        private LayoutInflater inflater;

        public BannerCarouselAdapter(Context context,
                                     ArrayList<BannerBean> listBanner) {
            this.banners = listBanner;
            this.inflater = LayoutInflater.from(context);

            // Also resets the shared banner count, so building or updating the adapter changes
            // what the click listener and `initData` see.
            mRecommendListCount = (listBanner == null) ? 0 : listBanner.size();
        }

        public void updateBanners(ArrayList<BannerBean> listBanner) {
            this.banners = listBanner;
            mRecommendListCount = (listBanner == null) ? 0 : listBanner.size();

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            if (null == banners || banners.size() == 0) {
                return 0;
            }
            if (banners.size() == 1) {
                return 1;
            }

            // With two or more banners it reports the largest int, so the gallery seems endless;
            // positions are folded back with modulo in `getItem`. A single banner reports 1 so it
            // does not repeat.
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int postion) {

            if (banners == null) {
                return null;
            }

            // If the shared count is larger than the list, the count is reset to the list size and
            // the last banner is returned.
            if (postion % mRecommendListCount >= banners.size()) {
                mRecommendListCount = banners.size();
                return banners.get(mRecommendListCount - 1);
            }

            return banners.get(postion % mRecommendListCount);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                LogEx.info("test", "===convetView==222=new ");
                convertView = inflater.inflate(R.layout.inf_img_carrosel, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.imgSlideCarrosel);
                holder.title = (TextView) convertView.findViewById(R.id.txt_banner);
                ViewUtils3.adaptLayout(holder.image);
                ViewUtils3.adaptLayout(holder.title);
                convertView.setTag(holder);
            } else {
                LogEx.info("test", "===convetView==222=");
                holder = (ViewHolder) convertView.getTag();
            }

            BannerBean baner = (BannerBean) getItem(position);
            if (null != baner && !TextUtils.isEmpty(baner.getTitle())) {
                holder.title.setText(baner.getTitle());
            } else {
                holder.title.setText("");
            }
            holder.title.setVisibility(View.GONE);//海报文字不显示
            if (null != baner) {
                String url = baner.getImageUrl();
                if (!TextUtils.isEmpty(url)) {
                    // Searches for "/image" from index 1 and keeps only the part from there on,
                    // joined to the configured image host; for example "a/image/b.jpg" keeps
                    // "/image/b.jpg".
                    int offset = url.indexOf("/image", 1);
                    if (offset > -1) {
                        url = ServerConfig.getImageHost() + url.substring(offset);
                    }

                    // Images load only while the context is an `Activity` that is not finishing
                    // and whose fragment manager is not destroyed; otherwise the image view is
                    // left as it is.
                    if ((mContenxt instanceof Activity) && !((Activity) mContenxt).isFinishing() && !(((Activity) mContenxt).getFragmentManager().isDestroyed()))
                        ImageLoader.with(mContenxt).load(url)
                                .override(516, 241)
                                .placeholder(R.drawable.default_big_bannel_thumb)
                                .error(R.drawable.default_big_bannel_thumb)
                                .roundCorners(150)
                                .into(holder.image);

                } else {
                    holder.image.setImageResource(R.drawable.default_big_bannel_thumb);
                }


            }
            return convertView;
        }

        class ViewHolder {

            ImageView image;
            TextView title;
        }

    }

    /**
     * 根据海报的链接类型跳转
     *
     * @param vodInfo
     */
    private void skipDetail(BannerBean vodInfo) {
        if (vodInfo != null) {
            String linkType = vodInfo.getLinkType();
            String linkSource = vodInfo.getLinkSource();//获取banner中的链接地址
            LogEx.info(LOG_TAG, "linkType=" + linkType);
            LogEx.info(LOG_TAG, "linkSource=" + linkSource);
            // Maps the banner's link type to a target: "video" and "movie" open the movie detail,
            // "series" opens the series detail, "tv" needs a login, and "url" and "thirdapp" leave
            // the app. Unknown types do nothing.
            switch (linkType) {

                case "video": // 点播
                    skiptoMovieDetilFragment(linkSource, "");
                    break;
                case "movie": // 点播
                    skiptoMovieDetilFragment(linkSource, "");
                    break;
                case "series": // 电视剧
                    skiptoSeriesDetilFragment(linkSource);
                    break;
                case "tv": // 直播
                    // Users who are not logged in get the login dialog instead of the live
                    // channel.
                    if (!LoginState.isLogin()) {
                        ShowDialog.showLoginDialog(mContenxt, false);
                    } else {
                        skipToTvFromUrl(linkSource);
                    }
                    break;
                case "tvod": // 直播转点播
                    skipToTVODFromUrl(linkSource);
                    break;
                case "vr":
                    skipToOpenVRFromUrl();
                    break;
                case "url":
                    skipToDownloadFromUrl(linkSource);
                    break;
                case "thirdapp":  //第三方应用
                    skipToDownloadThirdApp(linkSource);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * 从下载原生打开HTML5
     *
     * @param linkSource
     */
    private void skipToDownloadFromUrl(String linkSource) {
        // Kept so the log below shows the link before the credentials are filled in.
        String originalLinkSource = linkSource;
        //如果link中包含user和token的话需要把这两个值进行加密
        if (linkSource.contains("user=")) {
            String account = LoginInfoHelper.getLoginValueStatic("UserID");
            account = SDKUtil.encryption3DES(account);
            try {
                account = URLEncoder.encode(account, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String newTargetString = "user=" + account;
            linkSource = linkSource.replace("user=", newTargetString);
            if (linkSource.contains("token=")) {
                //userToken加密
                String token = LoginInfoHelper.getLoginValueStatic("UserToken");
                token = SDKUtil.encryption3DES(token);
                try {
                    token = URLEncoder.encode(token, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String newTargetStringToken = "token=" + token;
                linkSource = linkSource.replace("token=", newTargetStringToken);
            }
        }
        try {
            // 只记录未填入用户凭据的链接
            LogEx.info(LOG_TAG, "skip to linkSource,url = " + originalLinkSource);
            // Any failure to parse or start the view intent, such as no app to handle it, shows an
            // invalid-URL toast.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkSource));
            mContenxt.startActivity(intent);
        } catch (Exception e) {
            ToastManager.getInstance().show(getResources().getString(R.string.invalid_url));
        }
    }

    /**
     * 电视直播点击item跳转到直播详情
     *
     * @param source
     */
    private void skipToTvFromUrl(String source) {
        // Sends the channel code over EventBus for whatever subscriber handles `ProgramCodeBean`.
        ProgramCodeBean programCodeBean = new ProgramCodeBean(source);
        EventBus.getDefault().post(programCodeBean);
    }

    /**
     * 电视直播转点播
     *
     * @param source
     */
    private void skipToTVODFromUrl(String source) {
        CheckableProgramBean checkableProgramBean = new CheckableProgramBean(source);
        EventBus.getDefault().post(checkableProgramBean);

    }


    /**
     * 跳转到VR应用
     */
    private void skipToOpenVRFromUrl() {
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        // Passes the current server configuration and two login extras to the VR activity.
        mBundle.putString("domain", ServerConfig.getDomain());
        mBundle.putString("frame", ServerConfig.getFrame());
        mBundle.putString("session", ServerConfig.getSession());
        mBundle.putString("video_column", LoginInfoHelper.getLoginExtraStatic("video_column"));
        mBundle.putString("VR_Column", LoginInfoHelper.getLoginExtraStatic("VR_Column"));

        mIntent.putExtras(mBundle);
        LogEx.warn(LOG_TAG, "start UnityPlayerActivity  epgdomain is " + mBundle.getString("domain"));
        mIntent.setClass(mContenxt, JSVrActivity.class);
        mContenxt.startActivity(mIntent);

    }

    /**
     * 第三方跳转
     *
     * @param source
     */
    private void skipToDownloadThirdApp(String source) {
        try {
            // Expects a source of the form "<first part>##<package>#<activity class>"; only the
            // part after "##" is used. An exception from a missing part is caught and logged
            // below.
            if (source.contains("##")) {
                String[] linkSourceString = source.split("##");
                if (linkSourceString != null && !TextUtils.isEmpty(linkSourceString[1])) {
                    String andIntent = linkSourceString[1];
                    if (andIntent.contains("#")) {
                        String[] linkAppIntent = andIntent.split("#");
                        if (linkAppIntent != null) {
                            String linkAppPackageName = linkAppIntent[0];
                            String linkAppClass = linkAppIntent[1];
                            if (!TextUtils.isEmpty(linkAppPackageName) && !TextUtils.isEmpty(linkAppClass)) {
                                if (FastClickChecker.isAppInstalled(mContenxt, linkAppPackageName)) {
                                    LogEx.info(LOG_TAG, "strat to skip third APP");
                                    // Launches the named component as a launcher entry, which
                                    // needs both the package and the class name.
                                    Intent mIntent = new Intent(Intent.ACTION_MAIN);
                                    mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    ComponentName cn = new ComponentName(linkAppPackageName, linkAppClass);
                                    mIntent.setComponent(cn);
                                    mContenxt.startActivity(mIntent);

                                } else {

                                    // When the package is not installed, shows a dialog that
                                    // cannot be cancelled; its positive button opens a download
                                    // page in a browser, and the negative button just closes it.
                                    CommonDialog dialog = new CommonDialog(mContenxt);
                                    dialog.setTitle(mContenxt.getResources().getString(R.string.common_delete_confirm));
                                    dialog.setMessage(mContenxt.getResources().getString(R.string.no_xingxing_app_tip));
                                    dialog.setCancelable(false);
                                    dialog.setPositiveButton(R.string.commom_download, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int arg1) {
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            Uri content_url = Uri.parse("http://app.example:90/homecloud/test/hc100/tvcloud.html");
                                            intent.setData(content_url);
                                            mContenxt.startActivity(intent);
                                        }
                                    });
                                    dialog.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {

                                        }
                                    });
                                    dialog.show();
                                    LogEx.info(LOG_TAG, "the app" + linkAppPackageName + "is unStall!");

                                }
                            } else {
                                LogEx.warn(LOG_TAG, "the linkAppPackageName or linkAppClass is null! ");
                            }
                        }
                    } else {
                        LogEx.info(LOG_TAG, "the linsource no contain packagename or classname !");
                    }
                } else {
                    LogEx.info(LOG_TAG, "to skip trirdapp for android packagename or classname is null");
                }
            } else {
                LogEx.info(LOG_TAG, "to skip trirdapp for android the linksource is not uniform :ioslinksource;anroidlinksource");
            }
        } catch (Exception e) {
            LogEx.warn(LOG_TAG, "skip to third app from url getException=" + e.getMessage());
        }
    }

    /**
     * 跳转到点播
     *
     * @param code 电影点播
     */
    private void skiptoMovieDetilFragment(String code, String colunmcode) {

        // Posts the detail fragment over EventBus, so whichever subscriber handles
        // `FragmentTarget` shows it.
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(DetailMovieFragment.newInstance(code, colunmcode));
        EventBus.getDefault().post(event);
    }

    /**
     * Passes the program and column codes to the series detail fragment as arguments, then posts
     * it the same way as movies.
     */
    private void skiptoSeriesDetilFragment(String pmcode, String columncode) {
        DetailSeriesFragment detilSeriesFragment = new DetailSeriesFragment();
        Bundle args = new Bundle();
        args.putString("programcode", pmcode);
        args.putString("columncode", columncode);
        detilSeriesFragment.setArguments(args);
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(detilSeriesFragment);
        EventBus.getDefault().post(event);
    }

    private void skiptoSeriesDetilFragment(String pmcode) {
        skiptoSeriesDetilFragment(pmcode, null);

    }

    //首页海报图
    public interface HorizonBannerViewListener {
        void onBannerClick(BannerBean bean);
    }

    //首页海报图
    public interface IHomeBannerDataListener {
        /**
         * Called after every banner query reply, successful or not, once the data is bound.
         */
        void onBannerDataLoaded();
    }

    /**
     * True pauses auto-scroll; false posts a new run after 3 seconds. Calls after
     * `releaseReasouce` do nothing.
     */
    public void upGalleryState(boolean mIscol) {

        if (mHandlerPosterAutoScroll != null) {
            if (mIscol) {
                LogEx.info(LOG_TAG, "upGalleryState pause");
                if (null != mHandlerPosterAutoScroll) {
                    mHandlerPosterAutoScroll.removeCallbacks(autoFling);
                }
            } else {
                if (null != mHandlerPosterAutoScroll) {
                    mHandlerPosterAutoScroll.postDelayed(autoFling, 3 * 1000);
                }

            }
        }
    }

    /**
     * Removes pending scrolls, then nulls the handler and the list, which makes later touches and
     * network replies return early.
     */
    public void releaseReasouce() {
        if (mHandlerPosterAutoScroll != null) {
            mHandlerPosterAutoScroll.removeCallbacks(autoFling);
            mHandlerPosterAutoScroll  = null;
        }
        mCarroselAdapter = null;
        if (mListBanner != null) {
            mListBanner.clear();
            mListBanner = null;
        }
    }

}
