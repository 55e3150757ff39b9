/*
 * Builds a shortcut navigation screen whose entries either return to the main screen with a
 * numbered target or open a feature page. onCreateView inflates the layout, then bindView looks up
 * and adapts every view, then bindListener wires the clicks, so the fields are null until
 * onCreateView runs. The fragment never starts another screen itself: the five main-menu entries
 * pop this fragment and post a TargetIdBean, while the other entries post a FragmentTarget through
 * skipToTargetFragment. Whatever handles those events on the default EventBus does the actual
 * switch. Several entries first check LoginState and show the login dialog instead when the user
 * is logged out.
 */
package com.talletia.iptvclient.android.mobile.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.utils.ShowDialog;
import com.talletia.iptvclient.android.mobile.booking.fragment.BookingFragment;
import com.talletia.iptvclient.android.mobile.bookmark.fragment.BookMarkNewFragment;
import com.talletia.iptvclient.android.mobile.dlna.stb.fragment.STBMgrFragment;
import com.talletia.iptvclient.android.mobile.download.fragment.DownloadNewFragment;
import com.talletia.iptvclient.android.mobile.favorite.fragment.FavoriteNewFragment;
import com.talletia.iptvclient.android.mobile.feedback.fragment.HelpFeedBackFragment;
import com.talletia.iptvclient.android.mobile.order.fragment.SubscriptionFragment;
import com.talletia.iptvclient.android.mobile.setting.fragment.SettingsFragment;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.TargetIdBean;
import unnamed.FragmentTarget;
import unnamed.LoginState;
import unnamed.ViewUtils3;

/**
 * Shortcut menu screen that turns each tap into an EventBus event, with no result returned to a
 * caller.
 */
public class ShortCutNavFragment extends SupportFragment {
    private static String TAG = ShortCutNavFragment.class.getSimpleName();
    /**
     * Back button in the title bar, found through an id from a different resource class than the
     * other views.
     */
    private Button mBtnBack;
    /**
     * The first five layouts are main-menu entries that post a TargetIdBean; the rest are entries
     * that open a feature fragment.
     */
    private LinearLayout mLlHome;
    private LinearLayout mLlLive;
    private LinearLayout mLlVideo;
    private LinearLayout mLlDiscovery;
    private LinearLayout mLlMine;
    private LinearLayout mLlOrder;
    private LinearLayout mLlDownload;
    private LinearLayout mLlFavorite;
    private LinearLayout mLlBooking;
    private LinearLayout mLlSTB;
    private LinearLayout mLlHelp;
    private LinearLayout mLlSetting;
    private LinearLayout mLlWatchRecent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.short_cut_nav_fragment, null);
        // bindView must run before bindListener, because the listeners are set on the fields that
        // bindView assigns; reversing them would throw on a null field.
        bindView(view);
        bindListener();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    private void bindView(View view) {
        // The id comes from another package's R class, so this layout must contain a view with
        // that id or mBtnBack stays null and bindListener fails.
        mBtnBack = (Button) view.findViewById(com.tuya.ota.R.id.btn_back);
        TextView tvTitle = (TextView) view.findViewById(R.id.title_txt);
        // The shared title bar gets this screen's title string here, not from the layout.
        tvTitle.setText(R.string.shortcut_nav);
        // Every view that is looked up below is also passed to ViewUtils3.adaptView, one call per
        // view, containers first and then each entry's icon and label.
        ViewUtils3.adaptView(view.findViewById(R.id.title_rlayout));
        ViewUtils3.adaptView(mBtnBack);
        ViewUtils3.adaptView(tvTitle);

        // Each entry is a LinearLayout holding an image and a text child, whose ids are looked up
        // inside that entry rather than in the whole view.
        mLlHome = (LinearLayout) view.findViewById(R.id.ll_home);
        mLlLive = (LinearLayout) (view.findViewById(R.id.ll_live));
        mLlVideo = (LinearLayout) view.findViewById(R.id.ll_video);
        mLlDiscovery = (LinearLayout) view.findViewById(R.id.ll_discovery);
        mLlMine = (LinearLayout) view.findViewById(R.id.ll_mine);
        mLlOrder = (LinearLayout) view.findViewById(R.id.ll_order);
        mLlDownload = (LinearLayout) view.findViewById(R.id.ll_download);
        mLlFavorite = (LinearLayout) view.findViewById(R.id.ll_favorite);
        mLlBooking = (LinearLayout) view.findViewById(R.id.ll_booking);
        mLlSTB = (LinearLayout) view.findViewById(R.id.ll_stb);
        mLlHelp = (LinearLayout) view.findViewById(R.id.ll_help);
        mLlSetting = (LinearLayout) view.findViewById(R.id.ll_setting);
        mLlWatchRecent = (LinearLayout) view.findViewById(R.id.ll_recent_watch);

        // The section headers and the five content rows are adapted but get no click handling.
        ViewUtils3.adaptView(view.findViewById(R.id.txt_main_menu));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_main_menu));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_about_me));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_aboutme_menu));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_content_01));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_content_02));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_content_03));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_content_04));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_content_05));
        // For each entry the container is adapted, then its image, then its text.
        ViewUtils3.adaptView(mLlHome);
        ViewUtils3.adaptView(mLlHome.findViewById(R.id.img_home));
        ViewUtils3.adaptView(mLlHome.findViewById(R.id.txt_home));
        ViewUtils3.adaptView(mLlLive);
        ViewUtils3.adaptView(mLlLive.findViewById(R.id.img_live));
        ViewUtils3.adaptView(mLlLive.findViewById(R.id.txt_live));
        ViewUtils3.adaptView(mLlVideo);
        ViewUtils3.adaptView(mLlVideo.findViewById(R.id.img_video));
        ViewUtils3.adaptView(mLlVideo.findViewById(R.id.txt_video));
        ViewUtils3.adaptView(mLlDiscovery);
        ViewUtils3.adaptView(mLlDiscovery.findViewById(R.id.img_discovery));
        ViewUtils3.adaptView(mLlDiscovery.findViewById(R.id.txt_discovery));
        ViewUtils3.adaptView(mLlMine);
        ViewUtils3.adaptView(mLlMine.findViewById(R.id.img_mine));
        ViewUtils3.adaptView(mLlMine.findViewById(R.id.txt_mine));
        ViewUtils3.adaptView(mLlOrder);
        ViewUtils3.adaptView(mLlOrder.findViewById(R.id.img_order));
        ViewUtils3.adaptView(mLlOrder.findViewById(R.id.txt_order));
        ViewUtils3.adaptView(mLlDownload);
        ViewUtils3.adaptView(mLlDownload.findViewById(R.id.img_download));
        ViewUtils3.adaptView(mLlDownload.findViewById(R.id.txt_download));
        ViewUtils3.adaptView(mLlFavorite);
        ViewUtils3.adaptView(mLlFavorite.findViewById(R.id.img_favorite));
        ViewUtils3.adaptView(mLlFavorite.findViewById(R.id.txt_favorite));
        ViewUtils3.adaptView(mLlBooking);
        ViewUtils3.adaptView(mLlBooking.findViewById(R.id.img_booking));
        ViewUtils3.adaptView(mLlBooking.findViewById(R.id.txt_booking));
        ViewUtils3.adaptView(mLlSTB);
        ViewUtils3.adaptView(mLlSTB.findViewById(R.id.img_stb));
        ViewUtils3.adaptView(mLlSTB.findViewById(R.id.txt_stb));
        ViewUtils3.adaptView(mLlHelp);
        ViewUtils3.adaptView(mLlHelp.findViewById(R.id.img_help));
        ViewUtils3.adaptView(mLlHelp.findViewById(R.id.txt_help));
        ViewUtils3.adaptView(mLlSetting);
        ViewUtils3.adaptView(mLlSetting.findViewById(R.id.img_setting));
        ViewUtils3.adaptView(mLlSetting.findViewById(R.id.txt_setting));
        ViewUtils3.adaptView(mLlWatchRecent);
        ViewUtils3.adaptView(mLlWatchRecent.findViewById(R.id.img_recent_watch));
        ViewUtils3.adaptView(mLlWatchRecent.findViewById(R.id.txt_recent_watch));
    }

    private void bindListener() {
        // Back only pops this fragment and posts nothing, so the screen below is left as it was.
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        // Main-menu entries pop this fragment first and then post a TargetIdBean, so the shortcut
        // screen has left the stack before any subscriber reacts.
        mLlHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
                // Home posts 0, and Live, Video, Discovery and Mine post 1 to 4 in that order; the
                // subscriber decides what each number selects.
                EventBus.getDefault().post(new TargetIdBean(0));
            }
        });
        mLlLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
                EventBus.getDefault().post(new TargetIdBean(1));
            }
        });
        mLlVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
                EventBus.getDefault().post(new TargetIdBean(2));
            }
        });
        mLlDiscovery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
                EventBus.getDefault().post(new TargetIdBean(3));
            }
        });
        mLlMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
                EventBus.getDefault().post(new TargetIdBean(4));
            }
        });

        // Orders, Favorites, Bookings and Recent Watch each run the same check: a logged-in user
        // gets a new fragment through skipToTargetFragment, and a logged-out user gets the login
        // dialog and stays on this screen.
        mLlOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginState.isLoggedIn()) {
                    SubscriptionFragment fragment = new SubscriptionFragment();
                    skipToTargetFragment(fragment);
                } else {
                    // Passes the hosting activity and false, the same arguments every login prompt
                    // in this fragment uses.
                    ShowDialog.showLoginDialog(_mActivity, false);
                }
            }
        });
        // Download needs no login and always opens a new DownloadNewFragment.
        mLlDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadNewFragment fragment = new DownloadNewFragment();
                skipToTargetFragment(fragment);
            }
        });
        mLlFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginState.isLoggedIn()) {
                    FavoriteNewFragment fragment = new FavoriteNewFragment();
                    skipToTargetFragment(fragment);
                } else {
                    ShowDialog.showLoginDialog(_mActivity, false);
                }
            }
        });
        mLlBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginState.isLoggedIn()) {
                    BookingFragment fragment = new BookingFragment();
                    skipToTargetFragment(fragment);
                } else {
                    ShowDialog.showLoginDialog(_mActivity, false);
                }
            }
        });


        // The STB entry depends on the DlnaFlag config value. Only the exact string "0" adds the
        // login check; any other value opens the page directly.
        mLlSTB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with DlnaFlag "0" and a logged-out user, the dialog is shown. With
                // DlnaFlag "1", the page opens whatever the login state.
                if (ConfigMgr.getConfigValue("DlnaFlag").equals("0")) {
                    if (LoginState.isLoggedIn()) {
                        STBMgrFragment stbMgrFragment = new STBMgrFragment();
                        Bundle bundle = new Bundle();
                        // Both branches build the same STBMgrFragment with isSideMenu false, so
                        // the opened page can tell it was reached from this screen and not from a
                        // side menu.
                        bundle.putBoolean("isSideMenu",false);
                        stbMgrFragment.setArguments(bundle);
                        skipToTargetFragment(stbMgrFragment);
                    } else {
                        ShowDialog.showLoginDialog(_mActivity, false);
                    }
                } else {
                    // Same fragment and arguments as the logged-in branch above; only the login
                    // check differs.
                    STBMgrFragment stbMgrFragment = new STBMgrFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSideMenu",false);
                    stbMgrFragment.setArguments(bundle);
                    skipToTargetFragment(stbMgrFragment);
                }
            }
        });

        // Help needs no login and gets no arguments.
        mLlHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToTargetFragment(new HelpFeedBackFragment());
            }
        });

        // Settings needs no login, but it receives isSideMenu false like the STB and Recent Watch
        // pages.
        mLlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsFragment settsingFragment = new SettingsFragment();
                Bundle bundle = new Bundle();
                // The argument key is the plain string "isSideMenu"; the key must match what the
                // target fragment reads.
                bundle.putBoolean("isSideMenu",false);
                settsingFragment.setArguments(bundle);
                skipToTargetFragment(settsingFragment);
            }
        });

        mLlWatchRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recent Watch opens a BookMarkNewFragment, which also receives isSideMenu false,
                // but only for a logged-in user.
                if (LoginState.isLoggedIn()) {
                    BookMarkNewFragment bookMarkNewFragment = new BookMarkNewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSideMenu",false);
                    bookMarkNewFragment.setArguments(bundle);
                    skipToTargetFragment(bookMarkNewFragment);
                } else {
                    ShowDialog.showLoginDialog(_mActivity, false);
                }
            }
        });
    }

    /**
     * Shared exit for every feature entry. It wraps the new fragment in a FragmentTarget with
     * launch mode 1 and posts it on the default EventBus. The subscriber performs the transition,
     * so this fragment stays on the stack, unlike the main-menu entries that pop it.
     */
    private void skipToTargetFragment(SupportFragment targetFragment) {
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(targetFragment);
        // Every feature entry uses the same launch mode, so opening one of these pages is handled
        // the same way whichever entry was tapped.
        event.setLaunchMode(1);
        EventBus.getDefault().post(event);
    }
}
