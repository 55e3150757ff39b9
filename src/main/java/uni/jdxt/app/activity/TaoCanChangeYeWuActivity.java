/*
 * Shows a plan-change confirmation screen and sends the change to the server. onCreate reads the
 * target plan's fields from the launching Intent and fills in today's date as the handling date
 * and the first of next month as the effective date. It reads the phone number from the local
 * unicom.db user table and asks the server for the account's contact name and current plan. The
 * detail row passes the plan fields on to TaoCanChangeYeWuDetailActivity. The confirm button asks
 * for a yes/no answer, then sends the change request; on success it writes the new plan text into
 * the local userinfo table.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;

import org.apache.http.Header;

import uni.jdxt.app.R;
import uni.jdxt.app.view.ProgressHUD;

/**
 * 套餐变更页面
 */
public class TaoCanChangeYeWuActivity extends Activity {

    private TextView name,phone;
    private TextView tcNow,tcAfter;
    private TextView workTime,time;
    /**
     * Progress indicator for the change request; it is set only from the confirm flow, and both
     * onSuccess and onFailure of that request dismiss it and set it back to null.
     */
    private ProgressHUD dialog;
    /**
     * Compared with the empty string in onCreate: while both this and tcName are empty, the name
     * and current plan come from the server instead of from these fields.
     */
    private String username = "";
    private String tcName = "";
    private Button sure,cancle;
    private ImageButton tcChangeReturnBtn;
    /**
     * Plan id from the Intent; on confirmation it is sent as the station parameter and as the
     * first token of the command line.
     */
    private int pid;
    /**
     * Phone number read from the local user table in onCreate; it keys both server requests and
     * the local userinfo update.
     */
    private String userPhone;
    private TextView tcDetailTextView;
    private LinearLayout tcChangeDetail;
    /**
     * Target plan text; it is shown as the after-change plan and in the detail row, and is written
     * to userinfo.tcName once a change succeeds.
     */
    private String tcMoneyDetail;
    private String svalue,appver;
    private String tcMoney,tcKind,pInternalVoiceCallMinutes,pInternalFlow,pShortMessageNum,ringFree;
    private String exInternalVoiceCallNum,exInternalFlowNum,exInternalVideoPhoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tc_change_yewu);
        //服务器地址
        svalue="http://app.service.example/unicom2";
        //获取app版本号
        PackageManager packageManager=this.getPackageManager();
        PackageInfo packInfo=null;
        try{
        packInfo = packageManager.getPackageInfo(getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The version name is sent as appVersion with both server requests.
        appver =packInfo.versionName;
        //intent传值
        Bundle bundle = this.getIntent().getExtras();
        // Extras are read as they are: a String key the caller did not put leaves its field null,
        // and a missing pid reads as 0.
        tcMoneyDetail = bundle.getString("tcMoneyDetail");
        pid = bundle.getInt("pid");
        tcMoney = bundle.getString("tcMoney");
        tcKind = bundle.getString("tcKind");
        pInternalVoiceCallMinutes = bundle.getString("pInternalVoiceCallMinutes");
        pInternalFlow = bundle.getString("pInternalFlow");
        pShortMessageNum = bundle.getString("pShortMessageNum");
        ringFree = bundle.getString("ringFree");
        exInternalVoiceCallNum = bundle.getString("exInternalVoiceCallNum");
        exInternalFlowNum = bundle.getString("exInternalFlowNum");
        exInternalVideoPhoneNum = bundle.getString("exInternalVideoPhoneNum");
        //绑定控件ID
        tcChangeReturnBtn = (ImageButton) findViewById(R.id.tc_change_return_btn);
        name = (TextView) findViewById(R.id.tc_change_user_name);
        phone = (TextView) findViewById(R.id.tc_change_user_phone);
        tcNow = (TextView) findViewById(R.id.tc_change_now);
        tcAfter = (TextView) findViewById(R.id.tc_change_after);
        workTime = (TextView) findViewById(R.id.tc_change_worktime);
        time = (TextView) findViewById(R.id.tc_change_time);
        sure = (Button) findViewById(R.id.tc_change_btn1);
        cancle = (Button) findViewById(R.id.tc_change_btn2);
        tcChangeDetail = (LinearLayout) findViewById(R.id.tc_change_detail);
        tcDetailTextView = (TextView) findViewById(R.id.tc_change_detail_textview);
        //详情的内容
        tcAfter.setText(tcMoneyDetail);
        tcDetailTextView.setText(tcMoneyDetail);
        //获取系统时间 年月日 即 办理时间
        Calendar calendar=Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to show January as 1.
        int month=calendar.get(Calendar.MONTH) + 1;
        int day=calendar.get(Calendar.DAY_OF_MONTH);
        time.setText(year+"年" + month + "月" + day + "号");
        //生效时间：下月1号，12月时顺延到次年1月
        int workYear = year;
        // The change takes effect on the 1st of next month; month 12 gives 13, which wraps to
        // month 1 of the following year.
        int workMonth = month +1;
        if (workMonth > 12) {
            workMonth = 1;
            workYear = year + 1;
        }
        workTime.setText(workYear+"年" + workMonth + "月" + 1 + "号");

        //查询user数据表,获取用户的手机号
        // 打开存在的数据库unicom.db,若不存在，则创建它
        SQLiteDatabase db = openOrCreateDatabase("unicom.db", Context.MODE_PRIVATE, null);
        try{
            //查询数据表user
            Cursor c=db.rawQuery("SELECT * FROM user",null);
            // Each row overwrites userPhone, so with several rows the last row's name column wins;
            // with no rows userPhone keeps its previous value, null at first.
            while(c.moveToNext()) {
                c.getInt(c.getColumnIndex("_id"));
                userPhone = c.getString((c.getColumnIndex("name")));
            }
            c.close();
            db.close();
        }catch (Exception e) {
            //关闭数据库
            db.close();
            // After a query failure, userPhone keeps any value already read, and the rest of
            // onCreate still runs.
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        }
        //执行连接进入套餐办理页面传过来的请求连接
        if (username != null && tcName != null) {
            if (username.equals("") && tcName.equals("")) {
                String url_userInfo = svalue + "/Action/interGetUserInfo";
                RequestParams params_userInfo = new RequestParams();
                // infoType 1 is sent with the phone and the app version; the reply is parsed in
                // onSuccess below.
                params_userInfo.put("rpbvo.phoneNum", userPhone);
                params_userInfo.put("rpbvo.infoType", "1");
                params_userInfo.put("rpbvo.appVersion", appver);
                AsyncHttpClient client_userInfo = new AsyncHttpClient();
                // The request is asynchronous: onCreate goes on to set the phone text and the
                // listeners before any reply arrives, and the callback fills in the name and
                // current plan later.
                client_userInfo.get(url_userInfo, params_userInfo, new AsyncHttpResponseHandler() {
                    public void onSuccess(String response) {
                        try {
                            JSONObject data = JSONObject.parseObject(response);
                            // If ubvo or its bavo object is missing, the views stay unchanged and
                            // no message is shown.
                            JSONObject res = data.getJSONObject("ubvo");
                            if (res != null) {
                                JSONObject bavo = res.getJSONObject("bavo");
                                data.getJSONObject("rpbvo");
                                if (bavo != null) {
                                    String userName = bavo.getString("contact");
                                    name.setText(userName);
                                    // Braces are stripped from the plan description, so {A}{B}
                                    // becomes AB.
                                    String pdes = bavo.getString("pdes").replace("{", "").replace("}", "");
                                    tcNow.setText(pdes);
                                }
                            }
                        } catch (Exception ex) {
                            // Any exception while parsing or reading the reply ends here and shows
                            // a retry message.
                            Toast.makeText(getApplicationContext(), "获取用户信息失败，请稍后再试！", Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            //执行点击套餐办理之后的 显示内容
            else {
               name.setText(username);
               tcNow.setText(tcName);
             }
        }
        // Taken from the local database value, not the server reply, so it is shown at once.
        phone.setText(userPhone);
        //其他点击响应
        //返回按钮,返回上一层activity
        tcChangeReturnBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        //取消
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tcChangeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the text set from tcMoneyDetail earlier and forwards it with the plan
                // figures; the keys must match those read by TaoCanChangeYeWuDetailActivity.
                String tcDetail = (String)tcDetailTextView.getText();
                //传递套餐详情数据
                Intent intent = new Intent();
                intent.putExtra("tcDetail",tcDetail);
                intent.putExtra("tcMoney",tcMoney);
                intent.putExtra("pInternalVoiceCallMinutes",pInternalVoiceCallMinutes);
                intent.putExtra("pInternalFlow",pInternalFlow);
                intent.putExtra("pShortMessageNum",pShortMessageNum);
                intent.putExtra("ringFree",ringFree);
                intent.putExtra("exInternalVoiceCallNum",exInternalVoiceCallNum);
                intent.putExtra("exInternalFlowNum",exInternalFlowNum);
                intent.putExtra("exInternalVideoPhoneNum",exInternalVideoPhoneNum);
                intent.setClass(TaoCanChangeYeWuActivity.this,TaoCanChangeYeWuDetailActivity.class);
                startActivity(intent);
            }
        });
      //确认变更套餐
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TaoCanChangeYeWuActivity.this);
                builder.setTitle("确定").setMessage("确定办理此业务?")
				       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface arg0, int arg1) {
                            // An existing HUD is reused; the callbacks reset the field to null, so
                            // a later confirmation creates a new one.
                            if (dialog == null) {
                                dialog = ProgressHUD
                                       .show(TaoCanChangeYeWuActivity.this,"",true,true,null);
                            }
                            //创建请求连接
                            String url_tcChange = svalue + "/Action/interDealBusiness";
                            RequestParams params_tcChange = new RequestParams();
                            // Fixed service and BSS type codes go along with the phone number and
                            // the plan id.
                            params_tcChange.put("rpbvo.serviceCode", "1");
                            params_tcChange.put("rpbvo.phoneNum", userPhone);
                            params_tcChange.put("rpbvo.bssType", "1");
                            params_tcChange.put("rpbvo.station", pid + "");
                            params_tcChange.put("rpbvo.appVersion", appver);
                            params_tcChange.put("rpbvo.remark1", "");
                            // The command line wraps the plan id followed by seven empty brace
                            // groups; pid 42 gives {42 {} {} {} {} {} {} {}}.
                            params_tcChange.put("rpbvo.commandLine", "{" + pid + " {} {} {} {} {} {} {}}");

                            AsyncHttpClient client_tcChange = new AsyncHttpClient();
                            client_tcChange.get(url_tcChange, params_tcChange, new AsyncHttpResponseHandler() {
                            public void onSuccess(String response) {
                                JSONObject res = null;
                                try {
                                    // A reply that is not JSON or has no pbvo leaves res null, and
                                    // the next step treats that as a failure.
                                    res = JSONObject.parseObject(response).getJSONObject("pbvo");
                                } catch (Exception ex) {
                                }
                                //获取请求连接传递过来的参数
                                boolean flag = res != null && res.getBooleanValue("flag");
                                if (res != null) {
                                    res.getString("msg");
                                }
                                if (!flag) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    dialog = null;
                                    Toast.makeText(getApplicationContext(), "你不符合办理条件，请稍后再试！", Toast.LENGTH_LONG).show();
                                } else {
                                    tcAfter.getText();
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    dialog = null;
                                    //同时刷新一下数据库userinfo表中的套餐名
                                    SQLiteDatabase db = openOrCreateDatabase("unicom.db", Context.MODE_PRIVATE, null);
                                    ContentValues values = new ContentValues();
                                    values.put("tcName",tcMoneyDetail);
                                    db.update("userinfo", values, "phone=?", new String[]{userPhone});
                                    //关闭数据库
                                    db.close();
                                    Toast.makeText(getApplicationContext(), "变更套餐成功", Toast.LENGTH_SHORT).show();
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
                                // A network failure also hides and clears the HUD, so the confirm
                                // flow can start again.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                dialog = null;
                                Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // This parameter hides the HUD field of the same name, so cancel closes only
                    // the confirmation dialog.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
            }

        });
    }
}
