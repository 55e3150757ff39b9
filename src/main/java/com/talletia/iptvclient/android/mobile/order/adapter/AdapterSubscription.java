/*
 * Backs an expandable list of subscription order records, where group i is the label
 * mGroupList.get(i) and its rows are the OrderRecordBean list mChildren.get(i), so the two lists
 * must stay aligned by index. getChildView fills each recycled row with the name, order time,
 * effective duration, an expired label and an icon. It also wires two click paths. The unsubscribe
 * button confirms through a dialog, sends an SDK request and then calls
 * SubscriptionFragment.refreshView(). A row click posts a FragmentTarget on EventBus to open a
 * series or movie detail page. The setters only swap references, so a caller must notify the
 * adapter of the change itself.
 */
package com.talletia.iptvclient.android.mobile.order.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.auth.SDKSubscribeMgr;
import com.talletia.androidsdk.service.bean.SubscribeInfo;
import com.talletia.androidsdk.service.bean.SubscribeReq;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.others.CustomDialog;
import com.talletia.iptvclient.android.mobile.order.bean.OrderRecordBean;
import com.talletia.iptvclient.android.mobile.order.fragment.SubscriptionFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;
import unnamed.DateFormatUtil;
import unnamed.ToastManager;
import unnamed.ViewUtils3;

public class AdapterSubscription extends BaseExpandableListAdapter {

	private static final String LOG_TAG = "AdapterSubscription";
	private List<String> mGroupList;
	private List<List<OrderRecordBean>> mChildren;
	private LayoutInflater mInflater;
	/**
	 * Action value placed in the SubscribeReq built when the user confirms unsubscribing.
	 */
	private static final String STR_ACTION = "2";
	private Context mCtxContext;
	/**
	 * 生效时间差值
	 */
	private static final int INT_EFFECTIVE_TIME = 1000;
	/**
	 * Owner screen, asked to reload through refreshView() only after the SDK reports return code
	 * "0" for an unsubscribe.
	 */
	private SubscriptionFragment mFragment;

	/**
	 * Constructor.
	 * 
	 * @param context
	 * @param fragment
	 * @param group
	 * @param children
	 */
	public AdapterSubscription(Context context, SubscriptionFragment fragment, List<String> group,
			List<List<OrderRecordBean>> children) {
		mInflater = LayoutInflater.from(context);
		mGroupList = group;
		mChildren = children;
		mCtxContext = context;
		mFragment = fragment;
	}

	/**
	 * mGropuList setter.
	 * 
	 * @param group
	 * 
	 */
	public void setGroupList(List<String> group) {
		mGroupList = group;
	}

	/**
	 * mChildren setter.
	 * 
	 * @param children
	 * 
	 */
	public void setChildren(List<List<OrderRecordBean>> children) {
		mChildren = children;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildren.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids repeat across groups (the first child of every group is 0), which is consistent with
		// hasStableIds() returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Null outer list or null group entry yields zero rows, but an index past the end of
		// mChildren still throws.
		return (mChildren == null || mChildren.get(groupPosition) == null) ? 0
				: mChildren.get(groupPosition).size();
	}

	@Override
	public int getGroupCount() {
		return mGroupList == null ? 0 : mGroupList.size();
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder vHolder;
		if (convertView == null) {
			// Inflate once and cache the looked-up views in a ChildViewHolder tag, so recycled
			// rows skip findViewById and the ViewUtils3 adaptation.
			convertView = mInflater.inflate(R.layout.contact_list_item_for_buddy, null);
			vHolder = new ChildViewHolder();
			vHolder.nameText = (TextView) convertView
					.findViewById(R.id.tv_name_subscription_product);
			vHolder.timeText = (TextView) convertView
					.findViewById(R.id.tv_time_subscription_product);
			vHolder.effectiveText = (TextView) convertView
					.findViewById(R.id.tv_time_effective_subscription);
			vHolder.unsubscribeButton = (Button) convertView.findViewById(R.id.btn_unsubscribe);
			vHolder.expiredText = (TextView) convertView
					.findViewById(R.id.tv_subscription_product_expired);
			vHolder.freeIcon = (ImageView) convertView.findViewById(R.id.iv_my_order_free_icon);
			ViewUtils3.adaptView(vHolder.nameText);
			ViewUtils3.adaptView(vHolder.timeText);
			ViewUtils3.adaptView(vHolder.effectiveText);
			ViewUtils3.adaptView(vHolder.unsubscribeButton);
			ViewUtils3.adaptView(vHolder.expiredText);
			ViewUtils3.adaptView(vHolder.freeIcon);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ChildViewHolder) convertView.getTag();
		}
		// Each field below is overwritten or reset on every bind, because convertView may still
		// show a previous record's values.
		final OrderRecordBean consume = (OrderRecordBean) getChild(groupPosition, childPosition);
		String contentName = consume.getContentname();
		if (!TextUtils.isEmpty(contentName)) {
			vHolder.nameText.setText(contentName);
		}
		String startTime = consume.getBegintime();
		if (!TextUtils.isEmpty(startTime)) {
			String orderTime = mCtxContext.getResources().getString(R.string.order_time) + " " + DateFormatUtil.formatTime(startTime);
			vHolder.timeText.setText(orderTime);
		}

		// The icon defaults to visible and is hidden only when the fee string parses to a value
		// above zero, so an empty fee keeps it shown.
		vHolder.freeIcon.setVisibility(View.VISIBLE);
		String strFeeCost = consume.getFeecost();
		if (!TextUtils.isEmpty(strFeeCost) && Float.valueOf(strFeeCost) > 0) {
			vHolder.freeIcon.setVisibility(View.GONE);
		}
		// The drawable is picked by whether the content name contains "VIP", independently of the
		// visibility decided above.
		if (consume.getContentname().contains("VIP")) {
			vHolder.freeIcon.setImageDrawable(mCtxContext.getResources().getDrawable(
					R.drawable.my_order_vip_icon));
		}
		if (!consume.getContentname().contains("VIP")) {
			vHolder.freeIcon.setImageDrawable(mCtxContext.getResources().getDrawable(
					R.drawable.my_order_free_icon));
		}
		String endTime = consume.getEndtime();
		try {
			String time = "";
			if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
				// Duration in seconds between start and end, both read with pattern dd/MM/yyyy
				// HH:mm, is floored to whole hours and then whole days. For example, 90000 s gives
				// 25 hours and then 1 day, so the row shows "1" plus order_date. With 7200 s, day
				// is 0 and hour is 2, giving "2" plus order_hour.
				long kk = DateFormatUtil.getDurationSeconds(startTime, endTime,
						"dd/MM/yyyy HH:mm", 1);
				Double hour = Math.floor(Double.valueOf(String.valueOf(kk)) / 3600);
				Double day = Math.floor(hour / 24);
				// 显示天
				if (day > 0) {
					// A span above INT_EFFECTIVE_TIME (1000) days is shown as the order_free text
					// instead of a day count.
					if (day > INT_EFFECTIVE_TIME) {
						time = mCtxContext.getResources().getString(R.string.order_free);
					} else {
						int timeDay = new Double(day).intValue();
						time = String.valueOf(timeDay) + mCtxContext.getResources().getString(R.string.order_date);
					}
				} else {
					// 显示小时
					if (hour > 0) {
						int timeHour = new Double(hour).intValue();
						if (Math.abs(timeHour) > 0) {
							time = String.valueOf(timeHour) + mCtxContext.getResources().getString(R.string.order_hour);
						}
					} else {
						// Under one hour the label is left as active_time with nothing after it.
						time = "";
					}
				}
				vHolder.effectiveText.setText(mCtxContext.getResources().getString(R.string.active_time) + " " + time);
			}
		} catch (Exception e1) {
			// Any failure while computing the duration is only logged, and the effective text
			// keeps its previous content.
			LogEx.d(LOG_TAG, e1.getMessage());
		}

		Long curTime = System.currentTimeMillis();
		// The end time is parsed with the same dd/MM/yyyy HH:mm pattern and compared with the
		// device clock, so an end at or before now shows the expired label.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		Date date = null;
		try {
			date = dateFormat.parse(endTime);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// When the end time cannot be parsed, the expired label's visibility is not touched.
		if (null != date) {
			Long endTimeFormate = date.getTime();
			if (null != curTime && endTimeFormate != null) {
				if (endTimeFormate <= curTime) {
					vHolder.expiredText.setVisibility(View.VISIBLE);
				} else {
					vHolder.expiredText.setVisibility(View.INVISIBLE);
				}
			}
		}
		// Reset first so a recycled row never keeps a visible button, then show it only when
		// autocontinue is exactly "1".
		vHolder.unsubscribeButton.setVisibility(View.INVISIBLE);
		String autoContinue = consume.getAutocontinue();
		if (!TextUtils.isEmpty(autoContinue)) {
			if (autoContinue.equals("1")) {
				vHolder.unsubscribeButton.setVisibility(View.VISIBLE);
			} else {
				vHolder.unsubscribeButton.setVisibility(View.INVISIBLE);
			}
		}
		vHolder.unsubscribeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					CustomDialog dialog = new CustomDialog(mCtxContext,
							R.drawable.custom_dialog_login_img,
							R.string.cancel_sub_order_content,
							R.drawable.custom_dialog_button_blue, R.string.common_ok, 0,
							R.drawable.custom_dialog_button_blue, R.string.common_cancel, 0,
							new CustomDialog.IOnClickListener() {
								@Override
								public void onConfirm() {
									// Product type and code of this row's record, captured as
									// final, identify what the SDK call unsubscribes.
									SubscribeReq subscribeReq = new SubscribeReq(consume
											.getProducttype(), consume.getProductcode(),
											STR_ACTION);
									SDKSubscribeMgr sdkSubscribeMgr = new SDKSubscribeMgr();
									sdkSubscribeMgr.doSubscribe(subscribeReq,
											new SDKSubscribeMgr.OnDoSubscribeReturnListener() {
												@Override
												public void onDoSubscribeReturn(String returncode,
														String errormsg, SubscribeInfo subscribe) {
													// Return code "0" counts as success and reloads the
													// owning fragment. Any other code shows the SDK's
													// error message as a toast.
													if (TextUtils.equals(returncode, "0")) {
														mFragment.refreshView();
													} else {
														ToastManager.getInstance().showToast(errormsg);
													}
												}
											});
								}

								@Override
								public void onCancel() {
								}
							});
					dialog.showDialog();
				} catch (Exception e) {
					LogEx.d(LOG_TAG, e.getMessage());
				}
			}
		});

		final String programType = consume.getProgramtype();
		final String programCode = consume.getProgramcode();
		final String productType = consume.getProducttype();
		final String cdrType = consume.getCdrtype();
		final String columncode = consume.getColumncode();
		LogEx.i(LOG_TAG, "programCode = " + programCode + ", columncode = " + columncode);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only records with product type "3" or CDR type "1" navigate. Program type "14"
				// opens series detail with program and column codes, and everything else opens
				// movie detail with the program code. Other rows ignore clicks.
				if (("3".equals(productType))
						|| ("1".equals(cdrType))) {
					if ("14".equals(programType)) {
						skiptoSeriesDetilFragment(programCode, columncode);
					} else {
						skiptoMovieDetilFragment(programCode);
					}
				}
			}
		});
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupViewHolder gViewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.contact_buddy_list_group, null);
			gViewHolder = new GroupViewHolder();
			gViewHolder.groupTimeText = (TextView) convertView
					.findViewById(R.id.tv_subscription_time);
			gViewHolder.arrowIcon = (ImageView) convertView.findViewById(R.id.img_arrow_down);
			ViewUtils3.adaptView(gViewHolder.groupTimeText);
			ViewUtils3.adaptView(gViewHolder.arrowIcon);
			convertView.setTag(gViewHolder);
		} else {
			gViewHolder = (GroupViewHolder) convertView.getTag();
		}
		// The group object is shown through String.valueOf, and the arrow drawable flips with the
		// expanded state.
		gViewHolder.groupTimeText.setText(String.valueOf(getGroup(groupPosition)));
		if (isExpanded) {
			gViewHolder.arrowIcon.setImageResource(R.drawable.detail_more_show_normal);
		} else {
			gViewHolder.arrowIcon.setImageResource(R.drawable.detail_more_normal);
		}
		return convertView;
	}

	/**
	 * Skip to serise detil fragment
	 * 
	 * @param pmcode
	 *            : Pmcode
	 * @param columncode
	 *            : Columncode
	 */
	private void skiptoSeriesDetilFragment(final String pmcode, final String columncode) {
		// Codes are passed through the fragment's Bundle under keys "programcode" and
		// "columncode". The fragment travels inside a FragmentTarget posted on the default
		// EventBus instead of being added to a transaction here.
		DetailSeriesFragment detilSeriesFragment = new DetailSeriesFragment();
		Bundle args = new Bundle();
		args.putString("programcode", pmcode);
		args.putString("columncode", columncode);
		detilSeriesFragment.setArguments(args);
		FragmentTarget event = new FragmentTarget();
		event.setToFragment(detilSeriesFragment);
		EventBus.getDefault().post(event);
	}

	/**
	 * Skip to movie detil fragment
	 * 
	 * @param linkSource
	 */
	private void skiptoMovieDetilFragment(final String linkSource) {
		// Same EventBus route as the series case, but the fragment is built by
		// DetailMovieFragment.newInstance from the program code alone.
		FragmentTarget event = new FragmentTarget();
		event.setToFragment(DetailMovieFragment.newInstance(linkSource));
		EventBus.getDefault().post(event);
	}

	class GroupViewHolder {
		public TextView groupTimeText;
		public ImageView arrowIcon;
	}

	class ChildViewHolder {
		public TextView nameText;
		public TextView timeText;
		public TextView effectiveText;
		public Button unsubscribeButton;
		public TextView expiredText;
		public ImageView freeIcon;
	}
}
