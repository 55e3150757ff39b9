/*
 * Loads the picture named by the "path" extra, crops its centred square, scales it to 256 by 256
 * and shows it; OK writes it as a JPEG to the cache folder. With an "optype" of "0" or "1", the
 * file is posted as a multipart form to userpicoperate.jsp with the logged-in UserID, and only a
 * returncode of "0" counts as success. Any other optype skips the upload. On success, done
 * broadcasts RETEN_OK, returns the path as RESULT_OK and finishes; on failure a toast is shown and
 * the screen stays open.
 */
package com.talletia.iptvclient.android.common.customview.photoalbum.clipphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import uni.jdxt.app.R;
import unnamed.LoginInfoHelper;

/**
 * Cuts the picture at the "path" extra to the square in its middle (256 pixels) and, for the
 * "optype" 0 (first) or 1 (new), uploads it as the user's avatar to the app server. Then it tells
 * the screens (the broadcast "RETEN_OK") and its caller the cut picture's path.
 */
public class PhotoClipActivity extends Activity {

    private static final int RESOLUTION = 256;

    private Bitmap mClipped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_clip_activity);
        // A file that cannot be decoded gives null, which ends the activity with a toast.
        Bitmap picture = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        if (picture == null) {
            Toast.makeText(this, R.string.photo_clip_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Centre crop example: a 1200x800 picture gives size 800, an x offset of (1200-800)/2 =
        // 200 and a y offset of 0, so the middle 800x800 square is taken and then filtered down to
        // 256x256.
        int size = Math.min(picture.getWidth(), picture.getHeight());
        mClipped = Bitmap.createScaledBitmap(Bitmap.createBitmap(picture, (picture.getWidth() - size) / 2,
                (picture.getHeight() - size) / 2, size, size), RESOLUTION, RESOLUTION, true);
        ((ImageView) findViewById(R.id.clip_image)).setImageBitmap(mClipped);
        findViewById(R.id.clip_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.clip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip();
            }
        });
    }

    private void clip() {
        // The timestamped name means each OK writes a new file in the app's cache folder.
        final File file = new File(getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        try {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            mClipped.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            FileOutputStream out = new FileOutputStream(file);
            out.write(jpeg.toByteArray());
            out.close();
        } catch (IOException e) {
            Toast.makeText(this, R.string.photo_clip_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        String optype = getIntent().getStringExtra("optype");
        // Any optype other than "0" or "1", including a missing one, skips the upload and returns
        // the local file at once.
        if (!"0".equals(optype) && !"1".equals(optype)) {
            done(file.getPath());
            return;
        }
        String userid = LoginInfoHelper.getLoginValueStatic("UserID");
        RequestParams params = new RequestParams("http://" + getString(R.string.iptv_app_server)
                + "/iptvappsvr/face/userpicoperate.jsp");
        params.setMultipart(true);
        params.addBodyParameter("usercode", userid);
        params.addBodyParameter("roleid", userid);
        params.addBodyParameter("optype", optype);
        params.addBodyParameter("resolution", String.valueOf(RESOLUTION));
        // The cut file is sent as the multipart part named picture with type image/jpeg, and
        // resolution tells the server its 256-pixel size.
        params.addBodyParameter("picture", file, "image/jpeg");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The reply must be JSON whose returncode is the string "0"; a parse failure
                    // or any other code falls through to the error toast.
                    if ("0".equals(new JSONObject(result).getString("returncode"))) {
                        done(file.getPath());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Calls onError to show the upload-failed toast; the activity stays open, so the
                // user can press OK again.
                onError(null, false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(PhotoClipActivity.this, R.string.photo_upload_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void done(String path) {
        Intent broadcast = new Intent("RETEN_OK");
        // Limits the broadcast to receivers in this app's package.
        broadcast.setPackage(getPackageName());
        broadcast.putExtra("path", path);
        sendBroadcast(broadcast);
        setResult(RESULT_OK, new Intent().putExtra("path", path));
        finish();
    }
}
