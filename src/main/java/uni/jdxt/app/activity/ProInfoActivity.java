/*
 * Shows one business record's images, fetched by the "resid" extra, in four grid sections under a
 * header with the record code, user name and number. onCreate binds the views and starts a signed
 * GET. Its success handler parses the JSON into an ImageListVO, fills the header and counts, and
 * builds one ProImageListAdapter per non-empty section, hiding the empty ones. Tapping a cell
 * opens ShowImageActivity2 with that section's original URLs. A long press offers a delete that
 * goes through getDelete. onPause and onDestroy cancel adapter tasks.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.Adapter.ItemImageListAdapter;
import uni.jdxt.app.Adapter.ProImageListAdapter;
import uni.jdxt.app.R;
import uni.jdxt.app.model.ImageListVO;
import uni.jdxt.app.model.ProImage;
import uni.jdxt.app.util.MyToast;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.MyGridView;

public class ProInfoActivity  extends Activity{

	private ListView listView;
	/**
	 * Static, so it is shared by every instance and outlives this screen; the first section's tap
	 * listener and delete path read it, and it is replaced only when a fetch succeeds.
	 */
	public static List<ProImage> sl_list;
	/**
	 * adapter to adapter3 pair with the sl, xy, cn and zj sections in that order, and stay null
	 * for a section whose list came back empty.
	 */
	private ProImageListAdapter adapter;
	private ProImageListAdapter adapter1;
	private ProImageListAdapter adapter2;
	private ProImageListAdapter adapter3;
	private MyGridView slgv;
	private MyGridView xygv;
	private MyGridView cngv;
	private MyGridView zjgv;
	
	private ImageButton backBut;//返回按钮
	
	private TextView proNumText;//业务单号
	private TextView userNameText;//用户名称
	private TextView bussNumText;//业务号码
	
	private TextView sl_text;
	private TextView xy_text;
	private TextView cn_text;
	private TextView zj_text;
	
	private List<ProImage> list;
	
	private List<ProImage> xy_list;
	
	private List<ProImage> cn_list;
	
	private List<ProImage> zj_list;
	
	private String resid;
	
	/**
	 * Endpoint for the record fetch; getDate sends id, m8 and signstr to it as query parameters.
	 */
	private static final String URL = "http://app.example/unicom2/interface/jdapp/userHyController";
	/**
	 * Scratch references reused by the parse loops; after parsing each holds only the last image
	 * of its section.
	 */
	ProImage pi=null;
	ProImage pi1=null;
	ProImage pi2=null;
	ProImage pi3=null;
	
	/**
	 * Filled by getDate's success handler and then handed to vo; these are fields, so each call
	 * appends to what earlier calls added.
	 */
	List<ProImage> list1 = new ArrayList<ProImage>();
	List<ProImage> list2 = new ArrayList<ProImage>();
	List<ProImage> list3 = new ArrayList<ProImage>();
	List<ProImage> list4 = new ArrayList<ProImage>();
	
	/**
	 * Original URLs in the same order as list1 to list4, later given to the adapters.
	 */
	ArrayList<String> arrayList1=new ArrayList<String>();  
	ArrayList<String> arrayList2=new ArrayList<String>();  
	ArrayList<String> arrayList3=new ArrayList<String>();  
	ArrayList<String> arrayList4=new ArrayList<String>();
	/**
	 * Null until a fetch succeeds; initViewData and initListViewData dereference it, so they run
	 * only from the success handler.
	 */
	private ImageListVO vo = null;
	/**
	 * Containers for the four sections; a section's container is hidden when its list is empty, at
	 * load or after its last delete.
	 */
	private LinearLayout line1;
	private LinearLayout line2;
	private LinearLayout line3;
	private LinearLayout line4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_info);
		// The record id read here is the only input getDate sends besides the empty m8, so it must
		// be set before that call.
		resid = getIntent().getStringExtra("resid");
		initView();
		// Returns at once; the header and grids fill in later, from the response callback.
		getDate();
		initOnClick();
	}

	private void initOnClick() {
		// The list is rebuilt from the section's current items at each tap, so deletions are
		// reflected and position matches the tapped cell; e.g. tapping the third cell sends
		// image_index 2 with every original URL of the section.
		slgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{	
				ArrayList<String> slArray=new ArrayList<String>();  
				for (int i = 0; i < sl_list.size(); i++)
				{
					slArray.add(sl_list.get(i).getOriurl());
				}
				
				
				Intent intent = new Intent(ProInfoActivity.this, ShowImageActivity2.class);
				intent.putExtra("image_urls", slArray);
				intent.putExtra("image_index",position);  
				startActivity(intent);
			}
		});
		
		xygv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{	
				
				ArrayList<String> xyArray=new ArrayList<String>();     
				  for(int i=0;i<xy_list.size();i++){  
					  xyArray.add(xy_list.get(i).getOriurl());  
				  } 
			
				
				Intent intent = new Intent(ProInfoActivity.this, ShowImageActivity2.class);
				intent.putExtra("image_urls", xyArray);
				intent.putExtra("image_index",position);  
				startActivity(intent);
			}
		});
		
		
		cngv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{	
				
				ArrayList<String> cnArray=new ArrayList<String>();     
				  for(int i=0;i<cn_list.size();i++){  
					  cnArray.add(cn_list.get(i).getOriurl());  
				  } 
			
				
				Intent intent = new Intent(ProInfoActivity.this, ShowImageActivity2.class);
				intent.putExtra("image_urls", cnArray);
				intent.putExtra("image_index",position);  
				startActivity(intent);
			}
		});
		
		zjgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{	
				
				ArrayList<String> zjArray=new ArrayList<String>();     
				  for(int i=0;i<zj_list.size();i++){  
					  zjArray.add(zj_list.get(i).getOriurl());  
				  } 
			
				Intent intent = new Intent(ProInfoActivity.this, ShowImageActivity2.class);
				intent.putExtra("image_urls", zjArray);
				intent.putExtra("image_index",position);  
				startActivity(intent);
			}
		});
	
	}
	
	/**
	 * 删除列表中的一张图片
	 * 参数
	 * position 下标
	 * list_delete 图片列表
	 */
	public void getDelete(final int position ,final List<ProImage> list_delete,final ProImageListAdapter proAdapter,String type,final LinearLayout li){
		// type is passed to ItemImageListAdapter and also picks the count label: "1" to "3" map to
		// sl, xy and cn, and any other value falls to zj_text.
		ItemImageListAdapter itemImageListAdapter = new ItemImageListAdapter(this, type);
		final TextView countText = "1".equals(type) ? sl_text : "2".equals(type) ? xy_text : "3".equals(type) ? cn_text : zj_text;
		// 服务器答复后才从列表中去掉
		itemImageListAdapter.delete(list_delete.get(position).getId(), new Runnable() {
			public void run() {
				// position is the cell index captured when the menu opened; removing it shifts
				// later items down. E.g. with 3 images, deleting index 1 leaves 2 and the label
				// shows 共2张; removing the last one hides the section.
				list_delete.remove(position);
				proAdapter.notifyDataSetChanged();
				countText.setText("共" + list_delete.size() + "张");
				if(list_delete.isEmpty()){
					li.setVisibility(View.GONE);
				}
			}
		});
	}
	 @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {  
		 // Item ids encode the section: odd ids 1, 3, 5 and 7 delete from sections one to four.
		 // The even ids are cancel entries that onContextItemSelected ignores. Only grids
		 // registered in initListViewData get here.
		 switch (v.getId()) {
			case R.id.info_grid1:
				//添加项目样式
				menu.add(0, 1, 0, "删除图片");
	            menu.add(0, 2, 0, "取消");   
	            break;
			case R.id.info_grid2:
				menu.add(0, 3, 0, "删除图片");
	            menu.add(0, 4, 0, "取消");   
	            break;
			case R.id.info_grid3:
				menu.add(0, 5, 0, "删除图片");
	            menu.add(0, 6, 0, "取消");   
	            break;
			case R.id.info_grid4:
				menu.add(0, 7, 0, "删除图片");
	            menu.add(0, 8, 0, "取消");   
	            break;
		}
        super.onCreateContextMenu(menu, v, menuInfo);  
    }
   
    @Override
    public boolean onContextItemSelected(MenuItem item) {  
        // The menu was opened from a grid cell, so this info carries the long-pressed position
        // used below.
        AdapterView.AdapterContextMenuInfo itemInfo =  (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();  
       
        switch (item.getItemId()) {  
        case 1:
        	// E.g. a long press on the second cell of the first grid gives id 1 and position 1,
        	// which removes sl_list entry 1 and updates sl_text and line1.
        	getDelete(itemInfo.position,sl_list,adapter,"1",line1);
        	 break; 
        case 3:
        	getDelete(itemInfo.position,xy_list,adapter1,"2",line2);
        	 break; 
        	 
        case 5:
        	getDelete(itemInfo.position,cn_list,adapter2,"3",line3);
        	 break; 
        case 7:
        	getDelete(itemInfo.position,zj_list,adapter3,"4",line4);
        	 break; 
        }   
        // Returns the superclass result whether or not a delete was started.
        return super.onContextItemSelected(item);  
    }  
	
	private void initViewData(){	
		proNumText.setText(vo.getBusinesscode());//业务单号
		userNameText.setText(vo.getUsercardname());//用户名称
	    bussNumText.setText(vo.getBpnum());//业务号码
	    
	    // Counts taken at load time; getDelete rewrites these labels as items are removed.
	    sl_text.setText("共" + vo.getBusinessres().size() + "张");
		xy_text.setText("共" + vo.getBusinesspro().size() + "张");
		cn_text.setText("共" + vo.getBusinesscom().size() + "张");
		zj_text.setText("共" + vo.getBusinesscard().size() + "张");
	    
	}
	
	private void initView() {
		
		line1 = (LinearLayout)findViewById(R.id.pro_line1);
		line2 = (LinearLayout)findViewById(R.id.pro_line2);
		line3 = (LinearLayout)findViewById(R.id.pro_line3);
		line4 = (LinearLayout)findViewById(R.id.pro_line4);
		
		backBut = (ImageButton)findViewById(R.id.backBut);
		proNumText = (TextView)findViewById(R.id.proNumText);
		userNameText = (TextView)findViewById(R.id.userNameText);
		bussNumText = (TextView)findViewById(R.id.bussNumText);
		
		slgv = (MyGridView)findViewById(R.id.info_grid1);
		xygv = (MyGridView)findViewById(R.id.info_grid2);
		cngv = (MyGridView)findViewById(R.id.info_grid3);
		zjgv = (MyGridView)findViewById(R.id.info_grid4);
		sl_text = (TextView)findViewById(R.id.pro_info_sl);
		xy_text = (TextView)findViewById(R.id.pro_info_xy);
		cn_text = (TextView)findViewById(R.id.pro_info_cn);
		zj_text = (TextView)findViewById(R.id.pro_info_zj);
		
		// The back button closes this screen.
		backBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	public void getDate() {
		list = new ArrayList<ProImage>();
		// TreeMap keeps keys in sorted order for the signature; the same values are also sent as
		// plain parameters, so both must change together when a parameter is added.
		SortedMap<String, String> sMap = new TreeMap<String, String>();
		sMap.put("m8", "");
		sMap.put("id", resid);
		
		RequestParams p = new RequestParams();
		p.put("m8", "");
		p.put("signstr", SignUtil.getParamsStr(sMap,XYMainActivity.MD5));
		p.put("id", resid);
		
		AsyncHttpClient client = new AsyncHttpClient();
		// 30000 ms, i.e. a 30 second timeout.
		client.setTimeout(30000);
		client.get(URL, p, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String result) {
				try
				{
					vo = new ImageListVO();
					JSONObject jb = JSONObject.parseObject(result);
					// Any intcode other than "200" shows a parameter error. A missing intcode
					// makes getString return null, and the equals call then throws into the catch
					// below.
					if (jb.getString("intcode").equals("200"))
					{
						vo.setIntcode(jb.getString("intcode"));
						vo.setMsg(jb.getString("msg"));
						JSONObject jsb = jb.getJSONObject("content");
						
						vo.setBtye(jsb.getString("btype"));
						
						vo.setBusinessphonetype(jsb.getString("businessphonetype"));
						vo.setBusinesscode(jsb.getString("businesscode"));
						vo.setBpnum(jsb.getString("bpnum"));
						vo.setUsercardname(jsb.getString("usercardname"));
						
						// Each of the four arrays is parsed the same way. id, oriurl and url
						// (stored as path) make a ProImage, and oriurl also goes into the parallel
						// string list. A missing array throws into the catch.
						JSONArray array =jsb.getJSONArray("businessres");
						
						for(int i=0;i<array.size();i++)
				        {
				        	JSONObject one = array.getJSONObject(i);
				        	 pi=new ProImage();
				        	 pi.setId(one.getString("id"));
				        	 pi.setOriurl(one.getString("oriurl"));
				        	 pi.setPath(one.getString("url"));
				        	 list1.add(pi);
				             arrayList1.add(one.getString("oriurl"));  
				        }
						JSONArray array1 =jsb.getJSONArray("businesspro");
						
						for(int i=0;i<array1.size();i++)
				        {
				        	JSONObject two = array1.getJSONObject(i);
				        	 pi1=new ProImage();
				        	 pi1.setId(two.getString("id"));
				        	 pi1.setOriurl(two.getString("oriurl"));
				        	 pi1.setPath(two.getString("url"));
				        	 list2.add(pi1);
				        	 arrayList2.add(two.getString("oriurl"));  
				        }
						
						JSONArray array2 =jsb.getJSONArray("businesscom");
						
						for(int i=0;i<array2.size();i++)
				        {
				        	JSONObject three = array2.getJSONObject(i);
				        	 pi2=new ProImage();
				        	 pi2.setId(three.getString("id"));
				        	 pi2.setOriurl(three.getString("oriurl"));
				        	 pi2.setPath(three.getString("url"));
				        	 list3.add(pi2);
					     	 arrayList3.add(three.getString("oriurl"));
				        }
						
						JSONArray array3 =jsb.getJSONArray("businesscard");
						
						for(int i=0;i<array3.size();i++)
				        {
						
				        	JSONObject four = array3.getJSONObject(i);
				        	 pi3=new ProImage();
				        	 pi3.setId(four.getString("id"));
				        	 pi3.setOriurl(four.getString("oriurl"));
				        	 pi3.setPath(four.getString("url"));
				        	 list4.add(pi3);
				        	 arrayList4.add(four.getString("oriurl"));
				
				        }
						
						// Mapping: businessres and arrayList1 become sl, businesspro and
						// arrayList2 become xy, businesscom and arrayList3 become cn, businesscard
						// and arrayList4 become zs.
						vo.setBusinessres(list1);
						vo.setBusinesspro(list2);
						vo.setBusinesscom(list3);
						vo.setBusinesscard(list4);
						vo.setXy(arrayList2);
						vo.setSl(arrayList1);
						vo.setCn(arrayList3);
						vo.setZs(arrayList4);
						
						if(vo != null){
							// The header is filled first, then the grids; both read vo, which is
							// complete only at this point.
							initViewData();
							initListViewData();
						}
					}else{
						new MyToast().getToast(ProInfoActivity.this, "参数错误", 3);
					}
				}
				catch (Exception e)
				{
					// Any exception while parsing or filling views shows this toast; sections not
					// yet filled stay as laid out.
					new MyToast().getToast(ProInfoActivity.this, "数据解析失败", 3);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String errorMsg) {
				// Reached on a network error or failed response; nothing is filled and the grids
				// stay empty.
				new MyToast().getToast(ProInfoActivity.this, "网络请求失败", 3);
			}
		});
		
	}
	
	private void initListViewData(){
		
		// These section lists are the ones the tap listeners read and getDelete edits.
		sl_list = vo.getBusinessres();
		xy_list = vo.getBusinesspro();
		cn_list = vo.getBusinesscom();
		zj_list = vo.getBusinesscard();
		
		
		
		// A non-empty section gets an adapter built from its grid, items and URL list, and is
		// registered so a long press opens the delete menu. An empty section is hidden and keeps a
		// null adapter.
		if(sl_list != null && sl_list.size() > 0){
			adapter =  new ProImageListAdapter(slgv, sl_list, this, vo.getSl());
			slgv.setAdapter(adapter);
			registerForContextMenu(slgv);
		}else{
			line1.setVisibility(View.GONE);
		}
		
		if(xy_list != null && xy_list.size() > 0){
			adapter1 = new ProImageListAdapter(xygv, xy_list, this, vo.getXy());
			xygv.setAdapter(adapter1);
			registerForContextMenu(xygv);
		}else{
			line2.setVisibility(View.GONE);
		}
		
		if(cn_list != null && cn_list.size() > 0){
			adapter2 = new ProImageListAdapter(cngv, cn_list, this, vo.getCn());
			cngv.setAdapter(adapter2);
			registerForContextMenu(cngv);
		}else{
			line3.setVisibility(View.GONE);
		}
		
		if(zj_list != null && zj_list.size() > 0){
			adapter3 = new ProImageListAdapter(zjgv, zj_list, this, vo.getZs());
			zjgv.setAdapter(adapter3);
			registerForContextMenu(zjgv);
		}else{
			line4.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		// sl_list is static and may still hold a previous screen's data before this adapter exists
		if(sl_list != null && sl_list.size() > 0 && adapter != null){
			adapter.cancelTask();
		}
		// xy_list, cn_list and zj_list are instance fields set only in initListViewData, so a
		// non-empty list here means its adapter was built.
		if(xy_list != null && xy_list.size() > 0){
			adapter1.cancelTask();
		}
		if(cn_list != null && cn_list.size() > 0){
			adapter2.cancelTask();
		}
		if(zj_list != null && zj_list.size() > 0){
			adapter3.cancelTask();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// The same checks as onDestroy, so adapter tasks stop whenever the screen leaves the
		// foreground.
		if(sl_list != null && sl_list.size() > 0 && adapter != null){
			adapter.cancelTask();
		}
		if(xy_list != null && xy_list.size() > 0){
			adapter1.cancelTask();
		}
		if(cn_list != null && cn_list.size() > 0){
			adapter2.cancelTask();
		}
		if(zj_list != null && zj_list.size() > 0){
			adapter3.cancelTask();
		}
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
}
