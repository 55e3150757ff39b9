/*
 * Shows and edits the user's nickname and location. onActivityCreated builds the preference and
 * address helpers and the picker adapters, fills the nickname field and location text from stored
 * preferences, then wires the listeners. Tapping the location row maps the stored "province city
 * district" text to picker positions and opens a three-level picker; the chosen names are saved to
 * the preferences immediately. A nickname is checked in setUpNickName and sent by changeNickName
 * on a worker thread as an HTTP GET. The result goes through mhandler, where success stores the
 * name and posts a NickNameChangedEvent.
 */
package com.talletia.iptvclient.android.mobile.user.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.view.WheelOptions;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.StringUtils2;
import unnamed.NickNameChangedEvent;
import unnamed.ServerConfig;
import unnamed.UserPreference;
import unnamed.AddressUtil;
import unnamed.StatusBarUtil;
import unnamed.ToastManager;
import unnamed.UserInfo;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;

/**
 * 个人信息修改界面
 *
 */
public class AccountPersonDetailInfoFragment extends SupportFragment {

    public static final String TAG_LOG = "AccountPersonDetailInfoFragment";

    /**
     * Message codes that the request callbacks in changeNickName send to mhandler.
     */
    private static final int NICKNAME_MODIFY_SUCESS = 0;

    private static final int NICKNAME_MODIFY_FAIL = 1;

    private RelativeLayout mRlTitleLayout;

    private Button mBtnBack;

    private TextView mTxtPageTitle;

    private LinearLayout mSetNickName_layoutLayout;

    private TextView mNickNameTextView;

    private TextView mSetNickNameTextView;

    private Button mBtnSubmit;

    private TextView mDistricTextView;

    private RelativeLayout mSetDistrict_layout;

    private TextView mSetDistricTextView;

    private EditText mEt_account_nickname;

    private ProgressDialog mDialogForWait;

    /**
     * Set in onAttach; used as the context for the helpers, the picker and the preferences.
     */
    private Activity myActivity;

    private ImageView mBottom_ViewLine;

    private UserInfo mUserInfo;

    private String mStrDistrict;

    /**
     * Text read from the nickname field just before validation; mhandler reads it again when
     * storing a successful change.
     */
    private String mStrNickName;

    private OptionsPickerView mDistrictOptions;

    /**
     * One key (0) holding the two sex labels, in the shape a single-wheel adapter returns.
     */
    private SparseArray<ArrayList<String>> mSexArray;

    private WheelOptions.WheelOptionsAdapter mSexOptionsAdapter;

    /**
     * One key (0) holding the ages "0" to "120", 121 entries.
     */
    private SparseArray<ArrayList<String>> mAgeArray;

    private WheelOptions.WheelOptionsAdapter mAgeOptionsAdapter;

    private WheelOptions.WheelOptionsAdapter mWheelOptionsAdapter;

    /**
     * Province id from the address helper, 0 when unset or not found; the picker uses pid - 1 as
     * the zero-based province position.
     */
    private int pid = 0;

    /**
     * Passed to the picker as the second wheel's position.
     */
    private int cid = 0;

    private int zid = 0;

    /**
     * Nickname shown when the page opened, "" when none was stored; the submit button compares the
     * edited text against it.
     */
    private String mTemporaryUserNicknameFlag = "";

    private UserPreference mPreference;

    private AddressUtil mAddressUtil;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        myActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 根据相应的属性信息初始化三个部件的显示
     */
    private void initLocationWheelOption() {
        // Only the ids for the parts found are overwritten; ids for missing parts keep whatever
        // values they held from an earlier call.
        if (!StringUtils2.isEmpty(mPreference.getLocation())) {
            String strLocation = mPreference.getLocation();
            if (!strLocation.isEmpty()) {
                // Example: "A B C" splits into three parts and sets all three ids, "A B" sets
                // province and city only, and any other part count (such as an extra space giving
                // an empty token) changes nothing.
                String[] strBuff = strLocation.split(" ");
                if (strBuff.length == 3) {
                    pid = mAddressUtil.getProvinceId(strBuff[0]);
                    // The district lookup takes the city's index within the province (sortcid),
                    // while cid keeps the city id that is passed to the picker.
                    int sortcid = mAddressUtil.getCityIndex(pid, strBuff[1]);
                    cid = mAddressUtil.getCityId(pid, strBuff[1]);
                    zid = mAddressUtil.getDistrictId(sortcid, strBuff[2]);

                } else if (strBuff.length == 2) {
                    pid = mAddressUtil.getProvinceId(strBuff[0]);
                    cid = mAddressUtil.getCityId(pid, strBuff[1]);

                } else if (strBuff.length == 1) {
                    pid = mAddressUtil.getProvinceId(strBuff[0]);
                }
            }
        }
    }

    private void init() {
        mPreference = new UserPreference(myActivity);
        mAddressUtil = new AddressUtil(myActivity);

        mSexArray = new SparseArray<>(1);
        ArrayList<String> SexArray = new ArrayList<>();
        SexArray.add(getResources().getString(R.string.male));
        SexArray.add(getResources().getString(R.string.female));
        mSexArray.put(0, SexArray);

        mAgeArray = new SparseArray<>(1);
        ArrayList<String> ageArray = new ArrayList<>();

        // Inclusive bound, so 0 through 120.
        for (int i = 0; i <= 120; i++) {
            ageArray.add(String.valueOf(i));
        }

        mAgeArray.put(0, ageArray);

        // Location picker data: the first wheel lists provinces, and the second and third wheels
        // get the index chosen on the wheel before them.
        mWheelOptionsAdapter = new WheelOptions.WheelOptionsAdapter() {
            public SparseArray<ArrayList<String>> getFirstWheelOptions() {
                return mAddressUtil.getProvinceOptions();
            }

            public SparseArray<ArrayList<String>> getSecondWheelOptions(int parentIndex) {
                return mAddressUtil.getCityOptions(parentIndex);
            }

            public SparseArray<ArrayList<String>> getThirdWheelOptions(int parentIndex) {
                return mAddressUtil.getDistrictOptions(parentIndex);
            }
        };

        // Single-wheel adapter: null for the second and third wheels.
        mSexOptionsAdapter = new WheelOptions.WheelOptionsAdapter() {

            @Override
            public SparseArray<ArrayList<String>> getFirstWheelOptions() {
                return mSexArray;
            }

            @Override
            public SparseArray<ArrayList<String>> getSecondWheelOptions(int parentIndex) {
                return null;
            }

            @Override
            public SparseArray<ArrayList<String>> getThirdWheelOptions(int parentIndex) {
                return null;
            }
        };

        mAgeOptionsAdapter = new WheelOptions.WheelOptionsAdapter() {
            @Override
            public SparseArray<ArrayList<String>> getFirstWheelOptions() {
                return mAgeArray;
            }

            @Override
            public SparseArray<ArrayList<String>> getSecondWheelOptions(int parentIndex) {
                return null;
            }

            @Override
            public SparseArray<ArrayList<String>> getThirdWheelOptions(int parentIndex) {
                return null;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the result is attached by the fragment framework rather than
        // here.
        View view = inflater.inflate(R.layout.account_person_detail_info_fragment, null);
        bindWidgets(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void bindWidgets(View view) {
        // The top view is sized to the status bar height, falling back to 60 when the helper
        // returns 0 or less.
        TextView statusBar = (TextView) view.findViewById(com.tuya.api.R.id.top);
        int mStatusBarHeight = StatusBarUtil.getStatusBarHeight();
        if (mStatusBarHeight <= 0) {
            mStatusBarHeight = 60;
        }
        statusBar.setHeight(mStatusBarHeight);

        mRlTitleLayout =  view.findViewById(R.id.title_rlayout);
        mSetNickName_layoutLayout =  view.findViewById(R.id.account_nickname_layout);

        mBtnSubmit =  view.findViewById(R.id.btn_submit);

        mNickNameTextView =  view.findViewById(R.id.txt_nickname);
        mSetNickNameTextView =  view.findViewById(R.id.setting_nickname);

        mBtnBack = view.findViewById(com.tuya.ota.R.id.btn_back);
        mTxtPageTitle =  view.findViewById(R.id.title_txt);
        mEt_account_nickname =  view.findViewById(R.id.edt_nickname);
        mTxtPageTitle.setText(_mActivity.getResources().getString(R.string.login_tag_subscription));
        // Hidden until the nickname text changes or a location is picked.
        mBtnSubmit.setVisibility(View.GONE);

        mSetDistrict_layout = (RelativeLayout) view.findViewById(R.id.district_layout);
        mDistricTextView = (TextView) view.findViewById(R.id.txt_district);
        mSetDistricTextView = (TextView) view.findViewById(R.id.setting_district);
        mBottom_ViewLine = (ImageView) view.findViewById(R.id.title_bottom_line);

        ViewUtils3.adapt(view.findViewById(R.id.title_rlayout));
        ViewUtils3.adapt(mBtnBack);
        ViewUtils3.adapt(mTxtPageTitle);

        ViewUtils3.adapt(mSetDistrict_layout);
        ViewUtils3.adapt(mDistricTextView);
        ViewUtils3.adapt(mSetDistricTextView);

        ViewUtils3.adapt(mSetNickName_layoutLayout);
        ViewUtils3.adapt(mBtnSubmit);
        ViewUtils3.adapt(mBottom_ViewLine);
        ViewUtils3.adapt(mNickNameTextView);
        ViewUtils3.adapt(mSetNickNameTextView);
        ViewUtils3.adapt(mEt_account_nickname);
        ViewUtils3.adapt(view.findViewById(R.id.title_line1));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run first, because requestPersonInfo and the listeners use mPreference and the
        // adapters.
        init();
        requestPersonInfo();
        bindViewClickListener();
    }

    private void requestPersonInfo() {
        // The text watcher is added later in bindViewClickListener, so filling the field here does
        // not reveal the submit button.
        if (!StringUtils2.isEmpty(mPreference.getNickname())) {
            mEt_account_nickname.setText(mPreference.getNickname());
            mTemporaryUserNicknameFlag = mPreference.getNickname();
        }

        // A blank stored location leaves the layout's default text in place.
        if (!StringUtils2.isEmpty(mPreference.getLocation().trim())) {
            mSetDistricTextView.setText(mPreference.getLocation());
        }
    }

    private void bindViewClickListener() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop();
                hideInputMethod();
            }
        });

        mSetDistrict_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hideInputMethod();
                initLocationWheelOption();
                // A new three-wheel picker is built on each tap, so positions always follow the
                // latest stored location.
                mDistrictOptions = new OptionsPickerView(myActivity, 3);

                mDistrictOptions.a(true);
                mDistrictOptions.b(true);
                mDistrictOptions.setAdapter(mWheelOptionsAdapter);
                // Each call sets one more level. Example: pid 5 selects province position 4; pid 0
                // selects the first province.
                mDistrictOptions.setSelectOptions(pid > 0 ? pid - 1 : 0);
                mDistrictOptions.setSelectOptions(pid > 0 ? pid - 1 : 0, cid);
                mDistrictOptions.setSelectOptions(pid > 0 ? pid - 1 : 0, cid, zid);
                mDistrictOptions.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(ArrayList<String> currentItems) {
                        // Joins the picked names with spaces, then drops the trailing one:
                        // ["A","B","C"] becomes "A B C", the format initLocationWheelOption
                        // splits.
                        StringBuffer sb = new StringBuffer();
                        for (String str : currentItems) {
                            sb.append(str);
                            sb.append(" ");
                        }
                        sb.deleteCharAt(sb.length() - 1);
                        mStrDistrict = sb.toString();
                        // The location is stored locally at once; no server request is made for it
                        // here.
                        mPreference.setLocation(sb.toString());
                        mSetDistricTextView.setText(mStrDistrict);
                        mBtnSubmit.setVisibility(View.VISIBLE);
                    }
                });

                mDistrictOptions.show();
            }
        });

        mEt_account_nickname.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // setUpNickName returns false only when a request was started, and the page then
                // closes. Returning false lets the editor's default action handling continue.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mStrNickName = mEt_account_nickname.getText().toString();
                    boolean bSetNickNameSucess = setUpNickName();
                    if (bSetNickNameSucess == false) {
                        pop();
                        hideInputMethod();
                    }
                }
                return false;
            }
        });

        mEt_account_nickname.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                // Any edit, including one that restores the old text, shows the submit button.
                mBtnSubmit.setVisibility(View.VISIBLE);
            }
        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mStrNickName = mEt_account_nickname.getText().toString();
                // Text equal to the nickname shown at page open closes the page without a request.
                // Otherwise the page closes only if setUpNickName started a request; on validation
                // failure it stays open with a toast.
                if (mTemporaryUserNicknameFlag.equals(mStrNickName) || setUpNickName() == false) {
                    pop();
                    hideInputMethod();
                }
            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        // The picker exists only after the location row has been tapped once. Returning true marks
        // the back press as handled here.
        if (mDistrictOptions != null) {
            mDistrictOptions.dismiss();
        }
        hideInputMethod();
        pop();
        return true;
    }

    /**
     * Runs on the worker thread started by setUpNickName. An empty name is replaced with "####"
     * before sending.
     */
    private void changeNickName(String str_NickName) {
        if(TextUtils.isEmpty(str_NickName)){
            str_NickName = "####";
        }
        String url = "http://{epgdomain}/iptvepg/datasource/dochangeuserprofile.jsp";
        // The {epgdomain} placeholder becomes host:port from ServerConfig, and the nickname is
        // appended as the profile parameter with actiontype=1.
        url = url.replace("{epgdomain}", ServerConfig.getHost() + ":" + ServerConfig.getPort());

        url = url + "?profile=" + str_NickName + "&actiontype=1";
        LogEx.debug(TAG_LOG, "sdkAddFavorite url = " + url);

        SDKNetHTTPRequest request = new SDKNetHTTPRequest();

        // The session cookie from ServerConfig is sent, and the response is decoded as GBK.
        request.addHeader("Cookie", ServerConfig.getCookie());
        request.setCharset("gbk");
        request.startRequest(url, "GET", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {

            @Override
            public void onDataReturn(String arg0) {
                 // The callbacks only post a message code, so the toast and preference writes
                 // happen on mhandler's thread.
                 mhandler.sendEmptyMessage(NICKNAME_MODIFY_SUCESS);
            }

            @Override
            public void onFailReturn(int arg1, String arg0) {
                mhandler.sendEmptyMessage(NICKNAME_MODIFY_FAIL);
            }
        });
    }

    /**
     * Bound to the looper of the thread that constructed the fragment. On success the nickname is
     * written through both preference setters and an event is posted for subscribers; on failure
     * only a toast is shown.
     */
    private Handler mhandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NICKNAME_MODIFY_SUCESS:
                    ToastManager.getInstance().show(R.string.nickname_modify_sucess);
                    mPreference.setNickname(mStrNickName);
                    mPreference.saveNickname(mStrNickName);
                    NickNameChangedEvent event = new NickNameChangedEvent();
                    EventBus.getDefault().post(event);
                    LogEx.debug(TAG_LOG, "Change user nickname sucess!");
                    break;
                case NICKNAME_MODIFY_FAIL:
                    ToastManager.getInstance().show(R.string.nickname_modify_fail);
                    break;
            }
        }
    };

    /**
     * 设置个人的昵称
     *
     * @return true表示未提交修改（昵称为空、未变化或不合法），false表示已开始提交修改
     */
    private boolean setUpNickName() {
        // Returns true when no request is made. The checks run in order: empty, equal to the
        // stored nickname (which also pops the back stack), pattern, then length.
        boolean bSucess = true;
        if (StringUtils2.isEmpty(mStrNickName)) {
            ToastManager.getInstance().show(R.string.nickname_empty);
            return bSucess;
        } else if (mStrNickName.equals(mPreference.getNickname()) == true) {
            getFragmentManager().popBackStack();
            return bSucess;
        } else if (mStrNickName.matches("^[a-zA-Z0-9_\u4e00-\u9fa5]+$") == false) {
            ToastManager.getInstance().show(R.string.nickname_unmatch);
            return bSucess;
        } else if (mStrNickName.length() > 15) {
            ToastManager.getInstance().show(R.string.nickname_too_long);
            return bSucess;
        }

        hideInputMethod();

        UserInfo user_info = new UserInfo();

        user_info.setActionType("1");
        user_info.setUserId(LoginInfoHelper.getLoginValueStatic("UserID"));
        user_info.setUserToken(LoginInfoHelper.getLoginValueStatic("UserToken"));
        user_info.setNickname(mStrNickName);

        LogEx.debug(TAG_LOG, "UserID=" + user_info.getUserId() + "nickname=" + user_info.getNickname());

        mUserInfo = user_info;
        bSucess = false;
        // The network call runs off the main thread; run reads the mStrNickName field when it
        // executes.
        Thread thread = new Thread()
        {
            @Override
            public void run() {
                    changeNickName(mStrNickName);
            }
        };
        thread.start();

        return bSucess;
    }

    private void hideInputMethod() {
        // Uses the nickname field's window token, and hides the keyboard only when the input
        // method reports itself active.
        InputMethodManager imm = (InputMethodManager) mEt_account_nickname.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mEt_account_nickname.getApplicationWindowToken(), 0);
        }
    }

}
