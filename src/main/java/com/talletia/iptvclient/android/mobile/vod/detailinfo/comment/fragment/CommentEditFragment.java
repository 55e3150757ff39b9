/*
 * Shows an input screen for either posting a new comment on a content item or replying to an
 * existing comment, and sends the text through SDKCommunityMgr. onCreate creates the manager and
 * points it at the community server. onCreateView inflates and wires the views, and
 * onActivityCreated reads the fragment arguments that choose comment or reply mode and set the
 * hint and title to match. Tapping send while the keyboard is up only hides the keyboard, and a
 * later tap sends. On result code 0 the fragment pops itself, shows a toast and posts a
 * CommentState event on the default EventBus carrying a locally built CommentBean or ReplyBean.
 */
package com.talletia.iptvclient.android.mobile.vod.detailinfo.comment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.community.SDKCommunityMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.fragmentlib.helper.OnEnterAnimEndListener;
import com.talletia.iptvclient.android.common.javabean.CommentBean;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.ServerClock;
import unnamed.CommentState;
import unnamed.ReplyBean;
import unnamed.ToastManager;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;

public class CommentEditFragment extends SupportFragment {
    private static final String LOG_TAG = "CommentEditFragment";

    private ImageView mImgClose;
    private EditText mEditText;
    private Button mBtnSend;
    private Button mBtnSendBottom;
    private TextView mTxtTitle;
    private RelativeLayout mRlEdit;

    /**
     * True means a new comment on mStrContentId, false means a reply to mCommentBean; it stays
     * false (reply mode) when no arguments are supplied.
     */
    private boolean mIsToComment;
    private CommentBean mCommentBean;
    private String mStrContentId = "";
    /**
     * Id of the comment being replied to, kept in a field so the reply callback can copy it into
     * the ReplyBean it posts.
     */
    String commentid = "";

    private SDKCommunityMgr mSDKCommunityMgr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before any view or listener exists, so it is ready by the time a
        // send tap can happen.
        mSDKCommunityMgr = new SDKCommunityMgr();
        mSDKCommunityMgr.setServerUrl("http://" + getString(R.string.iptv_community_server));

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comment_edit_layout_fragment, container, false);
        bindView(view);
        setListener();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // These keys ("CommentBean", "isToComment", "contentid") must match those used when
            // the arguments bundle is built; mCommentBean is only read in reply mode.
            mCommentBean = (CommentBean) bundle.getSerializable("CommentBean");
            mIsToComment = bundle.getBoolean("isToComment");
            mStrContentId = bundle.getString("contentid");

            LogEx.debug(LOG_TAG, "mCommentBean = " + mCommentBean + "  mIsToComment = " + mIsToComment + "  mStrContentId = " + mStrContentId);
        }

        // 界面显示
        if (mIsToComment) {
            // Runs after the arguments are read, so the hint and title reflect the mode chosen by
            // the caller.
            mEditText.setHint(_mActivity.getResources().getString(R.string.comment_next));
            mTxtTitle.setText(_mActivity.getResources().getString(R.string.to_comment));
        } else {
            mEditText.setHint(_mActivity.getResources().getString(R.string.reply_next));
            mTxtTitle.setText(_mActivity.getResources().getString(R.string.reply_to_comment));
        }
    }

    private void bindView(View view) {
        mImgClose = (ImageView) view.findViewById(R.id.img_close);
        mEditText = (EditText) view.findViewById(R.id.edit_comment);
        mBtnSend = (Button) view.findViewById(R.id.btn_send);
        mBtnSendBottom = (Button) view.findViewById(R.id.btn_send_bottom);
        mTxtTitle = (TextView) view.findViewById(com.tuya.ota.R.id.tv_title);
        mRlEdit = (RelativeLayout) view.findViewById(R.id.rl_edit);

        ViewUtils3.adaptView(mImgClose);
        ViewUtils3.adaptView(mEditText);
        ViewUtils3.adaptView(mBtnSend);
        ViewUtils3.adaptView(mBtnSendBottom);
        ViewUtils3.adaptView(mTxtTitle);
        ViewUtils3.adaptView(view.findViewById(R.id.rl_comment_title));
        ViewUtils3.adaptView(view.findViewById(R.id.img_user));
    }

    private void setListener() {
        // 打开弹屏关闭页面，动画结束后需要弹出输入法
        setEnterAnimEndListener(new OnEnterAnimEndListener() {
            @Override
            public void onEnterAnimEnd() {
                // The keyboard is requested only once the enter animation has finished.
                showSoftInput(mEditText);
            }
        });

        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the keyboard open, the first tap only closes the keyboard; a second tap
                // closes the screen.
                if (isShowKeyBoard(_mActivity, view)) {
                    hideSoftInput();
                } else {
                    pop();
                }
            }
        });

        mBtnSendBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same two-step pattern: sending happens only on a tap made while the keyboard is
                // hidden.
                if (isShowKeyBoard(_mActivity, view)) {
                    hideSoftInput();
                } else {
                    if (mIsToComment) {
                        // 添加评论
						sdkAddComment();
                    } else {
                        // 添加回复
						sdkAddReply();
                    }
                }
            }
        });

        // 键盘事件
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text shows mBtnSend and hides mBtnSendBottom, and any text swaps them.
                // This way the button that carries the send handler is visible only when there is
                // something to send.
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    mBtnSend.setVisibility(View.VISIBLE);
                    mBtnSendBottom.setVisibility(View.GONE);
                } else {
                    mBtnSend.setVisibility(View.GONE);
                    mBtnSendBottom.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // 当键盘显示时，点击空白处要隐藏键盘
        mRlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the edit area background closes the keyboard but never closes the
                // screen.
                if (isShowKeyBoard(_mActivity, view)) {
                    hideSoftInput();
                }
            }
        });
    }
	
	private void sdkAddComment() {
        String usertoken = LoginInfoHelper.getLoginValueStatic("UserToken");//用于SDK评论
        String userid = LoginInfoHelper.getLoginValueStatic("UserID");
        HashMap<String, String> hashMap = new HashMap<String, String>();
		// The request carries the content id, the login token and user id, the typed text and two
		// fixed literal flags; the same flags are sent with replies.
		hashMap.put("contentid", mStrContentId);

		hashMap.put("usertoken", usertoken);
		hashMap.put("userid", userid);
		hashMap.put("content", mEditText.getText().toString());
		hashMap.put("terminalflag", "2");
		hashMap.put("platformid", "1");
        mSDKCommunityMgr.addComment(hashMap, new SDKCommunityMgr.OnAddCommentReturnListener() {
            @Override             //SDK中的方法，添加评论
            public void onAddCommentReturn(final int resultcode, final String resultDesc, final String commentid) {
                LogEx.debug(LOG_TAG, "i = " + resultcode + " s = " + resultDesc);
                // Only result code 0 counts as success. Any other code shows the failure toast and
                // leaves the screen open with the typed text still in place.
                if (resultcode == 0) {
                    pop();

                    ToastManager.getInstance().showToast("评论成功");

                    CommentState commentOrReplyEvent = new CommentState();
                    commentOrReplyEvent.setComment(true);

                    CommentBean commentBean = new CommentBean();
                    // The text is read from the edit box field after pop(), using the same view
                    // reference that was sent.
                    commentBean.setContent(mEditText.getText().toString());
                    // The creation time comes from ServerClock rather than the device clock,
                    // formatted as year, month, day, hour, minute and second digits with no
                    // separators.
                    commentBean.setCreatetime(new SimpleDateFormat("yyyyMMddHHmmss").format(ServerClock.getServerTime()));

                    commentOrReplyEvent.setCommentBean(commentBean);
                    EventBus.getDefault().post(commentOrReplyEvent);

                } else {
                    ToastManager.getInstance().showToast("评论失败");
                }
            }
			
        });
		
    }
	
	private void sdkAddReply() {
        String usertoken = LoginInfoHelper.getLoginValueStatic("UserToken");
        String userid = LoginInfoHelper.getLoginValueStatic("UserID");
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Reset on every send; if there is no CommentBean it stays empty and an empty commentid is
        // sent.
        commentid = "";
        if (mCommentBean != null) {
            commentid = mCommentBean.getCommentid();
        }
        LogEx.debug(LOG_TAG, "add reply commentid = " + commentid);
        hashMap.put("commentid", commentid);
        hashMap.put("usertoken", usertoken);
        hashMap.put("userid", userid);
        hashMap.put("content", mEditText.getText().toString());
        hashMap.put("terminalflag", "2");
        hashMap.put("platformid", "1");

        mSDKCommunityMgr.addReply(hashMap, new SDKCommunityMgr.OnAddReplyReturnListener() {
            @Override
            public void onAddReplyReturn(final int resultcode, final String resultDesc, final String replyid) {
                LogEx.debug(LOG_TAG, "i = " + resultcode + " s = " + resultDesc);
                if (resultcode == 0) {
                    pop();

                    ToastManager.getInstance().showToast("回复成功");

                    CommentState commentOrReplyEvent = new CommentState();
                    commentOrReplyEvent.setComment(false);

                    ReplyBean replyBean = new ReplyBean();
                    replyBean.setCommentId(commentid);
                    // userid is the local value read when the send started, captured by the
                    // anonymous listener.
                    replyBean.setUserId(userid);
                    replyBean.setContent(mEditText.getText().toString());
                    replyBean.setCreateTime(new SimpleDateFormat("yyyyMMddHHmmss").format(ServerClock.getServerTime()));

                    commentOrReplyEvent.setReplyBean(replyBean);
                    EventBus.getDefault().post(commentOrReplyEvent);

                } else {
                    ToastManager.getInstance().showToast("回复失败");
                }
            }
        });
    }

    /**
     * 判断评论框键盘是否弹起
     */
    private boolean isShowKeyBoard(Context context, View view) {
        // Probes keyboard visibility by trying to hide it and restoring it if that succeeded.
        boolean isShowKeyBoard = false;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow returns true only when it actually hid a visible keyboard. In
        // that case the keyboard is shown again at once, so the probe leaves the keyboard as it
        // found it and returns true. Callers then hide it themselves.
        if (imm.hideSoftInputFromWindow(view.getWindowToken(), 0)) {
            imm.showSoftInput(view, 0);
            isShowKeyBoard = true;
        }
        return isShowKeyBoard;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back always pops the screen and returns true to consume the event, whether or not the
        // keyboard is showing.
        pop();
        return true;
    }

}
