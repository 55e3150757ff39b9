/*
 * Shows an entertainment page with an auto-advancing, effectively endless image banner and a grid
 * of tiles, each of which opens a web page in a new fragment. Each click handler builds a target
 * URL, mostly from a login extra looked up by key, often adds an account parameter through one of
 * the helper methods, and passes the URL and a title in a Bundle to a web fragment that is
 * announced on the default EventBus. The helpers do not return their URL: they write it into the
 * shared mBannerUrl field, which the handler reads right after calling them. A Handler message
 * loop moves the banner one page every four seconds, and the touch and drag callbacks pause and
 * restart that loop.
 */
package com.talletia.iptvclient.android.mobile.entertainment.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.user.fragment.EntertainmentNewWebFragment;
import com.talletia.iptvclient.common.uiframe.RoundCornerImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;
import unnamed.UserPreference;
import unnamed.AccountEncryptor;
import unnamed.StatusBarUtil;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;

/**
 * Lifecycle order matters: onCreate prepares the preference store, onCreateView inflates the
 * layout, binds views, wires listeners and starts the banner timer, and onDestroyView cancels
 * every pending banner message.
 */
public class EntertainmentNewFragment extends SupportFragment {


    private ViewPager BannerViegPager;
    /**
     * Drives banner auto-play: each message advances the pager by one position and posts the next
     * message 4000 ms later, so a single pending message keeps the loop alive until something
     * removes it.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int item = BannerViegPager.getCurrentItem() + 1;
            BannerViegPager.setCurrentItem(item);

            // Re-posting from inside handleMessage is what makes the loop repeat;
            // removeCallbacksAndMessages(null) elsewhere stops it by dropping this pending
            // message.
            mHandler.sendEmptyMessageDelayed(0,4000);
        }
    };
    private TextView statusBar;
    /**
     * One ImageView per entry of imageIds, built once in bindWidget and reused for every pager
     * position that maps to the same index.
     */
    private ArrayList<ImageView> mImageViews;
    /**
     * Its length sets the banner cycle; the adapter and the banner click handler both take
     * positions modulo this length, so adding an image here also needs a matching case in that
     * click switch.
     */
    private final int[] imageIds = {R.drawable.img_qyn, R.drawable.img_dgsd, R.drawable.banner1, R.drawable.banner3,
            R.drawable.banner2};
    private final String[] textStrings = {"学乐乐精品", "六项精进", "史航说书"};
    private int  prePosition = 0;
    /**
     * Set when the user starts dragging and cleared at the next settling state, so only a settle
     * that follows a drag restarts the timer.
     */
    private boolean isDragging = false;

    private String mBannerName;
    /**
     * Shared scratch value: the URL helpers write their result here and each click handler reads
     * it right after, so the handler must call the helper before building its Bundle.
     */
    private String mBannerUrl;


    private LinearLayout item1;
    private LinearLayout item2;
    private LinearLayout item3;
    private LinearLayout item4;
    private ImageView college1;
    private RoundCornerImageView college1_1;
    private RoundCornerImageView college1_2;
    private ImageView college2;
    private ImageView college3;
    private ImageView college4;
    private ImageView college5;
    private ImageView Academy1;
    private ImageView Academy2;
    private ImageView Academy3;
    private ImageView Academy4;
    private ImageView Academy5;
    private ImageView music1;
    private ImageView music2;
    private RoundCornerImageView music3;
    private RoundCornerImageView music4;
    private RoundCornerImageView music5;

    private UserPreference preference ;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Every account-bearing URL reads the phone number from this store, so it has to exist
        // before any click listener can fire.
        preference = new UserPreference(_mActivity) ;

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.entertainmentnew_fragment, container, false);
        // bindWidget must run before onClick, since onClick attaches listeners to the fields
        // bindWidget fills; in the other order the first setOnClickListener would hit a null
        // field.
        bindWidget(view);
        onClick();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Drops the pending advance message so the handler does not keep moving a pager whose view
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Looks up every view, builds the banner pages from imageIds, installs the adapter and page
     * listener, and starts the auto-play timer.
     */
    public  void bindWidget(View view){
        BannerViegPager = (ViewPager)view.findViewById(R.id.BannerViegPager);
        mImageViews = new ArrayList<>();
        for (int i =0; i < imageIds.length; i ++ ){
            ImageView mImageView = new ImageView(_mActivity);
            mImageView.setImageResource(imageIds[i]);
            mImageViews.add(mImageView);
        }

        BannerViegPager.setAdapter(new MyPagerAdapter());
        BannerViegPager.addOnPageChangeListener(new MyOnPageChangeLister());
        // start in the middle of the endless pager, aligned to the first image
        BannerViegPager.setCurrentItem( 1073741823 - 1073741823 % mImageViews.size() );
        // The first advance comes after 3000 ms; every later one uses the 4000 ms delay posted by
        // the handler.
        mHandler.sendEmptyMessageDelayed(0, 3000);

        statusBar= (TextView) view.findViewById(com.tuya.api.R.id.top);
        ViewUtils3.adaptView(view.findViewById(R.id.entertainment_title_rlayout));
        ViewUtils3.adaptView(view.findViewById(R.id.entertainment_title_txtvew));
        int mStatusBarHeight = StatusBarUtil.getStatusBarHeight();
        // A non-positive height from the utility falls back to 60 pixels so the status bar spacer
        // never collapses to nothing.
        if (mStatusBarHeight <= 0) {
            mStatusBarHeight = 60;
        }
        statusBar.setHeight(mStatusBarHeight);

        item1 = (LinearLayout) view.findViewById(R.id.item1);
        item2 = (LinearLayout) view.findViewById(R.id.item2);
        item3 = (LinearLayout) view.findViewById(R.id.item3);
        item4 = (LinearLayout) view.findViewById(R.id.item4);
        college1 = (ImageView) view.findViewById(R.id.college1);
        college1_1 = (RoundCornerImageView) view.findViewById(R.id.college1_1);
        college1_2 = (RoundCornerImageView) view.findViewById(R.id.college1_2);
        college2 = (ImageView) view.findViewById(R.id.college2);
        college3 = (ImageView) view.findViewById(R.id.college3);
        college4 = (ImageView) view.findViewById(R.id.college4);
        college5 = (ImageView) view.findViewById(R.id.college5);
        Academy1 = (ImageView) view.findViewById(R.id.Academy1);
        Academy2 = (ImageView) view.findViewById(R.id.Academy2);
        Academy3 = (ImageView) view.findViewById(R.id.Academy3);
        Academy4 = (ImageView) view.findViewById(R.id.Academy4);
        Academy5 = (ImageView) view.findViewById(R.id.Academy5);
        music1 = (ImageView) view.findViewById(R.id.music1);
        music2 = (ImageView) view.findViewById(R.id.music2);
        music3 = (RoundCornerImageView) view.findViewById(R.id.music3);
        music4 = (RoundCornerImageView) view.findViewById(R.id.music4);
        music5 = (RoundCornerImageView) view.findViewById(R.id.music5);

        college1_1.setRoundCorner(true);
        college1_1.setRoundSize(10,10);
        college1_2.setRoundCorner(true);
        college1_2.setRoundSize(10,10);
        music3.setRoundCorner(true);
        music3.setRoundSize(10,10);
        music4.setRoundCorner(true);
        music4.setRoundSize(10,10);
        music5.setRoundCorner(true);
        music5.setRoundSize(10,10);
    }

    /**
     * Attaches one listener per tile; each listener ends the same way, putting the final URL under
     * "urls" and a title under "bannername" and handing the web fragment to skipToTargetFragment.
     */
    private void onClick() {

        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The local value only feeds read(), which stores the decorated URL in mBannerUrl;
               // the Bundle reads the field, so the local itself is never passed on.
               String  EducationUrl = LoginInfoHelper.getLoginExtraStatic("Discover_Item_6");
                read(EducationUrl);
                EntertainmentNewWebFragment entertainmentNewWebFragment = new EntertainmentNewWebFragment();
                Bundle abundle = new Bundle();
                abundle.putString("urls",mBannerUrl);
                abundle.putString("bannername","阅读时光");
                entertainmentNewWebFragment.setArguments(abundle);
                skipToTargetFragment(entertainmentNewWebFragment);
            }
        });
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This tile sends the configured URL unchanged, with no account parameter, and
                // records its title in mBannerName.
                mBannerUrl = LoginInfoHelper.getLoginExtraStatic("Discover_Item_7");
                mBannerName = "倾听世界";
                EntertainmentNewWebFragment entertainmentNewWebFragment = new EntertainmentNewWebFragment();
                Bundle abundle = new Bundle();
                abundle.putString("urls",mBannerUrl);
                abundle.putString("bannername",mBannerName);
                entertainmentNewWebFragment.setArguments(abundle);
                skipToTargetFragment(entertainmentNewWebFragment);
            }
        });
        item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String  entertainmentUrl = LoginInfoHelper.getLoginExtraStatic("Discover_Item_8");
                try {
                    // Encoding lets the whole target URL travel as one value of the redirectUri
                    // parameter; if encoding throws, the raw value is used as is.
                    entertainmentUrl = URLEncoder.encode(entertainmentUrl,"utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The pattern yields 14 digits in the device's default time zone; the same string
                // goes into both the timestamp parameter and the hashed text.
                String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                // The sign is md5 of the app id, the phone, the timestamp and the key joined with
                // no separators, so the phone and timestamp in the query are exactly the values
                // that were hashed.
                String playUrls = "https://h5passport.wostore.cn/user_management/login/oneKeyLogin?redirectUri="+entertainmentUrl+
                        "&cpappid=YOUR_CP_APP_ID&phone="+preference.getPhone()+"&timestamp="+timestamp
                        +"&sign="+md5("YOUR_CP_APP_ID"+preference.getPhone()+timestamp+"YOUR_SIGN_KEY");
                mBannerUrl = playUrls;
                EntertainmentNewWebFragment entertainmentNewWebFragment = new EntertainmentNewWebFragment();
                Bundle abundle = new Bundle();
                abundle.putString("urls",mBannerUrl);
                abundle.putString("bannername","好玩游戏");
                entertainmentNewWebFragment.setArguments(abundle);
                skipToTargetFragment(entertainmentNewWebFragment);
            }
        });
        item4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String  cellUrl = "https://woif.10155.com/h5/woapp/index.html?c=3000007230";
                // cell() writes the decorated URL to mBannerUrl, which the Bundle then reads; the
                // local only seeds it.
                cell(cellUrl);
                EntertainmentNewWebFragment entertainmentNewWebFragment = new EntertainmentNewWebFragment();
                Bundle abundle = new Bundle();
                abundle.putString("urls",mBannerUrl);
                abundle.putString("bannername","视频彩铃");
                entertainmentNewWebFragment.setArguments(abundle);
                skipToTargetFragment(entertainmentNewWebFragment);
            }
        });
        college1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mBannerUrl = LoginInfoHelper.getLoginExtraStatic("Discover_Item_9");
                // education() replaces mBannerUrl with the URL plus "&p=" and the encrypted phone;
                // if encryption or encoding throws, mBannerUrl keeps the plain value assigned just
                // above.
                education(mBannerUrl);

                EntertainmentNewWebFragment entertainmentNewWebFragment = new EntertainmentNewWebFragment();
                Bundle abundle = new Bundle();
                abundle.putString("urls",mBannerUrl);
                abundle.putString("bannername","芭莎御用摄影师教你摄影");
                entertainmentNewWebFragment.setArguments(abundle);
                skipToTargetFragment(entertainmentNewWebFragment);
            }
        });
        college1_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 mBannerUrl = LoginInfoHelper.getLoginExtraStatic("Top_Xuelele_Url");
                 String phoneStrXve = LoginInfoHelper.getLoginValueStatic("UserID");
                 // The guest id is treated like no id at all, so guests get an empty p parameter
                 // instead of an encrypted guest value.
                 if("guestphone".equals(phoneStrXve)){
                     phoneStrXve = "";
                 }
                if(!TextUtils.isEmpty(phoneStrXve)){
                    String desUsername = null;
                    try {
                        // The encrypted id is URL-encoded before it enters the query; any failure
                        // in either step leaves p empty rather than aborting the click.
                        desUsername = AccountEncryptor.encryptDes(phoneStrXve);
                        desUsername = URLEncoder.encode(desUsername, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                        desUsername = "";
                    }
                    // Built from a fresh lookup of the configured value, not from the field,
                    // giving "<configured>&p=<encoded id>"; the "&" joins onto a query the
                    // configured value is expected to already carry.
                    mBannerUrl = LoginInfoHelper.getLoginExtraStatic("Top_Xuelele_Url")+"&p="+desUsername;
                }else{
                    mBannerUrl = LoginInfoHelper.getLoginExtraStatic("Top_Xuelele_Url")+"&p=";
                }
                 EntertainmentNewWebFragment entertainmentNewWebFragment = new EntertainmentNewWebFragment();
                 Bundle abundle = new Bundle();
                 abundle.putString("urls",mBannerUrl);
                 abundle.putString("bannername","学而思");
                 entertainmentNewWebFragment.setArguments(abundle);
                 skipToTargetFragment(entertainmentNewWebFragment);

            }
        });
        college1_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mBannerUrl = LoginInfoHelper.getLoginExtraStatic("Top_Mengwa_url");

                String  phoneStrQ = LoginInfoHelper.getLoginValueStatic("UserID");
                if("guestphone".equals(phoneStrQ)){
                    phoneStrQ = "";
                }

                if(!TextUtils.isEmpty(phoneStrQ)){
                    try {
                        String aesPhoneStrQ = URLEncoder.encode(AccountEncryptor.encryptAes(phoneStrQ), "utf-8");
                        // The encrypted, URL-encoded id is appended with no separator, so it lands
                        // right after whatever the configured value ends with; on any exception
                        // mBannerUrl stays the configured value.
                        mBannerUrl = mBannerUrl+aesPhoneStrQ;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    mBannerUrl = mBannerUrl+"null";
                }

                EntertainmentNewWebFragment entertainmentNewWebFragment = new EntertainmentNewWebFragment();
                Bundle abundle = new Bundle();
                abundle.putString("urls",mBannerUrl);
                abundle.putString("bannername","萌娃小Q");
                entertainmentNewWebFragment.setArguments(abundle);
                skipToTargetFragment(entertainmentNewWebFragment);
            }
        });
        college2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mBannerUrl = LoginInfoHelper.getLoginExtraStatic("Discover_Item_10");
                // Same decoration as the first college tile: "&p=" plus the encrypted phone, or
                // the plain configured URL if that fails.
                education(mBannerUrl);

                EntertainmentNewWebFragment entertainmentNewWebFragment = new EntertainmentNewWebFragment();
                Bundle abundle = new Bundle();
                abundle.putString("urls",mBannerUrl);
                abundle.putString("bannername","樊登带你开启高效阅读人人生");
                entertainmentNewWebFragment.setArguments(abundle);
                skipToTargetFragment(entertainmentNewWebFragment);
            }
        });
        college3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mBannerUrl = LoginInfoHelper.getLoginExtraStatic("Discover_Item_11");
                education(mBannerUrl);

                EntertainmentNewWebFragment entertainmentNewWebFragment = new EntertainmentNewWebFragment();
                Bundle abundle = new Bundle();
                abundle.putString("urls",mBannerUrl);
                abundle.putString("bannername","金牌导师教唱最热K歌单曲");
                entertainmentNewWebFragment.setArguments(abundle);
                skipToTargetFragment(entertainmentNewWebFragment);
            }
        });
        college4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBannerUrl = LoginInfoHelper.getLoginExtraStatic("Discover_Item_12");
                education(mBannerUrl);

                EntertainmentNewWebFragment entertainmentNewWebFragment = new EntertainmentNewWebFragment();
                Bundle abundle = new Bundle();
                abundle.putString("urls",mBannerUrl);
                abundle.putString("bannername","一堂课学会一幅简笔画");
                entertainmentNewWebFragment.setArguments(abundle);
                skipToTargetFragment(entertainmentNewWebFragment);
            }
        });
        college5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mBannerUrl = LoginInfoHelper.getLoginExtraStatic("Discover_Item_13");
                // reads() adds the encrypted user id and a seconds timestamp; on failure
                // mBannerUrl keeps the plain configured value set just above.
                reads(mBannerUrl);

                EntertainmentNewWebFragment entertainmentNewWebFragment = new EntertainmentNewWebFragment();
                Bundle abundle = new Bundle();
                abundle.putString("urls",mBannerUrl);
                abundle.putString("bannername","《5分钟心理学》-千位心理咨询师和你零距离");
                entertainmentNewWebFragment.setArguments(abundle);
                skipToTargetFragment(entertainmentNewWebFragment);
            }
        });
        Academy1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This tile uses a fixed URL rather than a login extra, then read() appends the
                // woid parameter.
                mBannerUrl = "https://m.iread.wo.cn/touchactivity/read/bookDetail.action?cntindex=1180751&catid=116523&channelid=10003130";
                read(mBannerUrl);

                EntertainmentNewWebFragment entertainmentNewWebFragment = new EntertainmentNewWebFragment();
                Bundle abundle = new Bundle();
                abundle.putString("urls",mBannerUrl);
                abundle.putString("bannername","变革");
                entertainmentNewWebFragment.setArguments(abundle);
                skipToTargetFragment(entertainmentNewWebFragment);
            }
        });
        Academy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBannerUrl = LoginInfoHelper.getLoginExtraStatic("Discover_Item_15");
                read(mBannerUrl);
                EntertainmentNewWebFragment entertainmentNewWebFragment = new EntertainmentNewWebFragment();
                Bundle abundle = new Bundle();
                abundle.putString("urls",mBannerUrl);
                abundle.putString("bannername","人机战争");
                entertainmentNewWebFragment.setArguments(abundle);
                skipToTargetFragment(entertainmentNewWebFragment);
            }
        });
        Academy3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBannerUrl = LoginInfoHelper.getLoginExtraStatic("Discover_Item_16");
                read(mBannerUrl);
                EntertainmentNewWebFragment entertainmentNewWebFragment = new EntertainmentNewWebFragment();
                Bundle abundle = new Bundle();
                abundle.putString("urls",mBannerUrl);
                abundle.putString("bannername","老铁手");
                entertainmentNewWebFragment.setArguments(abundle);
                skipToTargetFragment(entertainmentNewWebFragment);
            }
        });
        Academy4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBannerUrl = LoginInfoHelper.getLoginExtraStatic("Discover_Item_17");
                read(mBannerUrl);
                EntertainmentNewWebFragment entertainmentNewWebFragment = new EntertainmentNewWebFragment();
                Bundle abundle = new Bundle();
                abundle.putString("urls",mBannerUrl);
                abundle.putString("bannername","繁华盛开的夏天");
                entertainmentNewWebFragment.setArguments(abundle);
                skipToTargetFragment(entertainmentNewWebFragment);
            }
        });
        Academy5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBannerUrl = LoginInfoHelper.getLoginExtraStatic("Discover_Item_18");
                read(mBannerUrl);

                EntertainmentNewWebFragment entertainmentNewWebFragment = new EntertainmentNewWebFragment();
                Bundle abundle = new Bundle();
                abundle.putString("urls",mBannerUrl);
                abundle.putString("bannername","小顾聊绘画贰");
                entertainmentNewWebFragment.setArguments(abundle);
                skipToTargetFragment(entertainmentNewWebFragment);
            }
        });
        music1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first three music tiles pass their configured URL through with no account
                // parameter.
                mBannerUrl = LoginInfoHelper.getLoginExtraStatic("Discover_Item_19");

                EntertainmentNewWebFragment entertainmentNewWebFragment = new EntertainmentNewWebFragment();
                Bundle abundle = new Bundle();
                abundle.putString("urls",mBannerUrl);
                abundle.putString("bannername","林俊杰歌单");
                entertainmentNewWebFragment.setArguments(abundle);
                skipToTargetFragment(entertainmentNewWebFragment);
            }
        });
        music2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBannerUrl = LoginInfoHelper.getLoginExtraStatic("Discover_Item_20");

                EntertainmentNewWebFragment entertainmentNewWebFragment = new EntertainmentNewWebFragment();
                Bundle abundle = new Bundle();
                abundle.putString("urls",mBannerUrl);
                abundle.putString("bannername","周杰伦歌单");
                entertainmentNewWebFragment.setArguments(abundle);
                skipToTargetFragment(entertainmentNewWebFragment);
            }
        });
        music3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBannerUrl = LoginInfoHelper.getLoginExtraStatic("Discover_Item_21");

                EntertainmentNewWebFragment entertainmentNewWebFragment = new EntertainmentNewWebFragment();
                Bundle abundle = new Bundle();
                abundle.putString("urls",mBannerUrl);
                abundle.putString("bannername","好声音歌单");
                entertainmentNewWebFragment.setArguments(abundle);
                skipToTargetFragment(entertainmentNewWebFragment);
            }
        });
        music4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same signed login wrapper as the third item, differing only in the configured
                // key and the title.
                String  entertainmentUrl = LoginInfoHelper.getLoginExtraStatic("Discover_Item_22");
                try {
                    entertainmentUrl = URLEncoder.encode(entertainmentUrl,"utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                String playUrls = "https://h5passport.wostore.cn/user_management/login/oneKeyLogin?redirectUri="+entertainmentUrl+
                        "&cpappid=YOUR_CP_APP_ID&phone="+preference.getPhone()+"&timestamp="+timestamp
                        +"&sign="+md5("YOUR_CP_APP_ID"+preference.getPhone()+timestamp+"YOUR_SIGN_KEY");
                mBannerUrl = playUrls;
                EntertainmentNewWebFragment entertainmentNewWebFragment = new EntertainmentNewWebFragment();
                Bundle abundle = new Bundle();
                abundle.putString("urls",mBannerUrl);
                abundle.putString("bannername","金曲榜");
                entertainmentNewWebFragment.setArguments(abundle);
                skipToTargetFragment(entertainmentNewWebFragment);
            }
        });
        music5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String  entertainmentUrl = LoginInfoHelper.getLoginExtraStatic("Discover_Item_23");
                try {
                    entertainmentUrl = URLEncoder.encode(entertainmentUrl,"utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                String playUrls = "https://h5passport.wostore.cn/user_management/login/oneKeyLogin?redirectUri="+entertainmentUrl+
                        "&cpappid=YOUR_CP_APP_ID&phone="+preference.getPhone()+"&timestamp="+timestamp
                        +"&sign="+md5("YOUR_CP_APP_ID"+preference.getPhone()+timestamp+"YOUR_SIGN_KEY");
                mBannerUrl = playUrls;
                EntertainmentNewWebFragment entertainmentNewWebFragment = new EntertainmentNewWebFragment();
                Bundle abundle = new Bundle();
                abundle.putString("urls",mBannerUrl);
                abundle.putString("bannername","专辑");
                entertainmentNewWebFragment.setArguments(abundle);
                skipToTargetFragment(entertainmentNewWebFragment);
            }
        });
    }

    /**
     * Hashes the UTF-8 bytes and renders the 16-byte digest as 32 lowercase hex characters; if
     * anything throws, the error is logged and null is returned.
     */
    public static String md5(String content) {
        String outStrData = null;
        try {
            byte[] b = content.getBytes("UTF-8");

            // 使用JDK中自带的消息摘要类
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(b);
            byte[] hash = md.digest();
            StringBuffer outStrBuf = new StringBuffer(32);
            for (int i = 0; i < hash.length; i++) {
                // Masking turns the signed byte into the range 0 to 255, e.g. byte -1 becomes 255
                // and prints as "ff".
                int v = hash[i] & 0xFF;
                // Pads small values so every byte is two characters wide: 0x0A gives v = 10, so
                // "0" then "a" yields "0a" rather than "a".
                if (v < 16) {
                    outStrBuf.append('0');
                }
                outStrBuf.append(Integer.toString(v, 16).toLowerCase());
            }
            outStrData = outStrBuf.toString();
        } catch (Exception e) {
            LogEx.error("sign_utils签名错误", e.toString());

        }
        return outStrData;
    }

    /**
     * Appends "&p=" and the DES-encrypted, URL-encoded phone; if either step throws, mBannerUrl is
     * not touched, so the caller's earlier assignment stands.
     */
    private void education(String EducationUrl) {
        try {
            String desUsername = AccountEncryptor.encryptDes(preference.getPhone());
            desUsername = URLEncoder.encode(desUsername, "utf-8");
            mBannerUrl = EducationUrl+"&p="+desUsername;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same pattern with the parameter name "zhejiangp", but on failure it sets mBannerUrl to the
     * bare URL explicitly, so no older value is left behind.
     */
    private void cell(String cellUrl) {
        try {
            String desUsername = AccountEncryptor.encryptDes(preference.getPhone());
            desUsername = URLEncoder.encode(desUsername, "utf-8");
            mBannerUrl = cellUrl+"&zhejiangp="+desUsername;
        } catch (Exception e) {
            e.printStackTrace();
            mBannerUrl = cellUrl;
        }
    }

    /**
     * Uses encryptWoId and the "woid" parameter, falling back to the bare URL on failure; e.g.
     * "X?a=1" with encoded id "E" becomes "X?a=1&woid=E".
     */
    private void read(String EducationUrl) {
        String  username = preference.getPhone();
        String encryptionUsername = null;
        try {
            encryptionUsername = AccountEncryptor.encryptWoId(username);
            encryptionUsername = URLEncoder.encode(encryptionUsername, "utf-8");
            mBannerUrl = EducationUrl+"&woid="+encryptionUsername;
        } catch (Exception e) {
            e.printStackTrace();
            mBannerUrl = EducationUrl;
        }
    }
    /**
     * Adds "wouserid" and a "timestamp" in whole seconds since the epoch (milliseconds divided by
     * 1000, truncated); on failure mBannerUrl is left as it was.
     */
    private void reads(String EducationUrl) {
        String  username = preference.getPhone();
        String encryptionUsername = null;
        try {
            encryptionUsername = AccountEncryptor.encryptUserId(username);
            encryptionUsername = URLEncoder.encode(encryptionUsername, "utf-8");
            long   time = System.currentTimeMillis() / 1000L;
            mBannerUrl = EducationUrl+"&wouserid="+encryptionUsername+"&timestamp="+time;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the fragment in a FragmentTarget event and posts it on the default EventBus; this
     * fragment performs no transaction itself, so navigation happens only if a subscriber for that
     * event is registered.
     */
    private void skipToTargetFragment(SupportFragment targetFragment) {

        FragmentTarget event = new FragmentTarget();
        event.setToFragment(targetFragment);
        EventBus.getDefault().post(event);

    }




    /**
     * Presents the five banner images as Integer.MAX_VALUE pages by mapping each position to
     * position modulo the image count.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the view itself as the page key, so comparing the view to
            // the key is enough.
            return view.equals(o);
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            Log.e("", "instantiateItem"+position);

            // The same ImageView serves every position with the same remainder; since a view can
            // have only one parent, the pages attached at once must map to distinct remainders,
            // which holds while the pager keeps fewer than five pages attached.
            ImageView mImageView = mImageViews.get(position % imageIds.length);

            container.addView(mImageView);

            // Set again each time the view is placed, replacing the previous listener on the
            // reused view.
            mImageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    Log.e("motionEvent",""+motionEvent);

                    switch (motionEvent.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            Log.e("setOnTouchListener", "手指按下");

                            // A press cancels the pending advance so the banner holds still under
                            // the finger; lifting the finger posts a fresh advance 4000 ms out.
                            mHandler.removeCallbacksAndMessages(null);

                            break;

                        case MotionEvent.ACTION_MOVE:
                            Log.e("setOnTouchListener", "手指移动");
                            break;

                        case MotionEvent.ACTION_UP:
                            Log.e("setOnTouchListener", "手指移开");

                            mHandler.sendEmptyMessageDelayed(0, 4000);

                            break;
                        default:
                            break;

                    }

                    // Returning false leaves the event unconsumed, so the click listener below and
                    // the pager's own swipe handling still receive it.
                    return false;
                }
            });

            // The tag holds the latest raw position this view was placed at; the click handler
            // reduces it modulo the image count, e.g. 1073741822 % 5 = 2 selects the third case.
            mImageView.setTag(position);
            mImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.e("", "点击事件");
                    int position =  (int) v.getTag() % imageIds.length;
                    // Cases 0 to 4 cover every remainder of a non-negative position modulo five;
                    // each sets mBannerUrl and mBannerName, and most pass the URL through read()
                    // or reads() before the shared Bundle code below.
                    switch (position){
                        case 0  :
                            mBannerUrl =     "http://m.iread.wo.cn/touchactivity/read/bookDetail.action?cntindex=223129&catid=116523&channelid=10003130";
                            read(mBannerUrl);
                            mBannerName = "庆余年" ;
                            break;
                        case 1  :
                            mBannerUrl =    "https://m.iread.wo.cn/touchactivity/read/bookDetail.action?cntindex=1092386&catid=116509&channelid=10003130";
                            read(mBannerUrl);
                            mBannerName = "大国速度" ;
                            break;
                        case 2  :
                            mBannerUrl =    LoginInfoHelper.getLoginExtraStatic("Discover_Item_2");
                            read(mBannerUrl);
                            mBannerName = "六项精进（阅读专区）" ;
                            break;
                        case 3  :
                            mBannerUrl =    LoginInfoHelper.getLoginExtraStatic("Discover_Item_3");
                            reads(mBannerUrl);
                            mBannerName = "史航说书" ;
                            break;
                        case 4  :
                            // The fifth image sends its configured URL with no account parameter.
                            mBannerUrl =     LoginInfoHelper.getLoginExtraStatic("Discover_Item_4");
                            mBannerName = "学霸私藏" ;
                            break;
                        default:
                            break;
                    }
                    EntertainmentNewWebFragment entertainmentNewWebFragment = new EntertainmentNewWebFragment();
                    Bundle abundle = new Bundle();
                    abundle.putString("urls",mBannerUrl);
                    abundle.putString("bannername",mBannerName);
                    entertainmentNewWebFragment.setArguments(abundle);
                    skipToTargetFragment(entertainmentNewWebFragment);


                }
            });
            return mImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            Log.e("", "destroyItem"+position);

            // Detaching the view here lets the same ImageView be added again when its remainder
            // comes round.
            container.removeView((View) object);
        }
    }
    class MyOnPageChangeLister implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Log.e("textStrings", "position==" + position);

            Log.e("textStrings", "position%%" +imageIds.length + "==" +
                    position % imageIds.length);

            prePosition = position % imageIds.length;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // A drag cancels auto-play, and the flag marks the coming settle as the user's.
            if(ViewPager.SCROLL_STATE_DRAGGING == state){
                isDragging = true;
                mHandler.removeCallbacksAndMessages(null);
                Log.e("", "SCROLL_STATE_DRAGGING-----------");
            }else if (state == ViewPager.SCROLL_STATE_IDLE){
                Log.e("", "SCROLL_STATE_IDLE-----------");
            }else if(ViewPager.SCROLL_STATE_SETTLING == state && isDragging){
                isDragging = false;

                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(0, 4000);
                Log.e("", "SCROLL_STATE_SETTLING------------");
            }

        }
    }
}
