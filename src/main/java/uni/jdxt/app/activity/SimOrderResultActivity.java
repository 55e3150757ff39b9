/*
 * Shows the outcome of a SIM order from the "result" extra: "200" shows the activation-success
 * image and text, "201" shows that the request went to manual review, and any other code leaves
 * the layout as it is. The done button opens OutUserIndexActivity.
 */
package uni.jdxt.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import uni.jdxt.app.R;

public class SimOrderResultActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_order_result);

        // 取成功OR失败标记
        String code = getIntent().getStringExtra("result");
        // The extra is compared as a String, so the screen only changes for exactly "200" or
        // "201".
        if (code.equals("200")) {
            // sim卡激活 成功
            show(R.drawable.sim_act_ok, "感谢您对中国联通的支持！\n激活人数较多，请稍等片刻即可正常使用。");
        } else if (code.equals("201")) {
            // 已提交人工审核
            show(R.drawable.sim_man_ok, "您的申请已经提交人工审核，\n我们尽快为您处理。");
        }

        Button btnDone = findViewById(R.id.finish_btn);

        // 完成
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回首页
                Intent intent = new Intent();
                intent.setClass(SimOrderResultActivity.this, OutUserIndexActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Fills the result image and text views from a drawable resource id and a message.
     */
    private void show(int img, String txt) {
        ImageView imgView = findViewById(R.id.iconResult);
        TextView txtView = findViewById(R.id.txtResult);

        imgView.setImageResource(img);
        txtView.setText(txt);
    }

}
