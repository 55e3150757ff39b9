/*
 * Two-button confirm/cancel dialog built from resource ids passed to the constructor. onCreate
 * inflates the layout and binds the views. showDialog calls show(), which triggers onCreate the
 * first time, and only then fills the views from the stored ids and message. Skinned drawables
 * come from SkinManager and are registered with the hosting activity so a skin change reapplies
 * them, which requires the context to be a SupportActivity. Button clicks notify the click
 * listener and dismiss, and every dismiss notifies the dismiss listener.
 */
package com.talletia.iptvclient.android.common.customview.alert.dialogs.others;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportActivity;

import uni.jdxt.app.R;

import unnamed.StringUtils2;
import unnamed.ViewUtils3;
import unnamed.SkinManager;

public class CustomDialog extends Dialog {

    private Context mContext;

    ImageView mImgTitle;
    TextView mTvMessage;
    RelativeLayout mOkLayout; // 整个按钮布局
    TextView mTextOk; // 确定文字
    ImageView mImgOkLeft;// 确定左图标
    RelativeLayout mCancelLayout;// 整个取消按钮布局
    TextView mTextCancel;// 取消文字
    ImageView mImgCancelLeft;// 取消左图标

    private IOnClickListener mClickListener;
    private IOnDismissListener mDismissListener;

    /**
     * Set by setMessage; when non-empty it takes precedence over the mMessage resource id.
     */
    private String mStrMessage;

    /**
     * Resource ids here and below use 0 to mean "not given".
     */
    private int mImage = 0;
    private int mTitle = 0;
    private int mMessage = 0;

    /**
     * Ok button background, text and left icon ids; a 0 text id leaves the whole ok button as the
     * layout defines it.
     */
    private int mImgOkResId = 0;
    private int mTextOkResId = 0;
    private int mImgOkLeftResId = 0;

    private int mImgCancelResId = 0;
    private int mTextCancelResId = 0;
    private int mImgCancelLeftResId = 0;

    /**
     * @param imgtitle        标题图片资源文件
     * @param message         提示内容
     * @param imgOkResId      确定按钮大的图片资源文件
     * @param textOkResId     确定按钮文字
     * @param imgOkLeftResId  确定按钮左侧图片资源文件
     * @param imgCancelResId  取消按钮大的图片资源文件
     * @param textCancelResId 取消按钮文字
     */
    public CustomDialog(Context context, int imgtitle, int message, int imgOkResId,
                        int textOkResId, int imgOkLeftResId, int imgCancelResId,
                        int textCancelResId, int imgCancelLeftResId, IOnClickListener onclickListener) {
        // Only stores the ids and listener; the views do not exist until onCreate runs on the
        // first show.
        super(context, R.style.dialogstyle);
        mContext = context;
        mImage = imgtitle;
        mMessage = message;
        mImgOkResId = imgOkResId;
        mTextOkResId = textOkResId;
        mImgOkLeftResId = imgOkLeftResId;
        mImgCancelResId = imgCancelResId;
        mTextCancelResId = textCancelResId;
        mImgCancelLeftResId = imgCancelLeftResId;
        mClickListener = onclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mView = View.inflate(mContext, R.layout.custom_dialog_layout, null);
        setContentView(mView);
        initView(mView);
    }

    private void initView(View rootView) {
        // The title image and message ids come from com.tuya.api.R rather than the app's R, so the
        // inflated layout must contain views with those ids.
        mImgTitle = (ImageView) rootView.findViewById(com.tuya.api.R.id.image);
        mTvMessage = (TextView) rootView.findViewById(com.tuya.api.R.id.message);

        mOkLayout = (RelativeLayout) rootView.findViewById(R.id.rl_button_ok);
        mTextOk = (TextView) rootView.findViewById(R.id.text_ok);
        mImgOkLeft = (ImageView) rootView.findViewById(R.id.img_ok_left);

        mCancelLayout = (RelativeLayout) rootView.findViewById(R.id.rl_button_cancel);
        mTextCancel = (TextView) rootView.findViewById(R.id.text_cancel);
        mImgCancelLeft = (ImageView) rootView.findViewById(R.id.img_cancel_left);

        // Every bound view, plus the llayout container, is passed through ViewUtils3.adjustView
        // before use.
        ViewUtils3.adjustView(mImgTitle);
        ViewUtils3.adjustView(mTvMessage);
        ViewUtils3.adjustView(mOkLayout);
        ViewUtils3.adjustView(mTextOk);
        ViewUtils3.adjustView(mImgOkLeft);
        ViewUtils3.adjustView(mCancelLayout);
        ViewUtils3.adjustView(mTextCancel);
        ViewUtils3.adjustView(mImgCancelLeft);
        ViewUtils3.adjustView(rootView.findViewById(R.id.llayout));

        mOkLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a click listener the buttons do nothing, not even dismiss the dialog.
                if (mClickListener != null) {
                    mClickListener.onConfirm();
                    dismiss();
                }
            }
        });
        mCancelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onCancel();
                    dismiss();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // The dismiss listener fires after every dismissal, whether from a button or from a direct
        // call.
        super.dismiss();
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
        }
    }

    /**
     * Takes effect only on the next showDialog, which is where the text is written to the view.
     */
    public void setMessage(String stringmsg) {
        mStrMessage = stringmsg;
    }

    public void showDialog() {
        // show() must come first, because on the first show it runs onCreate, which creates the
        // views filled below.
        show();
        if (mImgTitle != null) {
            if (mImage == 0) {
                mImgTitle.setVisibility(View.GONE);
            } else {
                mImgTitle.setImageDrawable(SkinManager.getInstance().getDrawable(mImage));
                ((SupportActivity) mContext).dynamicAddSkinEnableView(mImgTitle, "src", mImage);
                mImgTitle.setVisibility(View.VISIBLE);
            }
        }
        if (mTvMessage != null) {
            // When StringUtils2 reports mStrMessage empty, the text falls back to the mMessage
            // resource. If that is also 0, the view keeps its layout text.
            if (!StringUtils2.isEmpty(mStrMessage)) {
                mTvMessage.setText(mStrMessage);
            } else if (mMessage != 0) {
                mTvMessage.setText(mMessage);
            }
        }

        // The button is shown and filled only when its text id is non-zero. Its left icon is shown
        // only when its own id is also non-zero.
        if (mOkLayout != null && mTextOk != null && mImgOkLeft != null) {
            if (mTextOkResId != 0) {
                mOkLayout.setVisibility(View.VISIBLE);
                mOkLayout.setBackground(SkinManager.getInstance().getDrawable(mImgOkResId));
                ((SupportActivity) mContext).dynamicAddSkinEnableView(mOkLayout, "background", mImgOkResId);
                mTextOk.setText(mTextOkResId);
                if (mImgOkLeftResId != 0) {
                    mImgOkLeft.setVisibility(View.VISIBLE);
                    mImgOkLeft.setBackground(SkinManager.getInstance().getDrawable(mImgOkLeftResId));
                    ((SupportActivity) mContext).dynamicAddSkinEnableView(mImgOkLeft, "background", mImgOkLeftResId);
                }
            }
        }
        // Same rules as the ok button, applied to the cancel button and its ids.
        if (mCancelLayout != null && mTextCancel != null && mImgCancelLeft != null) {
            if (mTextCancelResId != 0) {
                mCancelLayout.setVisibility(View.VISIBLE);
                mCancelLayout.setBackground(SkinManager.getInstance().getDrawable(mImgCancelResId));
                ((SupportActivity) mContext).dynamicAddSkinEnableView(mCancelLayout, "background", mImgCancelResId);
                mTextCancel.setText(mTextCancelResId);
                if (mImgCancelLeftResId != 0) {
                    mImgCancelLeft.setVisibility(View.VISIBLE);
                    mImgCancelLeft.setBackground(SkinManager.getInstance().getDrawable(mImgCancelLeftResId));
                    ((SupportActivity) mContext).dynamicAddSkinEnableView(mImgCancelLeft, "background", mImgCancelLeftResId);
                }
            }
        }
    }

    public interface IOnClickListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * Replaces the listener given to the constructor. It is read at click time, so it can be
     * changed after the dialog is shown.
     */
    public void setOnClickListener(IOnClickListener onclickListener) {
        mClickListener = onclickListener;
    }

    public void setOnDismissLinstener(IOnDismissListener linstener) {
        mDismissListener = linstener;
    }

    public interface IOnDismissListener {
        void onDismiss();
    }

    /**
     * Converts dp to pixels, rounding to nearest. For example, density 2.0 and 10.5dp give
     * 10.5*2+0.5 = 21.5, which truncates to 21.
     */
    public int dip2px(float dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
