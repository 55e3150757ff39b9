/*
 * A drop-down popup that offers two filter choices, local storage and set-top box, and reports the
 * tapped choice to a registered listener. The constructor inflates the layout, measures its
 * natural width once, styles the views, highlights the entry that matches the configured storage
 * path type, and wires the click handlers. showPopupWindow toggles the popup: opening it dims the
 * host activity window to half alpha, and each way of closing it restores full alpha.
 */
package com.talletia.iptvclient.android.mobile.download.helper.alert.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import uni.jdxt.app.R;

import unnamed.DownloadConfig;
import unnamed.ViewUtils3;

public class DownloadFilterPopwin extends PopupWindow {
	private Context mContext;
	private View mContentView;
	private LinearLayout mLlayoutFilter;

	private TextView mTxtvewLocal;
	private TextView mTxtvewStb;

	private OnFilterListener mOnFilterListener;

	/**
	 * Natural content width in pixels, measured once in the constructor and used only to place the
	 * drop-down horizontally.
	 */
	private int mContainerWidth;

	public interface OnFilterListener {
		void onStbSelected();

		void onLocalSelected();
	}

	public void setOnFilterListener(OnFilterListener onFilterListener) {
		mOnFilterListener = onFilterListener;
	}

	public DownloadFilterPopwin(Context context) {
		super(context);
		this.mContext = context;

		mContentView = LayoutInflater.from(mContext).inflate(R.layout.download_filter_popwin, null);
		// The popup is WRAP_CONTENT and has no size before it is shown, so an UNSPECIFIED measure
		// is what yields a width here.
		mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		mContainerWidth = mContentView.getMeasuredWidth();

		mLlayoutFilter = (LinearLayout) mContentView.findViewById(R.id.popwin_filter_llayout);

		mTxtvewLocal = (TextView) mContentView.findViewById(R.id.popwin_filter_local_txtview);
		mTxtvewStb = (TextView) mContentView.findViewById(R.id.popwin_filter_stb_txtview);

		ViewUtils3.applyStyle(mLlayoutFilter);
		ViewUtils3.applyStyle(mTxtvewLocal);
		ViewUtils3.applyStyle(mTxtvewStb);
		
		// mode 3 highlights the set-top box entry, any other mode the local one
		if (DownloadConfig.getInstance().getStoragePathType() == 3) {
			selectedHC();
		} else {
			selectedLocal();
		}

		this.setContentView(mContentView);
		this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// With setOutsideTouchable, this background lets a touch outside the popup dismiss it,
		// which then fires the dismiss listener.
		this.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		this.setOutsideTouchable(true);
		this.setFocusable(true);

		setListener();
	}

	private void setListener() {
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});

		mTxtvewLocal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If no listener is registered, a tap does nothing and the popup stays open.
				if (mOnFilterListener != null) {
					mOnFilterListener.onLocalSelected();
					DownloadFilterPopwin.this.dismiss();
					backgroundAlpha(1f);
				}
			}
		});
		mTxtvewStb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnFilterListener != null) {
					mOnFilterListener.onStbSelected();
					DownloadFilterPopwin.this.dismiss();
					backgroundAlpha(1f);
				}
			}
		});
	}

	/**
	 * Only recolors the two entries; no listener is called.
	 */
	public void selectedLocal() {
		mTxtvewLocal.setTextColor(mContext.getResources().getColor(com.tuya.ota.R.color.red));
		mTxtvewStb.setTextColor(mContext.getResources().getColor(R.color.text_grey_new3));
	}

	public void selectedHC() {
		mTxtvewLocal.setTextColor(mContext.getResources().getColor(R.color.text_grey_new3));
		mTxtvewStb.setTextColor(mContext.getResources().getColor(com.tuya.ota.R.color.red));
	}

	public void showPopupWindow(View view) {
		if (!isShowing()) {
			backgroundAlpha(0.5f);

			// Shifts the popup left so its right side sits near the anchor's center; e.g. width
			// 100, scale 2, anchor 60 wide, dpToPx(12) giving 24: -200 + 30 + 24 = -146.
			int xoffset = (int) (-(mContainerWidth * ViewUtils3.getDensityScale()) + view.getWidth() / 2
					+ ViewUtils3.dpToPx(12));

			showAsDropDown(view, xoffset, 0);
		} else {
			dismiss();
			backgroundAlpha(1f);
		}
	}

	private void backgroundAlpha(float bgAlpha) {
		// The context must be an Activity, or this cast throws ClassCastException.
		Activity act = (Activity) mContext;
		Window window = act.getWindow();

		if (window != null) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = bgAlpha; // 0.0-1.0
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			window.setAttributes(lp);
		}
	}
}
