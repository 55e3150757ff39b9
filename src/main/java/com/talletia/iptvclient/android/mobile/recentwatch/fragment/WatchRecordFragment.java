/*
 * Shows the user's watch history in a pull-to-refresh list and offers an edit mode for selecting
 * several entries and deleting them on the server. Once the activity is created, the fragment
 * fetches the first page of records over HTTP GET. The callback refills mListVodBookMark, which is
 * the same list reference handed to AdapterWatchRecord, and then shows either the list or the
 * empty view. Tapping edit, which works only when records exist, swaps the title bar for a
 * selection bar. Select-all, cancel and back change the adapter's selection, and the delete button
 * asks for confirmation before it sends the selected codes. A pull gesture, becoming visible again
 * or a RefreshPageEvent reloads the list, except while in edit mode.
 */
package com.talletia.iptvclient.android.mobile.recentwatch.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.login.SDKLoginMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.mobile.MainActivity;
import com.talletia.iptvclient.android.mobile.recentwatch.adapter.AdapterWatchRecord;
import com.talletia.iptvclient.common.uiframe.ConfirmDialog;
import com.talletia.iptvclient.common.video.VoD;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.RefreshPageEvent;
import unnamed.ServerConfig;
import unnamed.DensityUtil2;
import unnamed.ViewUtils3;

public class WatchRecordFragment extends SupportFragment {
	private static final String LOG_TAG = "WatchRecordFragment";

	/**
	 * Set in onAttach by casting the host activity. It is used for the drawer toggle, for the
	 * format strings in updateEditState and as the dialog context.
	 */
	public MainActivity mainActivity = null;

	// 主界面控件
	private ImageView mImgvewSideMenu;
	private TextView mTxtvewTitleName;
	private TextView mTxtvewEdit;
	private ImageView mImageviewEdit;
	private LinearLayout mLlayoutEdit;
	private RelativeLayout mRlTitle;
	private RelativeLayout mRlTopEdit;
	private LinearLayout mLlayoutCancelEdit;
	private TextView mTxtvewCancel;
	private TextView mTxtvewSelectAll;
	private TextView mTxtvewSelectNum;
	private FrameLayout mFlDeleteBtn;
	private ListView mListView;
	private SmartRefreshLayout mRefreshLayout;
	private RelativeLayout mRlEmptyView;
	private AdapterWatchRecord mAdapter;

	/**
	 * True while the selection bar replaces the title bar. It decides how refreshPage,
	 * pull-to-refresh and back presses behave.
	 */
	private boolean mIsEdit = false;
	/* 待删除的数量 */
	private int mToBeDelNum = 0;
	/**
	 * Records which label the select-all toggle shows. Each tap flips it, and updateEditState
	 * recomputes it from the selected count.
	 */
	private boolean mSelectAll = false;
	/**
	 * Created in onCreateView and afterwards only cleared, refilled or trimmed, never reassigned.
	 * The adapter is built with this reference and is given it again through setListItem, so
	 * changes are shown by calling notifyDataSetChanged.
	 */
	private List<VoD> mListVodBookMark = null;

	/**
	 * Set true when a fetch returns, whether it succeeds or fails, and false when refreshPage
	 * starts a reload.
	 */
	private Boolean mIsRefresh = false;
	private Boolean mIsContentReturn = false;

	@Override
	public void onAttach(Activity activity) {
		LogEx.debug(LOG_TAG, "WatchRecordFragment onAttach");
		super.onAttach(activity);
		// Throws ClassCastException if the host activity is not a MainActivity.
		mainActivity = (MainActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogEx.debug(LOG_TAG, "WatchRecordFragment onCreate");

		// Registered here and unregistered in onDestroy, so events are received for the whole
		// fragment lifetime, not only while the view exists.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		LogEx.debug(LOG_TAG, "WatchRecordFragment onCreateView");

		View view = inflater.inflate(R.layout.watch_record_fragment, container, false);
        // Created before bindWidget and before the first request, so the request callbacks and the
        // click handlers find a non-null list.
        mListVodBookMark = new ArrayList<>();
		bindWidget(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setOnClickListener();
		// Edit stays unclickable until the first request returns. Both the success and the failure
		// callbacks make it clickable again.
		mLlayoutEdit.setClickable(false);

		// Initial load. The callback relies on the widgets bound in onCreateView.
		queryWatchReocrdList(); //请求数据
	}

    @Subscribe
    public void onEventMainThread(RefreshPageEvent event){
        refreshPage();
    }


	/**
	 * Looks up each widget by id and passes most of them through ViewUtils3.adjustView. This must
	 * run before setOnClickListener, which dereferences these fields.
	 */
	public void bindWidget(View view) {
		// title
		mRlTitle = view.findViewById(R.id.bookmark_title_rlayout);
		mImgvewSideMenu = view.findViewById(R.id.bookmark_sidemenu_imgvew);
		mTxtvewTitleName = view.findViewById(R.id.bookmark_title_txtvew);
		mTxtvewEdit = view.findViewById(R.id.bookmark_edit_txtvew);
		mImageviewEdit = view.findViewById(R.id.bookmark_edit_ivew);
		mLlayoutEdit = view.findViewById(R.id.bookmark_edit_llayout);

		// 当前配置文件规定使用编辑icon和文字的情况
		if ("1".equals(ConfigMgr.getConfig("IsShowEditIconOrText",
				"0"))) {
			mTxtvewEdit.setVisibility(View.GONE);
			mImageviewEdit.setVisibility(View.VISIBLE);
		}

		ViewUtils3.adjustView(mRlTitle);
		ViewUtils3.adjustView(mImgvewSideMenu);
		ViewUtils3.adjustView(mTxtvewTitleName);
		ViewUtils3.adjustView(mTxtvewEdit);
		ViewUtils3.adjustView(mImageviewEdit);
		ViewUtils3.adjustView(mLlayoutEdit);

		// edit status
		mRlTopEdit = view.findViewById(R.id.bookmark_edit_status_rlayout);
		mTxtvewSelectAll = view.findViewById(R.id.selected_all_txtvew);
		mTxtvewSelectNum = view.findViewById(R.id.selected_num_txtvew);
		mTxtvewCancel = view.findViewById(R.id.cancel_edit_status_txtvew);
		mLlayoutCancelEdit = view
				.findViewById(R.id.bookmark_cancel_edit_llayout);

		ViewUtils3.adjustView(mRlTopEdit);
		ViewUtils3.adjustView(mTxtvewSelectAll);
		ViewUtils3.adjustView(mTxtvewSelectNum);
		ViewUtils3.adjustView(mTxtvewCancel);
		ViewUtils3.adjustView(mLlayoutCancelEdit);

		mListView = view.findViewById(R.id.bookmark_lst);
		ViewUtils3.adjustView(mListView);
		mFlDeleteBtn = view.findViewById(R.id.bookmark_delete_flayout);
		ViewUtils3.adjustView(mFlDeleteBtn);
		ViewUtils3.adjustView(view.findViewById(R.id.bookmark_delete_imgvew));
		ViewUtils3.adjustView(view.findViewById(R.id.bookmark_delete_txtvew));
		mRefreshLayout = view
				.findViewById(R.id.refreshLayout);


		mRlEmptyView = view.findViewById(R.id.rl_empty);
		ViewUtils3.adjustView(mRlEmptyView.findViewById(R.id.ll_pullrefresh));
		ViewUtils3.adjustView(mRlEmptyView.findViewById(R.id.img_pullrefresh_icon));
		ViewUtils3.adjustView(mRlEmptyView.findViewById(R.id.txt_pullrefresh));
		ViewUtils3.adjustView(mRlEmptyView.findViewById(R.id.refresh_image));
		// The empty view starts hidden. After each response, setRefreshedView chooses between the
		// empty view and the list.
		mRlEmptyView.setVisibility(View.GONE);

		mRefreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
		mRefreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));

		mRefreshLayout.setFooterHeightPx(DensityUtil2.toPx(_mActivity,
				_mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));
	}


	/**
	 * 请求观看记录
	 */
	private void queryWatchReocrdList() {
		// Only page 1 with 500 entries per page is requested. No load-more request is ever issued.
		SDKNetHTTPRequest request = new SDKNetHTTPRequest();
		request.addParam("pageno", "1");
		request.addParam("numperpage", "500");
		request.addParam("mediaservices", "2");
		request.addParam("unique","1");

		// Host, port and the "StypeUrl" path segment come from SDKLoginMgr, while the delete
		// request builds its URL from ServerConfig.
		String url = String.format("http://%s:%s/iptvepg/%s/getuserviewhistorylist.jsp",
				SDKLoginMgr.getInstance().getServerHost(),
				SDKLoginMgr.getInstance().getServerPort(), SDKLoginMgr.getInstance().getProperty("StypeUrl"));

		LogEx.debug(LOG_TAG, "queryWatchHistoryList: url=" + url);
		request.sendRequest(url, "Get",
				new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
					@Override
					public void onDataReturn(String returndata) {
						LogEx.debug(LOG_TAG, "onDataReturn: queryWatchHistoryList returndata=" + returndata);

						// Clearing and refilling in place keeps the adapter's reference valid.
						// Parsed entries that are null are skipped, so the list can be shorter
						// than returnMap.
						mListVodBookMark.clear();
						mLlayoutEdit.setClickable(true);
						mIsRefresh = true;
						mIsContentReturn = true;
						List<Map<String, Object>> returnMap = new ArrayList<Map<String, Object>>();
						VoD.analysisJson(returndata, returnMap);

						LogEx.debug(LOG_TAG, "returnMap size=" + returnMap.size());

						for (int i = 0; i < returnMap.size(); i++) {
							if (returnMap.get(i) != null) {
								VoD vod = new VoD(returnMap.get(i));
								mListVodBookMark.add(vod);
							}
						}


						// The first successful response creates and attaches the adapter, and
						// later responses only notify it. Until then mAdapter is null, which is
						// why the edit, select-all and delete handlers check it.
						if (mAdapter == null) {
							mAdapter = new AdapterWatchRecord(WatchRecordFragment.this,
									mListVodBookMark);
							mListView.setAdapter(mAdapter);
						} else {
							mAdapter.notifyDataSetChanged();
						}
						setRefreshedView();
					}

					@Override
					public void onFailReturn(int returnCode, String errorMsg) {
						// On failure the current list is kept as it is; refreshPage may already
						// have emptied it. setRefreshedView then shows the empty view if no
						// records remain.
						mLlayoutEdit.setClickable(true);
						mIsRefresh = true;
						mIsContentReturn = true;
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						setRefreshedView();

						LogEx.debug(LOG_TAG, "onDataReturn: queryWatchHistoryList returnCode="
								+ returnCode + "errorMsg" + errorMsg);
					}
				});
	}


	public void setOnClickListener() {
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// In edit mode the gesture is finished after a 2000 ms delay without a reload, so
				// the current selection survives.
				if(mIsEdit){
					refreshlayout.finishRefresh(2000);
				}else{
					refreshPage();
				}
			}
		});

		mImgvewSideMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mainActivity.toggleLeftDrawer();
			}
		});

		mLlayoutEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 只有数据大于0的时候才能进入编辑态，否则为编辑无效点击
				if (mListVodBookMark == null || mListVodBookMark.size() <= 0) {

				} else {
					// With one or more records, entering edit mode resets the selection. The
					// adapter deselects all, the toggle shows the select-all label, and the delete
					// button's visibility follows the adapter's resulting count.
					mIsEdit = true;

					switchMode();
					mSelectAll = false;
					mTxtvewSelectAll.setText(getResources().getString(
							R.string.favorite_select_all));
					if (mAdapter != null) {
						mAdapter.disSelectAll();
						updateDelBtn(mAdapter.getDelSelectedList().size());

					}
				}

			}
		});

		mLlayoutCancelEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Leaves edit mode and clears the selection. switchtoNormalMode also hides the
				// delete button.
				mIsEdit = false;

				switchMode();
				if (mAdapter != null) {
					mAdapter.disSelectAll();

				}
			}
		});

		mTxtvewSelectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Flips the toggle first, then applies it. Starting from false, the first tap
				// selects every row and switches the label to the select-none string.
				mSelectAll = !mSelectAll;
				if (mSelectAll) {
					mTxtvewSelectAll.setText(getResources().getString(
							R.string.favorite_select_null));
					if (mAdapter != null) {
						mAdapter.selectAll();
						updateDelBtn(mAdapter.getDelSelectedList().size());
					}
				} else {
					mTxtvewSelectAll.setText(getResources().getString(
							R.string.favorite_select_all));
					if (mAdapter != null) {
						mAdapter.disSelectAll();
						updateDelBtn(mAdapter.getDelSelectedList().size());
					}
				}
			}
		});

		mFlDeleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Does nothing without an adapter or a selection. Otherwise the deletion goes
				// through the confirmation dialog rather than running at once.
				if (mAdapter == null) {
					return;
				}
				if (mAdapter.getDelSelectedList().size() == 0) {
					return;
				}
				showDeleteConfirmDialog();
			}
		});
	}

	protected void switchMode() {
		if (mIsEdit) {
            switchtoEditMode();
        } else {
            switchtoNormalMode();
        }
	}

	/**
	 * Deletes every selected item in one request. For example, two items with column codes A and B
	 * and content codes 1 and 2 produce columncodes "A,B" and contentcodes "1,2", so the server
	 * must pair the codes by position.
	 */
	protected void delWatchRecord() {
		LogEx.debug(LOG_TAG, "delBookMark start.");
		if (mAdapter == null) {
			return;
		}

		// Declared final so the callback can remove exactly these objects from the shared list
		// after a successful delete.
		final ArrayList<VoD> listDel = mAdapter.getDelSelectedList();
		int size = listDel.size();
		if (0 == size) {
			LogEx.debug(LOG_TAG, "listDel size is 0.");
			return;
		}

		// 请求中
        try {

            StringBuffer bufColumnCode = new StringBuffer();
            StringBuffer bufContentCode = new StringBuffer();
            for (int i = 0; i < listDel.size(); i++) {
                // The first item is appended without a comma, so neither string has a leading
                // separator.
                if (i == 0) {
                    bufColumnCode.append(listDel.get(i)
                            .getColumnCode());
                    bufContentCode.append(listDel.get(i)
                            .getContentCode());
                } else {
                    bufColumnCode.append(",").append(listDel.get(i)
                            .getColumnCode());
                    bufContentCode.append(",").append(listDel.get(i)
                            .getContentCode());
                }
            }
            SDKNetHTTPRequest request = new SDKNetHTTPRequest();
            request.addParam("columncodes", bufColumnCode.toString());
            request.addParam("contentcodes", bufContentCode.toString());
            request.addParam("delaction", "1");


            String url = String.format("http://%s:%s/iptvepg/%s/delhistory.jsp",
                    ServerConfig.getServerHost(),
                    ServerConfig.getServerPort(), ServerConfig.getStypeUrl());
            LogEx.debug(LOG_TAG, "del watch history url=" + url);
            request.sendRequest(url, "Get",
                    new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
                        @Override
                        public void onDataReturn(final String returndata) {
                            LogEx.debug(LOG_TAG, "Dell History result" + returndata);
                            try {
                                JSONObject jsonObject = new JSONObject(returndata);
                                int returncode = jsonObject.optInt("returncode");
                                // optInt returns 0 when "returncode" is missing, so that case
                                // counts as success. A non-zero code, a failure callback or
                                // unparsable JSON leaves the list, the selection and edit mode
                                // untouched.
                                if (returncode == 0) {
                                    mListVodBookMark.removeAll(listDel);

                                    // The selection is cleared before updateEditState and
                                    // updateDelBtn, so both see a count of 0. That resets the
                                    // counter and the toggle and hides the delete button before
                                    // switchMode restores the title bar.
                                    mAdapter.clearDelSelectedList();
                                    mAdapter.setListItem(mListVodBookMark);
                                    mAdapter.notifyDataSetChanged();

                                    updateEditState(mAdapter.getDelSelectedList()
                                            .size());
                                    updateDelBtn(mAdapter.getDelSelectedList()
                                            .size());

                                    mIsEdit = false;
                                    switchMode();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailReturn(int returnCode, String errorMsg) {
                            LogEx.debug(LOG_TAG, "dell History resule" + returnCode + "," + errorMsg);

                        }
                    });
        } catch (Exception e) {
            // Any exception raised while building or sending the request is only logged, and the
            // fragment stays in edit mode.
            LogEx.debug(LOG_TAG, e.getMessage());
        }
	}

	/**
	 * 切换到编辑状态
	 */
	protected void switchtoEditMode() {
		// Does not touch the delete button here. Its visibility is set by updateDelBtn from the
		// selected count.
		mRlTitle.setVisibility(View.GONE);
		mRlTopEdit.setVisibility(View.VISIBLE);
		if (mAdapter != null) {
			mAdapter.setEditMode(true);
			updateEditState(mAdapter.getDelSelectedList().size());
		}
	}

	/**
	 * 切换到非编辑状态
	 */
	protected void switchtoNormalMode() {
		mRlTitle.setVisibility(View.VISIBLE);
		mRlTopEdit.setVisibility(View.GONE);
		// Hides the delete button when leaving edit mode, so it does not remain over the normal
		// list.
		mFlDeleteBtn.setVisibility(View.GONE);
		if (mAdapter != null) {
			mAdapter.setEditMode(false);
		}
	}

	public void updateEditState(int num) {
		// Zero takes the singular string and always clears mSelectAll. The toggle reads
		// "select none" when the count equals the list size.
		if (num == 0) {
			// With 5 records: num 0 uses the singular string, num 3 uses the plural string with
			// the select-all label, and num 5 uses the plural string and switches the toggle to
			// the select-none label.
			mTxtvewSelectNum.setText(String.format(mainActivity.getResources().getString(
					R.string.watch_record_select_num), num));
			mSelectAll = false;
			mTxtvewSelectAll.setText(getResources().getString(R.string.favorite_select_all));
		} else if (num == mListVodBookMark.size()) {
			mTxtvewSelectNum.setText(String.format(mainActivity.getResources().getString(
					R.string.watch_record_select_nums), num));
			mSelectAll = true;
			mTxtvewSelectAll.setText(getResources().getString(R.string.favorite_select_null));
		} else {
			mTxtvewSelectNum.setText(String.format(mainActivity.getResources().getString(
					R.string.watch_record_select_nums), num));
			mSelectAll = false;
			mTxtvewSelectAll.setText(getResources().getString(R.string.favorite_select_all));
		}
	}

	@Override
	public void onDestroy() {
		LogEx.debug(LOG_TAG, "WatchRecordFragment onDestroy");
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean onBackPressedSupport() {
		// Consumes the back press only in edit mode, where it leaves edit mode and clears the
		// selection. Otherwise it returns false.
		boolean handled = false;
		if (mIsEdit) {
			mIsEdit = false;
			switchMode();
			if (mAdapter != null) {
				mAdapter.disSelectAll();
			}
			handled = true;
		}
		return handled;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads each time the fragment becomes visible again after being hidden.
		if (!hidden) {
			refreshPage();
		}
	}

	/**
	 * 重新刷新页面
	 */
	public void refreshPage() {
		// In edit mode no request is sent, so selections are not disturbed, and both flags end up
		// false.
		if (mIsEdit) {
			mIsRefresh = true;
			mIsContentReturn = true;
			mIsRefresh = false;
			mIsContentReturn = false;
		} else {
			mIsRefresh = false;
			mIsContentReturn = false;
			// Empties the rows before the new request goes out, so stale entries disappear while
			// the reload is pending.
			if(mListVodBookMark!=null) {
				mListVodBookMark.clear();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
			queryWatchReocrdList();
		}

	}

	private void showDeleteConfirmDialog() {
		String msg = getResources().getString(R.string.confirm_delete_items);
		// mAdapter is non-null here because the delete handler, which calls this method, checks it
		// first. Exactly one selected item picks the singular message, and any other count keeps
		// the plural one.
		mToBeDelNum = mAdapter.getDelSelectedList().size();
		if (mToBeDelNum == 1) {
			msg = getResources().getString(R.string.confirm_delete_item);
		}
		ConfirmDialog logOutDialog = new ConfirmDialog(mainActivity, R.style.FullScreenDialog,
				R.layout.common_confirm_dialog, 0, R.id.common_confirm_dlg_title,
				R.id.common_confirm_dlg_content, R.id.more_logout_dialog_ok,
				R.id.more_logout_dialog_cancel, new ConfirmDialog.IConfirmDialog() {
			// Confirming runs delWatchRecord, and cancelling changes nothing.
			@Override
			public void onConfirm() {
				delWatchRecord();
			}

			@Override
			public void onCancel() {

			}

			@Override
			public ViewGroup.LayoutParams getLayoutParams() {
				return null;
			}
		});
		logOutDialog.setTitleText(getResources().getString(R.string.common_delete_confirm));
		logOutDialog.setContentText(msg);
		logOutDialog.setConfirmText(getResources().getString(R.string.confirm));
		logOutDialog.setCancelText(getResources().getString(R.string.common_cancel));
	}

	public void updateDelBtn(int num) {
		// Visibility follows the adapter's selection count read here: hidden at zero, visible
		// otherwise.
		if (mAdapter.getDelSelectedList().size() == 0) {
			mFlDeleteBtn.setVisibility(View.GONE);
		} else {
			mFlDeleteBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stops both the refresh and the load-more indicators, then shows the empty view in place of
	 * the list when no records are held.
	 */
	private void setRefreshedView() {
		mRefreshLayout.finishLoadmore();
		mRefreshLayout.finishRefresh();

		if (mListVodBookMark.size() == 0) {
			mRlEmptyView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			mRlEmptyView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}
}
