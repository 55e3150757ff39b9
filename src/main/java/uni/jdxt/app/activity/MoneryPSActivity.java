/*
 * Lets the signed-in user give part of their gold-bean balance to another phone number. On
 * creation it reads the stored user profile from shared preferences, then asks the server for the
 * current balance and shows it as the upper limit. The send button checks the recipient number and
 * the amount against that balance and asks for confirmation before sending a signed GET request.
 * Success returns result code 5 to the caller and closes the screen, while an authentication
 * failure opens the login screen. Both requests sign a key-sorted parameter map with the stored
 * md5 value.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.util.ConnectionTools;
import uni.jdxt.app.util.DesUtils;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;

//奖励金豆赠送界面
@SuppressWarnings("deprecation")
public class MoneryPSActivity extends Activity {
    /**
     * phoneNum, content and nums are read again from the inputs on every send tap. creValue holds
     * the balance string from the server and stays null until a balance request succeeds with a
     * non-empty value. svalue is the base URL for both requests, and appver is the version string
     * sent with them.
     */
    private String phoneNum, userPhone, nums, content, creValue, svalue, appver;
    private ImageButton backBut;
    private EditText phone, text, dnum;
    private Button psBut;
    private TextView psNumText, sxText;

    private MyApp app;
    private InputMethodManager manager;
    /**
     * Parsed transfer amount, set only when the confirm button of the dialog is pressed.
     */
    private int num;
    /**
     * Result code passed to setResult after a successful transfer, so the launching activity can
     * detect that the balance changed.
     */
    private int COMMIT_OK=5;

    /**
     * Sent both inside the signed map and as a plain parameter in each request, so the two copies
     * must stay equal.
     */
    private String pcode = "1018";
    /**
     * User profile loaded in onCreate. Each request reads phoneNum, custid, mid and md5 from it,
     * so it must be filled before getMyRiches or the send handler runs.
     */
    private Map<String, ?> infoMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for onTouchEvent, which uses it to hide the soft keyboard.
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        setContentView(R.layout.activity_monery_ps);

        SharedPreferencesUtil infoShare = new SharedPreferencesUtil(this);
        // The "userInfo" store supplies the identity and signing key for every request made by
        // this screen.
        infoMap = infoShare.getData("userInfo", MODE_PRIVATE);

        appver = "2.8";
        svalue = "http://app.service.example/unicom2";
        userPhone = (String) infoMap.get("phoneNum");
        getIntent().getExtras();

        dnum = (EditText) findViewById(R.id.ps_num_edit);
        backBut = (ImageButton) findViewById(R.id.monery_ps_back_but);
        sxText = (TextView) findViewById(R.id.shangxian_text);
        phone = (EditText) findViewById(R.id.phone_num_edit);
        text = (EditText) findViewById(R.id.text_edit);
        psBut = (Button) findViewById(R.id.ps_but);

        backBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Called after the views are bound because its success callback writes the limit into
        // sxText.
        getMyRiches();

        psBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    phoneNum = phone.getText().toString().trim();
                    content = text.getText().toString().trim();
                    nums = dnum.getText().toString();

                    // The checks run in this order: recipient present, amount present, amount is
                    // an int, amount not zero, balance loaded, amount within balance, recipient
                    // has 11 characters. Only the first failing check shows its message.
                    if (!TextUtils.isEmpty(phoneNum)) {
                        if(dnum.getText().toString().equals("")) {
                            Toast.makeText(getApplicationContext(),"赠送金豆不能为空！",Toast.LENGTH_SHORT).show();
                        }
                        else if(!isInt(dnum.getText().toString())){
                           Toast.makeText(getApplicationContext(),"请输入正确的金豆数量！",Toast.LENGTH_SHORT).show();
                        }
                        else if(Integer.parseInt(dnum.getText().toString())==0){
                           Toast.makeText(getApplicationContext(),"赠送金豆不能为0！",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // A null or empty creValue means the balance request has not succeeded
                            // yet. In that case the tap only starts a new balance request and
                            // shows no message.
                            if (!TextUtils.isEmpty(creValue)){
                                // Example: with creValue "100", an input of "150" is rejected
                                // here, while "80" goes on to the phone-length check.
                                if (Integer.parseInt(dnum.getText().toString()) > Integer.parseInt(creValue)){
                                    Toast.makeText(getApplicationContext(),"赠送金豆不能大于自己金豆！",Toast.LENGTH_SHORT).show();
                                }else {

                                    // The length is taken after trim, so surrounding spaces do not
                                    // count toward the 11 characters.
                                    if (phoneNum.length() != 11) {
                                        Toast.makeText(getApplicationContext(),"请输入正确的号码！",Toast.LENGTH_SHORT).show();
                                    } else {
                                        new AlertDialog.Builder(MoneryPSActivity.this)
                                                .setTitle("提示")
                                                .setMessage("您确定要赠送金豆？")
                                                .setPositiveButton("确定",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {

                                                                // The amount is parsed again from the field at
                                                                // confirm time rather than taken from nums.
                                                                num = Integer.parseInt(dnum.getText().toString());
                                                                String url_pd = svalue + "/interface/myinfo/sendto";
                                                                // A TreeMap keeps the keys sorted, which gives the
                                                                // signature a fixed parameter order. mid is left out
                                                                // of the signed map but still sent as a plain
                                                                // parameter below.
                                                                SortedMap<String, String> map1 = new TreeMap<String, String>();
                                                                map1.put("phonenum", (String) infoMap.get("phoneNum"));
                                                                map1.put("apptype", "2");
                                                                map1.put("custid", (String) infoMap.get("custid"));
                                                                map1.put("pcode", pcode);
                                                                map1.put("appversion", appver);
                                                                map1.put("value", num +"");
                                                                map1.put("phonenum1", phoneNum);
                                                                RequestParams params = new RequestParams();
                                                                // signstr is computed from the sorted map and the
                                                                // user's md5 value. The same fields follow as plain
                                                                // parameters, so the server can compare them against
                                                                // the signature.
                                                                params.put("signstr",
                                                                        SignUtil.getParamsStr(map1, (String) infoMap.get("md5")));
                                                                params.put("mid", (String) infoMap.get("mid"));
                                                                params.put("phonenum", (String) infoMap.get("phoneNum"));
                                                                params.put("apptype", "2");
                                                                params.put("custid", (String) infoMap.get("custid"));
                                                                params.put("pcode", pcode);
                                                                params.put("appversion", appver);
                                                                params.put("value", num +"");
                                                                params.put("phonenum1", phoneNum);
                                                                AsyncHttpClient client_pd = new AsyncHttpClient();
                                                                // The request is sent only when a network connection
                                                                // is reported. Otherwise the user sees a notice and
                                                                // nothing is sent.
                                                                if(ConnectionTools.isNetworkConnected(MoneryPSActivity.this)){
                                                                    client_pd.get(url_pd, params,
                                                                            new AsyncHttpResponseHandler() {
                                                                                @Override
                                                                                public void onSuccess(String response) {
                                                                                    try {
                                                                                        // This reply is parsed as plain JSON, unlike the
                                                                                        // balance reply, which is decrypted first.
                                                                                        JSONObject data = JSONObject.parseObject(response);
                                                                                        // A missing intcode makes getString return null, so
                                                                                        // equals throws. The catch below then shows the
                                                                                        // generic failure message.
                                                                                        if (data.getString("intcode").equals("200")) {
                                                                                            Toast.makeText(getApplicationContext(), data.getString("msg"),Toast.LENGTH_SHORT).show();

                                                                                            Intent i=new Intent();
                                                                                            // COMMIT_OK (5) tells the caller the transfer went
                                                                                            // through before this screen closes.
                                                                                            setResult(COMMIT_OK,i);
                                                                                            finish();
                                                                                        } else if (data.getString("intcode").equals("999999")) {
                                                                                            Toast.makeText(MoneryPSActivity.this, "登录鉴权失败，请您退出应用,重新登录", Toast.LENGTH_LONG).show();
                                                                                            // Code 999999 means the stored credentials were
                                                                                            // refused. The login screen is opened with type "1"
                                                                                            // and cometo "2", and this screen is closed.
                                                                                            Intent it = new Intent(MoneryPSActivity.this, LoginActivity.class);
                                                                                            it.putExtra("type", "1");
                                                                                            it.putExtra("cometo", "2");
                                                                                            startActivity(it);
                                                                                            finish();
                                                                                        } else {
                                                                                            // Any other code shows the server's own msg text.
                                                                                            LToast.show(MoneryPSActivity.this, data.getString("msg"));
                                                                                        }

                                                                                    } catch (Exception e) {
                                                                                        // Catches parse errors and missing fields in the
                                                                                        // reply.
                                                                                        Toast.makeText(getApplicationContext(), "操作失败，请稍后再试！",Toast.LENGTH_SHORT).show();
                                                                                    }
                                                                                }

                                                                                @Override
                                                                                public void onStart() {
                                                                                    super.onStart();
                                                                                }

                                                                                @Override
                                                                                public void onFinish() {
                                                                                    super.onFinish();
                                                                                }

                                                                                @Override
                                                                                public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                                                                                    // HTTP or connection failures show the same generic
                                                                                    // message as a bad reply.
                                                                                    Toast.makeText(getApplicationContext(), "操作失败，请稍后再试！",Toast.LENGTH_SHORT).show();
                                                                                }
                                                                            }
                                                                    );
                                                                }else{
                                                                    LToast.show(MoneryPSActivity.this,"当前网络不可用，请检查你的网络设置。");
                                                                }
                                                            }
                                                        })
                                                .setNegativeButton("取消",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // Cancel only closes the dialog. No request is built
                                                                // and num keeps its earlier value.
                                                                dialog.cancel();
                                                            }
                                                        }).show();
                                    }

                                }
                            }else {
                                // Balance not loaded yet; fetch it again
                                getMyRiches();
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),"请输入手机号码！",Toast.LENGTH_SHORT).show();
                    }

            }
        });
    }

    /**
     * An Activity receives touch events only when no view consumes them, so a tap on empty space
     * hides the keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (MoneryPSActivity.this.getCurrentFocus() != null) {
                // Both the focused view and its window token are checked, because
                // hideSoftInputFromWindow needs a token.
                if (MoneryPSActivity.this.getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(MoneryPSActivity.this
                                    .getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        // The event is still passed to the default handling, so hiding the keyboard does not
        // consume it.
        return super.onTouchEvent(event);
    }

    /**
     * Copies the profile fields from infoMap, plus the fixed version "2.8", into the saved state
     * under short keys.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id", (String) infoMap.get("custid"));
        outState.putString("phone", (String) infoMap.get("phoneNum"));
        outState.putString("appver", "2.8");
        outState.putString("mid", (String) infoMap.get("mid"));
        outState.putString("returnstr", (String) infoMap.get("md5"));
        outState.putString("nickname", (String) infoMap.get("nickname"));
        outState.putString("photo", (String) infoMap.get("photo"));
    }

    /**
     * Fetches the user's balance with the same signed parameters as a transfer, minus value and
     * phonenum1. On success it stores the balance in creValue and shows it in sxText, which is
     * what enables the amount checks in the send handler.
     */
    private void getMyRiches() {
        String url = svalue + "/interface/myinfo/myriches";
        SortedMap<String, String> map1 = new TreeMap<String, String>();
        map1.put("phonenum", (String) infoMap.get("phoneNum"));
        map1.put("apptype", "2");
        map1.put("custid", (String) infoMap.get("custid"));
        map1.put("pcode", pcode);
        map1.put("appversion", appver);

        // The parameter list repeats the signed map and adds mid and signstr, the same layout the
        // transfer request uses.
        RequestParams params = new RequestParams();
        params.put("signstr",
                SignUtil.getParamsStr(map1, (String) infoMap.get("md5")));
        params.put("mid", (String) infoMap.get("mid"));
        params.put("phonenum", (String) infoMap.get("phoneNum"));
        params.put("apptype", "2");
        params.put("custid", (String) infoMap.get("custid"));
        params.put("pcode", pcode);
        params.put("appversion", appver);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                // Spaces are stripped from the body before decryption, and the decrypted text is
                // then parsed as JSON.
                try {
                    // Response body is DES-encrypted
                    JSONObject datas = JSONObject.parseObject(DesUtils
                            .decrypt(response.replaceAll(" ", ""), "DES_KEY_PLACEHOLDER"));
                    // Only code 200 is handled. Other codes leave creValue and the limit text
                    // unchanged, and show no message.
                    if (datas.getString("intcode").equals("200")) {
                        JSONObject data = datas.getJSONObject("content");
                        String crevalue = data.getString("crevalue");
                        // An empty crevalue keeps the previous balance, so the limit shown never
                        // goes blank.
                        if (!TextUtils.isEmpty(crevalue)) {
                            creValue = crevalue;
                            sxText.setText("最多"+creValue+"金豆");
                        }
                    }
                } catch (Exception e) {
                    // Decryption or parse errors, and a missing content object, all end here.
                    Toast.makeText(getApplicationContext(), "获取金豆失败，请稍后再试！",Toast.LENGTH_SHORT).show();
                }
            }

            // An HTTP failure is ignored. creValue stays as it was, so if it is still null the
            // next send tap starts another balance request.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable error, String content) {
            }
        });
    }

    /**
     * Returns true only when parseInt accepts the whole string. For example, "12" and "-3" give
     * true, while "1.5", "" and "99999999999" (out of int range) give false.
     */
    private boolean isInt(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Restarts the app from its launcher activity. FLAG_ACTIVITY_CLEAR_TOP clears activities above
     * it if it is already in the task.
     */
    private void restartApplication() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(
                this.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause in onPause, so the analytics library records how long
        // this screen is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
