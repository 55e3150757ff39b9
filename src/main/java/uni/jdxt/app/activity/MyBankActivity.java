/*
 * Shows the user's bound bank card, using the first entry returned by getShanChongInfo, or an add
 * button when the server returns none. onCreate shows a progress HUD, restores MyApp identity
 * fields after a restart, copies id, version and phone from MyApp, wires the views and calls
 * getData. Both request callbacks dismiss the HUD and clear it. A static field points at the live
 * instance and is cleared in onDestroy. The add button opens UnionPayCardActivity.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.model.BankInfo;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;

public class MyBankActivity extends Activity {
    private static final String TAG=MyBankActivity.class.getSimpleName();
    private ProgressHUD dialog;
    private ImageButton backBut;
    private ImageButton addBut;
    private ArrayList<BankInfo> list=new ArrayList<BankInfo>();
    private ImageView bankicon;
    private TextView bankname, bankusername, banklastnum,bankTitle;
    private String id;
    private String userPhone, appver;
    private MyApp app;
    private LinearLayout cxLinear;
    private String svalue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank);
        app = (MyApp) getApplication();
        bankactivity = this;
        // A HUD is created only when none exists; the getData callbacks dismiss it and set it back
        // to null.
        if (dialog == null) {
            dialog = ProgressHUD.show(MyBankActivity.this, "", true, false, null);
        }
        // Restored before id, appver and userPhone are read below, so after a restart those fields
        // hold the saved values.
        if (savedInstanceState != null) {
            app.setAppver(savedInstanceState.getString("appver"));
            app.setPhone(savedInstanceState.getString("phone"));
            app.setId(savedInstanceState.getString("id"));
            app.setNickname(savedInstanceState.getString("nickname"));
            app.setPhoto(savedInstanceState.getString("photo"));
        }
        svalue = "http://app.backend.example/unicom2";
        id = app.getId();
        appver = app.getAppver();
        userPhone = app.getPhone();
        backBut = (ImageButton) findViewById(R.id.my_bank_back);
        addBut = (ImageButton) findViewById(R.id.add_bank_but);
        bankTitle = (TextView) findViewById(R.id.bank_cx_title);
        cxLinear = (LinearLayout) findViewById(R.id.bank_cx_item_linear);
        // Taps on the card row are consumed and do nothing.
        cxLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        bankicon= (ImageView) findViewById(R.id.bank_icon);
        bankname= (TextView) findViewById(R.id.bank_name);
        bankusername= (TextView) findViewById(R.id.bank_user_name);
        banklastnum= (TextView) findViewById(R.id.bank_wh);
        backBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBankActivity.this.finish();
            }
        });
        addBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(MyBankActivity.this,UnionPayCardActivity.class);
                MyBankActivity.this.startActivity(it);
            }
        });
        getData();
    }

    /**
     * Points to the current instance; onDestroy clears it only while it still refers to that
     * instance, so destroying an older screen does not wipe a newer one set in its own onCreate.
     */
    static MyBankActivity bankactivity;

    /**
     * Saves this activity's id, phone and version, plus MyApp's nickname and photo, under the keys
     * that onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id", id);
        outState.putString("phone", userPhone);
        outState.putString("appver", appver);
        outState.putString("nickname", app.getNickname());
        outState.putString("photo", app.getPhoto());
    }

    /**
     * 初始化数据
     */
    private void getData() {
        // Signed like the other requests, with the four sorted fields and MyApp's return string;
        // mid, MyApp's uuid, is sent but is not part of the signature.
        String url = svalue + "/interface/getShanChongInfo";
        SortedMap<String, String> map = new TreeMap<String, String>();
        map.put("phonenum", userPhone);
        map.put("apptype", "2");
        map.put("custid", app.getId());
        map.put("appversion", appver);
        RequestParams params = new RequestParams();
        params.put("signstr", SignUtil.getParamsStr(map, ((MyApp)getApplication()).getReturnstr()));
        params.put("mid", ((MyApp) getApplication()).getUuid());
        params.put("phonenum", userPhone);
        params.put("apptype", "2");
        params.put("custid", app.getId());
        params.put("appversion", appver);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "getShanChongInfo response received");
                try {
                    JSONObject data=JSONObject.parseObject(response);
                    // intcode "200" with empty content shows the add button; otherwise the title
                    // and card row become visible and only the first element is used; any other
                    // code shows the server's msg.
                    if(data.getString("intcode").equals("200")){

                        JSONArray array=data.getJSONArray("content");
                        if(array.size()==0){
                            addBut.setVisibility(View.VISIBLE);
                        }else{
                            bankTitle.setVisibility(View.VISIBLE);
                            cxLinear.setVisibility(View.VISIBLE);
                            JSONObject bankObj=array.getJSONObject(0);
                            // Without a username key the row stays visible but keeps the layout's
                            // default texts.
                            if(bankObj.containsKey("username")){
                                BankInfo bankinfo=new BankInfo();
                                bankinfo.setPhone(bankObj.getString("phonenum"));
                                bankinfo.setName(bankObj.getString("bankopen"));
                                bankinfo.setUser(bankObj.getString("username"));
                                bankinfo.setType(bankObj.getString("bankid"));
                                bankinfo.setNum(bankObj.getString("cardno"));
                                // bankid "1" is labelled a savings card (储蓄卡) and "2" a credit
                                // card (信用卡); any other value leaves the title text unchanged.
                                if (bankObj.getString("bankid").equals("1")) {
                                    bankTitle.setText("储蓄卡");
                                }else if(bankObj.getString("bankid").equals("2")) {
                                    bankTitle.setText("信用卡");
                                }
                                String cardno=bankObj.getString("cardno");
                                // Only the last three characters are shown, so "6222021234" shows
                                // "234"; a number of three characters or fewer leaves the field
                                // unchanged, and a null cardno throws into the catch.
                                if(cardno.length()>3){
                                    String lastnumStr = cardno.substring(cardno.length()-3, cardno.length());
                                    banklastnum.setText(lastnumStr);
                                }

                                bankname.setText(bankObj.getString("bankopen"));
                                bankusername.setText(bankObj.getString("username"));
                            }
                        }
                    }else{
                        LToast.show(MyBankActivity.this,data.getString("msg"));
                    }
                }catch (Exception e){
                    // Any exception hides the title and card row again, including after they were
                    // made visible above.
                    bankTitle.setVisibility(View.GONE);
                    cxLinear.setVisibility(View.GONE);
                    Log.e(TAG, "getShanChongInfo Exception--> " + e);
                }
                // Runs after success and error alike, so the HUD is always closed once a response
                // arrives.
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = null;
            }

            // Network failure or timeout closes the HUD the same way and shows a timeout toast;
            // the add button and card row stay hidden.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = null;
                Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "getShanChongInfo onFailure--> " + content);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if no newer instance has replaced it.
        if (bankactivity == this) {
            bankactivity = null;
        }
        super.onDestroy();
    }
}
