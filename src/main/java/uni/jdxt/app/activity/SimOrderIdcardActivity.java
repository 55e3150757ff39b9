/*
 * Captures photos of the front and back of an ID card through the face-ID SDK, keeps each as a
 * Base64 string, and uploads both in one signed POST together with the order_id received from the
 * previous screen. Both buttons start the same SDK capture, and capFront records which one did, so
 * the shared onIDCardImageCaptured callback knows which slot and button to fill. The images
 * survive recreation through files in the cache directory: onSaveInstanceState writes them and
 * onRestoreInstanceState reads them back. A response with intcode "200" sets result code 1001 and
 * finishes the activity.
 */
package uni.jdxt.app.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.gzt.faceid5sdk.DetectionAuthentic;
import com.gzt.faceid5sdk.listener.ResultListener;
import com.oliveapp.face.livenessdetectorsdk.utilities.algorithms.DetectedRect;
import com.ta.utdid2.android.utils.StringUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.Http.HttpListener;
import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SignUtil;

public class SimOrderIdcardActivity extends BaseActivity implements ResultListener {

    private DetectionAuthentic authentic;
    private Button btnIdFront;
    private Button btnIdBack;
    private String imgFront;
    private String imgBack;
    /**
     * Set by each capture button just before the SDK starts and read in the capture callback; it
     * stays at its last value until another button is pressed.
     */
    private boolean capFront = true;
    /**
     * Request code passed to doRequest and matched in onSucceed.
     */
    private static final int ID_IMAGES_UPLOAD = 1;

    private static final int REQUEST_THUMBNAIL = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_order_idcard);

        Button btnDone = findViewById(R.id.finish_btn);
        btnIdFront = findViewById(R.id.idfront);
        btnIdBack = findViewById(R.id.idback);
        // 取得传过来的订单序列号
        String orderId = getIntent().getStringExtra("order_id");

        // 完成上传
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The front image is checked first, so when both are missing only the message
                // asking for the front is shown.
                if (StringUtils.isEmpty(imgFront)) {
                    LToast.show(SimOrderIdcardActivity.this, "请点击拍照上传身份证正面图片");
                } else if (StringUtils.isEmpty(imgBack)) {
                    LToast.show(SimOrderIdcardActivity.this, "请点击拍照上传身份证背面图片");
                } else {
                    // 签名后上传
                    String url = "http://app.example/unicom2/interface/sim/idcard";
                    Request<JSONObject> request = NoHttp.createJsonObjectRequest(url, RequestMethod.POST);
                    // The map is key-sorted (idfront, idback, order_id). The sign is computed over
                    // these three entries and added afterwards.
                    SortedMap<String, String> map = new TreeMap<>();
                    map.put("order_id", orderId);
                    map.put("idfront", imgFront);
                    map.put("idback", imgBack);
                    String mdValue = ((MyApp) getApplication()).getReturnstr();
                    String sign = SignUtil.getParamsStr(map, mdValue);
                    map.put("sign", sign);

                    request.add(map);
                    doRequest(ID_IMAGES_UPLOAD, request, httpListener, true, true);

                }
            }
        });

        // 点击调用SDK拍摄身份证
        btnIdFront.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The flag must be set before the SDK starts because the capture callback has no
                // side argument. The second argument passes 0 for this button and 1 for the back
                // button.
                capFront = true;
                clickOCR(v, 0);
            }
        });
        btnIdBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                capFront = false;
                clickOCR(v, 1);
            }
        });
    }

    // 调用SDK拍摄身份证
    public void clickOCR(View view, int side) {
        // The activity is passed as both context and ResultListener, so the SDK's capture and
        // error callbacks come back to this instance.
        authentic = DetectionAuthentic.getInstance(this, this);
        authentic.autenticateToCaptureIdCard(SimOrderIdcardActivity.this, side);
    }

    @Override
    public void onIDCardImageCaptured(byte[] bytes, DetectedRect detectedRect) {
        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // A front capture with no detectedRect is rejected with a toast and any earlier front
        // image is kept; a back capture is accepted whether or not a rect was found.
        if (capFront == true && detectedRect == null) {
            Toast toast = Toast.makeText(SimOrderIdcardActivity.this, "没有找到头像", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            BitmapDrawable bd = new BitmapDrawable(bmp);

            if (capFront == true) {
                btnIdFront.setBackground(bd);
                // The raw captured bytes are encoded, not the decoded bitmap; Base64.DEFAULT
                // inserts line breaks, and the string goes unchanged into the upload map.
                imgFront = Base64.encodeToString(bytes, Base64.DEFAULT);
            } else {
                btnIdBack.setBackground(bd);
                imgBack = Base64.encodeToString(bytes, Base64.DEFAULT);
            }
        }
    }

    @Override
    public void onFaceImageCaptured(byte[] bytes) {

    }

    @Override
    public void onSDKUsingFail(String errorMessage, String errorCode) {
        // SDK errors are shown to the user with both the error code and the message.
        Toast toast = Toast.makeText(this, "errorCode: " + errorCode + ", message: " + errorMessage,  Toast.LENGTH_SHORT);
        toast.show();
    }

    // 在Activity销毁前保存数据
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存相关信息
        writeCache("imgFront", this.imgFront);
        writeCache("imgBack", this.imgBack);
    }

    private void writeCache(String name, String value) {
        File file = new File(getCacheDir(), name);
        // A null value deletes any earlier file, so a later readCache returns null instead of a
        // stale image from a previous capture.
        if (value == null) {
            file.delete();
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            // When the write fails, the partly written file is removed so the restore step does
            // not load truncated Base64.
            file.delete();
        } finally {
            if (out != null) {
                try { out.close(); } catch (IOException ignored) { }
            }
        }
    }

    private String readCache(String name) {
        File file = new File(getCacheDir(), name);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized to the file length. The loop repeats because a single read may
            // return fewer bytes; it stops when the buffer is full or read returns -1 at end of
            // file, and off counts the bytes actually read, which the String is built from.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return new String(data, 0, off, "UTF-8");
        } catch (IOException e) {
            // Any read error is treated the same as a missing file, and the image slot stays
            // empty.
            return null;
        } finally {
            if (in != null) {
                try { in.close(); } catch (IOException ignored) { }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 根据Key取得保存的信息
        imgFront = readCache("imgFront");
        imgBack = readCache("imgBack");
        // 赋值
        if (!StringUtils.isEmpty(imgFront)) {
            // convertStringToIcon yields null when the string cannot be decoded, and the drawable
            // is then built from that null bitmap.
            Bitmap bmp = convertStringToIcon(imgFront);
            BitmapDrawable bd = new BitmapDrawable(bmp);
            btnIdFront.setBackground(bd);
        }
        if (!StringUtils.isEmpty(imgBack)) {
            Bitmap bmp = convertStringToIcon(imgBack);
            BitmapDrawable bd = new BitmapDrawable(bmp);
            btnIdBack.setBackground(bd);
        }
    }

    // 将Base64字符串转为Bitmap
    public static Bitmap convertStringToIcon(String st) {
        // Base64.decode throws on malformed input and is caught here, giving null; decodeByteArray
        // returns null for bytes that are not an image.
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(st, Base64.DEFAULT);
            bitmap =
                    BitmapFactory.decodeByteArray(bitmapArray, 0,
                            bitmapArray.length);
            return bitmap;
        } catch (Exception e) {
            return bitmap;
        }
    }

    /**
     * 上传请求的回调
     */
    private HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            if(what == ID_IMAGES_UPLOAD){
                JSONObject jsonObject = response.get();
                try {
                    Log.i("result",jsonObject.get("intcode")+"");
                    // 请求成功 intcode==200
                    if("200".equals(jsonObject.get("intcode"))){
                        // Result code 1001 tells the starting activity that the upload was
                        // accepted; no data intent is attached.
                        setResult(1001);
                        finish();

                    } else {
                        LToast.show(SimOrderIdcardActivity.this, jsonObject.get("msg")+"");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If the response cannot be parsed, the user gets a retry message instead of
                    // the activity finishing.
                    LToast.show(SimOrderIdcardActivity.this, "上传失败，请重试");
                }
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // Network or transport failures show the exception message from the response, and the
            // images stay in place for another try.
            Exception exception = response.getException();
            LToast.show(SimOrderIdcardActivity.this, exception.getMessage());
        }
    };

}
