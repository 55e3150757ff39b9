/*
 * Shows a paged list of knowledge entries posted back by the server, filtered by a kind the user
 * picks from a popup list. initView wires the views, builds the popup and starts two asynchronous
 * requests, one for the kinds and one for page 1 of entries; initData adds the click handlers. The
 * fields page, totalPage, klList and complainIdSt are shared by every request path and read by
 * KnowledgeAdapter. Pulling the header reloads page 1, pulling the footer appends the next page,
 * and picking a kind resets the list and reloads page 1 with the new type. Footer responses are
 * dropped when klList has been replaced since their request was sent.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

import uni.jdxt.app.Adapter.MyComKindAdapter;
import uni.jdxt.app.R;
import uni.jdxt.app.model.ComplaintKind;
import uni.jdxt.app.model.Knowledge;
import uni.jdxt.app.view.PullToRefreshView;
import uni.jdxt.app.view.PullToRefreshView.OnFooterRefreshListener;
import uni.jdxt.app.view.PullToRefreshView.OnHeaderRefreshListener;

public class KnowledgeActivity extends Activity implements
		OnHeaderRefreshListener, OnFooterRefreshListener {
	/**
	 * One-based number of the last page requested; every reset path sets it back to 1.
	 */
	private int page=1;
	/**
	 * Page count taken from the latest successful response; onFooterRefresh stops asking once page
	 * passes it.
	 */
	private int totalPage=1;
	private int userid;
	private ArrayList<ComplaintKind> complainList;
	private int complainId;
	/**
	 * Sent as qsvo.qtype on every entry request; it keeps its initial value until a kind is picked
	 * in the popup.
	 */
	private String complainIdSt="";
	/**
	 * Rows shown in listView2; KnowledgeAdapter reads this field on each call, so replacing the
	 * reference changes what the list shows, and onFooterRefresh compares references to detect a
	 * reset.
	 */
	private ArrayList<Knowledge>klList;
	LayoutInflater inflater;
	private MyComKindAdapter adapter;
	PopupWindow pop;
 private String appver;
 private String svalue;
 PullToRefreshView mPullToRefreshView;
 private KnowledgeAdapter koKnowledgeAdapter;
	private TextView knowledgeAll;
	private TextView knowledgeCombo;
	private TextView knowledgePay;
	private TextView knowledgeCredit;
	private TextView knowledgeAct;
	private TextView knowledgeOther;
	private ImageButton knowledgeReturnBtn;
	private TextView knowledgeKind;
	private ListView listView2;
	private ListView listView1;
	private int knowledgeType ;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledge);
    	// Both values must be set before initView runs, because its requests build their URL and
    	// parameters from them.
    	svalue="http://app.service.example/unicom2";
    	appver="2.8";

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initView();
		initData();
	}
	
	
	private void initData() {
		// The kind label toggles the popup, opening it below the label or closing it if it is
		// already showing.
		knowledgeKind.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					pop.showAsDropDown(v);
				}
			}
		});

		// Picking a kind stores its id as text in complainIdSt, so later header and footer
		// refreshes keep the same filter.
		listView1.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				String tvKind = complainList.get(position).getComKind();
				complainId=complainList.get(position).getId();
				complainIdSt=complainId+"";
		          
				knowledgeKind.setText(tvKind);
				pop.dismiss();
				
				page = 1;
				// Replacing the list makes any footer response still in flight see a different
				// reference and drop its rows instead of mixing them into the new kind's results.
				klList = new ArrayList<Knowledge>();
				if (koKnowledgeAdapter != null) {
					// Notifying the old adapter empties the visible list at once, since it reads
					// the new, empty klList.
					koKnowledgeAdapter.notifyDataSetChanged();
				}
				String urlInfo = svalue+"/Action/interQueryQuestionStoreForPage";
				RequestParams paramsInfo = new RequestParams();
				paramsInfo.put("pageResult.currentPage", page);
				paramsInfo.put("pageResult.pageSize", 10);
				paramsInfo.put("pageResult.sortname", "");
				paramsInfo.put("pageResult.sortorder", "");
				paramsInfo.put("qsvo.qtype", complainIdSt);
				paramsInfo.put("qsvo.appVersion", appver);

				AsyncHttpClient clientInfo = new AsyncHttpClient();
				clientInfo.post(urlInfo, paramsInfo, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try {
							JSONObject json = JSONObject.parseObject(response);
							JSONObject json1 = json.getJSONObject("pageResult");
							// totalPage is overwritten with each response, so the footer limit
							// follows the chosen kind.
							totalPage = json1.getIntValue("totalPage");
							JSONArray array = json1.getJSONArray("content");
							for (int i = 0; i < array.size(); i++) {
								Knowledge kl = new Knowledge();
								JSONObject kljson = array.getJSONObject(i);
								kl.setId(kljson.getIntValue("id"));
								kl.setTitle(kljson.getString("title"));
								kl.setContext(kljson.getString("context"));
								klList.add(kl);
							}
							// A new adapter is bound on each successful load; it renders whatever
							// klList holds.
							koKnowledgeAdapter = new KnowledgeAdapter(KnowledgeActivity.this);
							listView2.setAdapter(koKnowledgeAdapter);
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "获取信息失败！",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						System.out.println("onStart");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						System.out.println("onFinish");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,Throwable error, String content) {
						Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",Toast.LENGTH_SHORT).show();
					}
				});

			}

		});
		
		 knowledgeReturnBtn.setOnClickListener(new OnClickListener() {
			   
			   @Override
			   public void onClick(View v) {
			    finish();
			   }
			  });
		

	}

	private void initView() {
		knowledgeKind = (TextView) findViewById(R.id.knowledge_question_kind);
		listView2 = (ListView) findViewById(R.id.knowledge_listview);
		 knowledgeReturnBtn = (ImageButton) findViewById(R.id.knowledge_return_btn);
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		inflater = LayoutInflater.from(this);
		// 新建inflater
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.knowledge_popupwindow_listview, null);

		// 新建popupwindow
		pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// The popup is focusable and closes on outside touches; older Android versions only
		// dismiss a PopupWindow on an outside touch when it has a background drawable.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);// 点击外部能消失
		pop.setFocusable(true);
		listView1 = (ListView) view.findViewById(R.id.popup_listview);
		/**
		 * 投诉建议种类
		 */
		 complainList = new ArrayList<ComplaintKind>();

		// The kind list is requested once, when the activity is created; the serial number is sent
		// as written.
		String urlAppType = svalue+"/Action/interQueryComTypeList";
		RequestParams paramsAppType = new RequestParams();
		paramsAppType.put("ctpo.serialno", "1003");
		paramsAppType.put("ctpo.appVersion", appver);
		
		AsyncHttpClient clientAppType = new AsyncHttpClient();
		clientAppType.post(urlAppType, paramsAppType, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = JSONObject.parseObject(response);
					// The complaint kinds fill the popup list. On a parse error a notice is
					// shown, and the popup stays empty.
					JSONArray array = json.getJSONArray("ctList");
					for (int i = 0; i < array.size(); i++) {
						ComplaintKind com1 = new ComplaintKind();
						JSONObject type = array.getJSONObject(i);
						com1.setId(type.getIntValue("id"));
						com1.setComKind(type.getString("name"));
						complainList.add(com1);
					}
					adapter = new MyComKindAdapter(KnowledgeActivity.this,complainList);
					listView1.setAdapter(adapter);

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "获取信息失败！",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				System.out.println("onStart");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				System.out.println("onFinish");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}
		});
		


		
		// The first page is requested in parallel with the kind list, so either response may
		// arrive first; the entry list does not depend on the kinds having loaded.
		klList = new ArrayList<Knowledge>();
		String urlInfo = svalue+"/Action/interQueryQuestionStoreForPage";
		RequestParams paramsInfo = new RequestParams();
		paramsInfo.put("pageResult.currentPage", page);
		paramsInfo.put("pageResult.pageSize", 10);
		paramsInfo.put("pageResult.sortname", "");
		paramsInfo.put("pageResult.sortorder", "");
		paramsInfo.put("qsvo.qtype", complainIdSt);
		paramsInfo.put("qsvo.appVersion", appver);

		AsyncHttpClient clientInfo = new AsyncHttpClient();
		clientInfo.post(urlInfo, paramsInfo, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = JSONObject.parseObject(response);
					JSONObject json1 = json.getJSONObject("pageResult");
					totalPage = json1.getIntValue("totalPage");
					JSONArray array = json1.getJSONArray("content");
					for (int i = 0; i < array.size(); i++) {
						Knowledge kl = new Knowledge();
						JSONObject kljson = array.getJSONObject(i);
						kl.setId(kljson.getIntValue("id"));
						kl.setTitle(kljson.getString("title"));
						kl.setContext(kljson.getString("context"));
						klList.add(kl);
					}
					koKnowledgeAdapter = new KnowledgeAdapter(KnowledgeActivity.this);
					listView2.setAdapter(koKnowledgeAdapter);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "获取信息失败！",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				System.out.println("onStart");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				System.out.println("onFinish");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}
		});

	}


	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is advanced before the check. With page 3 and totalPage 3 it becomes 4, which
		// exceeds 3, so the spinner stops, a notice is shown and no request is sent; page then
		// stays at 4 until a header refresh or a kind pick resets it.
		page++;
		if (page > totalPage) {
			mPullToRefreshView.onFooterRefreshComplete();
			Toast.makeText(getApplicationContext(), "到底了",Toast.LENGTH_SHORT).show();
			return;
		} else {
			// Captures the list reference at request time so the response can tell whether a reset
			// happened while it was pending.
			final ArrayList<Knowledge> pageList = klList;
			String urlInfo = svalue+"/Action/interQueryQuestionStoreForPage";
			RequestParams paramsInfo = new RequestParams();
			paramsInfo.put("pageResult.currentPage", page);
			paramsInfo.put("pageResult.pageSize", 10);
			paramsInfo.put("pageResult.sortname", "");
			paramsInfo.put("pageResult.sortorder", "");
			paramsInfo.put("qsvo.qtype", complainIdSt);
			paramsInfo.put("qsvo.appVersion", appver);

			AsyncHttpClient clientInfo = new AsyncHttpClient();
			clientInfo.post(urlInfo, paramsInfo,new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							// A header refresh or kind pick has replaced klList since this request
							// was sent, so its rows belong to an old query; only the spinner is
							// stopped.
							if (pageList != klList) {
								mPullToRefreshView.onFooterRefreshComplete();
								return;
							}
							try {
								JSONObject json = JSONObject.parseObject(response);
								JSONObject json1 = json.getJSONObject("pageResult");
								totalPage = json1.getIntValue("totalPage");
								JSONArray array = json1.getJSONArray("content");
								for (int i = 0; i < array.size(); i++) {
									Knowledge kl = new Knowledge();
									JSONObject kljson = array.getJSONObject(i);
									kl.setId(kljson.getIntValue("id"));
									kl.setTitle(kljson.getString("title"));
									kl.setContext(kljson.getString("context"));
									// Rows are appended to the existing list, and the current
									// adapter is notified instead of being rebuilt, so scroll
									// position is kept.
									klList.add(kl);
								}
								mPullToRefreshView.onFooterRefreshComplete();
								koKnowledgeAdapter.notifyDataSetChanged();
							} catch (Exception e) {
								mPullToRefreshView.onFooterRefreshComplete();
								// The page is rolled back only when no reset happened. For
								// example, if loading page 2 fails, page returns to 1 and the next
								// pull asks for page 2 again; after a reset, the new page of 1 is
								// left alone.
								if (pageList == klList) page = page - 1;
								Toast.makeText(getApplicationContext(), "获取信息失败！",Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onStart() {
							super.onStart();
							System.out.println("onStart");
						}

						@Override
						public void onFinish() {
							super.onFinish();
							System.out.println("onFinish");
						}

						@Override
						public void onFailure(int statusCode,Header[] headers, Throwable error, String content) {
							mPullToRefreshView.onFooterRefreshComplete();
							// A network failure uses the same rollback rule as a parse error.
							if (pageList == klList) page = page - 1;
							Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",Toast.LENGTH_SHORT).show();
						}
					});

		}
	}


	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		// The header refresh starts over at page 1 with a fresh list, keeping whatever kind filter
		// complainIdSt holds.
		page = 1;
		klList = new ArrayList<Knowledge>();
		if (koKnowledgeAdapter != null) {
			// Tells the current adapter that klList is now empty, so old rows disappear while the
			// request runs; on the first pull there may be no adapter yet.
			koKnowledgeAdapter.notifyDataSetChanged();
		}
		String urlInfo = svalue+"/Action/interQueryQuestionStoreForPage";
		RequestParams paramsInfo = new RequestParams();
		paramsInfo.put("pageResult.currentPage", page);
		paramsInfo.put("pageResult.pageSize", 10);
		paramsInfo.put("pageResult.sortname", "");
		paramsInfo.put("pageResult.sortorder", "");
		paramsInfo.put("qsvo.qtype", complainIdSt);
		paramsInfo.put("qsvo.appVersion", appver);

		AsyncHttpClient clientInfo = new AsyncHttpClient();
		clientInfo.post(urlInfo, paramsInfo, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = JSONObject.parseObject(response);
					JSONObject json1 = json.getJSONObject("pageResult");
					totalPage = json1.getIntValue("totalPage");
					JSONArray array = json1.getJSONArray("content");
					for (int i = 0; i < array.size(); i++) {
						Knowledge kl = new Knowledge();
						JSONObject kljson = array.getJSONObject(i);
						kl.setId(kljson.getIntValue("id"));
						kl.setTitle(kljson.getString("title"));
						kl.setContext(kljson.getString("context"));
						klList.add(kl);
					}
					// The header spinner is stopped on success, on a parse error and on a network
					// failure, so it never stays visible after a response.
					mPullToRefreshView.onHeaderRefreshComplete();
					koKnowledgeAdapter = new KnowledgeAdapter(KnowledgeActivity.this);
					listView2.setAdapter(koKnowledgeAdapter);
				} catch (Exception e) {
					mPullToRefreshView.onHeaderRefreshComplete();
					Toast.makeText(getApplicationContext(), "获取信息失败！",Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				System.out.println("onStart");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				System.out.println("onFinish");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable error, String content) {
				mPullToRefreshView.onHeaderRefreshComplete();
				Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",Toast.LENGTH_SHORT).show();
			}
		});
	
	}	
	
	/**
	 * Inner class with no copy of its own: every call goes through the outer klList field, so its
	 * count and rows always match the current list, even after the field is reassigned. The
	 * context is used only to inflate rows.
	 */
	public class KnowledgeAdapter extends BaseAdapter {
		private Context context;

		public KnowledgeAdapter(Context ctx) {
			context = ctx;
		}

		@Override
		public int getCount() {
			return klList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the Knowledge entry; callers wanting the
			// entry must index klList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports the same id, 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused and only new rows are inflated; the title and body
			// views are looked up again on each call.
			if (convertView == null) {
				convertView = View.inflate(context,R.layout.knowledge_list_item, null);
			}

			TextView title_text = (TextView) convertView.findViewById(R.id.knowledge_title);
			// Title and body come from the entry at the same index in klList, so position must be
			// below klList.size(), which getCount guarantees for the list view.
			title_text.setText(klList.get(position).getTitle());
			
			TextView context_text = (TextView) convertView.findViewById(R.id.knowledge_context);
			context_text.setText(klList.get(position).getContext());

			return convertView;
		}
	

	}

}
