/*
 * Builds the dialog footer: a text input and a loading-style commit button that is enabled only
 * while the input holds at least two characters. A text watcher toggles the button on every edit
 * and stores the latest text in mInputText. A click passes that text to the registered
 * CommitClickListener, if there is one. The view is inflated once in the constructor and returned
 * unchanged from getContentView; handleData does nothing.
 */
package com.tuya.smart.deviceconfig.viewutil;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

import java.lang.ref.WeakReference;

public class ConfigDialogFooterView implements IFooterManager {

    /**
     * Cleared in onDestroy; mContext still keeps a strong reference to the same context.
     */
    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private EditText mInputEt;
    private LoadingButton mCommitBt;
    private CommitClickListener mCommitClickListener;
    private String mInputText;
    private final Context mContext;

    public ConfigDialogFooterView(Context context) {
        mContext = context;
        activityWeakReference = new WeakReference<>(context);
        LayoutInflater layoutInflater = LayoutInflater.from(activityWeakReference.get());
        // Inflated with no parent, so the dialog that receives it from getContentView attaches it.
        mContentView = layoutInflater.inflate(R.layout.dialog_footer_view, null);
        initView();
    }

    private void initView() {
        mInputEt = mContentView.findViewById(R.id.config_input_et);
        mCommitBt = mContentView.findViewById(R.id.congfig_commit_bt);
        TextView textView = mCommitBt.getTextView();
        // Padding values here are raw pixels, not dp.
        textView.setPadding(0, 10, 0, 10);
        mCommitBt.setTextSize(15);
        mCommitBt.setState(LoadingButton.STATE_DISABLE);
        mCommitBt.setOnClickListener(mOnClickListener);
        // Keeps the button disabled and unclickable for an empty or one-character field at
        // creation.
        if (mInputEt.getText().length() < 2) {
            mCommitBt.setState(LoadingButton.STATE_DISABLE);
            mCommitBt.setClickable(false);
        }
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged sees the text before the edit, so this only confirms the
                // disabled state.
                if (mInputEt.getText().length() < 2) {
                    mCommitBt.setState(LoadingButton.STATE_DISABLE);
                    mCommitBt.setClickable(false);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged sees the new text and is the only place the button is enabled: "a"
                // leaves it disabled, "ab" enables it.
                if (mInputEt.getText().length() < 2) {
                    mCommitBt.setState(LoadingButton.STATE_DISABLE);
                    mCommitBt.setClickable(false);
                } else {
                    mCommitBt.setState(LoadingButton.STATE_NORMAL);
                    mCommitBt.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mInputEt.getText().length() < 2) {
                    mCommitBt.setState(LoadingButton.STATE_DISABLE);
                    mCommitBt.setClickable(false);
                }
                // mInputText stays null until the first edit and always holds the text after the
                // latest change.
                mInputText = s.toString();
            }
        });
    }

    public void setEditTextHint(String hint) {
        mInputEt.setHint(hint);
    }

    public void setCommitClickListener(CommitClickListener clickListener) {
        mCommitClickListener = clickListener;
    }

    public interface CommitClickListener {
        void onClickCommit(String inputText);
    }

    /**
     * Sends mInputText, whatever it held after the most recent edit, and does nothing when no
     * listener is set.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCommitClickListener != null) {
                mCommitClickListener.onClickCommit(mInputText);
            }

        }
    };

    @Override
    public void onDestroy() {
        // The null check makes repeated onDestroy calls harmless.
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        return mContentView;
    }

    @Override
    public void handleData(IContentManager contentManager) {

    }
}
