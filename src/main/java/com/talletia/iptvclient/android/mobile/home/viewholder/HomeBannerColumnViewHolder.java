/*
 * A RecyclerView row that shows a looping, auto-advancing banner carousel and turns a banner tap
 * into navigation. The constructor finds the gallery, attaches touch and click handling, then
 * installs an adapter over an empty list. loadData later swaps in the column's banners, shows or
 * collapses the row, and restarts auto-scroll. For two or more banners the adapter reports
 * Integer.MAX_VALUE items and maps each position back with modulo, so the gallery starts near the
 * middle at a multiple of the banner count and can move either way. One Handler runnable advances
 * a page every 3 seconds; taps go through skipDetail, which dispatches on the banner's link type.
 */
package com.talletia.iptvclient.android.mobile.home.viewholder;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.common.CommonDialog;
import com.talletia.iptvclient.android.common.player.vr.JSVrActivity;
import com.talletia.iptvclient.android.common.utils.ShowDialog;
import com.talletia.iptvclient.android.mobile.LuckDraw.LuckDrawFragment;
import com.talletia.iptvclient.android.mobile.user.fragment.EntertainmentNewWebFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;
import com.talletia.iptvclient.common.uiframe.GalleryEx;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.LinkBean2;
import unnamed.FragmentTarget;
import unnamed.ProgramCodeBean;
import unnamed.CheckableProgramBean;
import unnamed.ServerConfig;
import unnamed.HomeColumnBean;
import unnamed.BannerBean;
import unnamed.FastClickChecker;
import unnamed.LoginState;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

public class HomeBannerColumnViewHolder extends RecyclerView.ViewHolder {

    private GalleryEx mPagerCarrosel;
    private ArrayList<BannerBean> mListBanner;
    private CarouselAdapter mCarroselAdapter;
    private static final String LOG_TAG = "HomeHorizontalBigBannerView";
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; autoFling reads it to skip advancing
     * while the user holds the carousel.
     */
    private Boolean mIsSelect = false;

    /**
     * 推荐条目数
     */
    private int mRecommendListCount = 0;
    /**
     * Every auto-scroll step is the autoFling runnable posted on this handler; releaseReasouce
     * sets it to null.
     */
    private Handler mHandlerPosterAutoScroll = new Handler();
    private Context mContenxt;
    /**
     * Leaves the gallery, adapter, list and context unset, because none of initView, setAction or
     * initData runs here.
     */
    public HomeBannerColumnViewHolder(View itemView) {
        super(itemView);
    }

    public HomeBannerColumnViewHolder(View itemView, Context context){
        super(itemView);
        mContenxt = context;
        mListBanner = new ArrayList<>();
        // The order matters: setAction and initData both use mPagerCarrosel, which initView looks
        // up.
        initView(itemView);
        setAction();
        initData();
    }
    private void initView(View view) {
        mPagerCarrosel = (GalleryEx) view.findViewById(R.id.pager);
        mPagerCarrosel.setSoundEffectsEnabled(false);
        // The gallery stays hidden until bindBanner receives at least one banner.
        mPagerCarrosel.setVisibility(View.GONE);
        ViewUtils3.adaptView(view.findViewById(R.id. gallery_rlayout));
        ViewUtils3.adaptView(mPagerCarrosel);
    }
    /**
     * stop removes every pending autoFling; resume posts one more run after 3 s without first
     * removing any that are already pending.
     */
    public void stopRollingPage(boolean stop) {
        LogEx.b(LOG_TAG, "stopRollingPage =" + stop);
        if(stop){
            if(mHandlerPosterAutoScroll != null){
                mHandlerPosterAutoScroll.removeCallbacks(autoFling);
            }
        }else{
            mHandlerPosterAutoScroll.postDelayed(autoFling, 3000);
        }
    }
    private void initData() {
        // The adapter is built over a fresh empty list, so its constructor resets
        // mRecommendListCount to 0 and the branches below find no banners yet.
        mListBanner = new ArrayList<>();
        mCarroselAdapter = new CarouselAdapter(mContenxt, mListBanner);
        // Start at the middle of the virtual range, rounded down to a multiple of the banner count
        // so position maps to banner 0. Example: MAX/2 is 1073741823; with 4 banners the remainder
        // 3 gives 1073741820, and with 3 banners the remainder is 0 and it stays.
        int iCurSelItem = Integer.MAX_VALUE / 2;
        if (mRecommendListCount < 0) {
            iCurSelItem = 0;
        } else if (mRecommendListCount == 1) {
            iCurSelItem = 0;
        } else if (1 < mRecommendListCount) {
            int iCurTemp = iCurSelItem % mRecommendListCount;
            if (iCurTemp != 0) {
                iCurSelItem -= iCurTemp;
            }
        }
        // The adapter must be set before setSelection, since the selection is an index into the
        // adapter's count.
        mPagerCarrosel.setAdapter(mCarroselAdapter);
        mPagerCarrosel
                .setSelection(iCurSelItem);
        // The first auto-scroll runs 3 s after construction; with an empty list it only reposts
        // itself.
        mHandlerPosterAutoScroll.postDelayed(autoFling, 3000);

    }
    /**
     * 设置横幅显示状态
     */
    private void setListBanViews(boolean isSuccess) {

        if (isSuccess) {
            mPagerCarrosel.setVisibility(View.VISIBLE);
            setVisibility(true);
        } else {
            setVisibility(false);
        }

    }
    /**
     * Hiding sets GONE and also shrinks the layout params to 0 by 0, so the row takes no space in
     * the list; showing restores wrap-content height and full width. If the item view has no
     * layout params, nothing changes.
     */
    public void setVisibility(boolean visible) {

        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (param != null) {
            if (visible) {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
                LogEx.b(LOG_TAG, "setVisibility VISIBLE");
            } else {
                itemView.setVisibility(View.GONE);
                LogEx.b(LOG_TAG, "setVisibility GONE");
                param.height = 0;
                param.width = 0;

            }
            itemView.setLayoutParams(param);
        }

    }
    public void loadData(HomeColumnBean bean) {
        // bean must not be null. A null banner list hides the row without touching the adapter or
        // the auto-scroll.
        if (bean.getBanners() != null) {
            // Stores whatever list getBanners returns; releaseReasouce later clears that same list
            // object.
            mListBanner = bean.getBanners();
            LogEx.b(LOG_TAG, "mlistBanner=" + mListBanner.size());
            bindBanner();
        } else {
            LogEx.b(LOG_TAG, "mlistBanner null");
            setVisibility(false);
        }
    }
    /**
     * 绑定加载数据
     */
    private void bindBanner() {

        // The count must be updated before the selection below, which uses it as a modulo divisor;
        // setBanners sets it again from the same list.
        mRecommendListCount = mListBanner.size();
        if(mCarroselAdapter != null){
            mCarroselAdapter.setBanners(mListBanner);
            if (mRecommendListCount > 1) {
                // Re-centres on banner 0 for the new count. Example: 5 banners, 1073741823 % 5 =
                // 3, so selection is 1073741820. With one banner getCount is 1 and the current
                // selection is kept.
                mPagerCarrosel.setSelection(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % mRecommendListCount);
            }
        }
        if (mListBanner.size() > 0) {
            setListBanViews(true);
        } else {
            setListBanViews(false);
        }
        // Posted without removing pending runs; each autoFling run removes all pending copies
        // before reposting, so duplicates merge into one chain after the next run.
        mHandlerPosterAutoScroll.postDelayed(autoFling, 5000);

    }

    /**
     * 自动切换广告页
     */
    private Runnable autoFling = new Runnable(){
        @Override
        public void run() {
            // While a finger is down the run does nothing and posts no successor, so the chain
            // stops until a touch release or cancel posts it again.
            if(!mIsSelect){

                if(mPagerCarrosel == null){
                    mPagerCarrosel = new GalleryEx(mContenxt);
                }
                // Advancing is a simulated right D-pad press, which moves to the next position and
                // so to the next banner modulo the count; with one banner it only reposts.
                if(mListBanner.size() > 1){
                    mPagerCarrosel.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                }
                // Removing every pending copy before posting keeps exactly one chain alive even
                // when several posts from touch, loadData or resume are queued.
                mHandlerPosterAutoScroll.removeCallbacks(autoFling);
                mHandlerPosterAutoScroll.postDelayed(autoFling, 3000);
                }
        }
        };

    /**
     * 设置事件触发
     */
    private void setAction(){
        mPagerCarrosel.setOnItemClickListener( new ItemClickListener());
        // Each page change, automatic or by swipe, animates over 1200 ms.
        mPagerCarrosel.setAnimationDuration(1200);
        mPagerCarrosel.setNoFling(true);
        // 设置图片样式
        setPosterStyle(mPagerCarrosel);
        // The listener always returns false, so the gallery still receives every event and can
        // still report item clicks.
        mPagerCarrosel.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Pausing on ACTION_DOWN and storing the start x lets ACTION_UP measure the swipe
                // distance.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    mIsSelect = true;
                    onTouchDoxnX = event.getX();

                }
                if(event.getAction() == MotionEvent.ACTION_CANCEL){
                    mIsSelect = false;
                    mHandlerPosterAutoScroll.postDelayed(autoFling, 3000);

                }
                if(event.getAction() == MotionEvent.ACTION_UP){
                    mIsSelect = false;
                    onTouchUpX = event.getX();
                    // Positive means the finger moved right, negative means it moved left.
                    float moveroad = onTouchUpX - onTouchDoxnX;
                    int intScreenWidth = getScreenWidth(mContenxt);
                    if(intScreenWidth == 0){
                        intScreenWidth = 480;
                    }
                    // A swipe counts only when it moves more than a fifth of the screen width.
                    // Example: 1080 px gives 216 px; the 480 px fallback gives 96 px. Shorter
                    // moves are treated as taps. Both restart auto-scroll, as ACTION_CANCEL does.
                    if(Math.abs(moveroad) > intScreenWidth/5){
                        // A leftward swipe shows the next banner, the same direction auto-scroll
                        // uses; a rightward swipe goes back one.
                        if(moveroad < 0){
                            // 向左的
                            if(mListBanner.size()>1){
                                mPagerCarrosel.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                            }
                        }else{
                            // 向右滑动
                            if(mListBanner.size()>1){
                                mPagerCarrosel.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
                            }
                        }

                    }
                    mHandlerPosterAutoScroll.postDelayed(autoFling, 3000);

                }
                return false;
            }

        });
    }
    /**
     * 设置Poater样式
     *
     *
     */
    private void setPosterStyle(Gallery gallery) {
        // Clears the selected state on the gallery's children and asks for selection callbacks
        // while a fling is still running.
        gallery.dispatchSetSelected(false);
        gallery.setCallbackDuringFling(true);
    }
    /**
     * Only meaningful after an ACTION_DOWN has set the start point; ACTION_UP reads both to
     * compute the swipe distance.
     */
    private float onTouchDoxnX = 0;
    private float onTouchUpX = 0;
    /**
     * Returns the default display's width in pixels; the touch handler falls back to 480 when this
     * is 0.
     */
    public static int getScreenWidth(Context context){
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        return display.getWidth();
    }
    /**
     *
     * 跳转到详情页
     *
     *
     */
    private void skipDetail(BannerBean vodInfo) {
        if (vodInfo != null) {
            String linkType = vodInfo.getLinkType();
            String linkSource = vodInfo.getLinkSource();
            LogEx.b(LOG_TAG, "linkType=" + linkType);
            LogEx.b(LOG_TAG, "linkSource=" + linkSource);
            switch (linkType) {
                case "video":
                    skiptoMovieDetilFragment(linkSource,"");

                    break;
                case "movie":
                    skiptoMovieDetilFragment(linkSource,"");

                    break;
                case "series":
                    skiptoSeriesDetilFragment(linkSource);
                    break;
                case "tv":
                    if(!LoginState.isLogin()){
                        ShowDialog.showLoginDialog(mContenxt, false);
                    }else{
                        skipToTvFromUrl(linkSource);
                    }
                    break;

                case "tvod":
                    skipToTVODFromUrl(linkSource);
                    break;
                case "url":
                    skipToWebViewFromUrl(linkSource, vodInfo.getTitle());
                    break;

                case "vr":
                    skipToOpenVRFromUrl();
                    break;

                case "thirdapp":

                    skipToDownloadThirdApp(linkSource);
                    break;
                case "luckdraw":

                    LuckDrawFragment luckDrawFragment = new LuckDrawFragment();
                    skipToTargetFragment(luckDrawFragment);
                    break;

                case "columncode":
                    skipToColumn(linkSource);
                    break;
                case "loginUrl":
                    if(!LoginState.isLogin()){
                        ShowDialog.showLoginDialog(mContenxt, false);
                    }else{
                        skipToWebViewFromUrl(linkSource, vodInfo.getTitle());
                    }
                    break;
            }
        }

    }
    /**
     * Navigation is handed to whichever EventBus subscriber handles FragmentTarget; this holder
     * never touches a fragment manager itself.
     */
    private void skipToTargetFragment(SupportFragment targetFragment){
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(targetFragment);
        EventBus.getDefault().post(event);
    }

    /**
     * The banner title arrives in the parameter named type and is passed as "bannername", the
     * address as "urls".
     */
    private void skipToWebViewFromUrl(String linkSource, String type) {
        FragmentTarget event = new FragmentTarget();
        EntertainmentNewWebFragment webFragment = new EntertainmentNewWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bannername", type);
        bundle.putString("urls", linkSource);
        webFragment.setArguments(bundle);
        event.setToFragment(webFragment);
        EventBus.getDefault().post(event);
    }

    /**
     * Posts the link source as a program code event; playback is left to its EventBus subscriber.
     */
    private void skipToTvFromUrl(String linkSource) {
        ProgramCodeBean bean = new ProgramCodeBean(linkSource);
        EventBus.getDefault().post(bean);

    }

    /**
     * Same pattern as skipToTvFromUrl, but with a CheckableProgramBean event.
     */
    private void skipToTVODFromUrl(String linkSource) {
        CheckableProgramBean bean = new CheckableProgramBean(linkSource);
        EventBus.getDefault().post(bean);
    }

    /**
     * The VR activity receives the server domain, frame and session from ServerConfig plus two
     * login extras; the banner's link source is not used.
     */
    private void skipToOpenVRFromUrl() {

        Intent intent = new Intent();// 创建Intent对象
        Bundle bundle = new Bundle();// 创建Bundle对象
        bundle.putString("domain", ServerConfig.getDomain());
        bundle.putString("frame", ServerConfig.getFrame());
        bundle.putString("session", ServerConfig.getSession());
        bundle.putString("video_column", LoginInfoHelper.getLoginExtraStatic("video_column"));
        bundle.putString("VR_Column", LoginInfoHelper.getLoginExtraStatic("VR_Column"));
        intent.putExtras(bundle);// 将Bundle对象添加到intent中
        LogEx.d(LOG_TAG, "start UnityPlayerActivity" + " " + " epgdomain is " + bundle.getString("domain"));
        intent.setClass(mContenxt, JSVrActivity.class);// 设置intent跳转的目标Activity
        mContenxt.startActivity(intent);

    }


    /**
     * Expects a link of the form "<anything>##<package>#<class>"; only the part after "##" is
     * read. Example: "x##com.a.b#com.a.b.Main" gives package com.a.b and class com.a.b.Main. A
     * link like "abc##" leaves no second part, and the resulting index exception is caught and
     * logged below.
     */
    private void skipToDownloadThirdApp(String linkSource) {
        try {
            if (linkSource.contains("##")) {
                String [] linkSources = linkSource.split("##");
                if(null != linkSources && !TextUtils.isEmpty(linkSources[1])){
                    String s=linkSources[1];

                    if(s.contains("#")){
                        String[] appSource=s.split("#");
                        if(null!=appSource ){
                            String linkAppPackageName=appSource[0];
                            String linkAppClass=appSource[1];
                            if(!TextUtils.isEmpty(linkAppPackageName) && !TextUtils.isEmpty(linkAppClass)){
                                // When the package is installed, the named activity is started as
                                // an explicit MAIN/LAUNCHER component; otherwise a non-cancelable
                                // dialog offers to open a download page in the browser or to
                                // cancel.
                                if(FastClickChecker.isAppInstalled(mContenxt,linkAppPackageName)){
                                    LogEx.b(LOG_TAG, "strat to skip third APP");
                                    Intent mIntent = new Intent("android.intent.action.MAIN");
                                    mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    ComponentName cn = new ComponentName(linkAppPackageName,linkAppClass);
                                    mIntent.setComponent(cn);
                                    mContenxt.startActivity(mIntent);
                                }else{
                                    CommonDialog dialog = new CommonDialog(mContenxt);
                                    dialog.setTitle(mContenxt.getResources().getString(R.string.common_delete_confirm));
                                    dialog.setMessage(mContenxt.getResources().getString(R.string.no_xingxing_app_tip));
                                    dialog.setCancelable(false);
                                    dialog.setPositiveButton(R.string.commom_download, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (null != dialog) {
                                                dialog.dismiss();
                                            }
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse("http://apps.example:90/homecloud/test/hc100/tvcloud.html"));
                                            mContenxt.startActivity(intent);
                                        }
                                    });
                                    dialog.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                        }
                                    });
                                    dialog.show();
                                    LogEx.b(LOG_TAG, "the app"+linkAppPackageName+"is unStall!");

                                }
                            }else{
                                LogEx.d(LOG_TAG, "the linkAppPackageName or linkAppClass is null! ");
                            }
                        }
                    }else{
                        LogEx.b(LOG_TAG,"the linsource no contain packagename or classname !");
                    }

                }else{
                    LogEx.b(LOG_TAG,"to skip trirdapp for android packagename or classname is null");


                }
            }else{
                LogEx.b(LOG_TAG,"to skip trirdapp for android the linksource is not uniform :ioslinksource;anroidlinksource");
            }

        } catch (Exception e) {
            // Any exception from splitting, indexing or starting the activity ends here, so a
            // malformed link only produces a log line.
            LogEx.d(LOG_TAG, "skip to third app from url getException=" + e.getMessage());
        }
    }

    /**
     * The link source is used as the program code; callers in this holder always pass an empty
     * column code.
     */
    private void skiptoMovieDetilFragment(String linkSource,String columnCode) {

        FragmentTarget event = new FragmentTarget();
        event.setToFragment(DetailMovieFragment.newInstance(linkSource,columnCode));
        EventBus.getDefault().post(event);
    }



    /**
     * The detail fragment reads "programcode" and "columncode" from its arguments; the
     * one-argument overload below passes null for the column.
     */
    private void skiptoSeriesDetilFragment(String pmcode,String columncode) {
        DetailSeriesFragment detilSeriesFragment= new DetailSeriesFragment();
        Bundle args = new Bundle();
        args.putString("programcode", pmcode);
        args.putString("columncode",columncode);
        detilSeriesFragment.setArguments(args);
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(detilSeriesFragment);
        EventBus.getDefault().post(event);
    }

    private void skiptoSeriesDetilFragment(String pmcode) {
        skiptoSeriesDetilFragment(pmcode,null);
    }
    /**
     * Posts the column code as a LinkBean2 event for a subscriber to open that column.
     */
    private void skipToColumn(String linksource) {
        LinkBean2 bannerClickEvent = new LinkBean2(linksource);
        EventBus.getDefault().post(bannerClickEvent);
    }
    /**
     * Writes the outer mRecommendListCount whenever it is given a list, so the modulo used by
     * getItem and the click listener tracks the adapter's list.
     */
    class CarouselAdapter extends BaseAdapter {

        private ArrayList<BannerBean> banners;

        private LayoutInflater inflater;

        public CarouselAdapter(Context context, ArrayList<BannerBean> listBanner) {
            banners = listBanner;
            inflater = LayoutInflater.from(context);

            mRecommendListCount = listBanner == null ? 0 : listBanner.size();
        }
        public void setBanners(ArrayList<BannerBean> listBanner){
            banners = listBanner;
            mRecommendListCount = listBanner == null ? 0 : listBanner.size();
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            // An empty or null list gives 0 items, one banner gives exactly 1 so it neither loops
            // nor scrolls, and more give Integer.MAX_VALUE so the gallery can loop indefinitely.
            return banners == null || banners.size() == 0 ? 0
                    : banners.size() == 1 ? 1 : Integer.MAX_VALUE;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LogEx.b("test", "===convetView==222=new ");
                convertView = inflater.inflate(R.layout.inf_img_carrosel, null);
                ItemHolder holder = new ItemHolder();
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.imgSlideCarrosel);
                holder.titleView = (TextView) convertView.findViewById(R.id.txt_banner);
                ViewUtils3.adaptView(holder.imageView);
                ViewUtils3.adaptView(holder.titleView);
                convertView.setTag(holder);
            } else {
                LogEx.b("test", "===convetView==222=");
            }
            // Works for new and recycled views alike, since a new view gets its ItemHolder tag
            // just above.
            ItemHolder itemholder = (ItemHolder) convertView.getTag();
            BannerBean baner = (BannerBean) getItem(position);
            if (baner != null && !TextUtils.isEmpty(baner.getTitle())) {
                itemholder.titleView.setText(baner.getTitle());
            } else {
                itemholder.titleView.setText("");
            }
            // The title text is set but the view is always hidden afterwards.
            itemholder.titleView.setVisibility(View.GONE);
            if (baner != null) {
                String url = baner.getImageUrl();
                if (!TextUtils.isEmpty(url)) {
                    int offset = url.indexOf("/image", 1);
                    if (offset > -1) {
                        url = ServerConfig.getImageBaseUrl() + url.substring(offset);
                    }
                    // The load is requested only while the Activity is neither finishing nor has a
                    // destroyed fragment manager; otherwise a recycled view keeps its previous
                    // image.
                    if (mContenxt instanceof Activity && !((Activity) mContenxt).isFinishing()
                            && !((Activity) mContenxt).getFragmentManager().isDestroyed()) {
                        ImageLoader.with(mContenxt).load(url)
                                .override(516, 241)
                                .placeholder(R.drawable.default_big_bannel_thumb)
                                .error(R.drawable.default_big_bannel_thumb)
                                .roundedCorners(150)
                                .into(itemholder.imageView);
                    }
                } else {
                    // A banner without an image URL shows the default thumbnail; a null banner
                    // leaves the view as it was.
                    itemholder.imageView.setImageResource(R.drawable.default_big_bannel_thumb);
                }
            }
            return convertView;
        }

        @Override
        public Object getItem(int position) {

            // Maps the virtual position back with modulo. If the count is larger than the list,
            // the count is reset to the list size and the last banner is returned. Example: count
            // 5, list of 3, position 4 gives index 4, which is out of range, so the count becomes
            // 3 and banners[2] is returned.
            return banners == null ? null
                    : (position % mRecommendListCount < banners.size() ? banners
                    .get(position % mRecommendListCount) : banners
                    .get((mRecommendListCount = banners.size()) - 1));
        }

        class ItemHolder {

            ImageView imageView;

            TextView titleView;
        }
    }
    /**
     * arg2 is the virtual gallery position and is reduced modulo the banner count; fast repeated
     * taps and an empty list are ignored.
     */
    class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            if(!FastClickChecker.isFastClick()){
                if (mRecommendListCount > 0) {
                    BannerBean vodInfo = mListBanner.get(arg2 % mRecommendListCount);
                    skipDetail(vodInfo);
                }
            }
        }
    }

    /**
     * 控制是否被滚动
     * @param isPasue true暂停广告条滚动
     */
    public void upGalleryState(boolean isPasue){
        if (mHandlerPosterAutoScroll != null) {
            if (isPasue) {
                LogEx.b(LOG_TAG, "upGalleryState pause");
                if (mHandlerPosterAutoScroll != null) {
                    mHandlerPosterAutoScroll.removeCallbacks(autoFling);
                }
            } else {
                if (mHandlerPosterAutoScroll != null) {
                    mHandlerPosterAutoScroll.postDelayed(autoFling, 3000);
                }
            }
        }
    }

    /**
     * 释放资源
     */
    public void releaseReasouce(){
        if (mHandlerPosterAutoScroll != null) {
            mHandlerPosterAutoScroll.removeCallbacks(autoFling);
            mHandlerPosterAutoScroll = null;
        }
        mCarroselAdapter = null;
        if (mListBanner != null) {
            mListBanner.clear();
            mListBanner = null;
        }
    }
}
