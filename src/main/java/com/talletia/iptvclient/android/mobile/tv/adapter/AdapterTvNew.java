/*
 * Binds a list of Channel objects into reusable channel rows, each showing a logo, the current
 * program name and time span, the favourite state and, when configured, a child-lock toggle.
 * getView inflates a row once, caches its child views in a ChannelHolder kept as the view tag,
 * then refills every field and re-attaches the click listeners on each bind, so a recycled row
 * acts on its current channel. Lock clicks go through a confirm dialog or a password dialog to the
 * SDK lock manager. A successful request refreshes BlockChecker's lock list, which later binds
 * read.
 */
package com.talletia.iptvclient.android.mobile.tv.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.lock.SDKLockMgr;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.common.CommonInputDialog;
import com.talletia.iptvclient.android.common.eventbus.multi.MultiPlayWindowEvent;
import com.talletia.iptvclient.android.common.javabean.models.Channel;
import com.talletia.iptvclient.android.common.utils.ShowDialog;
import com.talletia.iptvclient.android.mobile.tv.fragment.TvChannelsFragment;
import com.talletia.iptvclient.common.uiframe.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.BlockChecker;
import unnamed.LoginInfoHelper;
import unnamed.LoginState;
import unnamed.ImageLoader;
import unnamed.PlayTypeBean;
import unnamed.ResourceProvider;
import unnamed.ServerConfig;
import unnamed.StringUtils2;
import unnamed.ToastManager;
import unnamed.UserPreference;
import unnamed.ViewUtils3;

public class AdapterTvNew extends BaseAdapter
{
    /**
     * Held by reference and not copied, so changes the owner makes to this list show on the next
     * bind. Every position passed to getView must index into it.
     */
    ArrayList<Channel> mListChannel;
    
    /**
     * Config key. A value of "1" makes blocked or rating-blocked channels show the generic block
     * title instead of their program name.
     */
    private final String STR_ISSHOWBLOCKTITLE = "IsShowBlockTitle";
    
    /**
     * Config key. A value of "1" shows the per-row lock toggle.
     */
    private final String STR_ISSHOWCHILDLOCK = "IsShowChildLock";

    LayoutInflater mInflater;

    Activity mActivity;

    Fragment mFragment;

    ArrayList<Integer> mListPosition;

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups. getView stores
     * it on the row with setTag.
     */
    class ChannelHolder
    {
        LinearLayout rootLayout;
        
        LinearLayout itemLayout;

        // 选定状态下的标识
        ImageView channelSelectIcon;

        ImageView channelIcon, favIcon, detailIcon, lockIcon;

        LinearLayout favLayout, channelLayout, lockLayout;

        TextView programNameText, programDurationText, channelNameText;
        
        View shadeView;
    }

    /**
     * Supplies the user name for the guest check and the stored limit password that unLockProgram
     * compares against.
     */
    UserPreference mPreference;

    /**
     * Both config switches are read only here, so a later config change affects only adapters
     * created after it.
     */
    public AdapterTvNew(Activity activity, ArrayList<Channel> listChannel, Fragment fragment)
    {
        super();
        this.mListChannel = listChannel;
        mActivity = activity;
        mFragment = fragment;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListPosition = new ArrayList<Integer>();
        mPreference = new UserPreference(activity);
        mIsShowChildLock = "1".equals(ConfigMgr.getConfigValue(STR_ISSHOWCHILDLOCK));
        mIsShowBlockTitle = "1".equals(ConfigMgr.getConfigValue(STR_ISSHOWBLOCKTITLE));
    }

    @Override
    public int getCount()
    {
        return mListChannel.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mListChannel.get(position);
    }

    /**
     * The id is the list position itself, so it changes when channels are inserted or removed.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Every field and listener is set again on each call, because a recycled convertView still
     * carries the previous channel's text, icons and listeners.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ChannelHolder finalHolder;
        View item = convertView;

        // Fetched before the recycle check so the anonymous listeners below can capture this
        // position's channel.
        Channel channel = mListChannel.get(position);

        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // views are looked up. Otherwise the holder is taken back from the tag.
        if (item == null)
        {
            finalHolder = new ChannelHolder();
            item = mInflater.inflate(R.layout.tv_channels_item, null);

            finalHolder.rootLayout = (LinearLayout) item.findViewById(R.id.ll_channel_item_root);
           
            // item点击的背景
            finalHolder.shadeView = item.findViewById(R.id.vew_shade);
            // selected点击背景
            finalHolder.channelSelectIcon = (ImageView) item.findViewById(R.id.ivew_channel_select);
            // 频道图标
            finalHolder.channelIcon = (ImageView) item.findViewById(R.id.img_channel_icon);
            // 收藏
            finalHolder.favIcon = (ImageView) item.findViewById(R.id.img_channel_fav);
            // 收藏操作区域
            finalHolder.favLayout = (LinearLayout) item.findViewById(R.id.rl_fav_layout);
            // 领道图标和领道名称区域
            finalHolder.channelLayout = (LinearLayout) item.findViewById(R.id.img_channel_layout);
            // 详情
            finalHolder.detailIcon = (ImageView) item.findViewById(R.id.img_channel_detail);
            // 锁相关条目
            finalHolder.lockLayout = (LinearLayout) item.findViewById(R.id.llayout_lock);
            finalHolder.lockIcon = (ImageView) item.findViewById(R.id.imgvew_lock);
            finalHolder.itemLayout = (LinearLayout) item.findViewById(R.id.ll_channel_item);
            
            finalHolder.programNameText = (TextView) item.findViewById(R.id.txt_channel_current_program_name);
            finalHolder.programDurationText = (TextView) item.findViewById(R.id.txt_channel_current_program_duration);
            finalHolder.channelNameText = (TextView) item.findViewById(R.id.txt_channel_name);
            
            
            // The adaptation helper runs only at inflation, so each view is adapted once and never
            // again when the row is recycled.
            ViewUtils3.adaptView(finalHolder.rootLayout);
            ViewUtils3.adaptView(finalHolder.itemLayout);
            ViewUtils3.adaptView(item.findViewById(R.id.rl_fav));
            ViewUtils3.adaptView(item.findViewById(R.id.rlayout_channel_log));
            ViewUtils3.adaptView(item.findViewById(R.id.ll_channel_item_describ));
            ViewUtils3.adaptView(finalHolder.programNameText);
            ViewUtils3.adaptView(finalHolder.programDurationText);
            ViewUtils3.adaptView(finalHolder.channelNameText);
            ViewUtils3.adaptView(finalHolder.channelIcon);
            ViewUtils3.adaptView(finalHolder.shadeView);
            ViewUtils3.adaptView(finalHolder.channelSelectIcon);
            ViewUtils3.adaptView(finalHolder.favLayout);
            ViewUtils3.adaptView(finalHolder.channelLayout);
            ViewUtils3.adaptView(finalHolder.lockLayout);
            ViewUtils3.adaptView(finalHolder.lockIcon);
            ViewUtils3.adaptView(finalHolder.favIcon);
            ViewUtils3.adaptView(finalHolder.detailIcon);
            item.setTag(finalHolder);
        }
        else
        {
            finalHolder = (ChannelHolder) item.getTag();
        }

        // The icon reflects BlockChecker at bind time, so after a lock change it updates only when
        // the row is bound again.
        if (mIsShowChildLock)
        {
            finalHolder.lockLayout.setVisibility(View.VISIBLE);
            if (BlockChecker.isLocked(channel.getTvCode()))
            {
                finalHolder.lockIcon.setImageResource(R.drawable.btn_lock);
            }
            else
            {
                finalHolder.lockIcon.setImageResource(R.drawable.btn_unlock);
            }
        }
        else
        {
            finalHolder.lockLayout.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind so a click targets this row's current channel.
        // The lock state is re-read at click time to choose between the unlock dialog and the lock
        // dialog.
        finalHolder.lockIcon.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (BlockChecker.isLocked(channel.getTvCode()))
                {
                    unLockProgram(channel, finalHolder);
                }
                else
                {
                    lockProgram(channel, finalHolder);
                }
            }
        });

        String smalllogoword = mListChannel.get(position).getSmallLogo1();
        if (!TextUtils.isEmpty(smalllogoword))
        {
            int index = smalllogoword.indexOf("/image", 1);
            if (index >= 0)
            {
                String httpPriword = ServerConfig.getImageServerUrl();
                smalllogoword = httpPriword + smalllogoword.substring(index);
            }
        }

        // Loading is skipped for a finishing activity, and the row then keeps whatever icon it
        // already had.
        if (mActivity != null && !mActivity.isFinishing())
        {
            ImageLoader.with(mActivity).load(smalllogoword).placeholder(R.drawable.default_video_thumb).error(
                    R.drawable.default_video_thumb).crossFade(300).into(finalHolder.channelIcon);
        }
        
        // With the block-title switch on, a blocked or rating-blocked channel shows the block
        // title. The exception is the channel set through setIsPlayingChannel, matched by tv code.
        // A null playing channel exempts nothing.
        if (mIsShowBlockTitle)
        {
            if ((mActivity != null)
                    && ((BlockChecker.isBlocked(channel.getTvCode()) || BlockChecker.isRatingBlocked(channel.getRatingid(),
                            mActivity)))
                    && (mIsPlayingChannel == null || !channel.getTvCode()
                            .equals(mIsPlayingChannel.getTvCode())))
            {
                finalHolder.programNameText.setText(mActivity.getResources().getString(
                        R.string.common_blocktitle));
            }
            else
            {
                // A program name that is empty or is the literal text "null" is displayed as
                // empty.
                if (!StringUtils2.isEmpty(mListChannel.get(position).getPrevuename())
                        && !"null".equals(mListChannel.get(position).getPrevuename()))
                {
                    finalHolder.programNameText.setText(mListChannel.get(position).getPrevuename());
                }
                else
                {
                    finalHolder.programNameText.setText("");
                }
            }
        }
        else
        {
            if (!StringUtils2.isEmpty(mListChannel.get(position).getPrevuename())
                    && !"null".equals(mListChannel.get(position).getPrevuename()))
            {
                finalHolder.programNameText.setText(mListChannel.get(position).getPrevuename());
            }
            else
            {
                finalHolder.programNameText.setText("");
            }
        }

        // 当前频道正在播放的节目
        if (!StringUtils2.isEmpty(mListChannel.get(position).getPrevuename())
                && !"null".equals(mListChannel.get(position).getPrevuename()))
        {
            // The time span depends only on whether the raw program name exists. A row that shows
            // the block title therefore still shows its begin and end times.
            finalHolder.programDurationText.setText(mListChannel.get(position).getCurbegintime()
                    + " - " + mListChannel.get(position).getCurendtime());
        }
        else
        {
            finalHolder.programDurationText.setText("");
        }

        // 频道名称
        finalHolder.channelNameText.setText(mListChannel.get(position).getTvName());

        // Logged-out users see the icon with its selected state left unchanged. Logged-in users
        // see it selected for "1", unselected for "0", and hidden for any other value, including
        // null.
        if (!LoginState.isLoggedIn())
        {
            finalHolder.favIcon.setVisibility(View.VISIBLE);
        }
        else if ("1".equals(mListChannel.get(position).getIsfavourite()))
        {
            finalHolder.favIcon.setSelected(true);
            finalHolder.favIcon.setVisibility(View.VISIBLE);
        }
        else if ("0".equals(mListChannel.get(position).getIsfavourite()))
        {
            finalHolder.favIcon.setSelected(false);
            finalHolder.favIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            finalHolder.favIcon.setVisibility(View.INVISIBLE);
        }

        // Re-attached on every bind, for the same reason as the lock listener. A non-guest click
        // casts mFragment to TvChannelsFragment, so this adapter must be owned by one or the cast
        // throws ClassCastException.
        finalHolder.favLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clicks arriving within a second of the last accepted click are dropped here.
                if (operationTimeLimit())
                {
                    return;
                }
                // A user whose name equals the configured guest name gets the login dialog instead
                // of a favourite change. An event closing gravity induction is posted first.
                // Cancelling reopens it, and choosing login posts a pause play-type event.
                if (mPreference.getUserName().equals(ConfigMgr.getConfigValue("GuestName")))
                {
                    MultiPlayWindowEvent e = new MultiPlayWindowEvent(
                            MultiPlayWindowEvent.MultiPlayWindowEventType.CONTROL_GRAVITY_INDUCTION_IS_OPEN);
                    e.setOpen(false);
                    EventBus.getDefault().post(e);
                    ShowDialog.showLoginDialogWithListener(mActivity, new ShowDialog.IDialogListener()
                    {

                        @Override
                        public void onLoginCancel()
                        {
                            MultiPlayWindowEvent e = new MultiPlayWindowEvent(
                                    MultiPlayWindowEvent.MultiPlayWindowEventType.CONTROL_GRAVITY_INDUCTION_IS_OPEN);
                            e.setOpen(true);
                            EventBus.getDefault().post(e);
                            
                        }

                        @Override
                        public void onLoginClick()
                        {
                            EventBus.getDefault().post(new PlayTypeBean("pause"));

                        }

                        @Override
                        public void onDismiss()
                        {

                        }
                    });
                }
                else
                {
                    ((TvChannelsFragment) mFragment).changeFavState(mListChannel.get(position));
                }
            }
        });

        return item;
    }

    // 锁定节目
    private void lockProgram(final Channel channel, final ChannelHolder holder)
    {
        // Both answers lead to an add-lock request. The yes or no choice travels only as "1" or
        // "0" in blockTitleTag.
        ConfirmDialog dialog = new ConfirmDialog(mActivity, R.style.FullScreenDialog,
                R.layout.common_confirm_dialog, 0, R.id.common_confirm_dlg_title,
                R.id.common_confirm_dlg_content, R.id.more_logout_dialog_ok,
                R.id.more_logout_dialog_cancel, new ConfirmDialog.IConfirmDialog()
                {

                    @Override
                    public ViewGroup.LayoutParams getLayoutParams()
                    {
                        return null;
                    }

                    @Override
                    public void onPositiveClick()
                    {
                        sdkRequestAddLock(channel, "1", holder);
                    }

                    @Override
                    public void onNegativeClick()
                    {
                        sdkRequestAddLock(channel, "0", holder);
                    }
                });
        dialog.setTitleText(mActivity.getString(R.string.confirmation));
        dialog.setContentText(mActivity.getString(R.string.show_block_title));
        dialog.setPositiveText(mActivity.getString(R.string.common_yes));
        dialog.setNegativeText(mActivity.getString(R.string.common_no));
    }

    /**
     * Sends a lock request with limit type "5", the channel's channel code and the share flag from
     * the login extras. Response code "0" counts as success: the lock list is refreshed so later
     * binds and clicks see the new state. Any other code shows the message text returned by the
     * SDK.
     */
    private void sdkRequestAddLock(final Channel channel, String blockTitleTag,
            final ChannelHolder holder)
    {
        SDKLockMgr sdkMgr = new SDKLockMgr();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("limittype", "5");
        map.put("contentcode", channel.getChannelcode());
        map.put("isshared", LoginInfoHelper.getLoginExtraStatic("Is_Share"));
        sdkMgr.addLock(map, new SDKLockMgr.OnAddLockReturnListener()
        {

            @Override
            public void onAddLockReturn(String responseCode, String maskedParams)
            {
                if ("0".equals(responseCode))
                {
                    BlockChecker.refreshLockList();
                    ToastManager.getInstance().showToast(
                            mActivity.getResources()
                                    .getString(R.string.change_limit_level_success));
                }
                else
                {
                    ToastManager.getInstance().showToast(maskedParams);
                }
            }
        });
    }

    // 解锁节目
    private void unLockProgram(final Channel channel, final ChannelHolder holder)
    {
        // Only the stored limit password removes the lock. A match hides the keyboard, sends the
        // delete request and closes the dialog. A mismatch clears the field and shows a tip,
        // leaving the dialog open for another try.
        final CommonInputDialog mInputDialog = new CommonInputDialog(mActivity);
        mInputDialog.setTitle(R.string.enter_passsword_check);
        final EditText editText = mInputDialog.getEnterContent();
        mInputDialog.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int index)
            {
                if (editText.getText().toString().equals(mPreference.getLimitPassword()))
                {
                    closeSoftInput(editText);
                    sdkRequestDeleteLock(channel, holder);
                    mInputDialog.dismiss();
                }
                else
                {
                    editText.setText("");
                    mInputDialog.showTips(mActivity.getResources().getString(
                            R.string.limitpwd_is_wrong));
                }
            }
        });
        mInputDialog.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int index)
            {
                closeSoftInput(editText);
                mInputDialog.dismiss();
            }
        });
        // Back presses cannot cancel the dialog, so it closes only through its two buttons.
        mInputDialog.setCancelable(false);
        mInputDialog.show();
    }

    /**
     * Mirrors sdkRequestAddLock, with the same three request fields and the same success and
     * failure handling, but calls deleteLock.
     */
    private void sdkRequestDeleteLock(final Channel channel, final ChannelHolder holder)
    {
        SDKLockMgr sdkMgr = new SDKLockMgr();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("limittype", "5");
        map.put("contentcode", channel.getChannelcode());
        map.put("isshared", LoginInfoHelper.getLoginExtraStatic("Is_Share"));
        sdkMgr.deleteLock(map, new SDKLockMgr.OnDelLockReturnListener()
        {

            @Override
            public void onDelLockReturn(String responseCode, String maskedParams)
            {
                if ("0".equals(responseCode))
                {
                    BlockChecker.refreshLockList();
                    ToastManager.getInstance().showToast(
                            mActivity.getResources()
                                    .getString(R.string.change_limit_level_success));
                }
                else
                {
                    ToastManager.getInstance().showToast(maskedParams);
                }
            }
        });
    }

    /**
     * Returns true to drop a click that comes within 1000 ms of the last accepted one. Dropped
     * clicks do not move the reference time. For example, after a click accepted at 5000, a click
     * at 5800 is dropped (800 ≤ 1000) and one at 6001 passes and becomes the new reference.
     * Starting from 0, the first click always passes.
     */
    private boolean operationTimeLimit()
    {
        long lCurOperateTime = System.currentTimeMillis();
        if (lCurOperateTime - mLastClickTime <= 1000)
        {
            LogEx.info("UseeTv", "Operate limit,less than 1000(ms)!");
            return true;
        }

        mLastClickTime = lCurOperateTime;
        return false;
    }

    private long mLastClickTime = 0;

    /**
     * Hides the keyboard for the edit field's window, but only when the input method manager
     * exists and reports itself active.
     */
    private void closeSoftInput(EditText edit)
    {
        InputMethodManager imm = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive())
        {
            boolean res = imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            LogEx.debug(LOG_TAG, "hide soft input res=" + res);
        }
    }
    
    private static final String LOG_TAG = "AdapterTvNew";
    private boolean mIsShowChildLock = false;
    private boolean mIsShowBlockTitle = false;
    /**
     * The channel exempted from the block title, matched by tv code. It is null until
     * setIsPlayingChannel is called.
     */
    private Channel mIsPlayingChannel;
    public void setIsPlayingChannel(Channel channel)
    {
        mIsPlayingChannel = channel;
    }
    
}
