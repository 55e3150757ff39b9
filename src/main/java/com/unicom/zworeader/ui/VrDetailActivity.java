package com.unicom.zworeader.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.unicom.zworeader.coremodule.video.model.Video;
import com.unicom.zworeader.coremodule.video.model.VideoAddress;
import com.unicom.zworeader.coremodule.video.model.VideoChapter;
import com.unicom.zworeader.coremodule.video.model.VideoChapterResult;
import com.unicom.zworeader.coremodule.video.model.VideoContentDetail;
import com.unicom.zworeader.coremodule.video.model.VrCommentEvent;
import com.unicom.zworeader.framework.retrofit.exception.ApiException;
import com.unicom.zworeader.model.StatInfo;
import com.unicom.zworeader.model.response.AutoLoginRes;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LoginApiHolder;
import unnamed.VideoApiHolder;
import unnamed.SdkInitializer;
import unnamed.NetworkUtils2;
import unnamed.SpUtils;
import unnamed.ScreenKeeper;
import unnamed.AppUtils2;
import unnamed.ApiCallback;
import unnamed.ComicCallback;
import unnamed.RequestExecutor;

public class VrDetailActivity extends AppCompatActivity {

    private static final String TAG = VrDetailActivity.class.getSimpleName();

    @BindView(R.id.video_layout)
    RelativeLayout videoLayout;

    @BindView(R.id.likeFlag)
    CheckBox likeFlag;
    @BindView(R.id.vrName)
    TextView vrName;
    @BindView(R.id.playTimes)
    TextView playTimes;
    @BindView(R.id.vrNameLayout)
    RelativeLayout vrNameLayout;
    @BindView(R.id.VrDetailIntro)
    WebView VrDetailIntro;
    @BindView(R.id.detailBottom)
    TextView detailBottom;
    @BindView(R.id.detailLikeAnimation)
    ImageView detailLikeAnimation;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.book_detail_comment_count_tv)
    TextView bookDetailCommentCountTv;
    @BindView(R.id.headLayout)
    RelativeLayout headLayout;
    @BindView(R.id.commentList)
    FrameLayout commentList;
    @BindView(R.id.book_detail_comment_more_tv_divider)
    View bookDetailCommentMoreTvDivider;
    @BindView(R.id.book_detail_comment_more_tv)
    TextView bookDetailCommentMoreTv;
    @BindView(R.id.book_detail_comment_divider)
    View bookDetailCommentDivider;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @BindView(R.id.commentLayout)
    RelativeLayout commentLayout;
    /**
     * Latest total comment count from a VrCommentEvent; zero until one arrives.
     */
    private int commentNum;
    /**
     * Preferences store named "wovideo"; loadVideoDetail reads its "vipPage" long from it.
     */
    public SpUtils videoCache;
    private VideoApiHolder videoRequest;
    private GLSurfaceView videoSurfaceView;

    private ImmersionBar immersionBar;
    private String progressKey = "player_progress";
    private String durationKey = "player_duration";
    private String playingKey = "player_isplaying";
    /**
     * Index into addressList of the current definition. loadChapters sets it to the last entry,
     * and onDefinitionSelected sets it when the user picks another.
     */
    private int definitionIndex;
    private String displayModeKey = "player_displayMode";
    /**
     * Play addresses of the first chapter; null until loadChapters gets a non-empty list, and
     * onDefinitionSelected indexes into it.
     */
    private List<VideoAddress> addressList;
    private String chapterUrl = "";
    private StatInfo statInfo;

    private VideoContentDetail contentDetail;// 视频详情信息
    /**
     * It must parse as an int for the detail request, and incoming comment events are matched
     * against it.
     */
    public String cntIdx = "";// 视频id

    /**
     * Taken only from the link's "phone" query parameter; a non-empty value triggers an auto login
     * before the comments are shown.
     */
    public String phone = "";

    private VrVideoPlayer videoPlayer;

    private VrVideoEvaluateFragment evaluateFragment;

    private String catIndex = "";

    /**
     * Sticky subscriber delivered on the main thread. Events whose cntIdx differs from this
     * screen's are dropped, so only this video's count is applied and the footer is rebuilt
     * through updateCommentView.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(VrCommentEvent event) {

        if (bookDetailCommentCountTv != null && event != null&& TextUtils.equals(event.cntIdx,cntIdx)) {
            commentNum = event.commentNum;

            try {
                bookDetailCommentCountTv.setText(getString(R.string.comment_count, commentNum));
                updateCommentView(commentNum);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_vr_detail);
        // Binding must follow setContentView and come before initData, which reads likeFlag and
        // other bound views.
        ButterKnife.bind(this);
        initImmersionBar();
        initVideoView();
        initData();
    }


    private void initVideoView() {

        // The surface is looked up by hand, not bound; initPlayer passes it to VrVideoPlayer, so
        // this must run before initData.
        videoSurfaceView = findViewById(R.id.vrVirdeoPlayer);

    }

    /**
     * On API 21 and above, sets a black status bar that fits system windows, and from API 23 also
     * asks for dark status bar icons; below 21 the bar is left unchanged.
     */
    protected void initImmersionBar() {
        if (Build.VERSION.SDK_INT >= 21) {

            immersionBar = ImmersionBar.with(this);
            immersionBar.fitsSystemWindows(true);
            immersionBar.statusBarColor(R.color.text_black);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                immersionBar.statusBarDarkFont(true, 0.1f);
            } else {
                immersionBar.statusBarColor(R.color.text_black);
            }
            immersionBar.keyboardEnable(true);
            immersionBar.init();
        }
    }


    protected void initData() {
        // Registered before initCommentFragment adds the fragment, so the count event the fragment
        // posts after loading is delivered here.
        registerEventBus();
        // Resizes the left compound drawable to a 22dp square; setCompoundDrawables uses the
        // bounds exactly as set.
        Drawable drawable = likeFlag.getCompoundDrawables()[0];
        if (drawable != null) {
            drawable.setBounds(0, 0, AppUtils2.dpToPx(22.0F), AppUtils2.dpToPx(22.0F));
            likeFlag.setCompoundDrawables(drawable,null,null,null);
            likeFlag.setGravity(Gravity.TOP);
        }
        videoRequest = new VideoApiHolder();
        videoCache = SpUtils.getInstance("wovideo");
        Intent intent = getIntent();
        if (intent != null) {
            // Link parameters win. The extras "cntindex" and "catindex" are read only when the
            // link leaves the value empty or missing, and the extra key for the id differs from
            // the link's "cntidx".
            Uri uri = intent.getData();
            if (uri != null) {
                cntIdx = uri.getQueryParameter("cntidx");
                catIndex = uri.getQueryParameter("catindex");
                phone = uri.getQueryParameter("phone");
            }
            if (TextUtils.isEmpty(cntIdx)) {
                cntIdx = intent.getStringExtra("cntindex");
            }
            if (TextUtils.isEmpty(catIndex)) {
                catIndex = intent.getStringExtra("catindex");
            }
        }
        initStatInfo();
        initWebView();
        // The detail callback reaches loadChapters, which uses videoPlayer, so the player is
        // created in this same pass.
        loadVideoDetail();
        initPlayer();
        initCommentFragment();
    }

    private void initCommentFragment() {
        // Without a phone the fragment is added at once; commitAllowingStateLoss lets the commit
        // go through even after the state has been saved.
        if (TextUtils.isEmpty(phone)) {
            evaluateFragment = VrVideoEvaluateFragment.newInstance(cntIdx);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.commentList, evaluateFragment);
            transaction.commitAllowingStateLoss();
        } else {
            // log in with the phone from the link first, then show the comments
            LoginApiHolder loginRequest = new LoginApiHolder();
            RequestExecutor.execute(loginRequest.autoLogin(phone), new ApiCallback<AutoLoginRes>() {
                @Override
                protected void onApiError(ApiException e) {
                }

                @Override
                public void onSuccess(AutoLoginRes autoLoginRes) {
                    // A status of "1" stores the returned user id as the current id before the
                    // comments load.
                    if (autoLoginRes != null && autoLoginRes.getStatus().equals("1")) {
                        SdkInitializer.getInstance().setCurrentId(autoLoginRes.getResult().getAccountinfo().getUserid());
                    }
                }

                @Override
                protected void onFinish() {
                    super.onFinish();
                    // The fragment is added here rather than in onSuccess, so it appears whatever
                    // the status check decided.
                    evaluateFragment = VrVideoEvaluateFragment.newInstance(cntIdx);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.commentList, evaluateFragment);
                    transaction.commitAllowingStateLoss();
                }
            });
        }

    }

    /**
     * Keeps a single StatInfo and copies a non-empty catIndex into it.
     */
    private void initStatInfo() {
        if (statInfo == null) {
            statInfo = new StatInfo();
        }
        if (!TextUtils.isEmpty(catIndex)) {
            statInfo.setCatindex(catIndex);
        }
    }

    private void initPlayer() {
        // An existing player is reused. A new one gets the surface from initVideoView and
        // videoLayout, and either way it then receives the id, display mode 1 and this activity.
        if (videoPlayer == null) {

            videoPlayer = new VrVideoPlayer(this, videoSurfaceView, videoLayout);
        }
        videoPlayer.setmCntIdx(cntIdx);
        videoPlayer.setDisplayMode(1);
        videoPlayer.setmActivity(this);
        videoPlayer.setOnScreenClickListener(new VrVideoPlayer.OnScreenClickListener() {
            @Override
            public void onDefinitionSelected(int position) {

                // A position at or beyond the list size is ignored. A valid one becomes
                // definitionIndex and restarts playback with that address's URL and definition.
                // addressList must already have been loaded by loadChapters.
                if (position < addressList.size()) {
                    definitionIndex = position;
                    videoPlayer.playUrlWithDefinition(addressList.get(position).getUrl(), addressList.get(position).getDefinition()
                    );
                }
                Log.d("Marlow", "onDefinitionsCheck == " + addressList.get(position).getUrl());
            }

            @Override
            public void onPlayStateChanged(boolean isPlaying) {

            }

            @Override
            public void onSeekChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
    }

    private void playUrl(String url) {
        // Empty URLs and a missing player are ignored.
        if (!TextUtils.isEmpty(url) && videoPlayer != null) {
            videoPlayer.playUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes playback and keeps the screen on while the screen is visible; onPause undoes
        // both.
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        // Counterpart to the FLAG_KEEP_SCREEN_ON set in onResume.
        ScreenKeeper.releaseScreenOn(getWindow());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        videoPlayer.release();
        if (videoPlayer != null && 1 == videoPlayer.getDisplayMode() && 0 == 0) {
        }


        // Stops further VrCommentEvent delivery to this destroyed activity.
        unregisterEventBus();
    }


    /**
     * Lays the intro out in a single column, zoomed out to fit the width, with scrollbars overlaid
     * outside the content.
     */
    private void initWebView() {
        VrDetailIntro.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        VrDetailIntro.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        VrDetailIntro.getSettings().setLoadWithOverviewMode(true);
    }


    /**
     * Expects non-null HTML. Example: <img src="a.png"> becomes <img
     * style="max-width:100%;height:auto" src="a.png">, so images shrink to the WebView width.
     */
    private void loadIntro(String longSummary) {
        //在每一个图片 img中取代码添加样式 max-width: 100%;height:auto
        String cssContent = longSummary.replace("<img", "<img style=\"max-width:100%;height:auto\"");
        // With a null base URL, relative links in the summary have nothing to resolve against; the
        // text is read as UTF-8 HTML.
        VrDetailIntro.loadDataWithBaseURL(null, cssContent, "text/html", "UTF-8", null);
    }


    private void loadVideoDetail() {

        int pageSize = 0;

        RequestExecutor.execute(videoRequest.getVideoDetail(Integer.valueOf(cntIdx), videoCache.getLong("vipPage"), pageSize), new ComicCallback() {
            @Override
            protected void onComicResult(Object result) {
                onDetailLoaded((VideoContentDetail) result);
            }

            protected void onDetailLoaded(VideoContentDetail detail) {
                if (detail != null) {

                    // Stored before loadChapters so that reportPlay, run from the chapter
                    // callback, can read the video.
                    contentDetail = detail;
                    loadChapters(Integer.valueOf(cntIdx), 1, 1);
                    vrName.setText(detail.getCntContent().getCntname());

                    String playTimesString = getResources().getString(R.string.video_play_times);
                    // The play count is formatted into the video_play_times string resource.
                    playTimes.setText(String.format(playTimesString, String.valueOf(detail.getCntContent().getPlayCount())));
                    // The like box shows the shortened count and is disabled, so it cannot be
                    // toggled here.
                    likeFlag.setText(formatCount(detail.getLikeNum()));
                    likeFlag.setEnabled(false);

                    loadIntro(contentDetail.getCntContent().getLongsummary());
                    showCopyRight(detail.getCopyRightList());
                }
            }

            @Override
            protected void onApiError(ApiException e) {
                super.onApiError(e);
            }


        });

    }

    /**
     * Shows the count and the bottom area. The link to the full list appears only above three
     * comments, matching the three the fragment shows: 5 shows the link and its divider, while 3
     * hides both.
     */
    private void updateCommentView(int commentNum) {
        bookDetailCommentCountTv.setVisibility(View.VISIBLE);
        bookDetailCommentCountTv.setText(getString(R.string.comment_count,commentNum));
        bottomLayout.setVisibility(View.VISIBLE);

        if (commentNum > 3) {
            bookDetailCommentMoreTvDivider.setVisibility(View.VISIBLE);
            bookDetailCommentMoreTv.setVisibility(View.VISIBLE);
            bookDetailCommentMoreTv.setOnClickListener(new View.OnClickListener() {// 书评
                @Override
                public void onClick(View v) {
                    // Without a network, only a toast is shown and nothing is opened.
                    if (!NetworkUtils2.isNetworkConnected(VrDetailActivity.this)) {
                        Toast.makeText(VrDetailActivity.this, VrDetailActivity.this.getString(R.string.network_error_hint_info), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(VrDetailActivity.this, VrValuateActivity.class);
                    // These keys match what VrValuateActivity reads: the id under
                    // "video_arg_cntdix" and the count under "commentsNum".
                    intent.putExtra("video_arg_cntdix", cntIdx);
                    intent.putExtra("commentsNum",commentNum);
                    startActivity(intent);
                }
            });
        } else {
            bookDetailCommentMoreTvDivider.setVisibility(View.GONE);
            bookDetailCommentMoreTv.setVisibility(View.GONE);
            bookDetailCommentMoreTv.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches one page of chapters and plays the first chapter's address at the last index of its
     * address list.
     */
    private void loadChapters(
            final long cntId,
            final int pageIndex,
            final int pageSize) {

        RequestExecutor.execute(videoRequest.getVideoChapters(cntId, pageIndex, pageSize), new ComicCallback() {
            @Override
            protected void onComicResult(Object result) {
                onChaptersLoaded((VideoChapterResult) result);
            }

            protected void onChaptersLoaded(VideoChapterResult chapterResult) {

                // Called before any check, so it runs even when the result is null or holds no
                // chapters or addresses.
                reportPlay();

                if (chapterResult == null) return;
                List<VideoChapter> chapterList = chapterResult.getChapter();


                if (null == chapterList || chapterList.isEmpty()) {
                    return;
                }
                VideoChapter chapterResponse = chapterList.get(0);
                if (null == chapterResponse) {
                    return;
                } else {
                    addressList = chapterResponse.getPlayAddrByUnicom();

                    if (null == addressList || addressList.isEmpty()) {
                        return;
                    }
                    // start with the last definition in the list
                    definitionIndex = addressList.size() - 1;
                    // Example: three addresses give a definitionIndex of 2, so the third URL is
                    // played; the first entry is only the starting value.
                    VideoAddress chapterAddr = addressList.get(0);
                    if (addressList.size() > definitionIndex) {
                        chapterAddr = addressList.get(definitionIndex);
                    }

                    chapterUrl = chapterAddr.getUrl();
                    // The player gets the index and the full list before playback starts, so its
                    // definition choices line up with addressList.
                    videoPlayer.setDefinitionIndex(definitionIndex);
                    videoPlayer.setmVideoAddressList(addressList);
                    if (!TextUtils.isEmpty(chapterUrl)) {
                        playUrl(chapterUrl);
                    }
                }

            }

            @Override
            protected void onApiError(ApiException e) {
                super.onApiError(e);

                Log.d("Marlow", "getVideoChapterDetailByCntidx onFail");

            }

        });

    }

    /**
     * Does nothing until contentDetail is set. Otherwise it requests the link for the detail's
     * video with arguments 1 and 1; both callbacks are empty, so the response changes nothing on
     * this screen.
     */
    private void reportPlay() {
        if (contentDetail != null) {
            Video video = contentDetail.getCntContent();
            if (video != null) {
                RequestExecutor.execute(videoRequest.getVideoLink(video.getCntidx(), 1, 1), new ApiCallback<String>() {
                    @Override
                    protected void onApiError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(String s) {

                    }
                });
            }
        }
    }

    /**
     * Counts below 10000 print unchanged. At or above 10000, integer division keeps one truncated
     * decimal: 12345 / 1000 = 12, then / 10.0 = 1.2, giving "1.2万". 20000 gives "2.0"; the
     * trailing ".0" is cut, giving "2万".
     */
    private String formatCount(int count) {
        String result = "";
        if (count >= 10000) {
            // shown in units of ten thousand
            result = String.valueOf(count / 1000 / 10.0);
            if (result.endsWith(".0")) {
                result = result.substring(0, result.length() - 2);
            }
            result = result + "万";
        } else {
            result = String.valueOf(count);
        }
        return result;
    }

    private void showCopyRight(VideoContentDetail.CopyRight cr) {


        String tx = String.format("本内容由“%s”提供,法律责任由其承担，若内容中含有不良信息，请积极向“客服”反馈。",
                cr.getCopyrighter());

        SpannableString sp = new SpannableString(tx);
        detailBottom.setText(sp);
        detailBottom.setMovementMethod(LinkMovementMethod.getInstance());
        detailBottom.setFocusable(false);
        detailBottom.setClickable(false);
        detailBottom.setLongClickable(false);

    }


    /**
     * Lets the player adapt to rotation; videoPlayer must already exist.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        videoPlayer.notifyOrientationChanged();
    }

    /**
     * The player sees each key first and consumes it by returning true; otherwise default
     * handling, such as back, applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.videoPlayer.handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
