/*
 * Shows the signed-in user's personal screen: nickname, phone and avatar from the "userInfo"
 * preferences, plus a list of entries fetched from the backend's minelist endpoint and shown
 * through MyInfoAdapter. onCreate copies saved identity fields back into the shared MyApp object,
 * loads the preferences into infoMap, and only then builds the views and starts the request,
 * because both of those read infoMap. onStart and onRestart then overwrite nickname and avatar
 * with whatever MyApp currently holds. Clicks open the user centre or settings, or, after
 * confirmation, wipe stored login data and return to login. A background thread and the handler
 * can fetch an update package and hand it to the system installer.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.Adapter.MyInfoAdapter;
import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.model.MyInfoVO;
import uni.jdxt.app.service.DownloadService;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.MyListView;
import uni.jdxt.app.view.ProgressHUD;

public class MyActivity extends Activity implements View.OnClickListener {

    private RelativeLayout myCenter,mySetting;
    private ImageView photo;
    private TextView userName,userP;
    private Button changeBut;
    private MyApp app;
    private String picurl,name;
    private int userid;
    private String userPhone,appAddress;
    private MyListView listView;
    /**
     * Directory in which openFile looks for update.apk.
     */
    private String fileSavePath="/mnt/sdcard/unicom/update";
    /**
     * Checked after each chunk in downloadApkThread; once true, the copy loop ends after writing
     * the chunk just read.
     */
    private boolean cancelUpdate=false;
    private String creValue = "";
    private String nextCreValue = "";
    private String amount = "";
    private String pcode="4001";
    private ProgressHUD dialog;
    /**
     * svalue is the backend base URL prefixed to every request, avatar path and download path;
     * timeStamp holds the current time in whole seconds as text.
     */
    private String svalue,timeStamp;
    private MyInfoAdapter adapter;
    /**
     * Rows shown by the list view; getMyInfo replaces this with a fresh list on every call, while
     * getMyInfoTwo appends to whichever list is current.
     */
    private List<MyInfoVO> list=null;
    private SharedPreferencesUtil sp=null;
    /**
     * Snapshot of the "userInfo" preferences read once in onCreate; phoneNum, custid, md5,
     * nickname and photo are read from it.
     */
    private Map<String, ?> infoMap=null;
    /**
     * Reassigned for every parsed row, so each row added to the list is a separate object.
     */
    private MyInfoVO vo=null;
    /**
     * Filled in by conn when a DownloadService binding connects.
     */
    private DownloadService.DownloadBinder binder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Above API level 9 the main-thread policy is set to permit everything, so disk or network
        // work on the UI thread raises no StrictMode penalty.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        setContentView(R.layout.activity_my);
        app=(MyApp) getApplication();
        // After the process is recreated MyApp's fields may be empty, so the values written in
        // onSaveInstanceState are copied back before onStart reads nickname and photo from MyApp.
        if(savedInstanceState!=null){
            app.setAppver(savedInstanceState.getString("appver"));
            app.setPhone(savedInstanceState.getString("phone"));
            app.setId(savedInstanceState.getString("id"));
            app.setNickname(savedInstanceState.getString("nickname"));
            app.setPhoto(savedInstanceState.getString("photo"));
        }
        // currentTimeMillis gives 13 digits in the current era; keeping the first 10 turns
        // 1234567890123 into "1234567890", the time in seconds.
        timeStamp=System.currentTimeMillis()+"";
        timeStamp=timeStamp.substring(0, 10);
        list=new ArrayList<MyInfoVO>();
        // The returned preferences object is not kept; user data is read through sp instead.
        getPreferences(Context.MODE_PRIVATE);
        svalue="http://app.backend.example/unicom2";
        sp=new SharedPreferencesUtil(this);
        // Must run before initView and getMyInfo, which both read phone, custid, md5, nickname and
        // photo from this map.
        infoMap=sp.getData("userInfo", Context.MODE_PRIVATE);
        userPhone = (String) infoMap.get("phoneNum");
        initView();
        getMyInfo();
    }

    private void getMyInfo() {
        String url =svalue+"/interface/minelist";
        list=new ArrayList<MyInfoVO>();
        // The sorted map holds the four request fields in key order, and SignUtil builds signstr
        // from them with the md5 value stored at login; the same four values are also sent as
        // plain parameters next to the signature.
        SortedMap<String,String> map = new TreeMap<String,String>();
        map.put("phonenum", (String)infoMap.get("phoneNum"));
        map.put("apptype", "2");
        map.put("custid", (String) infoMap.get("custid"));
        map.put("appversion", "2.8");
        RequestParams params = new RequestParams();
        params.put("signstr", SignUtil.getParamsStr(map, (String) infoMap.get("md5")));
        params.put("phonenum", (String)infoMap.get("phoneNum"));
        params.put("apptype", "2");
        params.put("custid", (String) infoMap.get("custid"));
        params.put("appversion", "2.8");
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(30*1000);
        client.get(url, params, new AsyncHttpResponseHandler() {
            // The client was created on the main thread, so this callback runs there and can set
            // the adapter directly.
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj=JSONObject.parseObject(response);
                    // intcode "200" turns each element of content, in order, into a row and binds
                    // a new adapter; "999999" sends the user to LoginActivity with type "1" and
                    // cometo "2" and closes this screen; any other code leaves the shown list as
                    // it was.
                    if(obj.getString("intcode").equals("200")){
                        JSONArray array=obj.getJSONArray("content");
                        for(int i=0;i<array.size();i++){
                            JSONObject js=array.getJSONObject(i);
                            vo=new MyInfoVO();
                            vo.setId(js.getString("id"));
                            vo.setType(js.getString("type"));
                            vo.setTitle(js.getString("title"));
                            vo.setIsshare(js.getString("isshare"));
                            vo.setLogoicon(js.getString("logoicon"));
                            vo.setOuturl(js.getString("outurl"));
                            vo.setRedflag(js.getString("redflag"));
                            vo.setPhonetype(js.getString("phonetype"));
                            vo.setRedenddate(js.getString("redenddate"));
                            vo.setShareurl(js.getString("shareurl"));
                            vo.setSharecontext(js.getString("sharecontext"));
                            vo.setShareicon(js.getString("shareicon"));
                            vo.setShareTitle(js.getString("sharetitle"));
                            list.add(vo);
                        }
                        adapter=new MyInfoAdapter(MyActivity.this, list);
                        listView.setAdapter(adapter);
                    }else if(obj.getString("intcode").equals("999999")){
                        Toast.makeText(MyActivity.this, "登录鉴权失败，请您退出应用,重新登录", Toast.LENGTH_SHORT).show();
                        Intent it = new Intent(MyActivity.this,LoginActivity.class);
                        it.putExtra("type", "1");
                        it.putExtra("cometo", "2");
                        startActivity(it);
                        finish();
                    }
                }catch (Exception e){
                    Toast.makeText(MyActivity.this, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            // A network failure shows nothing, and the list view keeps its previous content.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
            }
        });
    }
    /**
     * Same request as getMyInfo, but signed with MyApp's return string and using a 5-second
     * timeout; parsed rows are appended to the current list and the existing adapter is notified,
     * so getMyInfo must already have created that adapter. Rows built here get no type or share
     * title, text or icon, and every error is dropped silently.
     */
    private void getMyInfoTwo() {
        String url =svalue+"/interface/minelist";
        SortedMap<String,String> map = new TreeMap<String,String>();
        map.put("phonenum", (String)infoMap.get("phoneNum"));
        map.put("apptype", "2");
        map.put("custid", (String) infoMap.get("custid"));
        map.put("appversion", "2.8");
        RequestParams params = new RequestParams();
        params.put("signstr", SignUtil.getParamsStr(map, ((MyApp)getApplication()).getReturnstr()));
        params.put("phonenum", (String)infoMap.get("phoneNum"));
        params.put("apptype", "2");
        params.put("custid", (String) infoMap.get("custid"));
        params.put("appversion", "2.8");
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(5*1000);
        client.setMaxConnections(5*1000);
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj=JSONObject.parseObject(response);
                    if(obj.getString("intcode").equals("200")){
                        JSONArray array=obj.getJSONArray("content");
                        for(int i=0;i<array.size();i++){
                            JSONObject js=array.getJSONObject(i);
                            vo=new MyInfoVO();
                            vo.setId(js.getString("id"));
                            vo.setTitle(js.getString("title"));
                            vo.setIsshare(js.getString("isshare"));
                            vo.setLogoicon(js.getString("logoicon"));
                            vo.setOuturl(js.getString("outurl"));
                            vo.setRedflag(js.getString("redflag"));
                            vo.setPhonetype(js.getString("phonetype"));
                            vo.setRedenddate(js.getString("redenddate"));
                            vo.setShareurl(js.getString("shareurl"));
                            list.add(vo);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }catch (Exception e){

                }
            }


            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
            }
        });
    }
    private void initView() {
        mySetting= (RelativeLayout) findViewById(R.id.my_setting);
        myCenter= (RelativeLayout) findViewById(R.id.my_center);
        photo= (ImageView) findViewById(R.id.user_photo);
        userName= (TextView) findViewById(R.id.my_user_name);
        userP= (TextView) findViewById(R.id.my_user_phone);
        changeBut= (Button) findViewById(R.id.change_but);
        listView= (MyListView) findViewById(R.id.my_listview);
        mySetting.setOnClickListener(this);
        myCenter.setOnClickListener(this);
        changeBut.setOnClickListener(this);
        userP.setText(userPhone);
        userName.setText((String)infoMap.get("nickname"));
        // Avatar URL: a photo value starting with "http" is used as is; any other value, including
        // an empty one, is appended to the base URL, so "img/a.png" becomes svalue + "/img/a.png".
        if(!TextUtils.isEmpty((String)infoMap.get("photo"))){
            if(((String)infoMap.get("photo")).startsWith("http")){
                picurl = (String)infoMap.get("photo");
            }else{
                picurl=svalue+"/"+(String)infoMap.get("photo");
            }

        }else{
            picurl=svalue+"/"+(String)infoMap.get("photo");
        }
        Picasso.with(this).load(picurl).into(photo);
        // With no stored photo, the default head image is set on the view.
        if(TextUtils.isEmpty((String)infoMap.get("photo"))){
            photo.setImageResource(R.drawable.head_image_default);
        }
    }
    /**
     * Keeps the DownloadService binder once bound; disconnection leaves the binder unchanged.
     */
    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            binder = (DownloadService.DownloadBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    };
    /**
     * Built during construction on the main thread, so messages posted from downloadApkThread are
     * handled on the UI thread; what = 1 means the download loop reached end of stream.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    openFile();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks the system to open update.apk in fileSavePath with the package-archive MIME type, in a
     * new task.
     */
    private void openFile() {
        File apkfile = new File(fileSavePath,"update.apk");
        Intent intent =new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        startActivity(intent);
    }
    private void downloadApk(){

        downloadApkThread thread=new downloadApkThread();
        thread.start();
    }
    /**
     * Streams svalue + "/" + appAddress into update.apk under /sdcard/unicom/update, and only when
     * external storage reports MEDIA_MOUNTED.
     */
    public class downloadApkThread extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    URL url=new URL(svalue+"/"+ appAddress);
                    HttpURLConnection conn= (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(5*1000);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Charser","GBK,utf-8;q=0.7,*;q=0.3");
                    conn.getContentLength();
                    InputStream is=conn.getInputStream();
                    File tmpFile=new File("/sdcard/unicom/update");
                    // mkdir creates only the last directory level, so this step succeeds only if
                    // /sdcard/unicom already exists.
                    if(!tmpFile.exists()){
                        tmpFile.mkdir();
                    }
                    File apkFile=new File("/sdcard/unicom/update/update.apk");
                    FileOutputStream fos=new FileOutputStream(apkFile);
                    byte buf[]=new byte[1024];
                    // Copies 1 KB at a time; a read returning 0 or -1 posts message 1 and leaves
                    // the loop, so the installer opens only when the stream ends, not when
                    // cancelUpdate stops the copy.
                    do{
                        int numread=is.read(buf);
                        if(numread<=0){
                            Message message = new Message();
                            message.what=1;
                            handler.sendMessage(message);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    }while(!cancelUpdate);
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Saves MyApp's identity fields under the same keys that onCreate reads them back from.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id", app.getId());
        outState.putString("phone",app.getPhone());
        outState.putString("appver", app.getAppver());
        outState.putString("nickname", app.getNickname());
        outState.putString("photo", app.getPhoto());
    }

    /**
     * Runs after onCreate and on every return to the screen; a non-empty MyApp nickname or photo
     * replaces what initView showed from preferences, and an empty MyApp photo shows the default
     * image without any network load.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(!TextUtils.isEmpty(app.getNickname())){
            userName.setText(app.getNickname());
        }
        if(!TextUtils.isEmpty(app.getPhoto())){
            if(app.getPhoto().startsWith("http")){
                picurl = app.getPhoto();
            }else{
                picurl = svalue + "/" + app.getPhoto();
            }
            Picasso.with(this).load(picurl).into(photo);
        }else{
            photo.setImageResource(R.drawable.head_image_default);
        }
    }

    /**
     * Only the nickname is refreshed here; onStart, which runs next, refreshes it again together
     * with the photo.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(!TextUtils.isEmpty(app.getNickname())){
            userName.setText(app.getNickname());
        }
    }

    /**
     * Umeng session tracking is started here and stopped in onPause, so each visible period is
     * counted once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_center:
                Intent intent=new Intent(this, UserCenterActivity.class);
                this.startActivity(intent);
                break;
            case R.id.my_setting:
                Intent it=new Intent(this, SettingActivity.class);
                startActivity(it);
                break;
            case R.id.change_but://注销退出
                new AlertDialog.Builder(this).setTitle("提示").setMessage("您确定要注销并退出？").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 清除用户信息
                                SharedPreferencesUtil util=new SharedPreferencesUtil(MyActivity.this);
                                util.deleteData("userInfo", Context.MODE_PRIVATE);
                                // The user, usertc and userinfo tables in unicom.db are dropped
                                // and recreated empty with the same columns, clearing every row
                                // while keeping the tables in place for later use.
                                SQLiteDatabase db=openOrCreateDatabase("unicom.db", Context.MODE_PRIVATE, null);
                                db.execSQL("DROP TABLE IF EXISTS user");
                                db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, password VARCHAR,type VARCHAR)");
                                db.execSQL("DROP TABLE IF EXISTS usertc");
                                db.execSQL("CREATE TABLE usertc (_id INTEGER PRIMARY KEY AUTOINCREMENT, phone VARCHAR,tcid VARCHAR,tcname VARCHAR)");
                                db.execSQL("DROP TABLE IF EXISTS userinfo");
                                db.execSQL("CREATE TABLE userinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, phone VARCHAR,userid VARCHAR, name VARCHAR,tcname VARCHAR)");
                                db.close();
                                // MainActivity's static active flag is cleared before the login
                                // screen opens with cometo "3" and this screen finishes.
                                MainActivity.active = false;
                                Intent it = new Intent(MyActivity.this,LoginActivity.class);
                                it.putExtra("type", "1");
                                it.putExtra("cometo", "3");
                                startActivity(it);
                                finish();
                            }
                        }).setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
                break;
        }
    }
}
