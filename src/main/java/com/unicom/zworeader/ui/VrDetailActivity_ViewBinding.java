/*
 * Binds VrDetailActivity's @BindView fields to views found by id under a source view, and clears
 * them again. The constructor assigns each field from source, passing a text description of the
 * field to the lookup. unbind nulls all of them and drops the activity reference.
 */
package com.unicom.zworeader.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class VrDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are set; null once unbind has run.
   */
  private VrDetailActivity target;

  @UiThread
  public VrDetailActivity_ViewBinding(VrDetailActivity target, View source) {
    this.target = target;

    target.likeFlag = ViewFinder.findRequiredViewAsType(source, R.id.likeFlag, "field 'likeFlag'", CheckBox.class);
    target.vrName = ViewFinder.findRequiredViewAsType(source, R.id.vrName, "field 'vrName'", TextView.class);
    target.playTimes = ViewFinder.findRequiredViewAsType(source, R.id.playTimes, "field 'playTimes'", TextView.class);
    target.vrNameLayout = ViewFinder.findRequiredViewAsType(source, R.id.vrNameLayout, "field 'vrNameLayout'", RelativeLayout.class);
    target.VrDetailIntro = ViewFinder.findRequiredViewAsType(source, R.id.VrDetailIntro, "field 'VrDetailIntro'", WebView.class);
    target.detailBottom = ViewFinder.findRequiredViewAsType(source, R.id.detailBottom, "field 'detailBottom'", TextView.class);
    target.detailLikeAnimation = ViewFinder.findRequiredViewAsType(source, R.id.detailLikeAnimation, "field 'detailLikeAnimation'", ImageView.class);
    target.line = ViewFinder.findRequiredView(source, R.id.line, "field 'line'");
    target.bookDetailCommentCountTv = ViewFinder.findRequiredViewAsType(source, R.id.book_detail_comment_count_tv, "field 'bookDetailCommentCountTv'", TextView.class);
    target.headLayout = ViewFinder.findRequiredViewAsType(source, R.id.headLayout, "field 'headLayout'", RelativeLayout.class);
    target.commentList = ViewFinder.findRequiredViewAsType(source, R.id.commentList, "field 'commentList'", FrameLayout.class);
    target.bookDetailCommentMoreTvDivider = ViewFinder.findRequiredView(source, R.id.book_detail_comment_more_tv_divider, "field 'bookDetailCommentMoreTvDivider'");
    target.bookDetailCommentMoreTv = ViewFinder.findRequiredViewAsType(source, R.id.book_detail_comment_more_tv, "field 'bookDetailCommentMoreTv'", TextView.class);
    target.bookDetailCommentDivider = ViewFinder.findRequiredView(source, R.id.book_detail_comment_divider, "field 'bookDetailCommentDivider'");
    target.bottomLayout = ViewFinder.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    target.commentLayout = ViewFinder.findRequiredViewAsType(source, R.id.commentLayout, "field 'commentLayout'", RelativeLayout.class);
    target.videoLayout = ViewFinder.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VrDetailActivity target = this.target;
    // A second unbind throws IllegalStateException, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the views be collected even while the activity object is still
    // referenced. Because of @CallSuper, subclasses that override unbind must call this version.
    target.likeFlag = null;
    target.vrName = null;
    target.playTimes = null;
    target.vrNameLayout = null;
    target.VrDetailIntro = null;
    target.detailBottom = null;
    target.detailLikeAnimation = null;
    target.line = null;
    target.bookDetailCommentCountTv = null;
    target.headLayout = null;
    target.commentList = null;
    target.bookDetailCommentMoreTvDivider = null;
    target.bookDetailCommentMoreTv = null;
    target.bookDetailCommentDivider = null;
    target.bottomLayout = null;
    target.commentLayout = null;
    target.videoLayout = null;
  }
}
