/*
 * Drives the account screen: it shows the signed-in user and any bound set-top box account, lets
 * the user change the round avatar, binds a set-top box account and logs out. onCreate registers
 * for EventBus events and for a local "RETEN_OK" broadcast, and onDestroy undoes both.
 * onActivityCreated loads preferences, queries the bind list, then calls imgUpLoad with optype "3"
 * to fetch the current avatar. The shared optype field then moves between "0" and "1" according to
 * the server's returncode, and that choice decides what the next upload sends. Logout and login
 * results come back as EventBus events, which switch to the login screen or restart MainActivity.
 */
package com.talletia.iptvclient.android.mobile.user.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.others.CustomDialog;
import com.talletia.iptvclient.android.common.customview.photoalbum.clipphoto.PhotoClipActivity;
import com.talletia.iptvclient.android.common.customview.photoalbum.fragment.AlbumFragment;
import com.talletia.iptvclient.android.common.function.AuthCodeTimeCount;
import com.talletia.iptvclient.android.common.interfaces.IBindAccountCallback;
import com.talletia.iptvclient.android.common.swipeback.SwipeBackLayout;
import com.talletia.iptvclient.android.common.utils.ShowDialog;
import com.talletia.iptvclient.android.mobile.MainActivity;
import com.talletia.iptvclient.android.mobile.login.fragment.LoginFragment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import uni.jdxt.app.R;

import unnamed.StringUtils2;
import unnamed.ErrorCodeHelper;
import unnamed.StateConstants;
import unnamed.CircleTransformation;
import unnamed.ResultBean;
import unnamed.LogoutReturnEvent;
import unnamed.FragmentTarget;
import unnamed.ServerConfig;
import unnamed.UserPreference;
import unnamed.CryptoUtils;
import unnamed.ToastManager;
import unnamed.LoginState;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;
import unnamed.Transformation;

/**
 * Implementing IBindAccountCallback lets other code ask this screen to refresh its bound-account
 * label through onBindAccountChangeCallback.
 */
public class AccountFragment extends SupportFragment implements IBindAccountCallback {

    private static String LOG_TAG = "AccountFragment";

    private Button mBtnBack;
    private Button mBtnSideMenu;
    private Button mBtnLagout;

    private RelativeLayout mRlInfo;
    private TextView mTxtTitle;
    private TextView mTxtUserName;
    private TextView mTxtFamilyAccount;
    private TextView mTxtInfo;

    private UserPreference mPreference;
    private LoginState mLoginImp;

    /**
     * Guest credentials come from ConfigMgr in initData; the name hides the guest's user name, and
     * both are used to sign in as guest after logout.
     */
    private String mGuestName;
    private String mGuestPwd;
    /**
     * Filled by bindAccountCallback from the returned intent, then sent by bindIPTV and stored as
     * the IPTV account when a bind result with returncode "0" reaches onActivityResult.
     */
    private String stbid;
    private String deviceid;

    private String mStrIPTVAccount;
    private String mStrEnableLogout;
    /**
     * Set to true whenever the bind query or the preferences give a non-empty IPTV account, and to
     * false otherwise.
     */
    private boolean mBindAccount = false;
    /**
     * Read from the fragment arguments; onEventMainThread(ResultBean) acts on a successful
     * guest-name login only when this is true.
     */
    private boolean mIsInitLogin = false;
    /**
     * Defaults to true; when false, bindView swaps the side-menu button for a back button and a
     * successful login pops this screen instead of restarting MainActivity.
     */
    private boolean mIsSideMenu = true;

    /**
     * Picks the form fields imgUpLoad sends: "0" and "1" attach a picture and start the timeout,
     * "2" sends only the old file names, and "3" sends neither. It starts at "3", becomes "1"
     * after returncode "0" and "0" after returncode "1", and is also passed on to AlbumFragment
     * and the clip activity.
     */
    private String optype;

    private ImageView imgAccountDeafutl;

    /**
     * True while a camera or album pick is under way; onActivityResult uses it to tell photo
     * results apart from account-bind results.
     */
    private boolean isPhoto = false;

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果

    /**
     * Being static, the name is computed once, when the class initializes, as the current
     * millisecond count plus ".jpg", so every capture in the same process writes to the same file
     * name.
     */
    private static final String PHOTO_FILE_NAME = System.currentTimeMillis()
            + ".jpg";
    /**
     * Set only by camera() when storage is mounted, and deleted after a clip result or a
     * "RETEN_OK" broadcast.
     */
    private File tempFile;
    private ImageView login_guide_img;
    /**
     * The two parts of the server's "picfilename", split on ";": "abc;def" gives "abc" here and
     * "def" in the next field, and they are joined back with ";" as oldpicfilename for optype "1"
     * and "2".
     */
    private String oldpicfilenameS;
    private String oldpicfilename1;

    /**
     * The timer posts one tick per second to mDialogManagerHandler, and mDialogTimeCount counts
     * those ticks; both are reset whenever an upload finishes or times out.
     */
    private Timer timer = null;
    private int mDialogTimeCount = 0;

    private ImageReturnReceiver myBroadcast;
    /**
     * Path of the picture to upload, set by the broadcast receiver or by a clip result.
     */
    private String imgPath;
    private Bitmap btmap;

    /**
     * Handles the "RETEN_OK" broadcast. It loads the image at the given path into the avatar with
     * a circular transform, ends the photo flow and deletes the camera file. The catch also covers
     * the album route, where tempFile may never have been assigned.
     */
    class ImageReturnReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("RETEN_OK".equals(action)) {
                imgPath = intent.getStringExtra("path");
                Log.e("----imgpath----", imgPath);
                ImageLoader.with(_mActivity).load(imgPath).placeholder(R.drawable.mine_account_icon)
                        .error(R.drawable.mine_account_icon)
                        .transform(new Transformation[]{new CircleTransformation(_mActivity)}).into(imgAccountDeafutl);
                // The photo flow ends here, so a later activity result is handled as a bind
                // result.
                isPhoto = false;
                try {
                    tempFile.delete();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * The config value and the arguments are read before any view exists, because bindView depends
     * on both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mStrEnableLogout = ConfigMgr.getConfigValue("EnableLogout");
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsInitLogin = bundle.getBoolean("IsInitLogin", false);
            mIsSideMenu = bundle.getBoolean("isSideMenu", true);
        }

        // Registering here pairs with the unregister calls in onDestroy; without the EventBus
        // registration, the logout and login results would never reach this fragment.
        EventBus.getDefault().register(this);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("RETEN_OK");
        myBroadcast = new ImageReturnReceiver();
        // On API 33 and above, the receiver must be registered with an export flag;
        // RECEIVER_NOT_EXPORTED means only broadcasts from this app's own package reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            _mActivity.registerReceiver(myBroadcast, mFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            _mActivity.registerReceiver(myBroadcast, mFilter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.account_fragment, null);

        bindView(view);
        // Listeners are set after bindView because they use the fields it assigns.
        setAcition();

        // The returned view is the swipe-back wrapper around the layout, so an edge swipe closes
        // the fragment.
        return attachToSwipeBack(view, SwipeBackLayout.EdgeLevel.MED);
    }

    private void setAcition() {

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        mBtnSideMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) _mActivity).toggleLeftDrawer();
            }
        });

        // Navigation goes through an EventBus FragmentTarget event, so whichever subscriber
        // handles that event opens the detail screen.
        mRlInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTarget event = new FragmentTarget();
                event.setToFragment(new AccountPersonDetailInfoFragment());
                EventBus.getDefault().post(event);
            }
        });

        // Logout needs confirmation in a dialog; only onConfirm calls startLogOut, and cancel does
        // nothing.
        mBtnLagout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog dialog = new CustomDialog(_mActivity, R.drawable.custom_dialog_outlogin_img,
                        R.string.logout_confirm, R.drawable.custom_dialog_button_blue, android.R.string.ok, 0,
                        R.drawable.custom_dialog_button_blue, android.R.string.cancel, 0,
                        new CustomDialog.IOnClickListener() {
                    @Override
                    public void onConfirm() {
                        AccountFragment.this.startLogOut();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.showDialog();
                // Set after showing, so taps outside the dialog do not dismiss it; the user must
                // pick a button.
                dialog.setCanceledOnTouchOutside(false);
            }
        });

        imgAccountDeafutl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The avatar menu opens only when the "IsOpenHeadFunction" config value is exactly
                // "1".
                if ("1".equals(ConfigMgr.getConfigValue("IsOpenHeadFunction"))) {
                    showPopwindow();
                }
            }
        });

    }

    private void bindView(View view) {
        mBtnSideMenu = (Button) view.findViewById(R.id.btnSideMenu);
        // The back button's id comes from another module's R class, not from this app's R.
        mBtnBack = (Button) view.findViewById(com.tuya.ota.R.id.btn_back);
        mBtnLagout = (Button) view.findViewById(R.id.lagout_btn);
        mRlInfo = (RelativeLayout) view.findViewById(R.id.rl_account_info);

        mTxtTitle = (TextView) view.findViewById(R.id.title_txt);
        mTxtTitle.setText(R.string.account_title);

        mTxtUserName = (TextView) view.findViewById(R.id.account_txt);
        mTxtFamilyAccount = (TextView) view.findViewById(R.id.account_iptv_txt);

        imgAccountDeafutl = (ImageView) view.findViewById(R.id.account_deafutl_img);
        login_guide_img = (ImageView) view.findViewById(R.id.login_guide_img);

        ViewUtils3.adaptView(mBtnSideMenu);
        ViewUtils3.adaptView(mBtnBack);
        ViewUtils3.adaptView(mRlInfo);
        ViewUtils3.adaptView(mTxtTitle);
        ViewUtils3.adaptView(mTxtUserName);
        ViewUtils3.adaptView(mTxtFamilyAccount);
        ViewUtils3.adaptView(view.findViewById(R.id.title_rlayout));
        ViewUtils3.adaptView(view.findViewById(R.id.rl_account_bg));
        ViewUtils3.adaptView(view.findViewById(R.id.account_bg));
        ViewUtils3.adaptView(view.findViewById(R.id.account_deafutl_img));
        ViewUtils3.adaptView(view.findViewById(R.id.account_info_txt));
        ViewUtils3.adaptView(view.findViewById(R.id.lagout_btn));
        ViewUtils3.adaptView(view.findViewById(R.id.login_guide_img));
        // Only the exact config value "1" shows the logout button; any other value, including
        // null, hides it.
        if ("1".equals(mStrEnableLogout)) {
            mBtnLagout.setVisibility(View.VISIBLE);
        } else {
            mBtnLagout.setVisibility(View.GONE);
        }

        // Without a side menu the screen was pushed on top of another, so a back button replaces
        // the drawer toggle.
        if (!mIsSideMenu) {
            mBtnSideMenu.setVisibility(View.GONE);
            mBtnBack.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Removing this key stops the support library from restoring saved child fragments on
        // re-creation.
        if (savedInstanceState != null) {
            // Drop the saved child fragment state so it is not restored
            String FRAGMENTS_TAG = "android:support:fragments";
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
        // Order matters: initData creates mPreference, which the bind query callback writes to,
        // and optype must be set before imgUpLoad reads it.
        initData();
        getIPTVAccount();

        // With optype "3" the upload request carries no picture and shows no dialog; it only asks
        // for the current avatar.
        optype = "3";
        imgUpLoad();
    }

    private void initData() {
        mPreference = new UserPreference(_mActivity);
        mLoginImp = LoginState.getInstance();
        mGuestName = ConfigMgr.getConfigValue("GuestName");
        mGuestPwd = ConfigMgr.getConfigValue("GuestPwd");

        // The name is shown only when it is non-empty and differs from the guest name, so a guest
        // keeps the layout's default text.
        if (!TextUtils.isEmpty(mPreference.getUserName())) {
            if (!mGuestName.equals(mPreference.getUserName())) {
                mTxtUserName.setText(mPreference.getUserName());
            }
        }
    }

    /**
     * Sends a GET to the EPG server's querybinduser.jsp, with host, port and path from
     * ServerConfig, to fetch the IPTV accounts and parent ids bound to this user.
     */
    private void getIPTVAccount() {
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        request.addParam("userid", LoginInfoHelper.getLoginValueStatic("UserID"));
        request.addParam("terminalflag", "2");
        final String url = String.format("http://%s:%s/iptvepg/%s/querybinduser.jsp", ServerConfig.getEpgHost(),
                ServerConfig.getEpgPort(), ServerConfig.getEpgPath());
        request.startRequest(url, "Get", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsb;
                try {
                    jsb = new JSONObject(s);
                    // optString returns the list's JSON text, which is then stripped of brackets
                    // and quotes: ["u1","u2"] becomes u1,u2. A missing key gives an empty string,
                    // which hides the label below.
                    String iptvAccount = jsb.optString("binduserlist").replace("[", "").replace("]", "")
                            .replace("\"", "");

                    if (!TextUtils.isEmpty(iptvAccount)) {
                        mPreference.setIptvAccount(iptvAccount);
                        LogEx.d(LOG_TAG, "getIPTVAccount=" + iptvAccount);
                    }

                    // getJSONArray throws when "parentidlist" is missing, which jumps to the catch
                    // and skips the label update below; only the first parent id is stored.
                    JSONArray parentIds = jsb.getJSONArray("parentidlist");
                    if (parentIds != null && parentIds.length() > 0) {
                        String parentId = parentIds.get(0).toString();
                        mPreference.setParentId(parentId);
                        LogEx.d(LOG_TAG, "parentId=" + parentId);
                    }

                    // The label shows the account text after the station prefix, or is hidden when
                    // there is no account.
                    mStrIPTVAccount = iptvAccount;
                    if (TextUtils.isEmpty(mStrIPTVAccount)) {
                        mBindAccount = false;
                        mTxtFamilyAccount.setVisibility(View.GONE);
                    } else {
                        mBindAccount = true;

                        mTxtFamilyAccount.setText(_mActivity.getResources().getString(R.string.account_stb_name)
                                + mStrIPTVAccount);
                        mTxtFamilyAccount.setVisibility(View.VISIBLE);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request is ignored, so the label keeps whatever state the layout gave it.
            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /**
     * Shows a bottom popup with camera, album and cancel choices over the activity's content view;
     * if the activity has no window, nothing happens.
     */
    private void showPopwindow() {
        final Window window = _mActivity.getWindow();
        if (null != window) {
            View parent = window.getDecorView().findViewById(android.R.id.content);
            // 引入窗口布局
            View popView = LayoutInflater.from(_mActivity).inflate(R.layout.account_head_popup, null);
            // 窗口布局
            TextView btnCamera = (TextView) popView.findViewById(R.id.btn_camera_pop_camera);
            TextView btnAlbum = (TextView) popView.findViewById(R.id.btn_camera_pop_album);
            TextView btnCancel = (TextView) popView.findViewById(R.id.btn_camera_pop_cancel);
            RelativeLayout reLayout = (RelativeLayout) popView.findViewById(R.id.camera_pop_layout);

            // 防止虚拟软键盘被弹出菜单遮住
            final PopupWindow popWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Resizing for the soft keyboard keeps the popup from being covered by it.
            popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // 设置弹出窗体的动画效果
            popWindow.setAnimationStyle(R.style.mypopwindow_anim_bottom_up);
            popWindow.setFocusable(true);// 使其聚集
            popWindow.setOutsideTouchable(true);// 设置允许在外点击消失

            // One listener serves all four views. Camera and album start the photo flow, while
            // cancel and the background only fall through, and every click dismisses the popup.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_camera_pop_camera:
                            camera();
                            isPhoto = true;
                            break;
                        case R.id.btn_camera_pop_album:
                            isPhoto = true;
                            gallery();
                            break;
                        default:
                            break;
                    }
                    popWindow.dismiss();
                }
            };

            btnCamera.setOnClickListener(listener);
            btnAlbum.setOnClickListener(listener);
            btnCancel.setOnClickListener(listener);
            reLayout.setOnClickListener(listener);
            // An ARGB color with alpha 0x30 (about 19%) over black, which dims what is behind the
            // popup.
            ColorDrawable dw = new ColorDrawable(0x30000000);

            popWindow.setBackgroundDrawable(dw);

            // Placed at the bottom, centered horizontally, of the content view.
            popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }


    /**
     * Posts a multipart form whose fields depend on optype. The reply's returncode then sets
     * optype for the next call, so the first upload uses "0" and later ones use "1" with the old
     * file names.
     */
    private void imgUpLoad() {
        String userid = LoginInfoHelper.getLoginValueStatic("UserID");
        String url = "http://10.47.231.68:8086/iptvappsvr/face/userpicoperate.jsp";

        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        // The user id is sent as both usercode and roleid.
        params.addBodyParameter("usercode", userid, "multipart/form-data");
        params.addBodyParameter("roleid", userid, "multipart/form-data");
        params.addBodyParameter("optype", optype, "multipart/form-data");

        // A first upload sends a 256 resolution, an empty old name and the picked file.
        if (optype.equals("0")) {
            params.addBodyParameter("resolution", "256");
            params.addBodyParameter("oldpicfilename", "");
            String timeLong = System.currentTimeMillis() + "";
            File img = new File(imgPath);
            params.addBodyParameter("picture", img, "multipart/form-data");
        }

        // A replacement sends the stored old names as "first;second" so the server knows which
        // picture to replace.
        if (optype.equals("1")) {
            params.addBodyParameter("resolution", "256");
            params.addBodyParameter("oldpicfilename", oldpicfilenameS + ";" + oldpicfilename1);
            String timeLong = System.currentTimeMillis() + "";
            File img = new File(imgPath);
            params.addBodyParameter("picture", img, "multipart/form-data");
        }

        if (optype.equals("2")) {
            params.addBodyParameter("oldpicfilename", oldpicfilenameS + ";" + oldpicfilename1);
        }

        // Only uploads show the loading dialog and start the timeout; an existing timer is reused.
        // The task first runs after 1 s and then every 1 s, and it posts messages so the count and
        // the UI change on the handler's thread.
        if (optype.equals("0") || optype.equals("1")) {
            _mActivity.showGifLoadingDialog();
            mDialogTimeCount = 0;
            if (timer == null) {
                timer = new Timer();
            }
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = DIALOG_TIME_MESSAGE;
                    mDialogManagerHandler.sendMessage(msg);
                }
            };
            if (timer != null) {
                timer.schedule(task, 1000, 1000);
            }
        }

        // xUtils sends the request asynchronously and calls back into the methods below.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
            }

            // Only uploads close the dialog, stop the timer and toast a failure; a failed avatar
            // query stays silent.
            @Override
            public void onError(Throwable throwable, boolean b) {
                LogEx.d(LOG_TAG, "throwable:" + throwable);
                if (optype.equals("0") || optype.equals("1")) {
                    _mActivity.closeDialog();
                    if (timer != null) {
                        timer.purge();
                        timer.cancel();
                    }
                    timer = null;
                    mDialogTimeCount = 0;
                    Toast.makeText(_mActivity, "上传失败，请稍后重试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinished() {
            }

            // The timer is stopped before parsing, so a late reply cannot leave a tick running
            // against a closed dialog.
            @Override
            public void onSuccess(String o) {
                LogEx.d(LOG_TAG, "HeadSetting : " + o);
                if (optype.equals("0") || optype.equals("1")) {
                    _mActivity.closeDialog();
                    if (timer != null) {
                        timer.purge();
                        timer.cancel();
                    }
                    timer = null;
                    mDialogTimeCount = 0;
                }
                try {
                    JSONObject jsObject = new JSONObject(o);
                    // Returncode "0" carries "first;second" file names. The first part plus ".jpg"
                    // is loaded from the image host, and optype becomes "1". For example,
                    // "abc;def" loads ".../abc.jpg", and the next upload sends oldpicfilename
                    // "abc;def".
                    if ("0".equals(jsObject.getString("returncode"))) {
                        String[] name = jsObject.getString("picfilename").split(";");
                        oldpicfilenameS = name[0];
                        oldpicfilename1 = name[1];
                        if (optype.equals("0") || optype.equals("1")) {
                            Toast.makeText(_mActivity, "头像上传成功", Toast.LENGTH_LONG).show();
                        }
                        optype = "1";
                        ImageLoader.with(_mActivity).load("http://10.47.225.57:8082/" + oldpicfilenameS + ".jpg")
                                .placeholder(R.drawable.mine_account_icon).error(R.drawable.mine_account_icon)
                                .transform(new Transformation[]{new CircleTransformation(_mActivity)})
                                .into(imgAccountDeafutl);
                    }

                    // Returncode "1" sets optype to "0", so the next upload is sent as a first
                    // upload; any other code leaves optype unchanged.
                    if ("1".equals(jsObject.getString("returncode"))) {
                        optype = "0";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * URL-encodes with UTF-8, where "a b/c" becomes "a+b%2Fc"; if encoding fails, the input comes
     * back unchanged.
     */
    public static String encode(String url) {
        try {
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return url;
    }

    /**
     * Starts the system camera. When external storage is mounted, it asks for the photo to be
     * written to tempFile; the result returns with code PHOTO_REQUEST_CAREMA.
     */
    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (hasSdcard()) {
            tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
            // 从文件中创建uri
            Uri uri = Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * Opens AlbumFragment through an EventBus FragmentTarget event and passes the current optype
     * as an argument.
     */
    public void gallery() {
        AlbumFragment fragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("optype", optype);
        fragment.setArguments(bundle);
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(fragment);
        EventBus.getDefault().post(event);
    }

    private boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    private static final int DIALOG_TIME_MESSAGE = 1;
    /**
     * Created without a looper argument, so it is bound to the looper of the thread that builds
     * the fragment. Ticks arrive at 1, 2, … 7 s, and the seventh closes the dialog, stops the
     * timer and shows a poor-network toast.
     */
    private Handler mDialogManagerHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DIALOG_TIME_MESSAGE) {
                mDialogTimeCount++;
                if (mDialogTimeCount >= 7) {
                    _mActivity.closeDialog();
                    timer.purge();
                    timer.cancel();
                    timer = null;
                    mDialogTimeCount = 0;
                    Toast.makeText(_mActivity, "当前网络较差，请稍后重试", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Undoes both registrations made in onCreate, so a destroyed fragment gets no more events or
     * broadcasts.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        _mActivity.unregisterReceiver(myBroadcast);

        super.onDestroy();

    }

    @Override
    // 当调用startActivityForResult()后返回数据时调用
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result ends the photo flow and is otherwise ignored.
        if (resultCode != Activity.RESULT_OK) {
            isPhoto = false;
        } else {
            // During a photo flow, an album or camera result is sent on to the clip activity with
            // its source code. The clip result only records the returned path and deletes the
            // camera file.
            if (isPhoto) {
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == PHOTO_REQUEST_GALLERY) {
                        // 从相册返回的数据
                        if (data != null) {
                            // 得到图片的全路径
                            Uri uri = data.getData();
                            if (uri != null) {
                                String path = uri.getPath();
                                startClipActivity(path, PHOTO_REQUEST_GALLERY, optype);
                            }
                        }
                    } else if (requestCode == PHOTO_REQUEST_CAREMA) {
                        // 从相机返回的数据
                        if (hasSdcard()) {
                            // The camera result is read from tempFile, not from the intent,
                            // because the capture was told to write there.
                            Uri uri = Uri.fromFile(tempFile);
                            String path = uri.getPath();
                            startClipActivity(path, PHOTO_REQUEST_CAREMA, optype);
                        } else {
                            Toast.makeText(_mActivity, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                        }
                    } else if (requestCode == PHOTO_REQUEST_CUT) {
                        // 从剪切图片返回的数据
                        if (data != null) {
                            imgPath = data.getStringExtra("path");
                        }
                        try {
                            tempFile.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Outside a photo flow, the result is treated as an account bind reply: returncode
                // "0" stores stbid and refreshes the label, and any other code is turned into text
                // by ErrorCodeHelper.
                super.onActivityResult(requestCode, resultCode, data);
                String returnCode = data.getStringExtra("returncode");
                String errorMsg = data.getStringExtra("errormsg");
                if (returnCode.equals("0")) {
                    mPreference.setIptvAccount(stbid);
                    onBindAccountChangeCallback();
                    Toast.makeText(_mActivity, R.string.connect_iptv_account_success, Toast.LENGTH_LONG).show();
                    ToastManager.getInstance().showToast(R.string.connect_iptv_account_success);
                } else {
                    String strErrorCode = ErrorCodeHelper.getErrorString(errorMsg, Integer.parseInt(returnCode));
                    Toast.makeText(_mActivity,
                            _mActivity.getResources().getString(R.string.connect_iptv_account_fail) + strErrorCode,
                            Toast.LENGTH_LONG).show();
                    ToastManager.getInstance().showToast(
                            _mActivity.getResources().getString(R.string.connect_iptv_account_fail) + strErrorCode);
                    LogEx.d(LOG_TAG, "bind iptvaccount resultCode=" + resultCode + "errormsg=" + errorMsg);
                }
            }
        }
    }

    /**
     * Launches the clip screen with the picture path, the source request code and optype; its
     * result comes back as PHOTO_REQUEST_CUT.
     */
    public void startClipActivity(String path, int type, String optype) {
        Intent intent = new Intent(_mActivity, PhotoClipActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("type", type);
        intent.putExtra("optype", optype);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Rebuilds the bound-account label from the preferences; before initData has set mPreference,
     * it does nothing.
     */
    @Override
    public void onBindAccountChangeCallback() {
        if (mPreference != null) {
            mStrIPTVAccount = mPreference.getIptvAccount();
            if (TextUtils.isEmpty(mStrIPTVAccount)) {
                mBindAccount = false;
                mTxtFamilyAccount.setVisibility(View.GONE);
            } else {
                mBindAccount = true;
                mTxtFamilyAccount.setText(_mActivity.getResources().getString(R.string.account_stb_name)
                        + mStrIPTVAccount);
                mTxtFamilyAccount.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Shows the loading dialog, resets the login state, cancels the auth-code countdown, then asks
     * LoginState to log out. The dialog is closed when the LogoutReturnEvent arrives.
     */
    public void startLogOut() {
        _mActivity.showGifLoadingDialog();
        mLoginImp.setLoginState(StateConstants.stateZero);
        AuthCodeTimeCount.getInstance().cancel();
        mLoginImp.logout();
    }

    /**
     * Desc 包含重要信息的字符串，加密后传到平台鉴权
     */
    private String encryptionAES(String userid, String usertoken) {
        // Builds "userid$$expiry$$token$$random" before encrypting it. The expiry is one hour from
        // now in epoch seconds written in hex: for example, 4096 seconds becomes "1000". The last
        // part is a 10-character random string.
        StringBuilder sb = new StringBuilder();
        sb.append(userid).append("$$");
        Calendar time = Calendar.getInstance();
        time.add(Calendar.HOUR_OF_DAY, 1);
        sb.append(Long.toHexString(time.getTimeInMillis() / 1000)).append("$$");
        sb.append(usertoken).append("$$");
        sb.append(CryptoUtils.randomString(10));
        String authString = sb.toString();

        // getBytes without a charset uses the platform default.
        byte[] result = authString.getBytes();

        String key = "YOUR_16_BYTE_KEY";
        LogEx.d("encryptionAES", "result:" + result);

        String encriptStr = "";
        try {
            encriptStr = CryptoUtils.encryptBase64(result, key.getBytes());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // An exception or a null result both end up as an empty string, so callers always get a
        // non-null authinfo.
        if (encriptStr == null) {
            encriptStr = "";
        }
        LogEx.d("encryptionAES", "encriptStr: " + encriptStr);
        return encriptStr;
    }


    /**
     * Posts a GBK-encoded bind request to the IMP host and port taken from the login extras. It
     * links the set-top box user id to this user, with actiontype "1", the user token and the
     * encrypted authinfo, whose token part is fixed as "1".
     */
    public void bindIPTV(String stbid) {
        _mActivity.showGifLoadingDialog();
        final SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        request.setCharset("gbk");
        request.addParam("iptvuserid", stbid);
        request.addParam("ottuserid", LoginInfoHelper.getLoginValueStatic("UserID"));
        request.addParam("actiontype", "1");
        request.addParam("checkword", "");

        request.addParam("userToken", LoginInfoHelper.getLoginValueStatic("UserToken"));
        request.addParam("authinfo", encryptionAES(LoginInfoHelper.getLoginValueStatic("UserID"), "1"));

        String impHost = LoginInfoHelper.getLoginExtraStatic("IMP_Host_IP");
        String impPort = LoginInfoHelper.getLoginExtraStatic("IMP_Host_Port");
        String localBindUrl = String.format("http://%s:%s/ottuserbind", impHost, impPort);

        request.startRequest(localBindUrl, "Post", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            public void onSuccess(String result) {
                _mActivity.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String strReturnCode = jsonObject.optString("returncode");
                    String strErrMsg = jsonObject.optString("errormsg");
                    // Either of these two codes counts as success: the device id is stored if
                    // present, the bind extra is cleared, and the saved credentials log in again;
                    // the ResultBean handler then moves on.
                    if (strReturnCode.equals("0") || strReturnCode.equals("74144054")) {
                        if (!StringUtils2.isEmpty(deviceid)) {
                            mPreference.setDeviceId(deviceid);
                        }
                        mPreference.setBindExtra("");
                        requestLogin(mPreference.getUserName(), mPreference.getPassword());
                    } else if (strReturnCode.equals("74144053")) {
                        ToastManager.getInstance().showToast(
                                _mActivity.getResources().getString(R.string.connect_iptv_account_fail_for_too_many)
                                        + " (" + strReturnCode + ")");
                        LogEx.d(LOG_TAG, "bind iptvaccount resultCode=" + strReturnCode + "errormsg=" + strErrMsg);
                    } else if (strReturnCode.equals("74144052")) {
                        ToastManager.getInstance().showToast(
                                _mActivity.getResources().getString(R.string.connect_iptv_account_not_exsit) + " ("
                                        + strReturnCode + ")");
                        LogEx.d(LOG_TAG, "bind iptvaccount resultCode=" + strReturnCode + "errormsg=" + strErrMsg);
                    } else {
                        ToastManager.getInstance().showToast(
                                _mActivity.getResources().getString(R.string.connect_iptv_account_fail) + " ("
                                        + strReturnCode + ")");
                        LogEx.d(LOG_TAG, "bind iptvaccount resultCode=" + strReturnCode + "errormsg=" + strErrMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A transport failure closes the dialog and shows the generic failure text with the
            // numeric result code.
            public void onFailure(int resultCode, String errorMsg) {
                _mActivity.closeDialog();
                ToastManager.getInstance().showToast(
                        _mActivity.getResources().getString(R.string.connect_iptv_account_fail) + " (" + resultCode
                                + ")");
                LogEx.d(LOG_TAG, "bind iptvaccount resultCode=" + resultCode + "errormsg=" + errorMsg);
            }

        });
    }

    /**
     * Result code 0 carries a scanned stbid and deviceid: an empty stbid gives a toast and stops,
     * otherwise the user confirms and bindIPTV runs. Result code 1 logs in again when its
     * responsecode is RESULT_OK.
     */
    public void bindAccountCallback(int resultCode, Intent data) {
        switch (resultCode) {
            case 0:
                if (data != null) {
                    stbid = data.getStringExtra("stbid");
                    deviceid = data.getStringExtra("deviceid");

                    if (StringUtils2.isEmpty(stbid)) {
                        ToastManager.getInstance().showToast(
                                _mActivity.getResources().getString(R.string.get_iptv_userID_failed));
                        return;
                    }
                    String tip = _mActivity.getResources().getString(R.string.account_bind_stb_for_sure);
                    ShowDialog.showConfirmDialog(_mActivity, tip, new ShowDialog.IShowDialogConfirmDialog() {

                        @Override
                        public void onConfirm() {
                            bindIPTV(stbid);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
                break;
            case 1:
                if (Activity.RESULT_OK == data.getIntExtra("responsecode", Activity.RESULT_CANCELED)) {
                    requestLogin(mPreference.getUserName(), mPreference.getPassword());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The network check only logs; login is attempted even with no active network.
     */
    protected void requestLogin(String username, String password) {
        ConnectivityManager connectMgr = (ConnectivityManager) _mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectMgr.getActiveNetworkInfo();
        if (network == null || !network.isAvailable()) {
            LogEx.d("Login", "The network is not available.");
        }
        mLoginImp.login(username, password);
    }

    /**
     * Closes the dialog opened by startLogOut, marks the user as a guest, signs in with the guest
     * credentials and replaces this screen with a LoginFragment that has no side menu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutReturnEvent event) {
        LogEx.d(LOG_TAG, "jsmith recv LogoutReturnEvent event");
        _mActivity.closeDialog();
        mPreference.setUserType("guest");
        requestLogin(mGuestName, mGuestPwd);
        LoginFragment loginNewFragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSideMenu", false);
        loginNewFragment.setArguments(bundle);
        startWithPop(loginNewFragment);
    }

    /**
     * Acts only on returncode "0", and a login under the guest name is ignored unless mIsInitLogin
     * is set. Without a side menu the screen pops; otherwise MainActivity restarts in a cleared
     * task. The isAdded check matters because startActivity needs the fragment to be attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultBean event) {
        LogEx.d(LOG_TAG, "jsmith recv LoginReturnEvent event");

        if (event.getReturnCode().equals("0")) {
            if (mIsInitLogin || (!mGuestName.equals(mPreference.getUserName()))) {
                LogEx.d(LOG_TAG, "my login return user ");
                if (!mIsSideMenu) {
                    pop();
                } else if (isAdded()) {
                    Intent intent = new Intent(_mActivity, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    _mActivity.finish();
                }
            }
        }
    }
}
