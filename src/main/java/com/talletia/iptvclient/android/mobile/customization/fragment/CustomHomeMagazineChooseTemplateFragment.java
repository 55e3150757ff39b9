/*
 * Lets the user pick a layout template for a custom home magazine, then adds it or updates it on
 * the server. onCreate reads the magazine being built from the arguments, plus the previous
 * magazine when editing. onActivityCreated fetches up to 50 templates into the list that the
 * horizontal adapter shows. Clicking a template flags it as selected and stores its frame code on
 * the magazine. Finish sends action "0" for a new magazine, or "2" when an old one exists, and on
 * success posts a refresh event and pops back. Preview hands both magazines to a preview fragment
 * instead.
 */
package com.talletia.iptvclient.android.mobile.customization.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.db.entity.CustomMyMagazine;
import com.talletia.iptvclient.android.common.eventbus.magazine.RefreshHomeMagazineEvent;
import com.talletia.iptvclient.android.mobile.magazine.adapter.AdapterMagazineChooseTemplateHorizontal;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.ContextUserIdHelper;
import unnamed.CustomTemplate;
import unnamed.ServerConfig;
import unnamed.UserPreference;
import unnamed.ToastManager;
import unnamed.ViewAdjuster;

/**
 * 首页 -自定义专栏 选择杂志模板fragment
 */
public class CustomHomeMagazineChooseTemplateFragment extends SupportFragment {
	private static final String LOG_TAG = "CustomHomeMagazineChooseTemplateFragment";
	/**
	 * Filled by sdkQueryFrame and passed to the adapter at construction. Item clicks change the
	 * selected flags in this list, and it is passed again through setCustomTemplates after each
	 * click.
	 */
	private ArrayList<CustomTemplate> mCustomTemplates = new ArrayList<>();
	/**
	 * Must be present in the arguments. Every click handler and request builder dereferences it
	 * without a null check.
	 */
	private CustomMyMagazine mCustomMyMagazine;
	/**
	 * Null when creating a magazine. When set, it switches the finish action to "2", supplies
	 * magzid and preselects the old frame code.
	 */
	private CustomMyMagazine mOldCustomMyMagazine;
	private RecyclerView mLvewTemplates;

	private AdapterMagazineChooseTemplateHorizontal mAdapterMagazineChooseTemplate;


	//region 初始化并显示布局
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		mCustomMyMagazine = (CustomMyMagazine) args.getSerializable("selectedMagazineNoTemplate");
		mOldCustomMyMagazine = (CustomMyMagazine) args.getSerializable("oldMagazineInformation");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_custom_choose_template, container, false);
		initWidget(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the adapter already exists when the response callback calls
		// notifyDataSetChanged.
		sdkQueryFrame();
	}

	private void initWidget(View rootView) {
		rootView.findViewById(R.id.txtvew_last_step).setOnClickListener(listener);
		rootView.findViewById(R.id.txtvew_finish).setOnClickListener(listener);
		rootView.findViewById(R.id.txtvew_preview).setOnClickListener(listener);
		mLvewTemplates = (RecyclerView) rootView.findViewById(R.id.lvew_templates);
		//设置布局管理器  
		mLvewTemplates.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
		mAdapterMagazineChooseTemplate = new AdapterMagazineChooseTemplateHorizontal(_mActivity, mCustomTemplates);
		mLvewTemplates.setAdapter(mAdapterMagazineChooseTemplate);
		// Edit mode copies the old template name and frame code, so finish and preview work
		// without a new click. The list is still empty here, so the scroll goes to position 0. The
		// real scroll happens after sdkQueryFrame loads the list.
		if (null != mOldCustomMyMagazine) {
			mAdapterMagazineChooseTemplate.setOldFrameCode(mOldCustomMyMagazine.getFramecode());
			mCustomMyMagazine.setTemplateName(mOldCustomMyMagazine.getTemplateName());
			mCustomMyMagazine.setFramecode(mOldCustomMyMagazine.getFramecode());
			templateSelectedUpdate(mOldCustomMyMagazine.getFramecode());
		}
		mAdapterMagazineChooseTemplate.setOnItemClickListener(new AdapterMagazineChooseTemplateHorizontal.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {

				// Clearing the old frame code makes the click-driven selected flags decide which
				// item the adapter highlights. The loop leaves exactly one template flagged.
				mAdapterMagazineChooseTemplate.setOldFrameCode("");
				for (int i = 0; i < mCustomTemplates.size(); i++) {
					if (i == position) {
						mCustomTemplates.get(i).setTemplateSelected(true);
						// Only the clicked template's frame code is written to the magazine. The
						// template name copied in edit mode is left as it was.
						mCustomMyMagazine.setFramecode(mCustomTemplates.get(i).getFrameCode());
					} else {
						mCustomTemplates.get(i).setTemplateSelected(false);
                    }
                }
				mAdapterMagazineChooseTemplate.setCustomTemplates(mCustomTemplates);
				mAdapterMagazineChooseTemplate.notifyDataSetChanged();
			}
		});

		// Each header view is passed to ViewAdjuster separately; the list itself is not adjusted.
		ViewAdjuster.adjust(rootView.findViewById(R.id.rlayout_title));
		ViewAdjuster.adjust(rootView.findViewById(R.id.txtvew_last_step));
		ViewAdjuster.adjust(rootView.findViewById(R.id.txtvew_title));
		ViewAdjuster.adjust(rootView.findViewById(R.id.txtvew_finish));
		ViewAdjuster.adjust(rootView.findViewById(R.id.txtvew_preview));
	}

	private void templateSelectedUpdate(String framecode) {
		// Falls back to position 0 when no frame code matches or the list is empty. For example,
		// with codes [A, B, C] and framecode "C", the loop stops at i = 2 and scrolls there.
		int temp = 0;
		for (int i = 0; i < mCustomTemplates.size(); i++) {
			if (mCustomTemplates.get(i).getFrameCode().equals(framecode)) {
				temp = i;
				break;
			}
		}
		mLvewTemplates.smoothScrollToPosition(temp);
	}
	//endregion

    //region listener 杂志创建结束

    /**
     * 拼装杂志内容的JSON字符串
     */
    private String getMagzContent() {
        // Title comes from getMagazineName and style from the frame code. If a put throws, the
        // fields added before it stay, and that partial object is still logged and returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", mCustomMyMagazine.getMagazineName());
            jsonObject.put("style", mCustomMyMagazine.getFramecode());
            UserPreference userPreference = new UserPreference(_mActivity);
            jsonObject.put("userid", ContextUserIdHelper.getUserId(_mActivity));
            jsonObject.put("username", userPreference.getUserName());
            jsonObject.put("programeCode", mCustomMyMagazine.getProgramCodes());
            jsonObject.put("programeType", mCustomMyMagazine.getProgramTypes());
            jsonObject.put("programeName", mCustomMyMagazine.getProgramNames());
            jsonObject.put("columnCode", mCustomMyMagazine.getColumncode());
            jsonObject.put("imgUrl", mCustomMyMagazine.getImgUrls());
            jsonObject.put("magzdesc", mCustomMyMagazine.getMagzdesc());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogEx.debug(LOG_TAG, "MagzContent = " + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * One listener serves the back, finish and preview buttons, and dispatches on the view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txtvew_last_step:
                    pop();
                    break;
                case R.id.txtvew_preview://设置，预览
                    skipToMagazinePreviewFragment();
                    break;
                case R.id.txtvew_finish:

                    // Finishing needs a chosen frame code. An empty or null code only shows a
                    // toast and sends no request.
                    if (TextUtils.isEmpty(mCustomMyMagazine.getFramecode())) {
                        ToastManager.getInstance().showToast(R.string.custom_choose_template);
                    } else {

						if (null != mOldCustomMyMagazine) {
							LogEx.debug(LOG_TAG, "update");
							// magzid is copied before the content is built, so the stored magazine
							// keeps its server id for the update.
							mCustomMyMagazine.setMagzid(mOldCustomMyMagazine.getMagzid());
							// The stored content is for the local object only. sdkSetMagazine
							// rebuilds the content string itself for its request parameter.
							mCustomMyMagazine.setMagzcontent(getMagzContent());
							sdkSetMagazine("2");
						} else {
							LogEx.debug(LOG_TAG, "add");
							mCustomMyMagazine.setMagzcontent(getMagzContent());
							sdkSetMagazine("0");
						}
                    }
                    break;
            }
        }
    };

    private void skipToMagazinePreviewFragment() {
        // Preview applies the same frame-code check as finish.
        if (TextUtils.isEmpty(mCustomMyMagazine.getFramecode())) {
            ToastManager.getInstance().showToast(R.string.custom_choose_template);
        } else {
            mCustomMyMagazine.setMagzcontent(getMagzContent());
            CustomHomeMagazinePreviewFragment magazinePreviewFragment = new CustomHomeMagazinePreviewFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("magazineInformation", mCustomMyMagazine);
			// Passing the old magazine lets the preview fragment tell an add from an edit.
			bundle.putSerializable("oldMagazineInformation", mOldCustomMyMagazine);
            magazinePreviewFragment.setArguments(bundle);
            start(magazinePreviewFragment);
        }
    }
    //endregion

    //region 网络请求
    /**
     * sdk设置 添加(action "0")|编辑(action "2")杂志内容
     */
    private void sdkSetMagazine(final String action) {
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        request.addHeader("Cookie", ServerConfig.getCookie());
        request.addParam("action", action);
		// magzid is sent only in edit mode. A new magazine omits it entirely.
		if (null != mOldCustomMyMagazine) {
			request.addParam("magzid", mOldCustomMyMagazine.getMagzid());
		}
        // Name, description and content are URL-encoded through enCode, while framecode is sent as
        // is. An encoding failure sends an empty string for that field.
        request.addParam("magzname", enCode(mCustomMyMagazine.getMagzname()));
        request.addParam("framecode", mCustomMyMagazine.getFramecode());
        request.addParam("magzdesc", enCode(mCustomMyMagazine.getMagzdesc()));
        request.addParam("magzcontent", enCode(getMagzContent()));
        // Both flags are always "1" for magazines created or edited here.
        request.addParam("ismultiscreen", "1");
        request.addParam("ispublic", "1");
        String url = "http://{ipadd:port}/iptvepg/{frame}/sdk_operatemagz.jsp";
        url = url.replace("{ipadd:port}", ServerConfig.getEpgIp() + ":" + ServerConfig.getEpgPort()).replace("{frame}", ServerConfig.getFrame());
        LogEx.debug(LOG_TAG, "url = " + url);


        request.startRequest(url, "GET", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onDataReturn(String s) {
                LogEx.debug(LOG_TAG, "sdkSetMagazine onDataReturn s = " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    LogEx.debug(LOG_TAG, "sdkSetMagazine returncode = " + jsonObject.optString("returncode"));
                    // Only returncode "0" counts as success. Success posts the refresh event, pops
                    // to CustomCreateMagazineFragment, then shows the toast for the action. Any
                    // other code shows the failure toast for the action. An action other than "0"
                    // or "2" shows no toast.
                    if ("0".equals(jsonObject.optString("returncode"))) {
                        //刷新我的首页专栏.
                        RefreshHomeMagazineEvent refreshHomeMagazineEvent = new RefreshHomeMagazineEvent(RefreshHomeMagazineEvent.RefreshHomeMagazineEventType.REFRESH_HOME_MAGAZINE);
                        EventBus.getDefault().post(refreshHomeMagazineEvent);
                        popTo(CustomCreateMagazineFragment.class, true);
						if ("0".equals(action)) {
							ToastManager.getInstance().showToast(R.string.custom_magazine_add_movie_successfully);
						} else if ("2".equals(action)) {
							ToastManager.getInstance().showToast(R.string.magz_modify_success);
						}
                    } else {
						if ("0".equals(action)) {
							ToastManager.getInstance().showToast(R.string.custom_magazine_add_movie_failed);
						} else if ("2".equals(action)) {
							ToastManager.getInstance().showToast(R.string.magz_modify_failes);
						}
                    }

                } catch (JSONException e) {
                    // A body that is not JSON is treated the same as a failed return code.
                    e.printStackTrace();
                    if ("0".equals(action)) {
						ToastManager.getInstance().showToast(R.string.custom_magazine_add_movie_failed);
					} else if ("2".equals(action)) {
						ToastManager.getInstance().showToast(R.string.magz_modify_failes);
                    }
                }
            }

            @Override
            public void onFailReturn(int i, String s) {
                LogEx.debug(LOG_TAG, "sdkSetMagazine failed :" + s);
				// A transport failure only shows a toast. The fragment stays open, so the user can
				// press finish again.
				if ("0".equals(action)) {
					ToastManager.getInstance().showToast(R.string.custom_magazine_add_movie_failed);
				} else if ("2".equals(action)) {
					ToastManager.getInstance().showToast(R.string.magz_modify_failes);
                }

            }
        });
    }

    /**
     * 查询所有的杂志模板
     */
    public void sdkQueryFrame() {
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        request.addHeader("Cookie", ServerConfig.getCookie());
        String url = "http://{ipadd:port}/iptvepg/{frame}/sdk_getusermagzframe.jsp";
        url = url.replace("{ipadd:port}", ServerConfig.getEpgIp() + ":" + ServerConfig.getEpgPort()).replace("{frame}", ServerConfig.getFrame());

        // Asks for the first page of up to 50 templates, sorted on applytime. Templates past the
        // first 50 are never loaded.
        request.addParam("sorttype", "1");
        request.addParam("sortfield", "applytime");
        request.addParam("pageno", "1");
        request.addParam("numperpage", "50");
        LogEx.debug(LOG_TAG, "sdkQueryFrame url = " + url);
        request.startRequest(url, "GET", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onDataReturn(String s) {
                LogEx.debug(LOG_TAG, "sdkQueryFrame onDataReturn = " + s);
                try {
                    JSONObject result = new JSONObject(s);
                    if ("0".equals(result.optString("returncode"))) {
                        // A missing "data" array throws JSONException and lands in the catch
                        // below.
                        JSONArray data = result.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject frameObject = data.getJSONObject(i);
                            CustomTemplate frameBean = CustomTemplate.fromJson(frameObject);
                            // Entries that CustomTemplate.fromJson turns into null are skipped, so
                            // list positions need not match response indexes.
                            if (null != frameBean) {
                                // Appends without clearing, so running the query again would add
                                // duplicate templates.
                                mCustomTemplates.add(frameBean);
                            }
                        }
                    }
                    LogEx.debug(LOG_TAG, "mlistFrame size = " + mCustomTemplates.size());
                    // Runs even for a non-"0" return code. The adapter then just redraws the
                    // unchanged list.
                    mAdapterMagazineChooseTemplate.notifyDataSetChanged();
                    if (null != mOldCustomMyMagazine) {
                        // Now that the list is filled, the view scrolls to the old template, or to
                        // position 0 if it is gone.
                        templateSelectedUpdate(mOldCustomMyMagazine.getFramecode());
                    }
                } catch (JSONException e) {
                    LogEx.debug(LOG_TAG, "sdkQueryFrame JSONException = " + e);
                    e.printStackTrace();
                    // Refreshes so any templates parsed before the error still appear.
                    mAdapterMagazineChooseTemplate.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailReturn(int i, String s) {
                // Failure is only logged. The list stays empty and the user gets no message.
                LogEx.debug(LOG_TAG, "sdkQueryFrame onFailReturn = " + s);
            }
        });
    }

    //endregion

    /**
     * 对参数进行URL编码.
     *
     * @param magzname 待编码的内容
     * @return 编码结果，失败时为空字符串
     */
    private String enCode(String magzname) {
        // Result on failure; the parameter is then sent empty.
        String s = "";
        try {
            // Form-style UTF-8 encoding, so a space becomes '+'. For example, "my mag" becomes
            // "my+mag".
            s = URLEncoder.encode(magzname, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }
}
