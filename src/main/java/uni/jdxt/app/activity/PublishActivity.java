/*
 * Opens the system content picker at once, reads the chosen image fully into memory,
 * Base64-encodes it and posts it with resid and type to the server. It then shows a toast and
 * closes, whatever the outcome. It has no layout of its own; a progress HUD shows during the
 * upload. Cancelling the picker or a read error closes the screen without sending a request.
 */
package uni.jdxt.app.activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;

/**
 * 给合同资料的一组(resid、type)添加一张图片:从相册选一张图片,Base64 后上传(m5),成功后回到资料页
 */
public class PublishActivity extends Activity {
	private static final int PICK_IMAGE = 1;
	private String resid;
	private String type;
	private ProgressHUD dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resid = getIntent().getStringExtra("resid");
		type = getIntent().getStringExtra("type");
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		startActivityForResult(pick, PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, a cancel, or a result without a content URI simply finishes the
		// screen.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
			finish();
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Copying stops when read returns -1 at end of stream, and also if a read returns 0.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			// NO_WRAP keeps the Base64 text on one line, with no newlines inside the form value.
			upload(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
		} catch (Exception e) {
			Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void upload(String img) {
		// Reuses an open HUD instead of stacking a second one.
		if (dialog == null) {
			dialog = ProgressHUD.show(this, "", true, false, null);
		}
		String url = "http://app.service.example/unicom2/interface/jdapp/userHyController";
		// TreeMap orders the keys alphabetically (id, img, m5, type) before SignUtil builds
		// signstr from them. The posted fields carry the same values as this map.
		SortedMap<String, String> sMap = new TreeMap<String, String>();
		sMap.put("m5", "");
		sMap.put("id", resid);
		sMap.put("type", type);
		sMap.put("img", img);
		RequestParams p = new RequestParams();
		p.put("m5", "");
		p.put("signstr", SignUtil.getParamsStr(sMap, XYMainActivity.MD5));
		p.put("id", resid);
		p.put("type", type);
		p.put("img", img);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30000);
		client.post(url, p, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
				// The server's msg field is shown whatever its content, and the screen closes
				// either way.
				JSONObject json = JSONObject.parseObject(response);
				Toast.makeText(PublishActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
				Toast.makeText(PublishActivity.this, "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}
