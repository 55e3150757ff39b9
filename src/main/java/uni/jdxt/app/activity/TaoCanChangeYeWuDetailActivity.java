/*
 * Shows one plan's details from Intent extras, adding a unit to each figure and leaving fields
 * blank when their value is the string 0.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.DecimalFormat;

import uni.jdxt.app.R;

public class TaoCanChangeYeWuDetailActivity extends Activity {

    //绑定控件
    private TextView tcKind,tcYueFei,tcYuyin,tcFlow,tcSms,tcJieTingFree,tcVideoPhoneBeyond;
    private TextView tcYuyinBeyond,tcflowbeyond,tcOther;
    //定义变量
    private String tcDetail,tcMoney,pInternalVoiceCallMinutes,pInternalFlow,pShortMessageNum,ringFree;
    private String exInternalVoiceCallNum,exInternalFlowNum,exInternalVideoPhoneNum;
    //返回按钮
    private ImageButton tcDetailReturnBtn;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tc_change_yewu_detail);
        //intent传值
        Bundle bundle = this.getIntent().getExtras();
        // The keys match the extras put by the detail click in TaoCanChangeYeWuActivity; a missing
        // key leaves its field null.
        tcDetail = bundle.getString("tcDetail");
        tcMoney = bundle.getString("tcMoney");
        pInternalVoiceCallMinutes = bundle.getString("pInternalVoiceCallMinutes");
        pInternalFlow = bundle.getString("pInternalFlow");
        pShortMessageNum = bundle.getString("pShortMessageNum");
        ringFree = bundle.getString("ringFree");
        exInternalVoiceCallNum = bundle.getString("exInternalVoiceCallNum");
        exInternalFlowNum = bundle.getString("exInternalFlowNum");
        exInternalVideoPhoneNum = bundle.getString("exInternalVideoPhoneNum");
       //绑定控件
        tcDetailReturnBtn = (ImageButton)findViewById(R.id.tc_change_detail_return_btn);
        tcKind = (TextView)findViewById(R.id.tc_kind);
        tcYueFei = (TextView)findViewById(R.id.tc_yuefei);
        tcYuyin = (TextView)findViewById(R.id.tc_yuyin);
        tcFlow = (TextView)findViewById(R.id.tc_flow);
        tcSms = (TextView)findViewById(R.id.tc_sms);
        tcJieTingFree = (TextView)findViewById(R.id.tc_jieting_free);
        tcYuyinBeyond =(TextView)findViewById(R.id.tc_yuyin_beyond);
        tcflowbeyond = (TextView)findViewById(R.id.tc_flow_beyond);
        tcVideoPhoneBeyond = (TextView)findViewById(R.id.tc_video_phone_beyond);
        tcOther = (TextView)findViewById(R.id.tc_other);
        //内容
        tcKind.setText(tcDetail);
        tcYueFei.setText(tcMoney);
        //语音
        if(pInternalVoiceCallMinutes.equals("0")){
            // Exactly "0" shows as empty rather than as 0 minutes; the voice charge, video charge
            // and free ring below use the same rule.
            tcYuyin.setText("");
        }else{
            tcYuyin.setText(pInternalVoiceCallMinutes+"分钟");
        }
        //流量
        if(pInternalFlow.equals("0")){
            tcFlow.setText("");
        }else{
            // Flow is in MB: values below 1024 show as given with MB, and larger ones are divided
            // by 1024 to one decimal, so 500 gives 500MB and 1536 gives 1.5G.
            DecimalFormat df=new DecimalFormat("0.0");
            double d = Double.valueOf(pInternalFlow);
            if(d < 1024){
            tcFlow.setText(pInternalFlow+"MB");
            }else{
            tcFlow.setText(df.format(d/1024)+"G");
            }
        }
        //超出的流量
        tcflowbeyond.setText(exInternalFlowNum+"元/MB");
        //短信
        tcSms.setText(pShortMessageNum+"条");
        //省内超出语音
        if(exInternalVoiceCallNum.equals("0")){
            // The excess-flow rate and SMS count set just above keep their units even at zero;
            // this charge blanks on "0".
            tcYuyinBeyond.setText("");
        }else{
            tcYuyinBeyond.setText(exInternalVoiceCallNum+"元/分钟");
        }
        //省内可视电话
        if(exInternalVideoPhoneNum.equals("0")){
            tcVideoPhoneBeyond.setText("");
        }else{
            tcVideoPhoneBeyond.setText(exInternalVideoPhoneNum+"元/分钟");
        }
        //赠送的彩铃
        if (ringFree.equals("0")){
            tcJieTingFree.setText("");
        }else{
            // A non-zero ring value is shown as it is, without a unit.
            tcJieTingFree.setText(ringFree);
        }
        //返回按钮
        tcDetailReturnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
