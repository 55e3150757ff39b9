/*
 * Lists the value-added business offers available to the stored user and opens a detail screen for
 * the offer tapped. onCreate reads the userInfo preferences, copies any saved-state values into
 * the application object, shows a progress HUD and sends one signed GET. On success the content
 * array becomes ManageBean items, entries whose ids are in tid are removed, and the inner
 * ZZAdapter binds them by reading manageList directly. An authentication-failure code sends the
 * user to login, other codes show the server's message, and the HUD is dismissed on every outcome.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.model.ManageBean;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;

public class ZZActivity extends Activity{
    private ArrayList<ManageBean> manageList;
    private ZZAdapter adapter;
    private ListView zzList;
    private String svalue;
    private String userPhone;
    private MyApp app;
    private ProgressHUD dialog;
    private String appver;
    /**
     * Sent as the pcode parameter and included in the signed map.
     */
    private String pcode="2009";
    /**
     * Filled in onCreate and read again by onSaveInstanceState, which runs only after onCreate.
     */
    private Map<String, ?> infoMap=null;
    private ImageView backBut;
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_zz);
        infoMap=new SharedPreferencesUtil(this).getData("userInfo", MODE_PRIVATE);
        // Base used for the request URL and for icon paths that are not absolute.
        svalue="http://app.host.example/unicom2";
        app=(MyApp)getApplication();
        // The bundle is non-null only when the activity is recreated. Its keys are the ones
        // onSaveInstanceState writes, so id carries custid and returnstr carries the md5 key.
        if (b!=null){
            	app.setPhone(b.getString("phone"));
                app.setId(b.getString("id"));
                app.setAppver(b.getString("appver"));
                app.setReturnstr(b.getString("returnstr"));
                app.setUuid(b.getString("mid"));
                app.setNickname(b.getString("nickname"));
                app.setPhoto(b.getString("photo"));
        }
        // Fixed version string, matching the appver written by onSaveInstanceState.
        appver="2.8";
        userPhone=(String)infoMap.get("phoneNum");
        zzList=(ListView)findViewById(R.id.zz_list);
        backBut=(ImageView)findViewById(R.id.zz_back_but);
        if (dialog == null) {
            dialog = ProgressHUD.show(ZZActivity.this, "", true,true, null);
        }
        backBut.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
               finish();  
            }  
        });  
        // tid is created empty here, before the request, and onSuccess removes every offer whose
        // id it holds.
        tid=new ArrayList<String>();
        manageList = new ArrayList<ManageBean>();
        String url=svalue+"/interface/addvaluebusiness";
        // Sorted keys give the signing order apptype, appversion, businesstype, custid, pcode,
        // phonenum, type. mid is sent with the request but is not part of the signed map.
        SortedMap<String,String>  map1 = new TreeMap<String, String>();  
        map1.put("phonenum",(String)infoMap.get("phoneNum"));
        map1.put("apptype","2");
        map1.put("custid",(String)infoMap.get("custid"));  
        map1.put("pcode",pcode);
        map1.put("appversion",appver);
        map1.put("type","3");
        map1.put("businesstype",(String)infoMap.get("sutype"));
        RequestParams param1=new RequestParams();
        param1.put("signstr",  SignUtil.getParamsStr(map1,(String)infoMap.get("md5")));
        param1.put("mid",(String)infoMap.get("mid"));
        param1.put("phonenum",(String)infoMap.get("phoneNum"));
        param1.put("apptype","2");
        param1.put("custid",(String)infoMap.get("custid"));
        param1.put("pcode",pcode);
        param1.put("appversion",appver);
        param1.put("type","3");
        param1.put("businesstype",(String)infoMap.get("sutype"));
        AsyncHttpClient httpclient = new AsyncHttpClient(); 
        httpclient.get(url, param1, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // These two callbacks only print to standard output.
                System.out.println("onStart");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                System.out.println("onFinish");
            }

            @Override
            public void onSuccess(String response) {
                try {
                    com.alibaba.fastjson.JSONObject data= com.alibaba.fastjson.JSONObject.parseObject(response);
                    if(data.getString("intcode").equals("200")){
                    	com.alibaba.fastjson.JSONArray array=data.getJSONArray("content");
                        for(int i=0;i<array.size();i++){
                            com.alibaba.fastjson.JSONObject pfjson=array.getJSONObject(i);
                            ManageBean b = new ManageBean();
                            b.setId(pfjson.getString("pid"));
                            b.setName(pfjson.getString("name"));
                            b.setRemark(pfjson.getString("remark"));
                            b.setBusinessType(pfjson.getString("businesstype"));
                            b.setEntryIntForce(pfjson.getString("entryintforce"));
                            b.setCast(pfjson.getString("monthcast"));
                            String iconurl = pfjson.getString("addvalueimg");
                            // An absolute http value is kept as it is. A relative one such as
                            // img/a.png becomes the base address followed by /img/a.png.
                            if (!TextUtils.isEmpty(iconurl)) {
                                if (iconurl.startsWith("http")) {
                                    b.setIconurl(iconurl);
                                } else {
                                    b.setIconurl(svalue+"/"+iconurl);
                                }
                            } else {
                                b.setIconurl(svalue+"/"+iconurl);
                            }
                            b.setPackageTime(pfjson.getString("packagetime"));
                            manageList.add(b);
                        }
                        // Each id in tid is compared against every loaded offer, and any offer
                        // with a matching id is removed.
                        for(int i=0;i<tid.size();i++){
                            for(int j=0;j<manageList.size();j++){
                                ManageBean c = new ManageBean();
                                c=manageList.get(j);
                                if(c.getId().equals(tid.get(i))){
                                    manageList.remove(c);
                                }
                            }
                        }
                        // The adapter is built once the list is complete; it reads manageList
                        // itself rather than holding a copy.
                        adapter=new ZZAdapter(ZZActivity.this);
                        zzList.setAdapter(adapter);
                    }
                    else if(data.getString("intcode").equals("999999")) {
                        // Code 999999 shows a login-authentication-failed toast, opens
                        // LoginActivity with type "1" and cometo "2", then finishes this activity.
                        Toast.makeText(ZZActivity.this, "登录鉴权失败，请您退出应用,重新登录", Toast.LENGTH_LONG).show();
                        Intent it=new Intent(ZZActivity.this,LoginActivity.class);
                        it.putExtra("type", "1");
                        it.putExtra("cometo", "2");
                        startActivity(it);
                        finish();
                    }else{
                        // Any other code shows the server's msg text.
                        LToast.show(ZZActivity.this, data.getString("msg"));
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = null;
                } catch (Exception e) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = null;
                    Toast.makeText(getApplicationContext(), "数据加载失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] headers,
                                  Throwable throwable, String s) {
            	if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = null;
                // Every request failure shows the connection-timeout toast, whatever its cause.
                Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private ArrayList<String> tid;
    @Override  
    protected void onSaveInstanceState(Bundle b) {  
        super.onSaveInstanceState(b);  
        b.putString("id", (String)infoMap.get("custid"));  
        b.putString("phone", (String)infoMap.get("phoneNum")); 
        b.putString("appver", "2.8");  
        b.putString("mid", (String)infoMap.get("mid"));  
        b.putString("returnstr", (String)infoMap.get("md5"));  
        b.putString("nickname", (String)infoMap.get("nickname"));  
        b.putString("photo", (String)infoMap.get("photo"));  
    } 
    private void restartApplication() {
        // Starts this app's launcher activity with FLAG_ACTIVITY_CLEAR_TOP, which closes
        // activities above it if that activity is already in the task.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    /**
     * Holds one row's views. A new one is built for each getView call and is never attached as a
     * tag.
     */
    class ViewHolder{
        TextView cast;
        TextView name;
        TextView content;
        ImageView icon;
        ImageButton commit;
    }
    public class ZZAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater mInflater;
        public ZZAdapter(Context con){
            context=con;
            mInflater=LayoutInflater.from(con);
        }
        @Override
        public int getCount() {
            return manageList.size();
        }

        @Override
        public Object getItem(int p) {
            return p;
        }

        @Override
        public long getItemId(int p) {
            return 0;
        }

        @Override
        public View getView(final int p, View v, ViewGroup vg) {
            // A new row is inflated on every call and the supplied convertView is ignored, so rows
            // are never reused.
            v=mInflater.inflate(R.layout.manage_list_item, null);
            ViewHolder holder=new ViewHolder();
            holder.name = (TextView)v.findViewById(R.id.manage_name);
            holder.cast = (TextView)v.findViewById(R.id.zz_cast_text);
            holder.content = (TextView)v.findViewById(R.id.m_content);
            holder.commit = (ImageButton)v.findViewById(R.id.manage_but);
            holder.icon = (ImageView)v.findViewById(R.id.zz_icon);
            final ManageBean bean = manageList.get(p);
            holder.name.setText(bean.getName());
            holder.content.setText(bean.getRemark());
            // Monthly cost and packagetime are joined with no separator. The same string is sent
            // to the detail screen as cast.
            holder.cast.setText(bean.getCast()+bean.getPackageTime());
            Picasso.with(ZZActivity.this).load(bean.getIconurl()).into(holder.icon);
            // Tapping the row and tapping its commit button both open ManageInfoActivity with the
            // same extras.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it=new Intent(ZZActivity.this,ManageInfoActivity.class);
                    it.putExtra("id",bean.getId());
                    it.putExtra("cast", bean.getCast()+bean.getPackageTime());
                    it.putExtra("name", bean.getName());
                    it.putExtra("remark", bean.getRemark());
                    it.putExtra("businessType", bean.getBusinessType());
                    it.putExtra("entryIntForce", bean.getEntryIntForce());
                    startActivity(it);
                }
            });
            holder.commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it=new Intent(ZZActivity.this,ManageInfoActivity.class);
                    it.putExtra("id",bean.getId());
                    it.putExtra("cast",bean.getCast()+bean.getPackageTime());
                    it.putExtra("name", bean.getName());
                    it.putExtra("remark", bean.getRemark());
                    it.putExtra("businessType", bean.getBusinessType());
                    it.putExtra("entryIntForce", bean.getEntryIntForce());
                    startActivity(it);
                }
            });
            return v;
        }
    }
    @Override
    protected void onResume(){
        super.onResume();
        // MobclickAgent onResume and onPause calls must stay paired so the analytics session is
        // tracked.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
