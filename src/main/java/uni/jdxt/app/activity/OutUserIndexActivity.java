/*
 * Home page for users who are not logged in: eight icons, each opening another screen. onCreate
 * binds each icon to a click listener. The map, recharge and complaint icons first store a return
 * code in the shared MyApp object before launching, and the login icon replaces this page instead
 * of stacking on it. onResume and onPause report page sessions to Umeng analytics.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;

/**
 * 未登录用户首页
 */
public class OutUserIndexActivity extends Activity {

    private ImageView loginIcon;
    private ImageView simOrderIcon;
    private ImageView contractCardIcon;
    private ImageView mapIcon;
    private ImageView rechargeIcon;
    private ImageView hotLineIcon;
    private ImageView exerciseIcon;
    private ImageView complaintIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_user_index);

        //事件绑定
        loginIcon = (ImageView)findViewById(R.id.out_f1);
        // Layout ids out_f1 to out_f8 follow the order of the fields above.
        simOrderIcon = (ImageView)findViewById(R.id.out_f2);
        contractCardIcon = (ImageView)findViewById(R.id.out_f3);
        mapIcon = (ImageView)findViewById(R.id.out_f4);
        rechargeIcon = (ImageView)findViewById(R.id.out_f5);
        hotLineIcon = (ImageView)findViewById(R.id.out_f6);
        exerciseIcon = (ImageView)findViewById(R.id.out_f7);
        complaintIcon = (ImageView)findViewById(R.id.out_f8);

        //事件监听
        //登录
        loginIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login receives type "1" and cometo "2" as string extras. This page then
                // finishes, so Back from login does not return here.
                Intent it = new Intent(OutUserIndexActivity.this, LoginActivity.class);
                it.putExtra("type", "1");
                it.putExtra("cometo", "2");
                startActivity(it);
                finish();
            }
        });

        //SIM卡订单
        simOrderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Screens opened without finish() stack above this page, so Back returns here.
                Intent it = new Intent(OutUserIndexActivity.this, SimOrderForm.class);
                startActivity(it);
            }
        });

        //订制
        contractCardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(OutUserIndexActivity.this, ContractCardPageActivity.class);
                startActivity(it);
            }
        });

        //map
        mapIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyApp)getApplication()).setReback(4);
                Intent it = new Intent(OutUserIndexActivity.this, MapActivity.class);
                startActivity(it);
            }
        });

        //充值
        rechargeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyApp)getApplication()).setReback(3);
                Intent it = new Intent(OutUserIndexActivity.this, RechargeActivity.class);
                // Recharge also receives its code as the string extra "3", so it can read the code
                // from the Intent as well as from MyApp.
                it.putExtra("reback", "3");
                startActivity(it);
            }
        });

        //热线
        hotLineIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(OutUserIndexActivity.this, HotLineActivity.class);
                startActivity(it);
            }
        });

        //练练
        exerciseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(OutUserIndexActivity.this, ExerciseActivity.class);
                startActivity(it);
            }
        });

        //爆料
        complaintIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyApp)getApplication()).setReback(6);
                Intent it = new Intent(OutUserIndexActivity.this, ComplaintAndAdviceActivity.class);
                startActivity(it);
            }
        });
    }

    //友盟设置开始
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng expects onResume and onPause calls in pairs. Each resume reported here is closed
        // by the onPause call below, which ends the timed visit.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    //友盟设置结束
}
