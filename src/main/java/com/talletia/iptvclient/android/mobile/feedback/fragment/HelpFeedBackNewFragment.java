/*
 * Presents a feedback form with a message box, an optional phone-or-email box and a commit button,
 * built in onCreateView by bindView and then setListener. The commit button starts disabled and is
 * toggled by a watcher on the message box. Pressing it trims both fields, requires a non-empty
 * message, and accepts the contact field if it is empty, an email or an 11-digit number starting
 * with 1. An accepted submission goes through commitMessage, which shows a toast and resets the
 * form, and then pop() closes the fragment. Both the title back button and system back hide the
 * soft keyboard first.
 */
package com.talletia.iptvclient.android.mobile.feedback.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.swipeback.SwipeBackLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uni.jdxt.app.R;

import unnamed.StatusBarUtil;
import unnamed.ToastManager;
import unnamed.ViewUtils3;

public class HelpFeedBackNewFragment extends SupportFragment {
    private Button mBtnBack;
    private TextView mTxtTitle;
    private EditText mEditMessage;
    private EditText mEditPhone;
    private Button mBtnCommit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_feedback_fragment_new, container, false);
        bindView(view);
        setListener();
        return  attachToSwipeBack(view,SwipeBackLayout.EdgeLevel.MED);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void bindView(View view){
        TextView textView = (TextView) view.findViewById(R.id.top);
        // The top spacer is set to the status bar height in pixels, with 60 used when the lookup
        // returns zero or less.
        int mStatusBarHeight = StatusBarUtil.getStatusBarHeight();
        if (mStatusBarHeight <= 0){
            mStatusBarHeight = 60;
        }
        textView.setHeight(mStatusBarHeight);
        mBtnBack = (Button) view.findViewById(R.id.btn_back);
        mTxtTitle = (TextView) view.findViewById(R.id.title_txt);

        //初始化信息
        mBtnBack.setVisibility(View.VISIBLE);
        mTxtTitle.setText(_mActivity.getString(R.string.help_feedbook));

        //控件适配
        ViewUtils3.adapt(mBtnBack);
        ViewUtils3.adapt(mTxtTitle);
        ViewUtils3.adapt(view.findViewById(R.id.title_rlayout));

        //初始化edittext控件
        mEditMessage = (EditText) view.findViewById(R.id.msg_edittext);
        mEditPhone = (EditText) view.findViewById(R.id.phone_edit);
        mBtnCommit = (Button) view.findViewById(R.id.btn_commit);
        // Stays disabled until the message watcher sees at least one character.
        mBtnCommit.setEnabled(false);
        //适配
        ViewUtils3.adapt(mEditMessage);
        ViewUtils3.adapt(mEditPhone);
        ViewUtils3.adapt(mBtnCommit);
        ViewUtils3.adapt(view.findViewById(R.id.ll_container));
    }


    private void setListener(){
        //处理反馈编辑事件
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                pop();
            }
        });

        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is trimmed, so text made only of spaces enables the button through
                // the watcher but is still rejected here with a toast.
                String message = mEditMessage.getText().toString().trim();
                if (TextUtils.isEmpty(message)){
                    ToastManager.getInstance().show("请输入反馈信息");
                }else {
                    String phoneOrEmail = mEditPhone.getText().toString().trim();
                    // The contact field is optional, and an empty one skips validation entirely.
                    if (TextUtils.isEmpty(phoneOrEmail)){
                        //提交操作
                        commitMessage();
                        //返回
                        pop();
                    }else {
                        /**
                         * 判断电子邮件和电话号码
                         */
                        if (isEmail(phoneOrEmail) || isMobile(phoneOrEmail)){
                            //正确的电子邮件地址或电话号码
                            commitMessage();
                            //返回
                            pop();
                        }else {
                            ToastManager.getInstance().show("请输入正确的电话或邮箱号");
                        }
                    }
                }
            }
        });

        //设置监听事件
        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is checked on the raw text. Enabled state and background drawable are
                // switched together, so the button looks active exactly when it accepts clicks.
                if (s.length() > 0){
                    mBtnCommit.setEnabled(true);
                    mBtnCommit.setBackgroundResource(R.drawable.feedback_commit_nomal);
                }else {
                    mBtnCommit.setEnabled(false);
                    mBtnCommit.setBackgroundResource(R.drawable.feedback_commit_unnomal);
                }
            }
        });
    }

    /**
     * Clearing the message text also fires the message watcher, which disables the button with the
     * same drawable. The explicit calls below set that state directly as well.
     */
    private void commitMessage(){
        ToastManager.getInstance().show("问题已反馈");
        mEditMessage.setText("");
        mEditPhone.setText("");
        mBtnCommit.setEnabled(false);
        mBtnCommit.setBackgroundResource(R.drawable.feedback_commit_unnomal);
    }

    /**
     *
     * 判断是否为Email
     */
    public  boolean isEmail(String strEmail) {
        // Leading and trailing whitespace are allowed. For example, a.b@x-y.com matches: a is the
        // word part, .b the optional dotted part, x then -y the domain, and .com the letter-only
        // ending.
        String strPattern = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";

        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    public  boolean isMobile(String str) {
        Pattern p1 = null;
        Matcher m = null;
        boolean b = false;
        // matches() requires the whole string, so 13800000000 (11 digits starting with 1) passes,
        // while 12 digits or a +86 prefix fail.
        p1 = Pattern.compile("1[0-9]{10}");  // 验证手机号
        m = p1.matcher(str);
        b = m.matches();
        return b;
    }

    /**
     * Hides the soft keyboard, then returns false, reporting the press as not handled by this
     * fragment.
     */
    @Override
    public boolean onBackPressedSupport() {
        hideSoftInput();
        return false;
    }
}
