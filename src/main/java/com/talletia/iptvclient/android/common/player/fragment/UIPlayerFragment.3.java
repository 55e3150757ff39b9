package com.talletia.iptvclient.android.common.player.fragment;

import android.content.res.Configuration;
import android.support.v7.app.MediaRouteButton;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.control.BrightControlDialog;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.control.PlayControlDialog;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.control.VoiceControlDialog;
import com.talletia.iptvclient.android.common.googlecast.PushMediaListener;
import com.talletia.iptvclient.android.common.player.IFloatWinReleasePlayer;
import com.talletia.iptvclient.android.common.player.activity.VOPlayerActivity;
import com.talletia.iptvclient.android.common.player.multiplay.MultiScreenInteractionHelper;
import com.talletia.iptvclient.common.uiframe.gifview.GifImageView;
import uni.jdxt.app.R;
import unnamed.DensityUtil2;
import unnamed.GoogleCastManager;
import unnamed.ViewUtils3;

/**
 * 播放公共layout抽取  Fragment
 *
 */
public class UIPlayerFragment extends ControlPlayerFragment implements View.OnClickListener,IFloatWinReleasePlayer,
        MultiScreenInteractionHelper.InteractionCallback{

    private LinearLayout mLlayoutLoginHint;
    private LinearLayout mLlayoutSubscribe;
    private LinearLayout mLlayoutNetConnectionHint;
    private LinearLayout mLlayoutContinueToPlay;
    private LinearLayout mLlayoutChannelList;
    private View mChannelLayoutStubView;
    private ImageView mImgChannelListSwitch;
    private TextView mTxtUnLoginHint;
    private TextView mTxtSubscribeHint;
    private TextView mTxtErrorHint;

    private LinearLayout mLlPlayerError;
    private LinearLayout mLlPlayerEnd;
    private LinearLayout mLlAddMulti;
    private LinearLayout mLlAddMultiFull;
    private ListView mListViewChannel;

    private Button mBtnLogin;
    private Button mBtnSubscribe;
    private Button mBtnReplay;
    private Button mBtnOrder;
    private BrightControlDialog mBrightControlDialog;

    private RelativeLayout mRlGoogleCast;
    private RelativeLayout mRlGoogleCastFull;

    /**
     * Boxed flag read by both cast binders with if(mShowCastMore). It must hold TRUE or FALSE
     * before either binder runs, because unboxing null throws NullPointerException.
     */
    private Boolean mShowCastMore;

    private GifImageView mGifPuaseAd;
    private ImageView mJpgPuaseAd;
    private RelativeLayout mRlayoutGifView;
    private RelativeLayout mAdCornerLayout0;
    private RelativeLayout mAdCornerLayout1;
    private RelativeLayout mAdCornerLayout3;
    private GifImageView mGifCornerAd0;
    private GifImageView mGifCornerAd1;
    private GifImageView mGifCornerAd2;
    private GifImageView mGifCornerAd3;
    private ImageView mJpgCornerAd0;
    private ImageView mJpgCornerAd1;
    private ImageView mJpgCornerAd2;
    private ImageView mJpgCornerAd3;
    private RelativeLayout mAdCornerLayout4;
    private GifImageView mGifCornerAd4;
    private ImageView mJpgCornerAd4;

    private TextView mTxtAd;
    private TextView mTxtviewTimer;
    private RelativeLayout mRlGestureHelperView;

    private LinearLayout mLlPlayEndReplay;
    private RelativeLayout mllayoutShowOrder;
    private TextView mTxtvewShowOrder;

    //机顶盒
    private RelativeLayout mRlSTB;
    private VoiceControlDialog mVoiceControlDialog;
    private PlayControlDialog mPlayControlDialog;
    private PushMediaListener mGoogleCastCtrlListener;

    /**
     * Binds the small-screen cast overlay: background, "play now", "add one", the optional "add
     * multi" and the route button.
     */
    private void bindGoogleCastSmallWidgets(View view) {

        // Every cast field and listener is bound only when casting is enabled. Otherwise
        // mRlGoogleCast and mLlAddMulti keep whatever value they already had and the route button
        // is never handed to GoogleCastManager.
        if (GoogleCastManager.isCastEnabled()) {
            mRlGoogleCast = (RelativeLayout)view.findViewById(R.id.rl_sendto_googlecast);
            RelativeLayout castbg = (RelativeLayout)view.findViewById(R.id.rl_chrome_cast_bg);
            // Alpha runs 0 to 255, so 180 leaves the panel background about 70% opaque over the
            // video.
            castbg.getBackground().setAlpha(180);//设置背景透明度
            LinearLayout llPargent = (LinearLayout)view.findViewById(R.id.ll_google_cast_layout);

            LinearLayout llPlayNow = (LinearLayout)view.findViewById(R.id.ll_play_now);
            llPlayNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The small and full-screen panels share castPlayNow and addOneToCastQueue, so
                    // both entry points behave the same.
                    castPlayNow();
                }
            });

            LinearLayout llAddOne = (LinearLayout)view.findViewById(R.id.ll_add_one);
            llAddOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addOneToCastQueue();
                }
            });

            MediaRouteButton mr = (MediaRouteButton)view.findViewById (R.id.media_route_button);
            mLlAddMulti = (LinearLayout)view.findViewById (R.id.ll_add_multi);

            // Auto-unboxes mShowCastMore, so a null value throws here. The flag only switches the
            // "add multi" entry and the panel width. The extra entry gets 100dp more, 400dp
            // instead of 300dp, at the same 140dp height.
            if(mShowCastMore){
                //显示更多
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(dip2px(400), dip2px(140));
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                rl.setMargins(0, 0, 0, dip2px(40));
                castbg.setLayoutParams(rl);
                mLlAddMulti.setVisibility(View.VISIBLE);
            }else{
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(dip2px(300), dip2px(140));
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                rl.setMargins(0, 0, 0, dip2px(40));
                castbg.setLayoutParams(rl);
                mLlAddMulti.setVisibility(View.GONE);
            }

            // The small and full-screen "add multi" entries report the same onMediaChanged event.
            mLlAddMulti.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clicking "add multi" does nothing until a PushMediaListener has been
                    // assigned.
                    if (mGoogleCastCtrlListener != null) {
                        mGoogleCastCtrlListener.onMediaChanged();
                    }
                }
            });

            ViewUtils3.adaptView(castbg);
            ViewUtils3.adaptView(llPargent);
            ViewUtils3.adaptView(llPlayNow);

            ViewUtils3.adaptView(view.findViewById (R.id.media_route_img));
            ViewUtils3.adaptView(view.findViewById (R.id.txt_iv_play_now));

            ViewUtils3.adaptView(llAddOne);
            ViewUtils3.adaptView(view.findViewById (R.id.txt_iv_add_one));

            ViewUtils3.adaptView(mLlAddMulti);
            ViewUtils3.adaptView(view.findViewById (R.id.txt_iv_add_multi));
            // This is the route button that GoogleCastManager wires up for device selection.
            MediaRouteButton mMediaRouteButton = (MediaRouteButton)view.findViewById (R.id.media_route_button);
            GoogleCastManager.getInstance().setUpMediaRouteButton(mMediaRouteButton);
        }
    }

    /**
     * Binds the full-screen cast overlay. It mirrors the small one but uses the _full view ids and
     * larger sizes.
     */
    private void bindGoogleCastFullWidgets(View view) {

        // Same gate as the small panel, so mRlGoogleCastFull and mLlAddMultiFull are only assigned
        // when casting is enabled.
        if (GoogleCastManager.isCastEnabled()) {
            mRlGoogleCastFull = (RelativeLayout)view.findViewById(R.id.rl_sendto_googlecast_full);
            RelativeLayout castbg = (RelativeLayout)view.findViewById(R.id.rl_chrome_cast_bg_full);
            // Same 180 of 255 alpha as the small panel, so both panels look alike.
            castbg.getBackground().setAlpha(180);//设置背景透明度
            LinearLayout llPargent = (LinearLayout)view.findViewById(R.id.ll_google_cast_layout_full);

            LinearLayout llPlayNow = (LinearLayout)view.findViewById(R.id.ll_play_now_full);
            llPlayNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    castPlayNow();
                }
            });

            LinearLayout llAddOne = (LinearLayout)view.findViewById(R.id.ll_add_one_full);
            llAddOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addOneToCastQueue();
                }
            });

            mLlAddMultiFull = (LinearLayout)view.findViewById (R.id.ll_add_multi_full);

            // Full-screen counterpart of the small panel sizing. It uses 600dp or 500dp wide by
            // 180dp high, again 100dp extra for the "add multi" entry, and unlike the small panel
            // it sets no bottom margin.
            if(mShowCastMore){
                //显示更多
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(dip2px(600), dip2px(180));
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                castbg.setLayoutParams(rl);
                mLlAddMultiFull.setVisibility(View.VISIBLE);
            }else{
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(dip2px(500), dip2px(180));
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                castbg.setLayoutParams(rl);
                mLlAddMultiFull.setVisibility(View.GONE);
            }

            mLlAddMultiFull.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mGoogleCastCtrlListener != null) {
                        mGoogleCastCtrlListener.onMediaChanged();
                    }
                }
            });

            ViewUtils3.adaptView(castbg);
            ViewUtils3.adaptView(llPargent);
            ViewUtils3.adaptView(llPlayNow);

            ViewUtils3.adaptView(view.findViewById (R.id.media_route_img_full));
            ViewUtils3.adaptView(view.findViewById (R.id.txt_iv_play_now_full));

            ViewUtils3.adaptView(llAddOne);
            ViewUtils3.adaptView(view.findViewById (R.id.txt_iv_add_one_full));

            ViewUtils3.adaptView(mLlAddMultiFull);
            ViewUtils3.adaptView(view.findViewById (R.id.txt_iv_add_multi_full));
            // Full-screen route button, wired the same way as the small one.
            MediaRouteButton mMediaRouteButton = (MediaRouteButton)view.findViewById (R.id.media_route_button_full);
            GoogleCastManager.getInstance().setUpMediaRouteButton(mMediaRouteButton);
        }
    }

    /**
     * Only looks up the set-top-box container. Nothing here is adapted or given a listener.
     */
    private void bindSTBWidgets(View view){

        mRlSTB = (RelativeLayout)view.findViewById(R.id.rlayout_stb);

    }
    private void bindShowOrderWidgets(View view){

        // Binds the preview order hint, including its first-row container, which is adapted but
        // not kept in a field.
        mllayoutShowOrder = (RelativeLayout)view.findViewById(R.id.llayout_preview_order_hint);
        mTxtvewShowOrder = (TextView)view.findViewById(R.id.txtvew_preview_order_hint);
        mBtnOrder = (Button)view.findViewById(R.id.btn_preview_order_hint);

        ViewUtils3.adaptView(mllayoutShowOrder);
        ViewUtils3.adaptView(mTxtvewShowOrder);
        ViewUtils3.adaptView(view.findViewById(R.id.rl_preview_order_hint_frist));
        ViewUtils3.adaptView(mBtnOrder);
    }

    private void bindLoginHintWidgets(View view){
        mLlayoutLoginHint = (LinearLayout)view.findViewById(R.id.llayout_login_hint);
        // No click listener is attached to the login button in this method.
        mBtnLogin = (Button)view.findViewById(R.id.btn_login);
        mTxtUnLoginHint = (TextView)view.findViewById(R.id.txtvew_login_hint);

        ViewUtils3.adaptView(mLlayoutLoginHint);
        ViewUtils3.adaptView(mTxtUnLoginHint);
        ViewUtils3.adaptView(view.findViewById(R.id.ll_hint_login));
        ViewUtils3.adaptView(mBtnLogin);

    }

    private void bindContinueToPlayWidgets(View view){
        // The continue-to-play hint keeps only its container in a field. Its text view is just
        // adapted.
        mLlayoutContinueToPlay = (LinearLayout)view.findViewById(R.id.llayout_continue_play);

        ViewUtils3.adaptView(mLlayoutContinueToPlay);
        ViewUtils3.adaptView(view.findViewById(R.id.txtvew_continue_play));

    }
    private void bindNetConnectionWidgets(View view){
        // Binds the network hint container and both of its text lines.
        mLlayoutNetConnectionHint = (LinearLayout)view.findViewById(R.id.llayout_net_hint);

        ViewUtils3.adaptView(mLlayoutNetConnectionHint);
        ViewUtils3.adaptView(view.findViewById(R.id.txtvew_net_hint));
        ViewUtils3.adaptView(view.findViewById(R.id.txtvew_net_hint2));
    }
    private void bindGestureHelperWidgets(View view){

        // The gesture help overlay and its twelve help items are all adapted. Only the overlay is
        // kept in a field.
        mRlGestureHelperView = (RelativeLayout)view.findViewById(R.id.gesture_help);

        ViewUtils3.adaptView(mRlGestureHelperView);
        ViewUtils3.adaptView(view.findViewById(R.id.imv_vod_tips));
        ViewUtils3.adaptView(view.findViewById(R.id.help_1));
        ViewUtils3.adaptView(view.findViewById(R.id.help_2));
        ViewUtils3.adaptView(view.findViewById(R.id.help_3));
        ViewUtils3.adaptView(view.findViewById(R.id.help_4));
        ViewUtils3.adaptView(view.findViewById(R.id.help_5));
        ViewUtils3.adaptView(view.findViewById(R.id.help_6));
        ViewUtils3.adaptView(view.findViewById(R.id.help_7));
        ViewUtils3.adaptView(view.findViewById(R.id.help_8));
        ViewUtils3.adaptView(view.findViewById(R.id.help_9));
        ViewUtils3.adaptView(view.findViewById(R.id.help_10));
        ViewUtils3.adaptView(view.findViewById(R.id.help_11));
        ViewUtils3.adaptView(view.findViewById(R.id.help_12));


    }

    /**
     * Creates the volume, playback and brightness dialogs from mActivity, which must already be
     * set when this runs. The view argument is not read.
     */
    private void bindDialogWidgets(View view){

        mVoiceControlDialog = new VoiceControlDialog(mActivity);
        // setCancelable(false) runs first and setCanceledOnTouchOutside(true) second. On
        // android.app.Dialog the second call turns cancelable back on. Swapping or dropping either
        // call changes how the dialog can be dismissed.
        mVoiceControlDialog.setCancelable(false);
        mVoiceControlDialog.setCanceledOnTouchOutside(true);

        mPlayControlDialog = new PlayControlDialog(mActivity);
        mPlayControlDialog.setCancelable(false);
        mPlayControlDialog.setCanceledOnTouchOutside(true);

        mBrightControlDialog =  new BrightControlDialog(mActivity);
        mBrightControlDialog.setCancelable(false);
        mBrightControlDialog.setCanceledOnTouchOutside(true);
    }
    private void bindChannelListWidgets(View view){
        mLlayoutChannelList = (LinearLayout)view.findViewById(R.id.channel_list_layout);
        mImgChannelListSwitch = (ImageView)view.findViewById(R.id.img_full_screen_channel);
        mListViewChannel = (ListView)view.findViewById(R.id.channel_list);
        // The stub view is looked up but not passed to adaptView, unlike the other channel list
        // views.
        mChannelLayoutStubView = view.findViewById(R.id.channellist_nav_stubview);

        ViewUtils3.adaptView(mLlayoutChannelList);
        ViewUtils3.adaptView(mImgChannelListSwitch);

        ViewUtils3.adaptView(mListViewChannel);

    }

    private void bindSensorWidgets(View view){

        mSensorCheckBoxFullScreen1  =  (CheckBox)view.findViewById(R.id.sensor_lock_full_screen);
        // The sensor lock checkbox is an inherited field. It is always looked up here, but hidden
        // only when hosted by VOPlayerActivity.
        if (mActivity instanceof VOPlayerActivity) {
            mSensorCheckBoxFullScreen1.setVisibility(View.GONE);
        }
    }
    private void bindSubscribeWidgets(View view){
        mLlayoutSubscribe = (LinearLayout)view.findViewById(R.id.llayout_sub_hint);
        mBtnSubscribe = (Button)view.findViewById(R.id.btn_sub_hint);
        // Subscribe clicks go to this fragment's onClick.
        mBtnSubscribe.setOnClickListener(this);
        mTxtSubscribeHint = (TextView)view.findViewById(R.id.txtvew_sub_hint);

        ViewUtils3.adaptView(mLlayoutSubscribe);
        ViewUtils3.adaptView(mTxtSubscribeHint);
        ViewUtils3.adaptView(view.findViewById(R.id.ll_sub_hint));
        ViewUtils3.adaptView(mBtnSubscribe);

    }
    private void bindPlayerErrorWidgets(View view){
        mLlPlayerError = (LinearLayout)view.findViewById(R.id.llayout_error_hint);
        mBtnReplay = (Button)view.findViewById(R.id.btn_error);
        // Replay after an error also goes to this fragment's onClick.
        mBtnReplay.setOnClickListener(this);
        mTxtErrorHint = (TextView)view.findViewById(R.id.txtvew_error_hint);

        ViewUtils3.adaptView(mLlPlayerError);
        ViewUtils3.adaptView(view.findViewById(R.id.iv_error_services));
        ViewUtils3.adaptView(mTxtErrorHint);
        ViewUtils3.adaptView(mBtnReplay);

    }
    private void bindPlayerEndWidgets(View view){
        mLlPlayerEnd = (LinearLayout)view.findViewById(R.id.llayout_end_hint);
        mLlPlayEndReplay = (LinearLayout)view.findViewById(R.id.llayout_continue_play_end);

        // Both the end hint container and its replay row report to this fragment's onClick, so the
        // handler has to tell them apart by view.
        mLlPlayEndReplay.setOnClickListener(this);
        mLlPlayerEnd.setOnClickListener(this);

        ViewUtils3.adaptView(mLlPlayerEnd);
        ViewUtils3.adaptView(view.findViewById(R.id.llayout_end_hint));
        ViewUtils3.adaptView(view.findViewById(R.id.txtvew_end_hint));
        ViewUtils3.adaptView(mLlPlayEndReplay);
        ViewUtils3.adaptView(view.findViewById(R.id.txtvew_continue_play_end));

    }
    /**
     * Looks up the corner ad and pause ad views. The corner ads each have a GIF view and a JPG
     * view, numbered 0 to 4.
     */
    private void bindAdvertisementWidgets(View view){

        mAdCornerLayout0 = (RelativeLayout)view.findViewById(R.id.CornerAdPic0Layout);
        mAdCornerLayout1 = (RelativeLayout)view.findViewById(R.id.CornerAdPic1Layout);
        mAdCornerLayout3 = (RelativeLayout)view.findViewById(R.id.CornerAdPic3Layout);
        mAdCornerLayout4 = (RelativeLayout)view.findViewById(R.id.CornerAdPic4Layout);
        int nWidth,nHeight;
        // Corner ad size is picked once, from the orientation at bind time. Landscape uses
        // 180x120dp and portrait uses 100x70dp, converted to pixels through DensityUtil2.dip2px.
        // Rotating later keeps the old size unless this method runs again.
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            nWidth = DensityUtil2.dip2px(mActivity, 180);
            nHeight = DensityUtil2.dip2px(mActivity,120);
        }
        else{
            nWidth = DensityUtil2.dip2px(mActivity, 100);
            nHeight = DensityUtil2.dip2px(mActivity,70);
        }
        // Applies the size to the corner ad containers before the image views inside them are
        // looked up.
        setCornerAdPicLayout(nWidth,nHeight);

        mGifCornerAd0 = (GifImageView)view.findViewById(R.id.CornerAdPic0);
        mGifCornerAd1 = (GifImageView)view.findViewById(R.id.CornerAdPic1);
        mGifCornerAd2 = (GifImageView)view.findViewById(R.id.CornerAdPic2);
        mGifCornerAd3 = (GifImageView)view.findViewById(R.id.CornerAdPic3);
        mGifCornerAd4 = (GifImageView)view.findViewById(R.id.CornerAdPic4);
        mJpgCornerAd0 = (ImageView)view.findViewById(R.id.jpgCornerAdPic0);
        mJpgCornerAd1 = (ImageView)view.findViewById(R.id.jpgCornerAdPic1);
        mJpgCornerAd2 = (ImageView)view.findViewById(R.id.jpgCornerAdPic2);
        mJpgCornerAd3 = (ImageView)view.findViewById(R.id.jpgCornerAdPic3);
        mJpgCornerAd4 = (ImageView)view.findViewById(R.id.jpgCornerAdPic4);

        mTxtAd = (TextView)view.findViewById(R.id.txt_ad);
        mTxtviewTimer = (TextView)view.findViewById(R.id.txtView_timer);
        mGifPuaseAd = (GifImageView)view.findViewById(R.id.gifPauseAd);
        mJpgPuaseAd = (ImageView)view.findViewById(R.id.jpgPauseAd);
        mRlayoutGifView = (RelativeLayout)view.findViewById(R.id.pauseAdLayout);

    }

}
