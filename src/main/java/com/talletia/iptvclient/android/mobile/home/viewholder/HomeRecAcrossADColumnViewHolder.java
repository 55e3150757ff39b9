/*
 * Shows a horizontal list of cross-promotion ads under a column title and opens the tapped ad's
 * page in a web fragment. The two-argument constructor builds the views and attaches
 * AcrossADGridAdapter to the HListView. loadData then replaces mListTV with the bean's list,
 * passes it to the adapter, and collapses the row when the list is empty or null. A click compares
 * the item's link with a fixed address and two login-extra addresses to pick a mode from 1 to 4.
 * autoUrlDES adds the user ID to the address in that mode's form and posts the web fragment
 * through EventBus.
 */
package com.talletia.iptvclient.android.mobile.home.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.javabean.models.AcrossAD;
import com.talletia.iptvclient.android.mobile.home.adapter.AcrossADGridAdapter;
import com.talletia.iptvclient.android.mobile.user.fragment.EntertainmentNewWebFragment;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.AccountEncryptor;
import unnamed.FastClickChecker;
import unnamed.FragmentTarget;
import unnamed.HomeColumnBean;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;

public class HomeRecAcrossADColumnViewHolder extends RecyclerView.ViewHolder
{
    private static final String LOG_TAG = "HomeRecAcrossADColumnViewHolder";
    private AcrossADGridAdapter mAdapteracrossAd;
    private ArrayList<AcrossAD> mListTV = new ArrayList<AcrossAD>();
    private HListView mHlistview;
    private TextView tvColumnName;
    private TextView mTxtRecVideo;
    private ImageView mImgRecVideo;
    private String mStrRecTitle;
    private String mStrRecChannelId;
    private String mColumnName;
    private long mLastClickTime = 0;
    private Context mContext;

    /**
     * Leaves every view field unset; loadData relies on them, so only holders made with the
     * two-argument constructor can be bound.
     */
    public HomeRecAcrossADColumnViewHolder(View itemView)
    {
        super(itemView);
    }
    public HomeRecAcrossADColumnViewHolder(View itemView, Context context)
    {
        super(itemView);
        mContext = context;
        initView(itemView);
    }

    public void loadData(HomeColumnBean bean)
    {
        // A null list hides the row but keeps the previous mListTV, which the click listener still
        // reads.
        if (bean.getAcrossAdList() == null)
        {
            setVisibility(false);
        }
        else
        {
            // The click listener indexes this same list, so it must be the one handed to the
            // adapter below or clicks would open the wrong ad.
            mListTV = bean.getAcrossAdList();
            mColumnName =  LoginInfoHelper.getLoginExtraStatic("Recommend_AcrossAD_Title");

            if (!TextUtils.isEmpty(mColumnName))
            {
                tvColumnName.setText(mColumnName);
            }
            else
            {
                tvColumnName.setText("");
            }

            if (mListTV.size() == 0)
            {
                setVisibility(false);
            }
            else
            {
                setVisibility(true);
            }

            mImgRecVideo.setVisibility(View.GONE);
            mTxtRecVideo.setVisibility(View.GONE);
            if (mAdapteracrossAd != null)
            {
                mAdapteracrossAd.setmTvList(mListTV);
            }
        }
    }

    /**
     * Hidden rows get 0x0 layout size as well as GONE so the RecyclerView leaves no blank space;
     * without layout params nothing changes.
     */
    public void setVisibility(boolean isShow)
    {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) (itemView.getLayoutParams());
        if (param != null)
        {
            if (isShow)
            {
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
                LogEx.d(LOG_TAG, "setVisibility VISIBLE");
            }
            else
            {
                itemView.setVisibility(View.GONE);
                LogEx.d(LOG_TAG, "setVisibility GONE");
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }

    /**
     * 初始化界面
     */
    private void initView(View view)
    {
        // 初始化控件
        tvColumnName = (TextView) view.findViewById(R.id.column_title_txt);
        mHlistview = (HListView) view.findViewById(R.id.tv_hlistview);
        // 装配数据+适配器
        mAdapteracrossAd = new AcrossADGridAdapter(mListTV, mContext);
        mHlistview.setAdapter(mAdapteracrossAd);
        LogEx.d(LOG_TAG, "setAdapter");
        mAdapteracrossAd.notifyDataSetChanged();

        mTxtRecVideo = (TextView) view.findViewById(R.id.more_text);
        mImgRecVideo = (ImageView) view.findViewById(R.id.more_icon);

        ViewUtils3.adaptView(view.findViewById(R.id.common_column_header_rlayout));
        ViewUtils3.adaptView(view.findViewById(R.id.dynamic_column_list_rlayout));
        ViewUtils3.adaptView(view.findViewById(R.id.tv_hlistview));
        ViewUtils3.adaptView(view.findViewById(R.id.column_img));
        ViewUtils3.adaptView(view.findViewById(R.id.column_title_txt));
        ViewUtils3.adaptView(view.findViewById(R.id.more_text));
        ViewUtils3.adaptView(view.findViewById(R.id.more_icon));

        // Grid点击事件
        mHlistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // 快速点击
                if (FastClickChecker.isFastClick())
                {
                    return;
                }
                // The position is used directly as an index into mListTV, which assumes the
                // adapter shows exactly that list in order.
                String strUrl = mListTV.get(position).getLinkUrl();
                mListTV.get(position).getShouldAutoLogin();
                if (!TextUtils.isEmpty(strUrl))
                {
                    // The value is set to "1" just above, so the check always passes and every
                    // nonempty link goes through autoUrlDES.
                    String strShoultAutoLogins = "1";
                    if (!TextUtils.isEmpty(strShoultAutoLogins) && "1".equals(strShoultAutoLogins))
                    {
                        // Mode is chosen by exact string match: the fixed address gives 3, the two
                        // login-extra addresses give 1 and 2, and anything else gives 4.
                        if (strUrl.equals("https://portal.example/h5/app/index.html?c=CHANNEL_ID"))
                        {
                            autoUrlDES(strUrl, 3, mListTV.get(position).getTitle());
                        }
                        else if (strUrl.equals(LoginInfoHelper.getLoginExtraStatic("Top_Xuelele_Url")))
                        {
                            LogEx.d(LOG_TAG, LoginInfoHelper.getLoginExtraStatic("Top_Xuelele_Url"));
                            autoUrlDES(strUrl, 1, mListTV.get(position).getTitle());
                        }
                        else if (strUrl.equals(LoginInfoHelper.getLoginExtraStatic("Top_Mengwa_url")))
                        {
                            LogEx.d(LOG_TAG, LoginInfoHelper.getLoginExtraStatic("Top_Mengwa_url"));
                            autoUrlDES(strUrl, 2, mListTV.get(position).getTitle());
                        }
                        else
                        {
                            autoUrlDES(strUrl, 4, mListTV.get(position).getTitle());
                        }
                    }
                }
            }
        });
    }

    //进行URL加密
    private void autoUrlDES(String mUrl, int type, String strTitle)
    {
        String desUsername = null;
        String phoneStr = LoginInfoHelper.getLoginValueStatic("UserID");
        String url = mUrl;
        // Mode 4 opens the link unchanged; the other modes append the user ID in a form of their
        // own.
        if (4 != type)
        {
            // This user ID value is treated as having no ID, so the empty-ID branch below runs.
            if ("guestphone".equals(phoneStr))
            {
                phoneStr = "";
            }
            if (!TextUtils.isEmpty(phoneStr))
            {
                if (1 == type)
                {
                    try
                    {
                        // Mode 1 encrypts the ID with encryptDes, URL-encodes it and appends it as
                        // the p parameter. If encryption throws, desUsername stays null and the
                        // text null is appended.
                        desUsername = AccountEncryptor.encryptDes(phoneStr);
                        desUsername = URLEncoder.encode(desUsername, "utf-8");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    url = url + "&p=" + desUsername;
                }
                else if (2 == type)
                {
                    try
                    {
                        // Mode 2 appends the AES-encrypted, URL-encoded ID directly with no
                        // parameter name, so the stored address must already end where the value
                        // belongs.
                        desUsername = AccountEncryptor.encryptAes(phoneStr);
                        desUsername = URLEncoder.encode(desUsername, "utf-8");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    url = url + desUsername;
                }
                else if (3 == type)
                {
                    try
                    {
                        // Mode 3 uses the same DES encoding as mode 1 but appends it under the
                        // zhejiangp parameter.
                        desUsername = AccountEncryptor.encryptDes(phoneStr);
                        desUsername = URLEncoder.encode(desUsername, "utf-8");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    url = url + "&zhejiangp=" + desUsername;
                }

            }
            else
            {
                if (1 == type)
                {
                    // Without an ID, modes 1 and 3 still add their parameter with an empty value,
                    // while mode 2 appends the literal text null.
                    url = url + "&p=";
                }
                else if (2 == type)
                {
                    url = url + "null";
                }
                else if (3 == type)
                {
                    url = url + "&zhejiangp=";
                }

            }
        }

        EntertainmentNewWebFragment entertainmentNewWebFragment = new EntertainmentNewWebFragment();
        Bundle abundle = new Bundle();
        // The final address and the item title go to the web fragment under the urls and
        // bannername argument keys.
        abundle.putString("urls", url);
        abundle.putString("bannername", strTitle);
        entertainmentNewWebFragment.setArguments(abundle);
        skipToTargetFragment(entertainmentNewWebFragment);
    }

    private void skipToTargetFragment(SupportFragment targetFragment)
    {
        // Navigation itself is left to whichever subscriber handles FragmentTarget on the default
        // EventBus.
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(targetFragment);
        EventBus.getDefault().post(event);
    }
}
