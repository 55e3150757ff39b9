/*
 * Registers a new account from an email and a password entered twice. The submit handler checks
 * the inputs in a fixed order and stops at the first failure with a toast. If every check passes,
 * it posts to the server's registration action, with the encoded email and the app's version name
 * in the query string and the password in the form body. The JSON reply decides the outcome: a
 * true udvo.flag opens MainActivity and closes this screen, and any other reply shows a failure
 * message.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import uni.jdxt.app.R;

/**
 *快速注册
 */

public class UserRegisterActivity extends Activity {

    private EditText registerEmai;
    private EditText registerPass1;
    private EditText registerPass2;
    private Button sumit;
    private String email;
    private String password;
    /**
     * svalue is the server base address that the registration path is appended to; appver is this
     * app's versionName, sent with the request.
     */
    private String svalue;
    private String appver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_register);

        /**
         * 服务器参数
         */
        svalue =  "http://app.example/unicom2"   ;
        /**
         * 获取本地客户端版本名称，提交服务器
         */
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            // Looks up this app's own package with no extra flags, only to read its versionName
            // for the request.
            packInfo = packageManager.getPackageInfo(getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appver = packInfo.versionName;

        registerEmai = (EditText) this.findViewById(R.id.register_user_phone);
        registerPass1 = (EditText) this.findViewById(R.id.register_user_pass);
        registerPass2 = (EditText) this.findViewById(R.id.register_user_pass_makesure);

        sumit = (Button) this.findViewById(R.id.regist_sumit_but);
        sumit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                email = registerEmai.getText().toString();
                password = registerPass1.getText().toString();

                // Checks run in this order: empty email, email without '@', empty password, then
                // the two password fields differing. Only the first failing check is reported, and
                // no request is sent.
                if(registerEmai.getText().toString() == null || registerEmai.getText().toString().equals(""))
                {
                    Toast.makeText(UserRegisterActivity.this,"邮箱不能为空", Toast.LENGTH_SHORT).show();
                }else if(registerEmai.getText().toString().contains("@") == false){
                    Toast.makeText(UserRegisterActivity.this,"邮箱格式不正确", Toast.LENGTH_SHORT).show();
                }else if(password == null || password.equals("")){
                    Toast.makeText(UserRegisterActivity.this,"密码不能为空", Toast.LENGTH_SHORT).show();
                }else if(!registerPass1.getText().toString().equals(registerPass2.getText().toString())){
                    Toast.makeText(UserRegisterActivity.this,"两次密码不一致", Toast.LENGTH_SHORT).show();
                }else {

                    // 邮箱需编码后再拼入查询串，密码放入请求体
                    String url;
                    try {
                        // URLEncoder.encode turns characters such as '@' into %40 so the email
                        // cannot break the query string. If encoding fails, the handler returns
                        // without sending anything.
                        url = svalue + "/Action/interCustomerReg?po.type=1&po.email=" + URLEncoder.encode(email, "UTF-8") + "&po.appVersion=" + appver;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }


                    /**
                     * 使用AsyncHttpClient框架作post请求
                     * 第一个参数：url地址，第二个实例，实例中包含请求的重写方法
                     */

                    AsyncHttpClient client = new AsyncHttpClient();
                    RequestParams params = new RequestParams();
                    // The password is sent as a POST form parameter named po.loginPwd rather than
                    // in the URL.
                    params.put("po.loginPwd", password);
                    client.post(url, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String response) {

                            /**
                             * 请求响应返回的数据
                             */
                            System.out.println(response);
                            try {
                                // Expects a body shaped like {"udvo":{"flag":true}}. A missing
                                // udvo object or unparsable text throws and is caught below, so it
                                // is also reported as a failed registration.
                                boolean flag = JSONObject.parseObject(response).getJSONObject("udvo").getBooleanValue("flag");
                                if (flag == true)
                                {
                                    Toast.makeText(getApplicationContext(), "注册成功！", Toast.LENGTH_SHORT).show();

                                    Intent it = new Intent(UserRegisterActivity.this,MainActivity.class);
                                    // loginType "2" is handed to MainActivity as it stands;
                                    // finish() then closes this screen so Back does not return to
                                    // the form.
                                    it.putExtra("loginType" , "2");
                                    UserRegisterActivity.this.startActivity(it);
                                    UserRegisterActivity.this.finish();
                                }else {
                                    Toast.makeText(getApplicationContext(), "注册失败！", Toast.LENGTH_SHORT).show();
                                }
                            }catch (Exception e){
                                Toast.makeText(getApplicationContext(),"注册失败！", Toast.LENGTH_SHORT).show();
                            }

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
                        public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                            // Any transport or HTTP error ends here, and the same timeout message
                            // is shown whatever the status code or content.
                            Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();

                        }

                    });

                }

            }
        });

    }



}
