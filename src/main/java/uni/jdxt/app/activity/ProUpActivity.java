/*
 * Creates a new business record or edits an existing one, then opens its attachment list. The mode
 * comes from the "comeType" extra: "1" and "3" prefill the inputs from extras, "2" fixes the
 * labels to 4G and 开户, and only "3" reads "resid" so the save updates that record instead of
 * creating a new one. nextMed checks the inputs, sends them in a signed request, and on success
 * replaces this screen with ProInfoListActivity for the saved record. The two selection windows
 * write into the type labels, which nextMed reads back.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.util.StringUtil;
import uni.jdxt.app.view.ProgressHUD;
import uni.jdxt.app.view.STypeSelectWindow;
import uni.jdxt.app.view.YTypeSelectWindow;

public class ProUpActivity extends Activity implements View.OnClickListener {
	private RelativeLayout item1;
	private RelativeLayout item2;

	private TextView ytypeTV;
	private TextView stypeTV;
	
	private String resid;
	
	private EditText businesscodeEdit;
	private EditText usercardnameEdit;
	private EditText bpnumEdit;
	
	private YTypeSelectWindow mYTypeSelectWindow;
	private STypeSelectWindow mSTypeSelectWindow;
	private LinearLayout nextBut;
	private ImageButton backBut;
	
	/**
	 * Static, so the values outlive this activity and are shared by every instance; sType is the
	 * value sent as "btype" in nextMed.
	 */
	public static String yType;
	public static String sType;
	
	private ProgressHUD dialog;
	
	//下面字段用于后期更新数据传递的数据
	private String businesscode;
	private String usercardname;
	private String bpnum;
	private String businessphonetype;
	private String btype;
	
	//下面为请求数据时需要的数据
	private String userid;
	private String stationid;
	
	//用于标识来自哪个页面
	private String comeType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_up);
		// Decides prefilling here and whether nextMed sends the real resid or "0".
		comeType = this.getIntent().getStringExtra("comeType");
		ytypeTV = (TextView)this.findViewById(R.id.item1yTypeTV);
		stypeTV = (TextView)this.findViewById(R.id.item2sTypeTV);
		item1 = (RelativeLayout)this.findViewById(R.id.item1But);
		item2 = (RelativeLayout)this.findViewById(R.id.item2But);
		
		businesscodeEdit = (EditText)this.findViewById(R.id.businesscodeEdit);
		usercardnameEdit = (EditText)this.findViewById(R.id.usercardnameEdit);
		bpnumEdit = (EditText)this.findViewById(R.id.bpnumEdit);
		
		backBut = (ImageButton)this.findViewById(R.id.backBut);
		nextBut = (LinearLayout)this.findViewById(R.id.nextBut);
		
		businesscode = this.getIntent().getStringExtra("businesscode");
		usercardname = this.getIntent().getStringExtra("usercardname");
		bpnum = this.getIntent().getStringExtra("bpnum");
		businessphonetype = this.getIntent().getStringExtra("businessphonetype");
		btype = this.getIntent().getStringExtra("btype");
		
		if(comeType.equals("3")){
			// Only edit mode has an existing record id; other modes leave resid null.
			resid = this.getIntent().getStringExtra("resid");
		}
		
		nextBut.setOnClickListener(this);
		backBut.setOnClickListener(this);
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		
		if(comeType.equals("1")){ //办理业务跳转而来，此时默认3G
			// Business-flow entry: phone type defaults to 3G and the service label is looked up
			// from the app's list by the btype id.
			ytypeTV.setText("3G");
			businesscodeEdit.setText(businesscode);
			usercardnameEdit.setText(usercardname);
			bpnumEdit.setText(bpnum);
			stypeTV.setText(StringUtil.idToValue(((MyApp)ProUpActivity.this.getApplication()).getList(), btype));
			sType = btype;
			
		}else if(comeType.equals("2")){//开户跳转而来，此时默认4G，不启动选择，默认
			// Account-opening entry sets no sType here; nextMed maps the 开户 label to code "01"
			// instead.
			ytypeTV.setText("4G");
			stypeTV.setText("开户");
		}else if(comeType.equals("3")){//修改信息，load本地数据
			// Edit mode shows the stored phone type text directly rather than a default.
			businesscodeEdit.setText(businesscode);
			usercardnameEdit.setText(usercardname);
			bpnumEdit.setText(bpnum);
			ytypeTV.setText(businessphonetype);
			stypeTV.setText(StringUtil.idToValue(((MyApp)ProUpActivity.this.getApplication()).getList(), btype));
			sType = btype;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBut:
			ProUpActivity.this.finish();
			break;
		case R.id.item1But:
			// Each tap builds a new popup bound to the label it updates, centred over the proView
			// layout.
			mYTypeSelectWindow = new YTypeSelectWindow(ProUpActivity.this,ytypeTV);
			mYTypeSelectWindow.showAtLocation((View) this.findViewById(R.id.proView),Gravity.CENTER, 0, 0);
			break;
		case R.id.item2But:
			mSTypeSelectWindow = new STypeSelectWindow(ProUpActivity.this,stypeTV);
			mSTypeSelectWindow.showAtLocation((View) this.findViewById(R.id.proView),Gravity.CENTER, 0, 0);
			break;
		case R.id.nextBut:
			nextMed();
			break;
		}
	}

	public void nextMed(){
		// The HUD is shown before validation, so every early return below must dismiss it and
		// clear the field.
		if(dialog == null){//显示提示
			dialog = ProgressHUD.show(this, "", true, false,null);
		}
		userid = ((MyApp)ProUpActivity.this.getApplication()).getUserid();
		stationid = ((MyApp)ProUpActivity.this.getApplication()).getStationid();
		// Inputs are read into fields here, overwriting values that came in through the intent.
		businesscode = businesscodeEdit.getText().toString();
		usercardname = usercardnameEdit.getText().toString();
		bpnum = bpnumEdit.getText().toString();
		businessphonetype = ytypeTV.getText().toString();
		
		//业务类型为开户时，类型编码为01
		if(stypeTV.getText().toString().equals("开户")){
			// Whenever the label reads 开户, both btype and the static sType become "01", whatever
			// was selected before.
			btype = "01";
			sType = btype;
		}
		
		// Empty checks run first, in the order code, name, phone, so only the first missing field
		// is reported.
		if(TextUtils.isEmpty(businesscode)){
			Toast.makeText(ProUpActivity.this, "业务编码不能为空", Toast.LENGTH_SHORT).show();
			if(dialog != null){
				dialog.dismiss();
			}
			dialog = null;
			return;
		}
		
		if(TextUtils.isEmpty(usercardname)){
			Toast.makeText(ProUpActivity.this, "用户姓名不能为空", Toast.LENGTH_SHORT).show();
			if(dialog != null){
				dialog.dismiss();
			}
			dialog = null;
			return;
		}
		
		if(TextUtils.isEmpty(bpnum)){
			Toast.makeText(ProUpActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			if(dialog != null){
				dialog.dismiss();
			}
			dialog = null;
			return;
		}
		
		// Only minimum lengths are checked: a code of at least 10 characters and a phone number of
		// at least 11 pass, e.g. a 5-character phone is rejected.
		if(businesscode.length() < 10){
			Toast.makeText(ProUpActivity.this, "业务单号长度不正确，请重新输入", Toast.LENGTH_SHORT).show();
			if(dialog != null){
				dialog.dismiss();
			}
			dialog = null;
			return;
		}
		
		if(bpnum.length() < 11){
			Toast.makeText(ProUpActivity.this, "手机号长度不正确,请重新输入", Toast.LENGTH_SHORT).show();
			if(dialog != null){
				dialog.dismiss();
			}
			dialog = null;
			return;
		}
		String url = "http://app.service.example/unicom2/interface/jdapp/userHyController";
		
		// Same keys and values as the request below minus signstr; the two blocks must stay in
		// step or the signature will not match what is sent.
		SortedMap<String, String> sMap = new TreeMap<String, String>();	
		sMap.put("m4", "");
		sMap.put("userid", userid);
		sMap.put("stationid", stationid);
		//区别是修改还是新建
		if(comeType.equals("3")){
			// "0" asks for a new record; edit mode sends the existing id.
			sMap.put("id", resid);
		}else{
			sMap.put("id", "0");
		}
		sMap.put("businesscode", businesscode);
		sMap.put("usercardname", usercardname);
		sMap.put("bpnum", bpnum);
		sMap.put("businessphonetype",businessphonetype);
		// Sent from the static sType rather than btype, so the value set by onCreate, by the 开户
		// mapping, or by whatever else writes sType is used.
		sMap.put("btype",sType);
		
		RequestParams p = new RequestParams();
		p.put("m4", "");
		p.put("signstr", SignUtil.getParamsStr(sMap,XYMainActivity.MD5));	
		p.put("userid", userid);
		p.put("stationid", stationid);
		//区别是修改还是新建
		if(comeType.equals("3")){
			p.put("id", resid);
		}else{
			p.put("id", "0");
		}
		p.put("businesscode", businesscode);
		p.put("usercardname", usercardname);
		p.put("bpnum", bpnum);
		p.put("businessphonetype",businessphonetype);
		p.put("btype",sType);
			
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30000);//超时
		client.get(url, p, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = JSONObject.parseObject(response);
					if(json.getString("intcode").equals("200")){
						//上传成功
						JSONObject content = json.getJSONObject("content");
						
						// The list screen gets no Protocol extra, so it uses these two extras and
						// shows its buttons unlocked; the record id comes from the response.
						Intent it = new Intent(ProUpActivity.this, ProInfoListActivity.class);
						it.putExtra("proNum",businesscode);
						it.putExtra("resid",content.getString("resid"));
						startActivity(it);
						
						ProUpActivity.this.finish();//成功转入列表
					}else{
						// A refusal leaves the form open with the user's input so it can be
						// corrected and sent again.
						Toast.makeText(ProUpActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
					if(dialog != null){
						dialog.dismiss();
					}
					dialog = null;
				} catch (Exception e) {
					if(dialog != null){
						dialog.dismiss();
					}
					dialog = null;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error,String content) {
				// Network failure or timeout only clears the HUD; no message is shown and the form
				// stays as it was.
				if(dialog != null){
					dialog.dismiss();
				}
				dialog = null;
			}
		});
	}
}
