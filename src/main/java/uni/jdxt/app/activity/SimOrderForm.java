/*
 * Collects a contact phone number and the last 8 characters of an ICCID, checks them locally, and
 * posts them as a signed request. The parameters go into a key-sorted map, a sign is computed from
 * that map and a string held by the application object, and the sign is then added to the same map
 * before it is sent. When the response has intcode "200", the order_id from its content object is
 * passed to SimOrderCheck; otherwise the server's msg is shown as a toast.
 */
package uni.jdxt.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ta.utdid2.android.utils.StringUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.Http.HttpListener;
import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SignUtil;

public class SimOrderForm extends BaseActivity {

    Button nextButton;
    EditText etContactPhone;
    EditText etIccid;
    /**
     * Request code handed to doRequest and checked again in onSucceed, so the listener only
     * handles responses to the validation request.
     */
    private static final int NOHTTP_WHAT_VALIDATION = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_order_form);


        ImageButton btnBack = findViewById(R.id.cj_back_but);

        nextButton = findViewById(R.id.nextButton);
        etContactPhone = findViewById(R.id.contact_phone);
        etIccid = findViewById(R.id.iccid);

        // A send action or an Enter key moves focus from the phone field to the ICCID field, and
        // returning true consumes the event; event is null for plain IME actions, which is why it
        // is null-checked before its key code is read.
        etContactPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    etIccid.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // The ICCID field consumes send and Enter without doing anything, so the form is submitted
        // only through nextButton.
        etIccid.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    return true;
                }
                return false;
            }
        });

        // 设置事件
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty and keeps padding out of the
                // 8-character length check.
                String txtContactPhone = etContactPhone.getText().toString().trim();
                String txtIccid = etIccid.getText().toString().trim();
                if (checkInput(txtContactPhone, txtIccid )) {
                    String url = "http://app.example/unicom2/interface/sim/validate";
                    Request<JSONObject> request = NoHttp.createJsonObjectRequest(url, RequestMethod.POST);

                    // The TreeMap keeps the keys in ascending order (iccid, phone) whatever order
                    // they are put in, and SignUtil receives the map in that order.
                    SortedMap<String, String> map = new TreeMap<>();
                    map.put("iccid", txtIccid);
                    map.put("phone", txtContactPhone);
                    String md5 = ((MyApp) getApplication()).getReturnstr();
                    String sign = SignUtil.getParamsStr(map, md5);
                    // The sign is put in only after it has been computed, so it is sent with the
                    // request but is not part of what it signs.
                    map.put("sign", sign);

                    request.add(map);
                    doRequest(NOHTTP_WHAT_VALIDATION, request, httpListener, true, true);
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    // 页面输入验证
    private boolean checkInput(String txtContactPhone, String txtIccid) {
        // The checks run in order and only the first failing one shows a message; for example, a
        // filled phone with ICCID "1234567" passes the first two checks, fails the length test (7
        // ≠ 8), shows the third toast and returns false. Only the length of the ICCID is checked,
        // not which characters it contains.
        boolean flag = false;
        if (StringUtils.isEmpty(txtContactPhone)) {
            LToast.show(this, "请输入您的预留联系电话");
        } else if (StringUtils.isEmpty(txtIccid)) {
            LToast.show(this, "请输入ICCID号码后8位字符");
        } else if (txtIccid.length() != 8) {
            LToast.show(this, "您正确输入ICCID号码后8位字符");
        } else {
            flag = true;
        }
        return flag;
    }

    private HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            if(what == NOHTTP_WHAT_VALIDATION){
                JSONObject jsonObject = response.get();
                try {
                    Log.i("result",jsonObject.get("intcode")+"");
                    // 请求成功 intcode==200
                    if("200".equals(jsonObject.get("intcode"))){
                        Intent intent = new Intent();
                        intent.setClass(SimOrderForm.this, SimOrderCheck.class);
                        // getJSONObject and getString throw JSONException if content or order_id
                        // is missing, and the catch below then logs it without opening the next
                        // screen.
                        intent.putExtra("order_id", jsonObject.getJSONObject("content").getString("order_id"));
                        startActivity(intent);
                    } else {
                        LToast.show(SimOrderForm.this, jsonObject.get("msg")+"");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // On a transport failure the toast shows the message of the exception carried by the
            // response.
            Exception exception = response.getException();
            LToast.show(SimOrderForm.this, exception.getMessage());
        }


    };
}
