/*
 * Shows a share screen: it loads a QR code image and share text from the server, then lets the
 * user share to WeChat and WeChat Moments through the Umeng social service. onCreate starts two
 * independent signed GET requests. One fills qrcodeImg; the other sets up the share content and
 * registers a post listener. Whichever request finishes first dismisses the shared progress dialog
 * and sets the field to null. When a share completes with status 200, the listener sends a third
 * signed request that reports the share, and its reply is ignored.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;

public class ShareActivity extends Activity {
	private MyApp app;
	private UMSocialService mController;
	private ImageButton backBut ,shareBut;
	private ProgressHUD dialog;
	private ImageView qrcodeImg;
	/**
	 * Kept in a field so the previous listener can be unregistered before a new one is registered,
	 * and again in onDestroy. Without this, each registration would add another callback.
	 */
	private SocializeListeners.SnsPostListener mSnsPostListener;
	
	private String svalue;
	/**
	 * Sent both inside the signed map and as a plain parameter in every request below, so both
	 * copies must stay equal.
	 */
	private String pcode = "4011";
	private String appver;
	private String userPhone;
	private int userid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		svalue="http://app.example/unicom2";
		
		app = (MyApp)getApplication();
		mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		// MyApp's fields are restored before appver and the phone and id are read below, so a
		// recreated activity sends the values saved in onSaveInstanceState.
		if(savedInstanceState!=null) {
			app.setAppver(savedInstanceState.getString("appver"));			
			app.setId(savedInstanceState.getString("id"));			
			app.setPhone(savedInstanceState.getString("phone"));			
			app.setReturnstr(savedInstanceState.getString("returnstr"));			
			app.setUuid(savedInstanceState.getString("mid"));
			app.setNickname(savedInstanceState.getString("nickname"));			
			app.setPhoto(savedInstanceState.getString("photo"));			
		}
		appver = app.getAppver();
		
		qrcodeImg = (ImageView) findViewById(R.id.qrcodeImg);
		backBut = (ImageButton) findViewById(R.id.share_back_but);
		shareBut = (ImageButton) findViewById(R.id.share_but);
		
		// One dialog serves both requests started below. Each callback dismisses it and sets it to
		// null, so the second callback finds null and skips the dismiss.
		if(dialog == null) {
			dialog = ProgressHUD.show(ShareActivity.this,"",true,true,null);
		}
		
		// Starts the QR request before the share-content request. Both are asynchronous, so their
		// callbacks can arrive in either order.
		getQrcodeImg();
		
		String url = svalue+ "/interface/customershareimg";

		// The TreeMap hands the keys to SignUtil in sorted order (apptype, appversion, custid,
		// pcode, phonenum), together with MyApp's returnstr. Any key added here must also be added
		// to params, or the two will not match.
		SortedMap<String,String> sigmap = new TreeMap<String,String>();
		sigmap.put("apptype","2");	// 地方接入参数
		sigmap.put("pcode",pcode);	// 地方接入参数
		sigmap.put("appversion",appver);
		sigmap.put("phonenum", app.getPhone());
		sigmap.put("custid", app.getId());
		
		// Repeats every signed field as a plain parameter and adds mid, which is not part of the
		// signature.
		RequestParams params = new RequestParams();
		params.put("signstr", SignUtil.getParamsStr(sigmap, ((MyApp)getApplication()).getReturnstr()));	
		params.put("mid", ((MyApp)getApplication()).getUuid());
		params.put("apptype","2");	// 地方接入参数
		params.put("pcode",pcode);	// 地方接入参数
		params.put("appversion", appver);
		
		params.put("phonenum", app.getPhone());
		params.put("custid", app.getId());

		AsyncHttpClient client = new AsyncHttpClient();		
		client.get(url,params,new AsyncHttpResponseHandler() {
		

			@Override
			public void onStart() {
				super.onStart();
				System.out.println("onStart");
				
			}
			
			@Override
			public void onSuccess(String serData) {
				try {
					JSONObject shareJsonObj = JSONObject.parseObject(serData);
					// Only intcode 200 sets up sharing; any other code just closes the dialog with
					// no message. If intcode is absent, calling equals on null throws, which the
					// catch turns into the failure toast.
					if(shareJsonObj.getString("intcode").equals("200")) {
						
						JSONArray jsonArr = shareJsonObj.getJSONArray("content");
						// Only the first entry of content is used. An empty array throws, and the
						// catch below handles it.
						JSONObject jsonObj = jsonArr.getJSONObject(0);
						
						String img = jsonObj.getString("picurl");
						// picurl is treated as a path relative to svalue; for example, a picurl of
						// "img/a.png" gives svalue + "/img/a.png".
						String urlImg = svalue +"/"+ img;
						System.out.println(urlImg);
						String title = jsonObj.getString("title");
						String content = jsonObj.getString("content");
						WeiXinShareContent weixinContent = new WeiXinShareContent();
						weixinContent.setShareContent(content);
						weixinContent.setTitle(title);
						weixinContent.setShareImage(new UMImage(ShareActivity.this, urlImg));
						mController.setShareMedia(weixinContent);
						CircleShareContent circleContent = new CircleShareContent();
						circleContent.setShareContent(content);
						circleContent.setTitle(title);
						circleContent.setShareImage(new UMImage(ShareActivity.this, urlImg));
						// WeChat and Moments get the same title, text and image.
						mController.setShareMedia(circleContent);
						
						// Leaves WeChat first and Moments second in the share panel, and drops the
						// listed platforms from it.
						mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
						 mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.EMAIL,SHARE_MEDIA.SINA,
				            		SHARE_MEDIA.SMS,SHARE_MEDIA.QZONE,SHARE_MEDIA.TENCENT);
						
						    if(mSnsPostListener != null) {
						    	mController.unregisterListener(mSnsPostListener);
						    }
						    mSnsPostListener  = new SocializeListeners.SnsPostListener() {
						        @Override
						        public void onStart() {         
						         }
				            @Override
				            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
				                // Only status 200 triggers the reward request; other status codes
				                // are ignored.
				                if(stCode == 200){				                	
				                	shareSuccessGetRiches();
				                }			                
				            }
						    };
							mController.registerListener(mSnsPostListener);
					}
					// Runs for every intcode, so the dialog closes even when sharing was not set
					// up.
					if(dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
				} catch (Exception e) {
					if(dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					Toast.makeText(getApplicationContext(), "获取信息失败！",				
							   Toast.LENGTH_SHORT).show();
				}
				
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				
				System.out.println("onFinish");
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String resultStr) {
				if(dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
				Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",				
									Toast.LENGTH_SHORT).show();
			}
		});
	    
	    backBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			   finish();
			}
		});
	    
	    // If this is tapped before the content request succeeds, this screen has not yet set any
	    // share media or listener on mController.
	    shareBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mController!=null) {
                    mController.openShare(ShareActivity.this, false);
                }
			}
		});
	}
	
	private void getQrcodeImg() {
		String url = svalue + "/interface/qrcode";

		SortedMap<String,String> sigmap = new TreeMap<String,String>();
		sigmap.put("apptype","2");	// 地方接入参数
		sigmap.put("pcode",pcode);	// 地方接入参数
		sigmap.put("appversion",appver);
		sigmap.put("phonenum", app.getPhone());
		sigmap.put("custid", app.getId());
		
		RequestParams params = new RequestParams();
		params.put("signstr", SignUtil.getParamsStr(sigmap, ((MyApp)getApplication()).getReturnstr()));	
		params.put("mid", ((MyApp)getApplication()).getUuid());
		params.put("apptype","2");	// 地方接入参数
		params.put("pcode",pcode);	// 地方接入参数
		params.put("appversion", appver);
		params.put("phonenum", app.getPhone());
		params.put("custid", app.getId());
		
		AsyncHttpClient client = new AsyncHttpClient();		
		client.get(url,params,new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String serData) {
				try {
					JSONObject jsonObj = JSONObject.parseObject(serData);
					// Here content is a single object, whereas the share endpoint returns an
					// array.
					if(jsonObj.getString("intcode").equals("200")) {
						
						JSONObject jsonObjContent = jsonObj.getJSONObject("content");
						//二维码
						String qrcode = jsonObjContent.getString("qrcode");
						if(!TextUtils.isEmpty(qrcode)) {
			        		// A value starting with "http" is used as a full URL; any other value
			        		// is joined to svalue the same way as picurl.
			        		if(qrcode.startsWith("http")) {			    				
			    				Picasso.with(ShareActivity.this).load(qrcode).into(qrcodeImg);
			    			} else {
			    				Picasso.with(ShareActivity.this).load(svalue +"/"+qrcode).into(qrcodeImg);
			    			}			        		
			        	} else {
			        		Picasso.with(ShareActivity.this).load(svalue +"/"+qrcode).into(qrcodeImg);
			        	} 
						
					} else if(jsonObj.getString("intcode").equals("999999")){
						restartApplication();
					} else {
						// Any other code shows the server's msg text.
						LToast.show(ShareActivity.this, jsonObj.getString("msg"));						
					}
					if(dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
				} catch (Exception e) {
					if(dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					LToast.show(ShareActivity.this, "获取二维码失败!");					  
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String resultStr) {
				if(dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
				LToast.show(ShareActivity.this, "链接超时，请稍后再试！");									
			}
		});
		
	}
	
	
	//判断用户分享成功后调用此接口
	private void shareSuccessGetRiches() {
		// This is a literal URL rather than one built from svalue, so changing svalue does not
		// change it.
		String url = "http://app.example/unicom2/interface/customersharebyapp";

		SortedMap<String,String> sigmap = new TreeMap<String,String>();
		sigmap.put("apptype","2");	// 地方接入参数
		sigmap.put("pcode",pcode);	// 地方接入参数
		sigmap.put("appversion",appver);
		sigmap.put("phonenum", app.getPhone());
		sigmap.put("custid", app.getId());
		// stype is both signed and sent, like the other shared fields.
		sigmap.put("stype", "2");
		
		RequestParams params = new RequestParams();
		params.put("signstr", SignUtil.getParamsStr(sigmap, ((MyApp)getApplication()).getReturnstr()));	
		params.put("mid", ((MyApp)getApplication()).getUuid());
		params.put("apptype","2");	// 地方接入参数
		params.put("pcode",pcode);	// 地方接入参数
		params.put("appversion", appver);
		params.put("phonenum", app.getPhone());
		params.put("custid", app.getId());
		params.put("stype", "2");
		
		AsyncHttpClient client = new AsyncHttpClient();		
		// Both handlers are empty, so the result of the reward request is neither shown to the
		// user nor retried.
		client.get(url,params,new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String serData) {
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String resultStr) {
			}
		});
		
	}
	
	/**
	 * Saves the seven MyApp fields that onCreate restores. The keys here must match the keys read
	 * there.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("id", app.getId());
		outState.putString("phone", app.getPhone());
		outState.putString("appver", app.getAppver());
		outState.putString("mid",app.getUuid());
		outState.putString("returnstr",app.getReturnstr());
		outState.putString("nickname", app.getNickname());
		outState.putString("photo", app.getPhoto());
	}
	
	private void restartApplication() {
		// Relaunches the app from its launcher entry; FLAG_ACTIVITY_CLEAR_TOP clears activities
		// above it in the task.
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();		 
		// Umeng analytics session tracking, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// Removes the listener before the activity is destroyed, so a share result arriving
		// afterwards does not call shareSuccessGetRiches on a finished activity.
		if(mController != null && mSnsPostListener != null) {
			mController.unregisterListener(mSnsPostListener);
			mSnsPostListener = null;
		}
		super.onDestroy();
	}

}
