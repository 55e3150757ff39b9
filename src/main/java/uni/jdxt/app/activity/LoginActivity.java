/*
 * Runs a phone-number login screen that signs each request with a key fetched from the server in
 * the background. A worker thread downloads and decrypts that key and posts it to the UI-thread
 * handler, which stores it in md5 and in shared preferences. The login button blocks the request
 * until the key has arrived. A successful login saves the profile to preferences, the application
 * object and a local SQLite database, then opens the gesture-lock screen. A one-second timer and
 * the handler share the time field to run the countdown on the verification-code button.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.util.DesUtils;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.MyHttpClient;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;

public class LoginActivity extends Activity {

    /**
     * Assigned to the current instance in onCreate, so it refers to the most recently created
     * login screen.
     */
    static LoginActivity loginStaict = null;
    private String name = "";
    private String psd = "";
    private String type = "";
    private EditText userName, userPsd;
    private TextView CSPsd;
    private ImageButton backBut;
    private RelativeLayout userForgetLinear;
    private Button loginBut, getCodeBut;
    private InputMethodManager manager;
    private LinearLayout userRegister;
    private String uName = "";
    private String uid = "";
    private String tcName = "";
    private String bname = "";
    private String cometo = "";
    private String nameYZ = "";
    private String appver;
    private String uhone = "";
    private String id = null;
    private String minfo = "";
    /**
     * Countdown in seconds for the code button; -1 means idle. getCode sets it to 120, and the
     * timer task subtracts one per tick.
     */
    private int time = -1;
    private Timer timer;
    private TimerTask task = null;
    /**
     * Snapshot of the "userInfo" preferences, read once in onCreate; its "mid" entry goes out with
     * every request built here.
     */
    private Map<String, ?> infoMap = null;
    /**
     * Request key delivered by message 4 from waitload. It is empty until then, and it is used as
     * the signing key for every request.
     */
    private String md5 = "";
    /**
     * Gesture key stored for this phone in the userlock table; empty means none was found, which
     * selects lock mode "1" after login.
     */
    private String keynum = "";
    private SharedPreferencesUtil sp;
    private ProgressHUD dialog;
    /**
     * Base address that every interface path in this class is appended to.
     */
    private String svalue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(R.layout.activity_login_new);
        initView();
        loginStaict = this;
        sp = new SharedPreferencesUtil(LoginActivity.this);
        infoMap = sp.getData("userInfo", MODE_PRIVATE);
        svalue = "http://app.example/unicom2";
        appver = "2.8";
        //更新ａｐｐ请求密钥
        new waitload().start();
        // Each tick decrements time and tells the handler which button state to show. Because time
        // starts at -1, idle ticks keep sending 2, leaving the button enabled. After getCode sets
        // time to 120, the next tick makes it 119 and sends 1, which shows the remaining seconds.
        task = new TimerTask() {
            public void run() {
                time = time - 1;
                if (time < 0) {
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                } else if (time >= 0) {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        };
        // A daemon timer, so it does not keep the process alive; the first run comes after one
        // second, then one run per second until onDestroy cancels it.
        timer = new Timer(true);
        timer.schedule(task, 1000, 1000);
        getCodeBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = userName.getText().toString().trim();
                // Accepts only 11 characters starting with "1". An 11-character entry that starts
                // with another digit matches neither message branch, so nothing is shown.
                if (name.length() == 11 && name.startsWith("1")) {
                    getCode();
                } else {
                    if (name.length() == 0) {
                        LToast.show(LoginActivity.this, "请先输入您的手机号");
                    } else if (name.length() < 11 || name.length() > 11) {
                        LToast.show(LoginActivity.this, "您输入的手机号码位数不正确");
                    }
                }
            }
        });
        backBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userForgetLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent it = new Intent(LoginActivity.this, FindPasswordActivity.class);
                it.putExtra("type", "1");
                startActivity(it);
            }
        });
        // Validates the phone and password, refuses the initial password, and sends the login
        // request only once the request key is present.
        loginBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = userName.getText().toString().trim();
                psd = userPsd.getText().toString().trim();

                // The progress dialog appears before validation, so every rejecting branch below
                // dismisses it and sets it to null; a later tap then creates a fresh one.
                if (dialog == null) {
                    dialog = ProgressHUD.show(LoginActivity.this, "", true, false,
                            null);
                }
                // Any length other than 11 is rejected; an empty field gets its own prompt.
                if (name.length() < 11 || name.length() > 11) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = null;
                    if (name.length() == 0) {
                        LToast.show(LoginActivity.this, "请输入您的手机号");
                    } else {
                        LToast.show(LoginActivity.this, "您输入的手机位数不正确！");
                    }
                } else {
                    if (psd.length() == 0) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        dialog = null;
                        LToast.show(LoginActivity.this, "你输入的密码有误，请检查");
                    } else {
                        // For an 11-digit number this is the last six digits: "13812345678" gives
                        // "345678". A password equal to them counts as the initial password, so
                        // the hint is shown and no request is made.
                        nameYZ = name.substring(5);
                        if (nameYZ.equals(psd)) {
                            CSPsd.setVisibility(View.VISIBLE);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            dialog = null;
                        } else {
                            // An empty key means the fetch has not finished or decryption failed;
                            // a new fetch is started and the user has to tap again.
                            if (!md5.equals("")) {
                                getLoginInfo();
                            } else {
                                Toast.makeText(LoginActivity.this, "服务器维护中,请稍后重试！", Toast.LENGTH_LONG).show();
                                new waitload().start();
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                dialog = null;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the stored gesture key for the phone, builds the signed login request and, on success,
     * persists the profile and moves to the gesture-lock screen.
     */
    protected void getLoginInfo() {
        // If the table is missing, the query throws, the catch closes the database, and keynum
        // keeps its previous value. When several rows match, the last row's key wins.
        SQLiteDatabase db1 = openOrCreateDatabase("unicom.db", Context.MODE_PRIVATE, null);
        try {
            Cursor c = db1.rawQuery("SELECT * FROM userlock WHERE phone=?",
                    new String[]{name});
            while (c.moveToNext()) {
                int _id = c.getInt(c.getColumnIndex("_id"));
                keynum = c.getString(c.getColumnIndex("key"));
            }
            c.close();
            db1.close();
        } catch (Exception e2) {
            db1.close();
        }
        String url = svalue + "/interface/login";
        // A TreeMap keeps the parameters sorted by key for SignUtil. It carries the same values
        // sent in p, except signstr and mid, which are not signed.
        SortedMap<String, String> map = new TreeMap<String, String>();
        map.put("phonenum", name);
        String md5zd = md5.substring(0, 10);
        try {
            // The password is 3DES-ECB encrypted before it is signed and sent. If encryption
            // throws, the password entry is simply left out.
            map.put("password", DesUtils.encryptThreeDESECB(psd));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        map.put("apptype", "2");
        map.put("appversion", "2.8");
        map.put("minfo", minfo);
        RequestParams p = new RequestParams();
        p.put("phonenum", name);
        try {
            p.put("password", DesUtils.encryptThreeDESECB(psd));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        p.put("apptype", "2");
        p.put("minfo", minfo);
        p.put("appversion", "2.8");
        // The signature is computed over the sorted map with the request key fetched by waitload.
        p.put("signstr", SignUtil.getParamsStr(map, md5));
        p.put("mid", (String) infoMap.get("mid"));
        AsyncHttpClient client = new AsyncHttpClient();
        // 30-second timeout; expiry ends in onFailure, which clears the dialog.
        client.setTimeout(30000);
        client.get(url, p, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                CrashReport.setUserId(name);
                try {
                    JSONObject data1 = JSONObject.parseObject(response);
                    String codeStr = data1.getString("intcode");
                    // Only intcode "200" counts as success. A missing intcode throws here, and the
                    // catch turns that into the maintenance toast.
                    if (codeStr.equals("200")) {
                        Map<String, Object> info = new HashMap<String, Object>();
                        JSONObject data = data1.getJSONObject("content");
                        id = data.getString("custid");
                        // Curly braces are stripped from pdes before it is stored, both here and
                        // in getCustInfo.
                        String pdes = data.getString("pdes").replace("{", "").replace("}", "");
                        info.put("phoneNum", name);
                        info.put("password", psd);
                        info.put("custid", id);
                        info.put("firstLogin", "1");
                        info.put("sutype", data.getString("sutype"));
                        info.put("userflag", data.getString("userflag"));
                        info.put("nickname", data.getString("nickname"));
                        info.put("pdes", pdes);
                        info.put("photo", data.getString("customerpicture"));
                        info.put("stype", data.getString("stype"));
                        // Writes the full profile, including phone and password, under "userInfo",
                        // the same preference group that holds md5 and mid.
                        sp.save("userInfo", MODE_PRIVATE, info);
                        // 服务页、详单等从 user 表取登录号码，订购记入 usertc，套餐变更更新 userinfo
                        SQLiteDatabase db = openOrCreateDatabase("unicom.db", Context.MODE_PRIVATE, null);
                        db.execSQL("CREATE TABLE IF NOT EXISTS user (_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, password VARCHAR,type VARCHAR)");
                        db.execSQL("CREATE TABLE IF NOT EXISTS usertc (_id INTEGER PRIMARY KEY AUTOINCREMENT, phone VARCHAR,tcid VARCHAR,tcname VARCHAR)");
                        db.execSQL("CREATE TABLE IF NOT EXISTS userinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, phone VARCHAR,userid VARCHAR, name VARCHAR,tcname VARCHAR)");
                        // Only the name column is filled, and each successful login inserts
                        // another row.
                        db.execSQL("INSERT INTO user (name) VALUES (?)", new Object[] { name });
                        db.close();

                        ((MyApp) getApplication()).setId(data.getString("custid"));
                        ((MyApp) getApplication()).setPhone(data.getString("phonenum"));
                        ((MyApp) getApplication()).setSutype(data.getString("sutype"));
                        ((MyApp) getApplication()).setNickname(data.getString("nickname"));
                        ((MyApp) getApplication()).setUserflag(data.getString("userflag"));
                        ((MyApp) getApplication()).setStype(data.getString("stype"));
                        ((MyApp) getApplication()).setName(data.getString("contact"));
                        ((MyApp) getApplication()).setPdes(pdes);
                        ((MyApp) getApplication()).setPhoto(data.getString("customerpicture"));
                        // Lock mode "1" when no gesture key was found for this phone, "2" when one
                        // exists. Both paths finish this screen so Back does not return to it.
                        if (keynum.equals("")) {
                            Intent it = new Intent(LoginActivity.this, GestureLockActivity.class);
                            it.putExtra("loginType", "1");
                            it.putExtra("lock", "1");
                            startActivity(it);
                            finish();
                        } else {
                            Intent it = new Intent(LoginActivity.this, GestureLockActivity.class);
                            it.putExtra("loginType", "1");
                            it.putExtra("lock", "2");
                            startActivity(it);
                            finish();
                        }
                    } else if (codeStr.equals("999999")) {
                        Toast.makeText(LoginActivity.this, data1.getString("msg"), Toast.LENGTH_LONG).show();
                        new waitload().start();
                    } else {
                        Toast.makeText(LoginActivity.this, data1.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                    // Reached for every intcode, so the dialog is cleared whether the login
                    // succeeded or not.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = null;
                } catch (Exception e) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = null;
                    Toast.makeText(LoginActivity.this, "服务器维护中,请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }

            // Network errors and timeouts only clear the dialog and show a short toast; the
            // request is not retried.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable error, String content) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = null;
                Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests the customer profile. Unlike login, the response body is DES-decrypted before
     * parsing, custid is added only when id is non-empty, and the timeout is 50 seconds.
     */
    protected void getCustInfo() {
        String url = svalue + "/interface/myinfo/custinfo";
        SortedMap<String, String> map = new TreeMap<String, String>();
        map.put("phonenum", name);
        map.put("apptype", "2");
        map.put("appversion", appver);
        if (!TextUtils.isEmpty(id)) {
            map.put("custid", id);
        }
        RequestParams p = new RequestParams();
        p.put("phonenum", name);
        p.put("apptype", "2");
        p.put("appversion", appver);
        if (!TextUtils.isEmpty(id)) {
            p.put("custid", id);
        }
        p.put("signstr", SignUtil.getParamsStr(map, md5));
        p.put("mid", (String) infoMap.get("mid"));
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(50000);
        client.get(url, p, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                try {
                    // A non-200 intcode does nothing. Exceptions are only printed, and there is no
                    // onFailure override, so neither path touches the dialog.
                    JSONObject data = JSONObject.parseObject(DesUtils.decrypt(content, "YOUR_DES_KEY"));
                    if (data.getString("intcode").equals("200")) {
                        JSONObject content1 = data.getJSONObject("content");
                        ((MyApp) getApplication()).setId(content1.getString("custid"));
                        ((MyApp) getApplication()).setPhone(content1.getString("phonenum"));
                        ((MyApp) getApplication()).setSutype(content1.getString("sutype"));
                        ((MyApp) getApplication()).setNickname(content1.getString("nickname"));
                        ((MyApp) getApplication()).setUserflag(content1.getString("userflag"));
                        String pdes = content1.getString("pdes").replace("{", "").replace("}", "");
                        ((MyApp) getApplication()).setStype(content1.getString("stype"));
                        ((MyApp) getApplication()).setName(content1.getString("contact"));
                        ((MyApp) getApplication()).setPdes(pdes);
                        ((MyApp) getApplication()).setPhoto(content1.getString("customerpicture"));
                        // Saves only display fields; phone, password and custid already in
                        // preferences are not written again here.
                        Map<String, Object> mapInfo = new HashMap<String, Object>();
                        mapInfo.put("sutype", content1.getString("sutype"));
                        mapInfo.put("userflag", content1.getString("userflag"));
                        mapInfo.put("nickname", content1.getString("nickname"));
                        mapInfo.put("pdes", pdes);
                        mapInfo.put("photo", content1.getString("customerpicture"));
                        mapInfo.put("stype", content1.getString("stype"));
                        sp.save("userInfo", MODE_PRIVATE, mapInfo);
                        // Always uses lock mode "1", without checking keynum as the login path
                        // does.
                        Intent it = new Intent(LoginActivity.this, GestureLockActivity.class);
                        it.putExtra("loginType", "1");
                        it.putExtra("lock", "1");
                        startActivity(it);
                        finish();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds the views and reads the launch extras. The launching intent must carry extras, because
     * getExtras returns null otherwise and the getString call would throw.
     */
    private void initView() {
        loginBut = (Button) findViewById(R.id.login_but);
        userName = (EditText) findViewById(R.id.user_phone);
        userPsd = (EditText) findViewById(R.id.user_psd);
        CSPsd = (TextView) findViewById(R.id.chushimima);
        // Hidden until the login button detects the initial password.
        CSPsd.setVisibility(View.INVISIBLE);
        userForgetLinear = (RelativeLayout) findViewById(R.id.user_forget_linear);
        backBut = (ImageButton) findViewById(R.id.login_return_btn);
        getCodeBut = (Button) findViewById(R.id.login_getCode);
        Bundle extras = this.getIntent().getExtras();
        type = extras.getString("type");
        cometo = extras.getString("cometo");
    }

    /**
     * Starts the countdown and asks the server to send a verification code to the entered number.
     */
    public void getCode() {
        if (dialog == null) {
            dialog = ProgressHUD.show(LoginActivity.this, "", true, false,
                    null);
        }
        // The countdown is set before the request is sent, so the button stays locked for 120
        // seconds whatever the outcome.
        time = 120;
        name = userName.getText().toString().trim();
        if (name.length() != 11) {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = null;
            Toast.makeText(LoginActivity.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
        } else {
            String url = svalue + "/interface/genvalidatecode";
            // Signed with the fixed appversion "2.8", while the sent params use appver. Both are
            // "2.8" as set in onCreate, so the signature matches only while they agree.
            SortedMap<String, String> map = new TreeMap<String, String>();
            map.put("phonenum", name);
            map.put("apptype", "2");
            map.put("ctype", "1");
            map.put("appversion", "2.8");
            map.put("pcode", "1004");
            RequestParams params = new RequestParams();
            params.put("signstr", SignUtil.getParamsStr(map, md5));
            params.put("mid", (String) infoMap.get("mid"));
            params.put("phonenum", name);
            params.put("apptype", "2");
            params.put("ctype", "1");
            params.put("appversion", appver);
            params.put("pcode", "1004");
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String response) {
                    // The dialog is cleared before the result is checked; only intcode "200"
                    // produces a toast, and other codes pass silently.
                    JSONObject data = JSONObject.parseObject(response);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = null;
                    if (data.getString("intcode").equals("200")) {
                        Toast.makeText(getApplicationContext(), "获取成功", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable error, String content) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = null;
                    Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Touches that no child view consumes reach the activity; on the first down event the soft
     * keyboard is hidden.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Created when the activity is constructed on the main thread, so handleMessage runs on the UI
     * thread. That lets the timer thread and waitload change views and fields through it. Messages
     * 1 and 2 drive the countdown, and 4 carries the request key.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    getCodeBut.setText(time + "秒可再获取");
                    getCodeBut.setClickable(false);
                    getCodeBut.setBackgroundResource(R.color.getcode_wait);
                    break;
                case 2:
                    getCodeBut.setBackgroundResource(R.color.getcode_get);
                    getCodeBut.setText("获取动态密码");
                    getCodeBut.setClickable(true);
                    break;
                case 4:
                    // An empty result keeps the field empty, which makes the login button start a
                    // new fetch; only a non-empty key is published to the application and
                    // preferences.
                    md5 = (String) msg.obj;
                    if (!md5.equals("")) {
                        ((MyApp) getApplication()).setReturnstr(md5);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("md5", md5);
                        sp.save("userInfo", MODE_PRIVATE, map);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics resume and pause calls are paired so the library can time the page.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first so no new tick is queued; then pending messages are dropped
        // so no view update runs after destruction.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //获取请求密钥
    private class waitload extends Thread {

        /**
         * Fetches the request key off the main thread and hands the decrypted text to the handler
         * as message 4.
         */
        @Override
        public void run() {
            super.run();
            Log.i("login", "----->haha");
            // Blocking HTTP call; apptype "2" and appver are passed as in the other requests.
            String result = MyHttpClient.getHttpClient("http://app.example/unicom2/interface/appRequestSerial", "2", appver);
            String info = "";
            try {
                // If decryption throws, info stays empty and the handler leaves md5 unset.
                info = DesUtils.decrypt(result, "YOUR_DES_KEY");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The message is taken from the handler's pool and delivered on the UI thread.
            Message msg = handler.obtainMessage(4, info);
            handler.sendMessage(msg);
        }
    }
}
