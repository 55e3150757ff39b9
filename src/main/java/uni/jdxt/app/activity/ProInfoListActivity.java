/*
 * Shows one stored business record's attachment counts and lets the user open, add to, edit or
 * submit it for review. onCreate takes the record's id and number either from a Protocol extra or
 * from plain "resid"/"proNum" extras, then getDate fetches the four per-category counts and the
 * record's editable fields. Those fields are kept in instance variables and forwarded to
 * ProUpActivity when the edit button is pressed. Protocol status values 3, 4 and 5 lock the
 * record: upload, commit and edit buttons are hidden and the four category rows stop opening image
 * lists. onRestart refetches so counts reflect uploads made in PublishActivity.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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
import uni.jdxt.app.model.Protocol;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;

public class ProInfoListActivity extends Activity implements View.OnClickListener{
	private TextView proNumText;
	private ImageButton backBut;
	private Button editBut;
	
	private RelativeLayout item1;
	private RelativeLayout item2;
	private RelativeLayout item3;
	private RelativeLayout item4;
	
	private TextView sldTv;
	private TextView xydTv;
	private TextView cndTv;
	private TextView zjTv;
	
	private Button zjBut1;
	private Button zjBut2;
	private Button zjBut3;
	private Button zjBut4;
	
	private Button ylBut;
	private Button commitBut;
	
	/**
	 * Shared by getDate and commitMed: a new HUD is shown only when this is null, and every
	 * callback path dismisses it and sets it back to null so the next request can show one again.
	 */
	private ProgressHUD dialog;
	/**
	 * Stays null when the screen is opened from ProUpActivity, which passes only "resid" and
	 * "proNum"; getOnclick then never locks the rows.
	 */
	private Protocol protocol = null;
	
	/**
	 * Per-category counts from the last successful getDate; a count of 15 or more hides that
	 * category's upload button.
	 */
	private int slNum;
	private int xyNum;
	private int cnNum;
	private int zjNum;
	private String resid = "";
	private String pronum = "";
	
	/**
	 * Filled from the getDate response and passed unchanged to ProUpActivity; they are null until
	 * the first successful response.
	 */
	private String businessccode;
	private String usercardname;
	private String bpnum;
	private String businessphonetype;
	private String btype;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_info_list);
		
		initView();
		
		protocol = (Protocol)getIntent().getSerializableExtra("info");
		// A Protocol with an empty value is treated like no Protocol, so the plain extras are used
		// and the buttons are never hidden.
		if(protocol == null || protocol.getValue().equals("")){
			resid = getIntent().getStringExtra("resid");//已有的
			pronum = getIntent().getStringExtra("proNum");
			proNumText.setText(getIntent().getStringExtra("proNum"));
			getDate();
		}else{
			resid = protocol.getId();
			pronum = protocol.getNumber();
			getDate();
			proNumText.setText(protocol.getNumber());
			// Only this branch can hide the buttons, because setVisibleState reads
			// protocol.getValue().
			setVisibleState();
		}
		
	}
	private void setVisibleState(){
		//数据传递过来，业务办理完成就完成不需要上传按钮
		if(protocol.getValue().equals("3") || protocol.getValue().equals("5") || protocol.getValue().equals("4")){
			zjBut1.setVisibility(View.GONE);
			zjBut2.setVisibility(View.GONE);
			zjBut3.setVisibility(View.GONE);
			zjBut4.setVisibility(View.GONE);
			commitBut.setVisibility(View.GONE);
			editBut.setVisibility(View.GONE);
		}
	}
	
	private void initView(){
		proNumText = (TextView)findViewById(R.id.proNum);
		backBut = (ImageButton)findViewById(R.id.proInfoBackBut);
		editBut = (Button)findViewById(R.id.editBut);
		
		item1 = (RelativeLayout)findViewById(R.id.item1);
		item2 = (RelativeLayout)findViewById(R.id.item2);
		item3 = (RelativeLayout)findViewById(R.id.item3);
		item4 = (RelativeLayout)findViewById(R.id.item4);
		
		sldTv = (TextView)findViewById(R.id.sldTv);
		xydTv = (TextView)findViewById(R.id.xydTv);
		cndTv = (TextView)findViewById(R.id.cnsTv);
		zjTv = (TextView)findViewById(R.id.zjTv);
		
		zjBut1 = (Button)findViewById(R.id.zjBut1);
		zjBut2 = (Button)findViewById(R.id.zjBut2);
		zjBut3 = (Button)findViewById(R.id.zjBut3);
		zjBut4 = (Button)findViewById(R.id.zjBut4);
		
		ylBut = (Button)findViewById(R.id.ylBut);
		commitBut = (Button)findViewById(R.id.commitBut);
		
		commitBut.setOnClickListener(this);
		editBut.setOnClickListener(this);
		ylBut.setOnClickListener(this);
		backBut.setOnClickListener(this);
		
		zjBut1.setOnClickListener(this);
		zjBut2.setOnClickListener(this);
		zjBut3.setOnClickListener(this);
		zjBut4.setOnClickListener(this);
		
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		item3.setOnClickListener(this);
		item4.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item1: //受理单
			// Rows open the image list only while getOnclick allows it; for status 3, 4 or 5 the
			// tap does nothing.
			if(this.getOnclick()){
				openImgeListMed("1");
			}
			break;
		case R.id.item2: //合约单
			if(this.getOnclick()){
				openImgeListMed("2");
			}
			break;
		case R.id.item3: //承诺书
			if(this.getOnclick()){
				openImgeListMed("3");
			}
			break;
		case R.id.item4: //身份证
			if(this.getOnclick()){
				openImgeListMed("4");
			}
			break;
		case R.id.proInfoBackBut: //返回
			this.finish();
			break;
		case R.id.editBut: //编辑返回
			// comeType "3" makes ProUpActivity read "resid" and send it as the id, so the server
			// updates this record instead of creating one.
			Intent it6 = new Intent(this, ProUpActivity.class);
			it6.putExtra("resid", resid);
			it6.putExtra("comeType", "3");//1表示办理业务  2表示开户
			it6.putExtra("businesscode", businessccode);
			it6.putExtra("usercardname", usercardname);
			it6.putExtra("bpnum", bpnum);
			it6.putExtra("businessphonetype", businessphonetype);
			it6.putExtra("btype", btype);
			startActivity(it6);
			break;
		case R.id.zjBut1: //展示第一组项
			// The "type" extra 1 to 4 matches the category order used by the rows and by the
			// counts in getDate.
			Intent it1 = new Intent(this, PublishActivity.class);
			it1.putExtra("resid", resid);
			it1.putExtra("type", "1");
			startActivity(it1);
			break;
		case R.id.zjBut2: //展示第二组项
			Intent it2 = new Intent(this, PublishActivity.class);
			it2.putExtra("resid", resid);
			it2.putExtra("type", "2");
			startActivity(it2);
			break;
		case R.id.zjBut3://展示第三组项
			Intent it3 = new Intent(this, PublishActivity.class);
			it3.putExtra("resid", resid);
			it3.putExtra("type", "3");
			startActivity(it3);
			break;
		case R.id.zjBut4://展示第四组项
			Intent it4 = new Intent(this, PublishActivity.class);
			it4.putExtra("resid", resid);
			it4.putExtra("type", "4");
			startActivity(it4);
			break;
		case R.id.ylBut: //单据预览
			Intent it5 = new Intent(this, ProInfoActivity.class);
			it5.putExtra("resid", resid);
			startActivity(it5);
			break;
		case R.id.commitBut:
			this.commitMed();//提交审核
			break;
		}
	}
	
	//判断图片是否可以点击,只有在   5办理中 3办理完成 4生效才不能点击
	public Boolean getOnclick(){
		// Returns false only when a Protocol is present and its value is "5", "4" or "3"; with no
		// Protocol it is always true.
		Boolean flag = true;
		if(protocol != null){
			if(protocol.getValue().equals("5") || protocol.getValue().equals("4") || protocol.getValue().equals("3")){
				flag = false;
			}
		}
		return flag;
	}
	
	//请求各个状态得数量
	private void getDate(){
		// Reuses a HUD that is already showing, e.g. when onRestart fires while an earlier request
		// is still pending.
		if(dialog == null){//显示提示
			dialog = ProgressHUD.show(this, "", true, false,null);
		}
		String saveurl = "http://app.service.example/unicom2/interface/jdapp/userHyController";
		
		// The TreeMap holds the same keys as the request except signstr, sorted by key, and is
		// handed to SignUtil to build the signstr value.
		SortedMap<String, String> sMap = new TreeMap<String, String>();	
		sMap.put("m7", "");
		sMap.put("id", resid);
		
		RequestParams p = new RequestParams();
		p.put("m7", "");
		p.put("signstr", SignUtil.getParamsStr(sMap,XYMainActivity.MD5));	
		p.put("id", resid);
			
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30000);//超时
		client.get(saveurl, p, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				System.out.println(response);
				try {
					JSONObject json = JSONObject.parseObject(response);
					// On any intcode other than "200" the labels keep their current text and only
					// the HUD is dismissed.
					if(json.getString("intcode").equals("200")){
						JSONObject content = json.getJSONObject("content");
						
						// Example: resnum "15" gives slNum 15, the label becomes 受理单15张 and zjBut1
						// is hidden; "14" leaves it visible. A non-numeric value throws and lands
						// in the catch.
						slNum = new Integer(content.getString("resnum"));
						sldTv.setText("受理单" + slNum +"张");
						if(slNum >= 15){
							zjBut1.setVisibility(View.GONE);
						}
						
						xyNum = new Integer(content.getString("protocolnum"));
						xydTv.setText("协议单" + xyNum +"张");
						if(xyNum >= 15){
							zjBut2.setVisibility(View.GONE);
						}
						
						cnNum = new Integer(content.getString("comnum"));
						cndTv.setText("承诺书" + cnNum +"张");
						if(cnNum >= 15){
							zjBut3.setVisibility(View.GONE);
						}
						
						zjNum = new Integer(content.getString("usercardresnum"));
						zjTv.setText("证件信息" + zjNum +"张");
						if(zjNum >= 15){
							zjBut4.setVisibility(View.GONE);
						}
						
						//以下为修改界面数据
						btype = content.getString("btype");
						// Note the response key is "businessccode", which is stored in
						// businessccode and sent to ProUpActivity as "businesscode".
						businessphonetype = content.getString("businessphonetype");
						businessccode = content.getString("businessccode");
						bpnum = content.getString("bpnum");
						usercardname = content.getString("usercardname");
						
					}
					if(dialog != null){
						dialog.dismiss();
					}
					dialog = null;
				} catch (Exception e) {
					// Any parse failure, including a missing content object, resets all four
					// labels to "--", though buttons already hidden before the failure stay
					// hidden.
					sldTv.setText("受理单--张");
					xydTv.setText("协议单--张");
					cndTv.setText("承诺书--张");
					zjTv.setText("证件信息--张");
					
					if(dialog != null){
						dialog.dismiss();
					}
					dialog = null;
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error,String content) {
				// Network errors and timeouts after 30000 ms show "--" counts the same way as a
				// bad response.
				sldTv.setText("受理单--张");
				xydTv.setText("协议单--张");
				cndTv.setText("承诺书--张");
				zjTv.setText("证件信息--张");
				
				if(dialog != null){
					dialog.dismiss();
				}
				dialog = null;
			}
		});
	}
	
	//提交审核
	public void commitMed(){
		// Sends opcode "1" with the current user id from MyApp, signed the same way as getDate.
		if(dialog == null){//显示提示
			dialog = ProgressHUD.show(this, "", true, false,null);
		}
		String saveurl = "http://app.service.example/unicom2/interface/jdapp/userHyController";
		
		SortedMap<String, String> sMap = new TreeMap<String, String>();	
		sMap.put("m10", "");
		sMap.put("id", resid);
		sMap.put("operateuserid", ((MyApp)this.getApplication()).getUserid());
		sMap.put("opcode", "1");//提交审核
		
		RequestParams p = new RequestParams();
		p.put("m10", "");
		p.put("signstr", SignUtil.getParamsStr(sMap,XYMainActivity.MD5));	
		p.put("id", resid);
		p.put("operateuserid", ((MyApp)this.getApplication()).getUserid());
		p.put("opcode", "1");
			
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30000);//超时
		client.get(saveurl, p, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = JSONObject.parseObject(response);
					if(json.getString("intcode").equals("200")){
						// Success closes this screen, returning to whatever started it.
						ProInfoListActivity.this.finish();//成功转入列表
					}
					if(dialog != null){
						dialog.dismiss();
					}
					dialog = null;
					// The server's msg is toasted on both success and refusal, so the user sees
					// why a submission failed.
					Toast.makeText(ProInfoListActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					if(dialog != null){
						dialog.dismiss();
					}
					dialog = null;
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error,String content) {
				if(dialog != null){
					dialog.dismiss();
				}
				dialog = null;
			}
		});
	}
	@Override
	protected void onRestart() {
		// Runs when the user returns from PublishActivity, ProUpActivity or the image list, so
		// counts and editable fields are refreshed.
		super.onRestart();
		getDate();
	}
	
	private void openImgeListMed(String type){
		// "itemname" carries the record number shown in the header, and "type" selects the
		// category 1 to 4.
		Intent it = new Intent(this,ItemImgListActivity.class);
		it.putExtra("resid", resid);
		it.putExtra("itemname", pronum);
		it.putExtra("type", type);
		startActivity(it);
	}
}
