/*
 * Runs a three-tab parental-control screen for viewable-channel locking, limit-level changes and
 * lock-password changes. Each tab's page is a child fragment in one shared container. A shared
 * title bar has three states: normal, edit (with lock and unlock) and confirm (with cancel and
 * ok). Every handler shows exactly one of them, chosen by the current tab. Lock and unlock are
 * passed to the channel fragment. Level and password changes go out as GET requests, and the JSON
 * returncode decides whether the new value is saved in UserPreference. The password sent with
 * those requests is read from UserPreference, so it is whatever queryUserProperties or the last
 * successful change stored there.
 */
package com.talletia.iptvclient.android.mobile.childlock.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.SDKUserMgr;
import com.talletia.androidsdk.service.bean.UserProperties;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.tv.fragment.TvChannelsLockFragment;
import com.talletia.iptvclient.android.mobile.user.fragment.ChangePwdFragment;
import com.talletia.iptvclient.common.uiframe.ConfirmDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.ServerConfig;
import unnamed.UserPreference;
import unnamed.ToastManager;
import unnamed.ViewUtils3;

/**
 * Handles the three tab rows itself through View.OnClickListener, telling them apart by view id.
 * The title-bar buttons get their own anonymous listeners in setOnClickListener.
 */
public class ParentalControlFragment extends SupportFragment implements View.OnClickListener
{
    private static final String LOG_TAG = "ParentalControlFragment";

    // 默认选中“可观看频道”
    private int mSelectedItem = 1;

    // 标记是否处于编辑状态
    private boolean isEdit = false;

    private LinearLayout mLlheader;
    private ImageView mImgvewSideMenu;

    // 正常状态的title
    private LinearLayout mLlNormalTitel;

    // 确定状态的title
    private LinearLayout mLlConfirmTitle;

    // 编辑状态的title
    private LinearLayout mLleditTitle;

    // 编辑按钮
    private TextView mTxtEdit;

    // 取消按钮
    private TextView mTxtTVCancel;

    // 锁按钮
    private TextView mTxtLock;

    // 解锁按钮
    private TextView mTxtUnlock;

    // 确定状态的取消按钮
    private TextView mTxtCancel;

    // 确定按钮
    private TextView mTxtOk;

    // 返回箭头
    private Button mBtnBack;

    // 电视频道控件
    private RelativeLayout mLlLayoutTv;

    /**
     * Second tab row, which opens level modification; its clicks go to onClick.
     */
    private RelativeLayout mLlLayoutVod;

    /**
     * Third tab row, which opens password change; its clicks go to onClick.
     */
    private RelativeLayout mLlLayoutPwd;

    // 子菜单文字
    private TextView mTxtTV;

    private TextView mTxtVod;

    private TextView mTxtPwd;

    //选中后加粗效果的控件
    private ImageView mTvBottomLine;

    /**
     * Underline shown under the second tab's text while that tab is selected; onClick hides all
     * three underlines before showing one.
     */
    private ImageView mVodBottomLine;

    private ImageView mPwdBottomLine;

    private TextView mTxtNormalTitle;

    private TextView mTxtConfirmTitle;

    // 子页面容器
    private FrameLayout mFLayoutBaseContainer;

    // 电视频道fragment
    private TvChannelsLockFragment mTvChannelsLockFragment = null;

    /**
     * Content of tab 2. It supplies the chosen level and the list position that is saved and
     * restored around edits.
     */
    private LevelModificationFragment mLevelModificationFragment = null;

    /**
     * Content of tab 3. It supplies the new password and the input check used before a change is
     * sent.
     */
    private ChangePwdFragment mChangePwdFragment = null;

    /**
     * Ordered as the tabs: index 0 is channels, 1 is level and 2 is password. lastPosition indexes
     * this list while mSelectedItem counts tabs from 1. The two are only ever changed together, so
     * mSelectedItem equals lastPosition + 1.
     */
    private ArrayList<SupportFragment> listFragments = new ArrayList<SupportFragment>();

    // 保存当前tab的位置
    private int lastPosition = 0;

    /**
     * Level-list position saved when the level tab enters confirm state and after a successful
     * level change. Cancel and tab switches put it back, so an unconfirmed selection is discarded.
     */
    private int mLstLevelPosition;

    /**
     * Set only by a successful queryUserProperties and then copied into mPreference.
     */
    private String mLimitpwd;

    /**
     * Parsed from the server's string in queryUserProperties. For example "3" gives 3, and
     * non-numeric text throws NumberFormatException inside that callback.
     */
    private int mLimitlevel;

    /**
     * Local store for the limit level, block-title flag and lock password. The password it holds
     * is sent as password or oldpassword in the change requests.
     */
    private UserPreference mPreference;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogEx.debug(LOG_TAG, "parentalControlFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LogEx.debug(LOG_TAG, "ParentalControlFragment onCreateView");
        View view = inflater.inflate(R.layout.fragment_parental_control, container, false);
        // Views are bound before initView starts the asynchronous property query and loads the
        // children, so the fields exist before any callback or click uses them.
        bindWidget(view);
        initView();
        return view;
    }

    /**
     * Title-bar listeners are attached here, after mPreference is created, because the level and
     * password paths they lead to read the stored password from it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        //Initialize the mPreference
        mPreference = new UserPreference(_mActivity);
        //Set onClick listener for button
        setOnClickListener();
    }

    /**
     * Builds the three children in tab order. Whether this is a restore is decided by the channel
     * fragment alone. When it is found, the level and password fragments are also taken from the
     * child manager under their class-name tags instead of being created.
     */
    private void initView()
    {
        // A restored instance finds its children again by their tags, so none is added twice.
        TvChannelsLockFragment restored = (TvChannelsLockFragment) getChildFragmentManager()
                .findFragmentByTag(TvChannelsLockFragment.class.getName());

        // tv channel fragment
        mTvChannelsLockFragment = restored != null ? restored : new TvChannelsLockFragment();

        // level modification fragment
        mLevelModificationFragment = restored != null ? (LevelModificationFragment) getChildFragmentManager()
                .findFragmentByTag(LevelModificationFragment.class.getName()) : new LevelModificationFragment();

        // change password fragment
        mChangePwdFragment = restored != null ? (ChangePwdFragment) getChildFragmentManager()
                .findFragmentByTag(ChangePwdFragment.class.getName()) : new ChangePwdFragment();//密码修改

        // The order of these adds fixes the tab-to-index mapping that onClick passes to
        // showHideFragment.
        listFragments.add(mTvChannelsLockFragment);
        listFragments.add(mLevelModificationFragment);
        listFragments.add(mChangePwdFragment);

        // Runs on every view creation, restored or not, so the stored level and password are
        // refreshed from the server each time.
        queryUserProperties();

        // 默认选中tv频道fragment
        if (restored == null)
        {
            // Index 0 makes the channel tab the visible child, matching the starting values
            // mSelectedItem = 1 and lastPosition = 0.
            loadMultipleRootFragment(R.id.lock_base_container, 0, listFragments);
        }
    }

    /**
     * Wires back, edit, edit-cancel, lock, unlock, confirm-cancel and ok. Which child fragment
     * each of them acts on depends on mSelectedItem at the moment of the click.
     */
    private void setOnClickListener()
    {
        // 返回按钮
        mBtnBack.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Leaves the parental-control screen through the fragment library's pop.
                pop();
            }
        });

        // 编辑按钮
        mTxtEdit.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {

                // Tab 1 switches to the edit bar with lock and unlock. Tabs 2 and 3 switch to the
                // confirm bar with cancel and ok.
                if (mSelectedItem == 1)// 当前选中的子菜单为可观看频道
                {
                    isEdit = true;
                    mLlNormalTitel.setVisibility(View.INVISIBLE);
                    mLleditTitle.setVisibility(View.VISIBLE);
                    mLlConfirmTitle.setVisibility(View.INVISIBLE);

                    // Puts the channel list's rows into selectable mode; the redraw makes the
                    // change visible.
                    mTvChannelsLockFragment.getAdapter().setIsEdit(true);
                    mTvChannelsLockFragment.getAdapter().notifyDataSetChanged();
                    //进入编辑时禁用锁定、解锁按钮
                    forbidUserOperations();
                }
                else if (mSelectedItem == 2) // 当前选中的子菜单为频道等级修改
                {
                    mLlNormalTitel.setVisibility(View.INVISIBLE);
                    mLleditTitle.setVisibility(View.INVISIBLE);
                    mLlConfirmTitle.setVisibility(View.VISIBLE);

                    // Saves the committed level position before editing begins, so the confirm-bar
                    // Cancel and a tab switch can restore it.
                    mLstLevelPosition = mLevelModificationFragment.getCurrentpositon();
                    mLevelModificationFragment.setIsEdit(true);
                    mLevelModificationFragment.getAdapter().notifyDataSetChanged();
                }
                else if (mSelectedItem == 3)// 当前选中的子菜单为修改密码
                {
                    mLlNormalTitel.setVisibility(View.INVISIBLE);
                    mLleditTitle.setVisibility(View.INVISIBLE);
                    mLlConfirmTitle.setVisibility(View.VISIBLE);
                    // Password inputs become editable only in confirm state. Cancel clears them,
                    // and a submitted change disables them again.
                    mChangePwdFragment.setPwdEditIsEnable(true);
                }
            }
        });

        // 频道锁定退出编辑按钮
        mTxtTVCancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // Leaves edit mode without locking or unlocking anything.
                isEdit = false;
                mLlNormalTitel.setVisibility(View.VISIBLE);
                mLleditTitle.setVisibility(View.INVISIBLE);
                mLlConfirmTitle.setVisibility(View.INVISIBLE);

                mTvChannelsLockFragment.getAdapter().setIsEdit(false);
                // Both the adapter's item count and the fragment's selected flags are cleared, so
                // no picked rows carry over into the next edit.
                mTvChannelsLockFragment.getAdapter().clealItemCount();
                mTvChannelsLockFragment.clearSelectedFlag();
                mTvChannelsLockFragment.getAdapter().notifyDataSetChanged();
            }
        });

        // 锁定动作
        mTxtLock.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {

                // A config value of "1" asks whether to block program titles before locking. Any
                // other value, including an absent one, locks at once with an empty tag.
                if ("1".equals(ConfigMgr.getProperty("IsShowBlockTitle")))
                {
                    chooseBlockTitle("lock", "");
                }
                else
                {
                    doUserOperation("lock", "", "");
                }
            }
        });

        // 解锁动作
        mTxtUnlock.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // Unlock never asks about titles; it goes straight to doUserOperation with empty
                // arguments.
                doUserOperation("unlock", "", "");
            }
        });

        // 退出确认状态
        mTxtCancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // Only tabs 2 and 3 enter the confirm bar from Edit, so only those are handled.
                // Any other tab makes this a no-op.
                if (mSelectedItem == 2)
                {
                    mLlNormalTitel.setVisibility(View.VISIBLE);
                    mLleditTitle.setVisibility(View.INVISIBLE);
                    mLlConfirmTitle.setVisibility(View.INVISIBLE);

                    // Putting back the position saved at Edit drops the unconfirmed choice.
                    mLevelModificationFragment.setCurrentpositon(mLstLevelPosition);
                    mLevelModificationFragment.setIsEdit(false);
                    mLevelModificationFragment.getAdapter().notifyDataSetChanged();
                }
                else if (mSelectedItem == 3)
                {
                    // The typed passwords are wiped before the bar returns to normal.
                    mChangePwdFragment.clearInput();
                    mLlNormalTitel.setVisibility(View.VISIBLE);
                    mLleditTitle.setVisibility(View.INVISIBLE);
                    mLlConfirmTitle.setVisibility(View.INVISIBLE);
                }
            }
        });

        // 确认修改等级或密码
        mTxtOk.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                if (mSelectedItem == 2)
                {
                    if ("1".equals(ConfigMgr.getProperty("IsShowBlockTitle")))
                    {
                        // The level travels as a string. For example, level 3 becomes "3", and
                        // doUserOperation parses it back to 3 before calling modifyLimitLevel.
                        chooseBlockTitle("changeLimitLevel", String.valueOf(mLevelModificationFragment.getCurrenLevel()));

                    }
                    else
                    {
                        doUserOperation("changeLimitLevel", String.valueOf(mLevelModificationFragment.getCurrenLevel()), "");
                    }
                }
                else if (mSelectedItem == 3)
                {
                    // When inputIsRight returns false, no request is made and the bar stays in
                    // confirm state.
                    if (mChangePwdFragment.inputIsRight())
                    {
                        doUserOperation("changeLimitPassword", mChangePwdFragment.getNewPassword(),"");
                        // Inputs are cleared and locked as soon as the request starts, not when it
                        // succeeds. The bar returns to normal only in the success path of
                        // modifyLimitPassword.
                        mChangePwdFragment.clearInput();
                        mChangePwdFragment.setPwdEditIsEnable(false);
                    }
                }
            }
        });
    }

    /**
     * 绑定控件
     *
     * @param view ：页面根视图
     */
    public void bindWidget(View view)
    {
        // Each widget is found by id and passed to ViewUtils3.adaptView right after lookup.
        mLlheader = (LinearLayout) view.findViewById(R.id.lock_linearLayout_header);
        ViewUtils3.adaptView(mLlheader);

        // 菜单按钮
        mImgvewSideMenu = (ImageView) view.findViewById(R.id.lock_nomal_btn_menu);
        mBtnBack = (Button) view.findViewById(com.tuya.ota.R.id.btn_back);
        ViewUtils3.adaptView(mImgvewSideMenu);
        ViewUtils3.adaptView(mBtnBack);

        mLlNormalTitel = (LinearLayout) view.findViewById(R.id.lock_nomal);
        mLlConfirmTitle = (LinearLayout) view.findViewById(R.id.lock_confrim);
        mLleditTitle = (LinearLayout) view.findViewById(R.id.lock_edit);

        // 编辑按钮
        mTxtEdit = (TextView) view.findViewById(R.id.lock_nomal_btn_edit);
        mTxtTVCancel = (TextView) view.findViewById(R.id.lock_edit_btn_cancel);
        mTxtLock = (TextView) view.findViewById(R.id.lock_edit_btn_lock);
        mTxtUnlock = (TextView) view.findViewById(R.id.lock_edit_btn_unlock);

        mTxtCancel = (TextView) view.findViewById(R.id.lock_confrim_cancel);
        mTxtOk = (TextView) view.findViewById(R.id.lock_confrim_ok);

        // 标题栏
        mTxtNormalTitle = (TextView) view.findViewById(R.id.lock_nomal_title);
        mTxtConfirmTitle = (TextView) view.findViewById(R.id.lock_confirm_title);

        ViewUtils3.adaptView(mLlNormalTitel);
        ViewUtils3.adaptView(mLlConfirmTitle);
        ViewUtils3.adaptView(mLleditTitle);

        ViewUtils3.adaptView(mTxtEdit);
        ViewUtils3.adaptView(mTxtTVCancel);
        ViewUtils3.adaptView(mTxtLock);
        ViewUtils3.adaptView(mTxtUnlock);
        ViewUtils3.adaptView(mTxtCancel);
        ViewUtils3.adaptView(mTxtOk);

        ViewUtils3.adaptView(mTxtNormalTitle);
        ViewUtils3.adaptView(mTxtConfirmTitle);

        // 电视频道
        mLlLayoutTv = (RelativeLayout) view.findViewById(R.id.lock_first_item);
        // 等级修改
        mLlLayoutVod = (RelativeLayout) view.findViewById(R.id.lock_second_item);
        // 修改密码
        mLlLayoutPwd = (RelativeLayout) view.findViewById(R.id.lock_third_item);

        // 子菜单文字
        mTxtTV = (TextView) view.findViewById(R.id.tv_channel_text);
        mTxtVod = (TextView) view.findViewById(R.id.Level_mod_text);
        mTxtPwd = (TextView) view.findViewById(R.id.change_pwd_text);

        // 文字底部的横线
        mTvBottomLine = (ImageView) view.findViewById(R.id.tv_bottom_line);
        mVodBottomLine = (ImageView) view.findViewById(R.id.vod_bottom_line);
        mPwdBottomLine = (ImageView) view.findViewById(R.id.pwd_bottom_line);

        // The three tab rows share this fragment as their listener; onClick tells them apart by
        // view id.
        mLlLayoutTv.setOnClickListener(this);
        mLlLayoutVod.setOnClickListener(this);
        mLlLayoutPwd.setOnClickListener(this);

        // 控制各子页面
        mFLayoutBaseContainer = (FrameLayout) view.findViewById(R.id.lock_base_container);
        ViewUtils3.adaptView(mFLayoutBaseContainer);
    }

    /**
     * 使用fragment，跳转到电视频道列表页
     */
    public void skipToTvChannelFragment()
    {
        // Only highlights the first tab and empties the container's views; no fragment is attached
        // here.
        mTvBottomLine.setVisibility(View.VISIBLE);
        mTxtTV.setTextColor(Color.RED);
        mFLayoutBaseContainer.removeAllViews();
    }

    /*
     * 跳转到等级修改页面
     */
    public void skipToLevelModificationFragment()
    {
        mVodBottomLine.setVisibility(View.VISIBLE);
        mTxtVod.setTextColor(Color.RED);
        mFLayoutBaseContainer.removeAllViews();
        // Creates a new instance on each call, separate from the mLevelModificationFragment held
        // in listFragments. It is placed through the activity's fragment manager, and
        // commitAllowingStateLoss lets the commit proceed even after state has been saved.
        LevelModificationFragment vodFragment = new LevelModificationFragment();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.lock_base_container, vodFragment, "LevelModificationFragment");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 跳转到修改密码页面
     */
    public void skipToChangePwdFragment()
    {
        mPwdBottomLine.setVisibility(View.VISIBLE);
        mTxtPwd.setTextColor(Color.RED);
        mFLayoutBaseContainer.removeAllViews();
        // Same pattern as the level page: a new ChangePwdFragment replaces the container's content
        // under its own tag.
        ChangePwdFragment pwdFragment = new ChangePwdFragment();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.lock_base_container, pwdFragment, "ChangePwdFragment");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 选择是否锁定节目
     *
     */
    private void chooseBlockTitle(final String actionFlag, final String arg1)
    {
        // The dialog decides only the block-title tag, not whether the action runs. Yes passes "1"
        // and No passes "0" to doUserOperation for the same actionFlag and argument.
        final ConfirmDialog dialog = new ConfirmDialog(_mActivity, R.style.FullScreenDialog, R.layout.common_confirm_dialog, 0,
                R.id.common_confirm_dlg_title, R.id.common_confirm_dlg_content, R.id.more_logout_dialog_ok,
                R.id.more_logout_dialog_cancel, new ConfirmDialog.IConfirmDialog()
        {

            @Override
            public void onOk()
            {
                // The actionFlag and arg1 captured from the caller are passed through unchanged.
                doUserOperation(actionFlag, arg1, "1");
            }

            @Override
            public void onCancel()
            {
                doUserOperation(actionFlag, arg1, "0");
            }

            @Override
            public android.view.ViewGroup.LayoutParams getLayoutParams()
            {
                return null;
            }
        });

        dialog.setTitle(_mActivity.getString(R.string.confirmation));
        dialog.setContent(_mActivity.getString(R.string.show_block_title));
        dialog.setOkText(_mActivity.getString(R.string.common_yes));
        dialog.setCancelText(_mActivity.getString(R.string.common_no));
    }

    /**
     * 进入了编辑状态之后的动作处理
     *
     * @param actionFlag ：动作flag
     * @param arg1 ：参数一
     * @param blockTitleTag ：是否锁定显示节目名单
     */
    private void doUserOperation(String actionFlag, String arg1, String blockTitleTag)
    {
        // 锁定
        if (actionFlag.equals("lock"))
        {
            // Lock and unlock both return the title bar to normal before acting. An actionFlag
            // other than the four handled strings does nothing.
            isEdit = false;
            mLlNormalTitel.setVisibility(View.VISIBLE);
            mLleditTitle.setVisibility(View.INVISIBLE);
            mLlConfirmTitle.setVisibility(View.INVISIBLE);

            // 锁定具体操作
            mTvChannelsLockFragment.addChildLock(blockTitleTag);

            // clearSelectedFlag runs only after addChildLock. Moving it earlier would reset the
            // picked rows before the lock call uses them.
            mTvChannelsLockFragment.getAdapter().setIsEdit(false);
            mTvChannelsLockFragment.clearSelectedFlag();
            mTvChannelsLockFragment.getAdapter().notifyDataSetChanged();
        }
        // 解锁
        else if (actionFlag.equals("unlock"))
        {
            isEdit = false;
            mLlNormalTitel.setVisibility(View.VISIBLE);
            mLleditTitle.setVisibility(View.INVISIBLE);
            mLlConfirmTitle.setVisibility(View.INVISIBLE);

            // 具体解锁操作
            mTvChannelsLockFragment.getAdapter().setIsEdit(false);
            // Unlike lock, edit mode is switched off before delChildLock. Selected flags are still
            // cleared only after it.
            mTvChannelsLockFragment.delChildLock();

            mTvChannelsLockFragment.clearSelectedFlag();
            mTvChannelsLockFragment.getAdapter().notifyDataSetChanged();
        }
        // 修改等级
        else if (actionFlag.equals("changeLimitLevel"))
        {
            //具体修改等级
            modifyLimitLevel(Integer.parseInt(arg1), blockTitleTag);
        }
        // 修改密码
        else if (actionFlag.equals("changeLimitPassword"))
        {
            //具体修改密码
            modifyLimitPassword(arg1);
        }

    }

    /**
     * 关闭软件盘
     */
    public void closeSoftInput(EditText edit)
    {
        // Hides the keyboard for the window holding edit. It is skipped when there is no
        // input-method service or the service is inactive, and the boolean result is only logged.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if ((null != inputMethodManager) && inputMethodManager.isActive())
        {
            boolean res = inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            LogEx.debug(LOG_TAG, "hide soft input res=" + res);
        }
    }

    /**
     * Allow user operations.
     */
    public void allowUserOperations()
    {
        //Set the lock and unlock can be clicked
        mTxtLock.setClickable(true);
        // Reverses forbidUserOperations: lock and unlock become clickable again and get back the
        // title-bar text color.
        mTxtUnlock.setClickable(true);
        //Initialize the text color
        mTxtLock.setTextColor(getResources().getColor(R.color.title_bar_text_color));
        mTxtUnlock.setTextColor(getResources().getColor(R.color.title_bar_text_color));
    }

    /**
     * Forbid user operations.
     */
    public void forbidUserOperations()
    {
        //Set the lock and unlock can NOT be clicked
        mTxtLock.setClickable(false);
        // While lock and unlock are not clickable, their grey text marks them as unavailable.
        // Entering tab-1 edit mode calls this.
        mTxtUnlock.setClickable(false);
        //Set the textcolor
        mTxtLock.setTextColor(getResources().getColor(R.color.grey));
        mTxtUnlock.setTextColor(getResources().getColor(R.color.grey));
    }

    /**
     * Query user properties
     */
    public void queryUserProperties()
    {
        // The query is asynchronous and the results arrive in the callback. Any errorCode other
        // than "0" leaves the fields, the preferences and the level list unchanged.
        SDKUserMgr sdkUserMgr = new SDKUserMgr();
        sdkUserMgr.getUserProperties(new SDKUserMgr.OnUserPropertiesReturnListener()
        {
            @Override
            public void onUserPropertiesReturn(String errorCode, String errorMsg,
                                UserProperties userProperties)
            {
                //Got the user properties successfully
                if (errorCode.equals("0"))
                {
                    LogEx.debug(LOG_TAG, "mLimitpwd received");
                    // The password and level are taken as the server sends them; the level's
                    // string form is logged before it is parsed.
                    mLimitpwd = userProperties.getLimitpwd();
                    LogEx.debug(LOG_TAG, "mLimitlevel=" + userProperties.getLimitlevel());
                    mLimitlevel = Integer.parseInt(userProperties.getLimitlevel());
                    //Store the information in the preferences
                    mPreference = new UserPreference(getActivity());
                    mPreference.setLimitLevel(mLimitlevel);
                    mPreference.setPassword(mLimitpwd);
                    //Initialize the selected list item
                    mLevelModificationFragment.setCurrentpositon(mLevelModificationFragment.countPosition(mLimitlevel));
                    mLevelModificationFragment.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Modify the level limit
     *
     * @param level
     *            The level you have choosed
     * @param blockTitle
     *            Whether block the program title to child lock user
     */
    public void modifyLimitLevel(final int level, final String blockTitle)
    {
        String changelevelURL;

        // blockTitle is overridden to "0" when block titles are switched off in config, whatever
        // the dialog returned.
        String fixTitleTag = blockTitle;

        // Absent and "0" both count as off. For example, blockTitle "1" with the config at "0"
        // still sends blocktitlelevel=0.
        if (ConfigMgr.getProperty("IsShowBlockTitle") == null
                || "0".equals(ConfigMgr.getProperty("IsShowBlockTitle")))
        {
            fixTitleTag = "0";
        }

        // 拼接URL
        changelevelURL = "http://{epgdomain}:{port}/iptvepg/datasource/dochangeuserlevel.jsp";
        // For level 3 and tag "1", the query reads limitlevel=3&blocktitlelevel=1&password=
        // followed by the stored password. After that, the {epgdomain} and {port} placeholders are
        // replaced from ServerConfig.
        changelevelURL += "?" + "limitlevel=" + level + "&blocktitlelevel=" + fixTitleTag + "&password="
                + mPreference.getPassword();
        // 服务器
        changelevelURL = changelevelURL.replace("{epgdomain}",
                ServerConfig.getEpgDomain());
        // 端口
        changelevelURL = changelevelURL.replace("{port}", ServerConfig.getPort());

        // Sent as a GET request carrying the session cookie from ServerConfig.
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();

        // 添加cookie
        request.addHeader("Cookie", ServerConfig.getCookie());

        // The anonymous listener can capture only effectively final locals, and fixTitleTag is
        // reassigned above, so a final copy is needed.
        final String finalTitleTag = fixTitleTag;

        // 发送请求
        request.startRequest(changelevelURL, "GET", new SDKNetHTTPRequest.IHTTPRequestReturnListener()
        {
            @Override
            public void onFailReturn(int arg1, String arg0)
            {

                // A network failure only shows a toast. The bar stays in confirm state, so the
                // user can press Ok again or cancel.
                LogEx.debug(LOG_TAG, "modifyLimitLevel onFailReturn,arg0= " + arg0 + " ,arg1=" + arg1);
                ToastManager.getInstance().show(R.string.network_connection_failed);
            }

            @Override
            public void onDataReturn(String arg0)
            {
                LogEx.debug(LOG_TAG, "modifyLimitLevel:  onDataReturn,arg0= " + arg0);

                // 解析数据
                JSONObject jsonObj = null;
                try
                {
                    // A returncode of "0" means success. A missing key or a non-JSON body throws
                    // JSONException, which is only printed and leaves the screen in confirm state.
                    jsonObj = new JSONObject(arg0);
                    if (jsonObj.getString("returncode").equals("0"))
                    {
                        // 存储等级，更新列表中哪个等级选中
                        mPreference.setLimitLevel(level);

                        // 恢复正常状态
                        mLlNormalTitel.setVisibility(View.VISIBLE);
                        // The edit and confirm bars are hidden because the change is now
                        // committed.
                        mLleditTitle.setVisibility(View.INVISIBLE);
                        mLlConfirmTitle.setVisibility(View.INVISIBLE);

                        // The new selection becomes the saved position, so a later cancel or tab
                        // switch keeps it instead of reverting.
                        mLstLevelPosition = mLevelModificationFragment.getCurrentpositon();
                        mLevelModificationFragment.setCurrentpositon(mLevelModificationFragment.getCurrentpositon());
                        mLevelModificationFragment.setIsEdit(false);
                        mLevelModificationFragment.getAdapter().notifyDataSetChanged();
                        // 提示更改成功
                        ToastManager.getInstance().show(R.string.change_limit_level_success);

                        //存储是否显示节目名称
                        mPreference.setBlockTitle(finalTitleTag);
                    }
                    else
                    {
                        // 提示更改失败
                        ToastManager.getInstance().show(jsonObj.getString("errormsg"));
                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Modify the password
     *
     * @param newPasswrod
     *            The new password
     */
    public void modifyLimitPassword(final String newPasswrod)
    {
        // oldpassword is whatever mPreference holds, which queryUserProperties seeds and each
        // successful change replaces. passwordtype=1 is sent on every call.
        String modifypasswdURL;

        // 拼接URL
        modifypasswdURL = "http://{epgdomain}:{port}/iptvepg/datasource/dochangeuserpwd.jsp";
        // For new password "1234", the query ends with newpassword=1234&passwordtype=1 after the
        // stored old password. The host placeholders are replaced afterwards, as in
        // modifyLimitLevel.
        modifypasswdURL += "?" + "oldpassword=" + mPreference.getPassword() + "&newpassword=" + newPasswrod
                + "&passwordtype=1";

        // 服务器
        modifypasswdURL = modifypasswdURL.replace("{epgdomain}",
                ServerConfig.getEpgDomain());
        // 端口
        modifypasswdURL = modifypasswdURL.replace("{port}", ServerConfig.getPort());

        // Uses the same GET and cookie handling as the level change.
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        // 添加cookie
        request.addHeader("Cookie", ServerConfig.getCookie());

        // 发送请求
        request.startRequest(modifypasswdURL, "GET", new SDKNetHTTPRequest.IHTTPRequestReturnListener()
        {

            // Unlike the level change, a failure here is only logged. No toast is shown, and the
            // bar stays in confirm state with the inputs already cleared.
            @Override
            public void onFailReturn(int arg1, String arg0)
            {
                // 更改密码失败
                LogEx.debug(LOG_TAG, "modifyLimitpassword onFailReturn,arg0= " + arg0 + " ,arg1=" + arg1);
            }

            @Override
            public void onDataReturn(String arg0)
            {

                LogEx.debug(LOG_TAG, "modifyLimitpassword:  onDataReturn,arg0= " + arg0);

                JSONObject jsonObj = null;

                // 解析数据
                try
                {
                    // Only returncode "0" stores the new password, so later requests send it as
                    // oldpassword. A rejection shows the server's errormsg.
                    jsonObj = new JSONObject(arg0);
                    if (jsonObj.getString("returncode").equals("0"))
                    {
                        // 存储新密码
                        mPreference.setPassword(newPasswrod);

                        // 提示更改密码成功
                        ToastManager.getInstance().show(com.tuya.ota.R.string.modify_password_success);

                        // The bar returns to normal only here. On rejection it stays in confirm
                        // state with the inputs already cleared by the Ok handler.
                        mLlNormalTitel.setVisibility(View.VISIBLE);
                        mLleditTitle.setVisibility(View.INVISIBLE);
                        mLlConfirmTitle.setVisibility(View.INVISIBLE);

                    }
                    else
                    {
                        // 提示更改密码失败
                        ToastManager.getInstance().show(jsonObj.getString("errormsg"));
                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Switch the title bar to the confirm state
     */
    public void inputEdit()
    {
        // Does not change mSelectedItem, so Cancel and Ok then act on whichever tab is current.
        mLlNormalTitel.setVisibility(View.INVISIBLE);
        mLleditTitle.setVisibility(View.INVISIBLE);
        mLlConfirmTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Clears all three tab highlights first, and each case then highlights one again. Clicking the
     * tab that is already selected only restores its highlight.
     */
    @Override
    public void onClick(View arg0)
    {//可观看频道  等级修改  修改密码     1 2 3

        mTvBottomLine.setVisibility(View.INVISIBLE);
        mVodBottomLine.setVisibility(View.INVISIBLE);
        mPwdBottomLine.setVisibility(View.INVISIBLE);

        mTxtTV.setTextColor(getResources().getColor(R.color.parental_control_text_initial_color));
        mTxtVod.setTextColor(getResources().getColor(R.color.parental_control_text_initial_color));
        mTxtPwd.setTextColor(getResources().getColor(R.color.parental_control_text_initial_color));

        switch (arg0.getId())
        {

        case R.id.lock_first_item:
            // Any pending password input is dropped whenever this tab is clicked.
            closePasswordEnter();
            if (mSelectedItem != 1)
            {
                // mSelectedItem != 1 already implies lastPosition != 0, because the two are always
                // set together.
                if (lastPosition != 0)
                {
                    mLlNormalTitel.setVisibility(View.VISIBLE);
                    mLleditTitle.setVisibility(View.INVISIBLE);
                    mLlConfirmTitle.setVisibility(View.INVISIBLE);

                    // Leaving the level tab discards an unconfirmed selection by restoring the
                    // saved position and leaving edit mode.
                    mLevelModificationFragment.setCurrentpositon(mLstLevelPosition);
                    mLevelModificationFragment.setIsEdit(false);
                    mLevelModificationFragment.getAdapter().notifyDataSetChanged();
                    mLlNormalTitel.setVisibility(View.VISIBLE);
                    mLleditTitle.setVisibility(View.INVISIBLE);
                    mLlConfirmTitle.setVisibility(View.INVISIBLE);
                    // Shows the channel fragment and hides the one at lastPosition. lastPosition
                    // must still hold the old index here, which is why it is updated only on the
                    // next line.
                    showHideFragment(listFragments.get(0), listFragments.get(lastPosition));
                    lastPosition = 0;
                    mTvBottomLine.setVisibility(View.VISIBLE);
                    mTxtTV.setTextColor(Color.RED);

                    mSelectedItem = 1;
                    mTvBottomLine.setVisibility(View.VISIBLE);
                    // Password fields are locked, so returning to tab 3 starts from a read-only
                    // form.
                    mChangePwdFragment.setPwdEditIsEnable(false);
                    mTvChannelsLockFragment.getAdapter().notifyDataSetChanged();
                }
            }
            else
            {
                mTvBottomLine.setVisibility(View.VISIBLE);
                mTxtTV.setTextColor(Color.RED);
            }
            break;
        case R.id.lock_second_item:
            // As with tab 1, the password inputs are cleared before switching.
            closePasswordEnter();
            if (mSelectedItem != 2)
            {
                if (1 != lastPosition)
                {
                    // Leaving tab 1 drops edit mode and the picked rows, the same way the edit-bar
                    // Cancel does.
                    mTvChannelsLockFragment.getAdapter().setIsEdit(false);
                    mTvChannelsLockFragment.getAdapter().clealItemCount();
                    mTvChannelsLockFragment.clearSelectedFlag();
                    mTvChannelsLockFragment.getAdapter().notifyDataSetChanged();
                    mLlNormalTitel.setVisibility(View.VISIBLE);
                    mLleditTitle.setVisibility(View.INVISIBLE);
                    mLlConfirmTitle.setVisibility(View.INVISIBLE);
                    // Shows the level fragment and hides the previous one before lastPosition
                    // moves to 1.
                    showHideFragment(listFragments.get(1), listFragments.get(lastPosition));
                    lastPosition = 1;
                    mVodBottomLine.setVisibility(View.VISIBLE);
                    mTxtVod.setTextColor(Color.RED);
                    mSelectedItem = 2;
                    mVodBottomLine.setVisibility(View.VISIBLE);
                    mChangePwdFragment.setPwdEditIsEnable(false);
                    // Re-applying the current position and redrawing refreshes the level list's
                    // selected row on arrival.
                    mLevelModificationFragment.setCurrentpositon(mLevelModificationFragment.getCurrentpositon());
                    mLevelModificationFragment.getAdapter().notifyDataSetChanged();
                }
            }
            else
            {
                mVodBottomLine.setVisibility(View.VISIBLE);
                mTxtVod.setTextColor(Color.RED);
            }
            break;
        case R.id.lock_third_item:
            if (mSelectedItem != 3)
            {
                if (2 != lastPosition)
                {
                    // Entering the password tab resets both other tabs: the channel selections are
                    // cleared, and the level list goes back to its saved position.
                    mTvChannelsLockFragment.getAdapter().setIsEdit(false);
                    mTvChannelsLockFragment.getAdapter().clealItemCount();
                    mTvChannelsLockFragment.clearSelectedFlag();
                    mTvChannelsLockFragment.getAdapter().notifyDataSetChanged();
                    mLlNormalTitel.setVisibility(View.VISIBLE);
                    mLleditTitle.setVisibility(View.INVISIBLE);
                    mLlConfirmTitle.setVisibility(View.INVISIBLE);
                    mLevelModificationFragment.setCurrentpositon(mLstLevelPosition);
                    mLevelModificationFragment.setIsEdit(false);
                    mLevelModificationFragment.getAdapter().notifyDataSetChanged();
                    mLlNormalTitel.setVisibility(View.VISIBLE);
                    mLleditTitle.setVisibility(View.INVISIBLE);
                    mLlConfirmTitle.setVisibility(View.INVISIBLE);
                    // Shows the password fragment and hides the previous one before lastPosition
                    // moves to 2.
                    showHideFragment(listFragments.get(2), listFragments.get(lastPosition));
                    lastPosition = 2;
                    mPwdBottomLine.setVisibility(View.VISIBLE);
                    mTxtPwd.setTextColor(Color.RED);
                    mSelectedItem = 3;
                    mPwdBottomLine.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                mPwdBottomLine.setVisibility(View.VISIBLE);
                mTxtPwd.setTextColor(Color.RED);
            }
            break;
        default:
            break;
        }

    }

    /**
     * Clears the password inputs only when the password fragment has been created. It is called on
     * tab 1 and tab 2 clicks.
     */
    private void closePasswordEnter(){
        if(mChangePwdFragment != null){
            mChangePwdFragment.clearInput();
        }
    }
}
