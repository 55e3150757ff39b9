/*
 * Shows a sign-in detail screen: the account name with its middle digits masked, the sign-in
 * state, a coin count and three tabbed pages. Data comes from the fragment's arguments after the
 * enter animation ends, and the tabs are built half a second later. Tapping the status sends a
 * sign-in request to the app server with a coin amount looked up from a day-to-coins table. On
 * success it marks the user as signed in and posts the new total on the EventBus. Navigation to
 * other pages goes through EventBus FragmentTarget events, and StringHolder events update the coin
 * count.
 */
package com.talletia.iptvclient.android.mobile.zjsign;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.fragmentlib.helper.OnEnterAnimEndListener;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.sign.SignPackageDialog;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.StringHolder;
import unnamed.UserCoins;
import unnamed.FragmentTarget;
import unnamed.ServerConfig;
import unnamed.DensityUtil2;
import unnamed.AuthInfoEncoder;
import unnamed.ProductBean3;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;
import unnamed.MagicIndicatorHelper;
import unnamed.NavigatorAdapter;
import unnamed.SkinManager;

public class SignDetailFragmnet extends SupportFragment
{
    public static final String TAG = "SignDetailFragmnet";
    private TextView mTxtSignNum;
    private Button mSignBack;
    private LinearLayout mLlSignDetailed;
    /**
     * Tab titles, kept in the same index order as mListFragments so title i names page i.
     */
    private ArrayList<String> tabsString;
    private ArrayList<Fragment> mListFragments;
    /**
     * Gates refreshPage; nothing in this class sets it to false, so every refresh reloads data and
     * tabs.
     */
    private boolean mIsContentReturn = true;
    private ViewPager mPager;
    private MyFragmentPagerAdapter mFragmentAdapter;
    private TrafficFragment trafficFragment; // 流量
    private PhoneChargeFragment phoneChargeFragment; // 话费
    private EquityFragment equityFragment; // 权益
    //表示是否签到状态点亮
    private boolean mIsSign,isFirstSignIn;
    private TextView mAccountNum,mSginStatue;
    private String mUserName;
    private String mTxtSign;
    private String signNum;
    private String mStrServiceType;
    /**
     * First holds the whole day-to-coins table, then getSign narrows it to the single amount sent
     * as "coins" in the request.
     */
    private String mSignCoins;
    private String mStrFlow;
    private String mStrGoldCoin;
    /**
     * Day count from the arguments (0 if missing), matched against the day keys of the coin table
     * in getSign.
     */
    private int mAmount;
    private CommonNavigator commonNavigator;
    private MagicIndicator mMagicIndicator;
    SignPackageDialog signPackageDialog1;
    SignPackageDialog signPackageDialog2;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflating with a null parent means the root element's layout parameters from the XML are
        // not applied.
        View view = inflater.inflate(R.layout.sign_detail_fragment, null);
        initView(view);
        // Registered here and unregistered in onDestroy so StringHolder events reach
        // onEventMainThread only while the fragment exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Loading is deferred until the enter transition finishes, so initData and the tab setup
        // do not compete with the animation.
        setEnterAnimEndListener(new OnEnterAnimEndListener() {
            @Override
            public void onEnterAnimEnd()
            {
                refreshPage();
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //重新设置页面内容，延时加载标签页
    private void refreshPage()
    {
        if(mIsContentReturn)
        {
            initData();
            setAction();
            // Tabs are built 500 ms later; the isAdded check stops initTabs from using
            // getChildFragmentManager after the fragment has been detached.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (isAdded())
                        initTabs();
                }
            },500);

        }

    }

    private void initTabs() {

        // The lists are reused across refreshes, but each call creates three new page fragments
        // and a new adapter.
        if (mListFragments != null)
            mListFragments.clear();
        else
            mListFragments = new ArrayList<Fragment>();


        trafficFragment = new TrafficFragment();
        phoneChargeFragment = new PhoneChargeFragment();
        equityFragment = new EquityFragment();
        mListFragments.add(trafficFragment);
        mListFragments.add(phoneChargeFragment);
        mListFragments.add(equityFragment);

        if (tabsString != null)
            tabsString.clear();
        else
            tabsString = new ArrayList<String>();
        // Titles must stay in the same order as the fragments added above (traffic, phone charge,
        // equity).
        tabsString.add("流量");
        tabsString.add("话费");
        tabsString.add("权益");
        mFragmentAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), mListFragments);
        // With only three pages, a limit of 3 keeps every page alive instead of recreating it when
        // the user swipes away.
        mPager.setOffscreenPageLimit(3);
        mPager.setAdapter(mFragmentAdapter);

        commonNavigator = new CommonNavigator(_mActivity);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // The navigator reads tabsString lazily, so the count and titles follow whatever
                // the list holds when it asks.
                return tabsString == null ? 0 : tabsString.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(_mActivity.getResources().getColor(R.color.sign_detail_tab_title_normal));
                simplePagerTitleView.setSelectedColor(_mActivity.getResources().getColor(R.color.sign_detail_tab_title_focus));
                simplePagerTitleView.setText(tabsString.get(i));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                simplePagerTitleView.setPadding(50,0,50,0);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // i is the captured tab index, so a title click moves the pager to its
                        // matching page.
                        mPager.setCurrentItem(i);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(_mActivity.getResources().getColor(R.color.sign_detail_tab_title_focus));
                // Line height, width and corner radius are given in dp and converted to pixels for
                // the current screen density.
                indicator.setLineHeight(DensityUtil2.dip2px(_mActivity, 3));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtil2.dip2px(_mActivity, 35));
                indicator.setRoundRadius(DensityUtil2.dip2px(_mActivity, 5));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Links indicator and pager so that swiping moves the underline and title colors.
        MagicIndicatorHelper.bind(mMagicIndicator, mPager);
    }

    private void initData()
    {
        // Without arguments nothing is set, so the fields keep their defaults (false, 0, null) and
        // the views keep their layout text.
        Bundle bundles = getArguments();
        if (bundles != null)
        {
            mUserName = bundles.getString("mUserName");
            mTxtSign = bundles.getString("mTxtSign");
            if (mUserName != null && !TextUtils.isEmpty(mUserName))
            {
                // Masks the middle four digits of an 11-digit run, for example "12345678901"
                // becomes "123****8901"; shorter names are left unchanged.
                mUserName = mUserName.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                mAccountNum.setText(mUserName);
            }

            mIsSign = bundles.getBoolean("isSign");

            if(mTxtSign != null)
            {
                mSginStatue.setText(mTxtSign);
            }

            // Clickability follows the displayed text: if the passed status equals the
            // have-signed-in string, tapping it can no longer trigger a sign-in.
            if(mSginStatue.getText().toString().equals(_mActivity.getResources().getString(R.string.have_signed_in)))
            {
                mSginStatue.setEnabled(false);
            }
            else
            {
                mSginStatue.setEnabled(true);
            }
            signNum = bundles.getString("signNum");
            // getInt and getBoolean return 0 and false when a key is absent.
            mAmount = bundles.getInt("mAmount");
            isFirstSignIn = bundles.getBoolean("isFirstSignIn");
            mTxtSignNum.setText(signNum);

        }

    }

    /**
     * Runs on the main thread for any posted StringHolder and overwrites the displayed coin count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringHolder strHolder)
    {
        mTxtSignNum.setText(strHolder.getValue());
    }

    private void initView(View view)
    {
        mSignBack = (Button)view.findViewById(R.id.sign_back);
        mAccountNum = (TextView)view.findViewById(R.id.txt_sign_account_num);
        mTxtSignNum = (TextView)view.findViewById(R.id.txt_signed_detail_num);
        mLlSignDetailed = (LinearLayout)view.findViewById(R.id.ll_sign_detailed);
        mSginStatue = (TextView)view.findViewById(R.id.txt_signed_detail);
        mMagicIndicator  = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        mPager = (ViewPager) view.findViewById(R.id.viewpager);

        // Each view is passed through ViewUtils3.adaptView after lookup, before any listeners are
        // set.
        ViewUtils3.adaptView(view.findViewById(R.id.rl_sign_detail_tittle));
        ViewUtils3.adaptView(mSignBack);
        ViewUtils3.adaptView(view.findViewById(R.id.txt_sign));
        ViewUtils3.adaptView(mAccountNum);
        ViewUtils3.adaptView(view.findViewById(R.id.rl_sign_bg));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_signed_detail));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_sign_detail_num));
        ViewUtils3.adaptView(view.findViewById(R.id.iv_sign_big));
        ViewUtils3.adaptView(mTxtSignNum);
        ViewUtils3.adaptView(mLlSignDetailed);
        ViewUtils3.adaptView(view.findViewById(R.id.iv_sign_small));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_signed_detailed));
        ViewUtils3.adaptView(view.findViewById(R.id.sign_txt));
        ViewUtils3.adaptView(mMagicIndicator);
        ViewUtils3.adaptView(mPager);
    }

    private void setAction()
    {
        mSignBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Goes back by popping this fragment off the fragment stack.
                SignDetailFragmnet.this.pop();
            }
        });
        mLlSignDetailed.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // mUserName here is the value after masking in initData, when it was non-empty.
                SignListFragmnet mSignListFragmnet = new SignListFragmnet();
                Bundle bundle = new Bundle();
                bundle.putString("mUserName",mUserName);
                mSignListFragmnet.setArguments(bundle);
                skipToTargetFragment(mSignListFragmnet);
            }
        });

        mSginStatue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getCheckinDetail();
            }
        });

    }

    private void getCheckinDetail()
    {
        // Must run before the body is built, because it replaces mSignCoins with the single amount
        // sent as "coins".
        getSign(mAmount);
        String url = "http://ip:port/iptvappsvr/api/usercheckin.jsp";
        // The app-server base from the login extras replaces the default prefix of the URL;
        // without it the default is kept.
        String appserver = LoginInfoHelper.getLoginExtraStatic("appServerUrl");
        if (appserver == null)
        {
            appserver = "http://ip:port/iptvappsvr";
        }
        url = url.replace("http://ip:port/iptvappsvr", appserver);
        final SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        String usertoken = LoginInfoHelper.getLoginValueStatic("UserToken");
        String usercode = LoginInfoHelper.getLoginValueStatic("UserID");
        String authinfo = AuthInfoEncoder.encode(usercode);
        request.addHeader("Cookie", ServerConfig.getCookie());
        request.setCharset("UTF-8");
        // The service type sent depends only on the isFirstSignIn argument.
        if(isFirstSignIn)
        {
            mStrServiceType = "7";
        }else{
            mStrServiceType = "8";
        }
        try
        {

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("usertoken", usertoken);
            jsonObject.put("usercode", usercode);
            jsonObject.put("authinfo", authinfo);
            jsonObject.put("servicetype", mStrServiceType);
            jsonObject.put("coins", mSignCoins);

            // If building the JSON fails, the exception is printed and the request still goes out
            // without the body set here.
            request.setBody(jsonObject.toString());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        request.startRequest(url, "Post", new SDKNetHTTPRequest.IHTTPRequestReturnListener()
        {
            @Override
            public void onDataReturn(String s)
            {
                LogEx.d("ppp 签到&积分设置接口", "签到&积分设置接口: " + s);
                try
                {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only result "0" changes the screen; any other result, or a reply that fails
                    // to parse, is just logged or printed.
                    if (jsonObject.getString("result").equals("0"))
                    {
                        mSginStatue.setText(_mActivity.getResources().getString(R.string.have_signed_in));
                        mSginStatue.setEnabled(false);
                        mTxtSignNum.setText(jsonObject.getString("totalcoins"));

                        UserCoins userCoins = new UserCoins();
                        userCoins.setTotalCoins(jsonObject.getString("totalcoins"));
                        // Lets other screens that subscribe to UserCoins pick up the new total.
                        EventBus.getDefault().post(userCoins);

                    }
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailReturn(int i, String s)
            {
                // Failures are only logged; the status stays enabled, so the user can tap again.
                LogEx.d("pppp 签到&积分设置接口", "onFailReturn::" + i + "签到&积分设置接口" + s);
            }
        });

    }

    /**
     * Picks the coin amount for a day count from a comma-separated table of "day|coins" or
     * "from-to|coins" entries, taken from the login extras or a default. The last entry's day is
     * the maximum day, and any count at or above it earns that entry's coins. With the default
     * table and a count of 3, the loop stops at "3|4" and returns "4"; a count of 7 reaches "5|10"
     * and returns "10". If no entry matches, such as a negative count, mSignCoins keeps the whole
     * table string.
     */
    private void getSign(int mAmount)
    {
        mSignCoins = LoginInfoHelper.getLoginExtraStatic("ZJLT_sign_coins");
        int maxDay;
        if (mSignCoins == null) {
            mSignCoins = "0|50,1|1,2|2,3|4,4|8,5|10";
        }
        String[] strings = mSignCoins.split(",");
        // The last entry defines maxDay; for a range entry such as "6-9|12", its upper bound (9)
        // is used.
        String[] maxSplit = strings[strings.length - 1].split("\\|");
        String[] endSplit = maxSplit[0].split("-");
        if (endSplit.length == 1) {
            maxDay = Integer.parseInt(endSplit[0]);
        } else {
            maxDay = Integer.parseInt(endSplit[1]);
        }
        String[] list = mSignCoins.split(",");

        for (String s : list) {
            String[] split = s.split("\\|");
            String[] days = split[0].split("-");
            if (days.length == 1) {
                // The maximum-day entry is matched for any count at or above it, not only for an
                // exact match.
                if (Integer.parseInt(days[0]) == maxDay) {
                    if (mAmount >= maxDay) {
                        mSignCoins = split[1];
                        break;
                    }
                } else if (days[0].equals(mAmount + "")) {
                    mSignCoins = split[1];
                    break;
                }
            } else if (days.length == 2) {
                // Range bounds are inclusive on both ends; the first matching entry wins because
                // of the break.
                if (Integer.parseInt(days[0]) <= mAmount && mAmount <= Integer.parseInt(days[1])) {
                    mSignCoins = split[1];
                    break;
                }
            }
        }
    }

    //通过事件总线跳转到目标页面
    private void skipToTargetFragment(SupportFragment targetFragment)
    {
        // Navigation is done by posting a FragmentTarget on the EventBus, so a subscriber
        // elsewhere performs the actual fragment switch.
        FragmentTarget fragmentTarget = new FragmentTarget();
        fragmentTarget.setToFragment(targetFragment);
        EventBus.getDefault().post(fragmentTarget);
    }
    /**
     * Serves pages straight from the given list by position; the list is held by reference, not
     * copied.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm,
                                      ArrayList<Fragment> list) {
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
    }


    /**
     * Binds product rows into the sign_prize_detail_item layout, reusing views through a
     * ViewHolder stored in the row's tag.
     */
    public class SignDetailAdapter extends BaseAdapter
    {

        private Context mContext;
        private LayoutInflater mInflater;
        private List<ProductBean3> msignPackageList;

        public SignDetailAdapter(Context context,List< ProductBean3 > signPackageList)
        {
            mContext = context;
            msignPackageList = signPackageList;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            // A null or empty list yields 0 rows, so getItem and getView are never asked for a
            // position.
            if(msignPackageList == null || msignPackageList.size() == 0)
            {
                return 0;
            }
            else
            {
                return msignPackageList.size();
            }

        }

        @Override
        public Object getItem(int position)
        {
            return msignPackageList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Binds row i: fills the views for products of type "4" and opens an exchange-details page
         * when the package text is tapped.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup)
        {
            ViewHolder holder = null;
            if(view == null)
            {
                view = mInflater.inflate(R.layout.sign_prize_detail_item,null);
                holder = new ViewHolder();

                holder.iconView = (ImageView)view.findViewById(R.id.iv_sign_gif);
                holder.packageText = (TextView)view.findViewById(R.id.order_sign_package1);
                holder.recordText = (TextView)view.findViewById(R.id.txt_sign_record);
                holder.sourceText = (TextView)view.findViewById(R.id.txt_signed_source_type);

                ViewUtils3.adaptView(holder.iconView);
                ViewUtils3.adaptView(holder.packageText);
                ViewUtils3.adaptView(holder.recordText);
                ViewUtils3.adaptView(holder.sourceText);
                view.setTag(holder);
            }
            else
                {
                holder = (ViewHolder) view.getTag();
            }

            // Rows of any other product type are returned without their views being filled.
            if(msignPackageList!=null && msignPackageList.get(i).getProductType().equals("4"))
            {
                if("100MB国内流量".equals(msignPackageList.get(i).getProductName()))
                {
                    // The icon background is chosen by exact product-name match; a name that
                    // matches none of the three checks leaves the background unchanged.
                    holder.iconView.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_100m));
                }
                if("300MB国内流量".equals(msignPackageList.get(i).getProductName()))
                {
                    holder.iconView.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_300m));
                }
                if("500MB国内流量".equals(msignPackageList.get(i).getProductName()))
                {
                    holder.iconView.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_500m));
                }
                // Four known product codes show a localized resource string; any other code falls
                // through to the product name below.
                if("50390418".equals(msignPackageList.get(i).getProductCode()))
                {
                    holder.recordText.setText(_mActivity.getResources().getString(R.string.ten_trillion_domestic_flows));
                }
                if("50390419".equals(msignPackageList.get(i).getProductCode()))
                {
                    holder.recordText.setText(_mActivity.getResources().getString(R.string.twenty_megabytes_of_domestic_flow));
                }
                if("50390420".equals(msignPackageList.get(i).getProductCode()))
                {
                    holder.recordText.setText(_mActivity.getResources().getString(R.string.fifty_megabytes_of_domestic_flow));
                }
                if("50390421".equals(msignPackageList.get(i).getProductCode()))
                {
                    holder.recordText.setText(_mActivity.getResources().getString(R.string.one_hundred_mbp_domestic_flow));
                }
                if(!"50390418".equals(msignPackageList.get(i).getProductCode())&&!"50390419".equals(msignPackageList.get(i).getProductCode())&&
                        !"50390420".equals(msignPackageList.get(i).getProductCode())&&!"50390421".equals(msignPackageList.get(i).getProductCode()))
                {
                    holder.recordText.setText(msignPackageList.get(i).getProductName());
                }
                // The price is shown with the 沃币 unit suffix appended.
                holder.sourceText.setText(msignPackageList.get(i).getPrice()+"沃币");
                holder.packageText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = "http://epg_address/iptvepg/framexxxx/coinsdetail/coinsdetail.html";
                        // The detail page URL takes the EPG host and port, plus the frame name,
                        // from ServerConfig.
                        url = url.replace("epg_address", ServerConfig.getServerHost() + ":" + ServerConfig.getServerPort());
                        url = url.replace("framexxxx", ServerConfig.getFrameName());
                        // Drops the last character of the detail description, for example "100MB"
                        // becomes "100M", and sends it as the flow parameter.
                        mStrFlow = msignPackageList.get(i).getDetailDesc().substring(0, msignPackageList.get(i).getDetailDesc().length() - 1);
                        mStrGoldCoin = msignPackageList.get(i).getPrice();
                        url = url + "?flow=" + mStrFlow + "&currency=" +mStrGoldCoin;
                        ExchangeDetailsFragment exchangeDetailsFragment = new ExchangeDetailsFragment();
                        Bundle arg = new Bundle();
                        arg.putString("productname", msignPackageList.get(i).getProductName());
                        // The detail description is passed with "MB" removed, so "100MB" arrives
                        // as "100".
                        arg.putString("detaildesc", msignPackageList.get(i).getDetailDesc().replace("MB", "") );

                        arg.putString("productcode",msignPackageList.get(i).getProductCode());
                        arg.putString("price", msignPackageList.get(i).getPrice());
                        arg.putString("teleproductcode", msignPackageList.get(i).getTeleProductCode());
                        arg.putString("url", url);

                        exchangeDetailsFragment.setArguments(arg);
                        // Opens the exchange-details page through the same EventBus navigation as
                        // the sign list.
                        skipToTargetFragment(exchangeDetailsFragment);
                    }
                });
            }
            return view;
        }

        class ViewHolder
        {
            /**
             * Cached row views, looked up once when the row is first inflated.
             */
            public ImageView iconView;
            public TextView packageText;
            public TextView recordText;
            public TextView sourceText;
        }
    }
}
