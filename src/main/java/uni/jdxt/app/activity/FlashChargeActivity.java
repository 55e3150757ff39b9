/*
 * Shows the flash-charge sign-up form, where the user switches between savings-card and
 * credit-card panels, picks a balance limit and confirms opening the service. The activity is the
 * single click listener for its own views and for the views inside the confirm dialog, so onClick
 * sends each tap by view id. flag records which card panel is shown, and dialog holds the open
 * confirm dialog so cancel can dismiss it.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uni.jdxt.app.R;

public class FlashChargeActivity extends Activity implements View.OnClickListener{
    /**
     * 1 means the savings-card panel is shown and 2 the credit-card panel; onClick updates it and
     * initViews reads it.
     */
    private int flag = 1;
    private TextView savingscardBtn,creditBtn,
                     savingcardNumTv,cardNumTv,validTimeTv,
                     cardVerifyCodeTv,bankNameTv,cardNameTv,idNumTv,phoneNumTv,blanceSetTv;
    private TextView chargeBlanceTv;
    private LinearLayout creditPanel,savingsCardPanel;
    /**
     * Choices for the balance-limit dialog; the chosen string goes into defaultInt and is shown in
     * blanceSetTv.
     */
    private String[] moneySetList = {"10","30","50","100"};
    private RelativeLayout blanceSetPanel,chargeBlancePanel;
    private String defaultInt = "";
    private EditText inputMsgCodeET;
    private Button sendMsgBtn;
    private Button openAddcardBtn;

    /**
     * Set only by showOpenFlashChargeDialog; the cancelTv case can dismiss it because cancelTv
     * gets this listener only inside that same method.
     */
    private AlertDialog dialog;
    private TextView openTv,cancelTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashcharge);
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Also receives clicks from openTv and cancelTv, which are inside the confirm dialog.
        switch(v.getId()){
            // The two tabs swap background and text colour so that the selected side looks
            // pressed, and only its panel stays visible.
            case R.id.savingcardBtn:
                savingscardBtn.setBackgroundResource(R.drawable.left_pressd);
                savingscardBtn.setTextColor(getResources().getColor(R.color.white_color));
                creditBtn.setTextColor(getResources().getColor(R.color.black_color));
                creditBtn.setBackgroundResource(R.drawable.right_default);
                savingsCardPanel.setVisibility(View.VISIBLE);
                creditPanel.setVisibility(View.GONE);
                flag = 1;
                break;
            case R.id.creditBtn:
                savingscardBtn.setBackgroundResource(R.drawable.left_default);
                creditBtn.setBackgroundResource(R.drawable.right_pressd);
                savingscardBtn.setTextColor(getResources().getColor(R.color.black_color));
                creditBtn.setTextColor(getResources().getColor(R.color.white_color));
                savingsCardPanel.setVisibility(View.GONE);
                creditPanel.setVisibility(View.VISIBLE);
                flag = 2;
                break;
            case R.id.blanceSetPanel:
                showBlanceSetDialog();
                break;
            case R.id.openFlashChargeBtn:
                showOpenFlashChargeDialog();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.openTv:
                // This does not dismiss the confirm dialog, so it is still there behind the new
                // activity.
                startActivity(new Intent(this,FlashChargeSuccessActivity.class));
                break;
            case R.id.cancelTv:
                dialog.dismiss();
                break;
            default:break;
        }
    }

    private void initViews() {
        ((ImageView)findViewById(R.id.back)).setOnClickListener(this);
        ((TextView)findViewById(R.id.title)).setText(R.string.openflashcharge_string);
        creditPanel = (LinearLayout) findViewById(R.id.creditPanel);
        savingsCardPanel = (LinearLayout) findViewById(R.id.savingCradPanel);
        // flag still holds its initial 1 here, because initViews runs from onCreate before any
        // click, so the savings panel is shown first.
        if(flag ==1 ){
            savingsCardPanel.setVisibility(View.VISIBLE);
            creditPanel.setVisibility(View.GONE);
        }else if(flag ==2){
            savingsCardPanel.setVisibility(View.GONE);
            creditPanel.setVisibility(View.VISIBLE);
        }
        savingscardBtn = (TextView)findViewById(R.id.savingcardBtn);
        savingscardBtn.setOnClickListener(this);
        creditBtn = (TextView)findViewById(R.id.creditBtn);
        creditBtn.setOnClickListener(this);

        savingcardNumTv = (TextView)findViewById(R.id.savingcardNumTv);

        cardNumTv = (TextView)findViewById(R.id.cardNumTv);
        validTimeTv = (TextView)findViewById(R.id.validTimeTv);
        cardVerifyCodeTv = (TextView)findViewById(R.id.cardVerifyCodeTv);
        bankNameTv = (TextView)findViewById(R.id.bankNameTv);
        cardNameTv  = (TextView)findViewById(R.id.cardNameTv);
        idNumTv  = (TextView)findViewById(R.id.idNumTv);
        phoneNumTv  = (TextView)findViewById(R.id.phoneNumTv);
        blanceSetPanel = (RelativeLayout) findViewById(R.id.blanceSetPanel);
        blanceSetPanel.setOnClickListener(this);
        chargeBlancePanel = (RelativeLayout) findViewById(R.id.chargeblancePanel);
        chargeBlancePanel.setOnClickListener(this);
        blanceSetTv  = (TextView)findViewById(R.id.blancesetTv);
        chargeBlanceTv = (TextView)findViewById(R.id.chargeblanceTv);
        inputMsgCodeET = (EditText) findViewById(R.id.inputMsgEditTv);
        sendMsgBtn = (Button) findViewById(R.id.sendMsgCodeBtn);
        sendMsgBtn.setOnClickListener(this);
        openAddcardBtn = (Button) findViewById(R.id.openFlashChargeBtn);
        openAddcardBtn.setOnClickListener(this);
    }

    // 余额设置弹出框
    private void showBlanceSetDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("设置余额限制");
        // -1 leaves no item checked; tapping an item stores it, shows it and closes the dialog.
        builder.setSingleChoiceItems(moneySetList,-1,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
              System.out.println(moneySetList[item]);
              defaultInt =moneySetList[item];
              blanceSetTv.setText(defaultInt);
              dialog.dismiss();
            }
        });
        builder.create().show();
    }

    // 开通闪充弹出框
    private void showOpenFlashChargeDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Each call inflates a new view and dialog and overwrites openTv, cancelTv and dialog; the
        // clicks go back to onClick.
        View v = LayoutInflater.from(this).inflate(R.layout.view_openflashcharge_dialog,null);
        openTv  = (TextView) v.findViewById(R.id.openTv);
        openTv.setOnClickListener(this);
        cancelTv = (TextView) v.findViewById(R.id.cancelTv);
        cancelTv.setOnClickListener(this);

        builder.setView(v);
        dialog = builder.create();
        dialog.show();

    }

}
