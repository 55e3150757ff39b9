/*
 * Lets a user send a complaint text and a phone number to the server. onCreate reads the app
 * version and the locally stored phone number, prefills the phone field, and starts an
 * asynchronous lookup that fills userid with the server-side customer id. The submit click checks
 * the inputs and posts them, together with userid and the version, as query parameters, closing
 * the page on success. The lookup and the submit share userid, so a submit made before the lookup
 * has returned is refused with a wait message.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import uni.jdxt.app.R;

/**
 * 我要爆料页面
 */

public class MyTuCaoActivity extends Activity{
    private EditText tuCaoPhoneNumber;
    private EditText tuCaoDetails;
    private ImageButton tuCaoReturnBtn;
    private Button tuCaoSubmit;
    /**
     * Base address shared by the user lookup and the complaint request.
     */
    private String serverUrl;
    /**
     * Phone number read from the local user table. It is used for the lookup and to prefill the
     * input, and stays null if the query throws.
     */
    private String phone;
    private String phoneNum;
    private String detailText;
    /**
     * Customer id from the server lookup. 0 means not known yet, and the submit button refuses to
     * send while it is 0.
     */
    private int userid;
    private String appVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tucao);

        //初始化开始
        serverUrl = "http://app.example/unicom2";

        //获取版本号
        PackageManager packageManager=getPackageManager();
        PackageInfo packInfo=null;
        try {
            packInfo=packageManager.getPackageInfo(getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The version name is sent with both requests.
        appVersion = packInfo.versionName;

        //本地数据库中查变量
        SQLiteDatabase unicomDB = openOrCreateDatabase("unicom.db", MODE_PRIVATE, null);
        try {
            // Reads every row of the user table. The loop overwrites phone on each row, so the
            // name column of the last row wins; rows A then B leave phone as B.
            Cursor cursor = unicomDB.rawQuery("SELECT * FROM user", null);
            while (cursor.moveToNext()) {
                cursor.getInt(cursor.getColumnIndex("_id"));
                phone = cursor.getString(cursor.getColumnIndex("name"));
            }
            cursor.close();
            unicomDB.close();
        }
        catch (Exception e){
            // The database is closed on this path too, so the handle is released even when the
            // query throws.
            unicomDB.close();
            Toast.makeText(MyTuCaoActivity.this,"请检查网络",Toast.LENGTH_SHORT).show();
        }
        // Asks the server for the user record of the stored phone. infoType is sent as the fixed
        // value 1.
        final String url1 = serverUrl + "/Action/interGetUserInfo";
        RequestParams params1 = new RequestParams();
        params1.put("rpbvo.phoneNum", phone);
        params1.put("rpbvo.infoType", "1");
        params1.put("rpbvo.appVersion", appVersion);
        AsyncHttpClient client1 = new AsyncHttpClient();
        client1.post(url1, params1, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {//下载成功
                // Expects a body shaped like {"ubvo":{"customer":{"id":...}}}. getIntValue gives 0
                // when id is absent, which leaves submitting blocked just as before the reply.
                JSONObject JObject = JSONObject.parseObject(s);
                JSONObject ubvo = JObject.getJSONObject("ubvo");
                JSONObject customer = ubvo.getJSONObject("customer");
                userid = customer.getIntValue("id");
            }

            @Override
            public void onStart() {
                super.onStart();
                System.out.println("onStart");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                System.out.println("onFinish");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error,
                                  String content) {
                Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
            }

        });
        //初始化结束

        //控件绑定开始
        tuCaoPhoneNumber = (EditText)findViewById(R.id.tucao_phone_number);
        tuCaoDetails = (EditText)findViewById(R.id.tucao_detail);
        tuCaoReturnBtn = (ImageButton)findViewById(R.id.tucao_return_btn);
        tuCaoSubmit = (Button)findViewById(R.id.tucao_sure_btn);

        // Prefills the stored number. The user may edit it, and the edited value is the one
        // submitted.
        tuCaoPhoneNumber.setText(phone);
        //控件绑定结束

        //事件监听开始
        tuCaoSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取输入内容
                phoneNum = tuCaoPhoneNumber.getText().toString().trim();
                detailText = tuCaoDetails.getText().toString().trim();
                // The checks run in order, so only the first problem is reported: an empty phone,
                // then empty text, then an unknown user.
                if(phoneNum.equals("")){
                    Toast.makeText(MyTuCaoActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
                }
                else if(detailText.equals("")){
                    Toast.makeText(MyTuCaoActivity.this, "请输入内容", Toast.LENGTH_LONG).show();
                }
                else if(userid == 0){
                    Toast.makeText(MyTuCaoActivity.this, "正在获取用户信息，请稍后再试", Toast.LENGTH_LONG).show();
                }
                else {
                    //拼合后台接口
                    String url2 = serverUrl + "/Action/interAddComplaint?comp.phoneNum=" + Uri.encode(phoneNum) + "&comp.customerId=" + userid + "&comp.context=" + Uri.encode(detailText) + "&comp.tgflag=3&comp.appVersion=" + appVersion;
                    final AsyncHttpClient client2 = new AsyncHttpClient();
                    client2.post(url2, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String s) {
                            Toast.makeText(MyTuCaoActivity.this, "发表成功，谢谢！", Toast.LENGTH_LONG).show();
                            // The page closes only after the server accepts the post. On failure
                            // the typed text stays, so the user can try again.
                            finish();
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            System.out.println("onStart");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            System.out.println("onFinish");
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable error,
                                              String content) {
                            Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        tuCaoReturnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the page without sending anything.
                finish();
            }
        });
        //事件监听结束
    }
}
