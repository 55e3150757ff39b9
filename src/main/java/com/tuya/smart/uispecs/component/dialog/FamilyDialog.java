/*
 * Builds and shows a CustomDialog with up to three stacked slots (title, content, footer), each
 * filled by an optional manager set through the Builder. show() inflates the shell layout, asks
 * each present manager for its view and hides slots that have no manager, then sizes the root and
 * sets window gravity and animation for bottom or centred placement. The footer manager receives
 * the dialog and the content manager, so its buttons can read content data and dismiss the dialog.
 * Unless the content manager is a ContentViewpagerManager, a layout listener later caps the dialog
 * at two thirds of the screen height.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.Utils;

public class FamilyDialog {

    /**
     * Each manager may be null. A null manager makes show() hide its slot, and which managers are
     * null also decides in setDialogSize which slot takes the spare height.
     */
    private ITitleManager mTitleManager;
    private IContentManager mContentManager;
    private IFooterManager mFooterManager;

    /**
     * True places the dialog at the bottom edge, with the bottom animation and a narrowed width;
     * false centres it.
     */
    private boolean isBottom = false;

    /**
     * Horizontal margin in dp. It is read only in bottom mode, where the whole amount is taken off
     * the screen width; for example, if it converts to 90 px, a 1080 px wide screen gives a 990 px
     * wide dialog.
     */
    private int margin = 30;

    /**
     * Applied after the dialog is shown: this flag goes to setCanceledOnTouchOutside (default
     * off), and the next one goes to setCancelable (default on), which governs the back key.
     */
    private boolean cancleAble = false;
    private boolean backCancelAble = true;
    /**
     * Height in pixels, forced on the root only when above zero; the default of -1 leaves the
     * height to the inflated layout.
     */
    private int fixedHeight = -1;

    /**
     * Sizes the root and picks which inner slot stretches. It must run after setContentView,
     * because it casts the root's layout params to MarginLayoutParams.
     */
    private void setDialogSize(final View mView, final LinearLayout mFlContent, final LinearLayout mFlTitle) {
        if (isBottom) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
            // Bottom mode narrows the dialog by the converted margin in dp and lifts it 15 dp off the
            // bottom edge.
            params.width = Utils.getScreenDispalyWidth(mView.getContext()) - Utils.convertDpToPixel(mView.getContext(), margin);
            params.bottomMargin = Utils.convertDpToPixel(mView.getContext(), 15);
            // With fixedHeight 600 the root becomes 600 px tall in either mode; with 0 or -1 the
            // layout decides.
            if(fixedHeight > 0) {
                params.height = fixedHeight;
            }
            mView.setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
            if(fixedHeight > 0) {
                params.height = fixedHeight;
            }
            mView.setLayoutParams(params);

        }

        // Only one slot gets weight 1, so it absorbs the leftover height: the content slot when
        // there is a content manager, otherwise the title slot.
        if (mContentManager != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
            params.weight = 1;
            mFlContent.setLayoutParams(params);
        } else if (mTitleManager != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
            params.weight = 1;
            mFlTitle.setLayoutParams(params);
        } else {
            // Neither content nor title is set. show() has already hidden the content slot, and
            // this branch makes it visible again as an empty, stretching filler.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
            params.weight = 1;
            mFlContent.setLayoutParams(params);
            mFlContent.setVisibility(View.VISIBLE);
        }


        if (!(mContentManager instanceof ContentViewpagerManager)) {  // ViewPager 需要固定高度
            // The listener stays attached and runs on every layout pass. On a 1920 px tall screen
            // the limit is 1280, so a 1500 px dialog is cut to 1280; after that the height equals
            // the limit, the test fails, and no further resizing happens.
            mView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right,
                                           int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int dialogHeight = mView.getHeight();
                    int maxHeight = Utils.getScreenDispalyHeight(mView.getContext()) * 2 / 3;
                    if (dialogHeight > maxHeight) {
                        // The params are replaced wholesale with a match-parent width, which drops
                        // the bottom-mode width and margin set earlier; the block below reapplies
                        // them.
                        mView.setLayoutParams(new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, maxHeight));
                        if (isBottom) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
                            params.width = Utils.getScreenDispalyWidth(mView.getContext()) - Utils.convertDpToPixel(mView.getContext(), margin);
                            params.bottomMargin = Utils.convertDpToPixel(mView.getContext(), 15);
                            mView.setLayoutParams(params);
                        }


                        // Reapplies the same slot weighting as setDialogSize, so the chosen slot
                        // fills the capped height.
                        if (mContentManager != null) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                            params.weight = 1;
                            mFlContent.setLayoutParams(params);
                        } else if (mTitleManager != null) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
                            params.weight = 1;
                            mFlTitle.setLayoutParams(params);
                        } else {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                            params.weight = 1;
                            mFlContent.setLayoutParams(params);
                            mFlContent.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }


    }


    /**
     * Each call creates a new CustomDialog from the current settings and returns it already
     * showing.
     */
    public CustomDialog show(Context activity) {
        final CustomDialog dialog = new CustomDialog(activity, R.style.FamilyDialog);

        // Inflated without a parent, so the root has no layout params until setContentView
        // attaches it below.
        View view = View.inflate(activity, R.layout.uipsecs_layout_family_dialog, null);

        LinearLayout mFlTitle = (LinearLayout) view.findViewById(R.id.fl_title);
        LinearLayout mFlContent = (LinearLayout) view.findViewById(R.id.fl_content);
        LinearLayout mFlFooter = (LinearLayout) view.findViewById(R.id.fl_footer);


        if (mTitleManager != null) {
            View titleContentView = mTitleManager.getContentView();
            // addView gives the child default layout params if it has none, which is why
            // getLayoutParams is read only after adding.
            mFlTitle.addView(titleContentView);
            ViewGroup.LayoutParams titleContentViewLayoutParams = titleContentView.getLayoutParams();
            titleContentViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            titleContentView.setLayoutParams(titleContentViewLayoutParams);
        } else {
            mFlTitle.setVisibility(View.GONE);
        }

        if (mContentManager != null) {
            View ContentView = mContentManager.getContentView(dialog);
            mFlContent.addView(ContentView);

            dialog.setContentViewPagerManager(mContentManager); //设置为viewpager 的内容
            ViewGroup.LayoutParams contentViewLayoutParams = ContentView.getLayoutParams();


            // The content fills its slot's height, and the weight set in setDialogSize makes that
            // slot stretch.
            contentViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ContentView.setLayoutParams(contentViewLayoutParams);
        } else {
            mFlContent.setVisibility(View.GONE);
        }

        if (mFooterManager != null) {
            // Passing the dialog here is how the footer stores it, so its buttons can dismiss it
            // later.
            View FooterView = mFooterManager.getContentView(dialog);
            mFlFooter.addView(FooterView);
            ViewGroup.LayoutParams layoutParams = mFlFooter.getLayoutParams();
            // The footer slot wraps its content so it never takes the stretching height.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mFlFooter.setLayoutParams(layoutParams);
            // Passes the content manager, possibly null, so footer clicks can read its data when
            // they happen.
            mFooterManager.handleData(mContentManager);
        } else {
            mFlFooter.setVisibility(View.GONE);
        }


        // Must come before setDialogSize: attaching the view is what gives the root the layout
        // params that setDialogSize casts.
        dialog.setContentView(view);
        setDialogSize(view, mFlContent, mFlTitle);

        // Gravity and animation are set on the window before show(), so the first appearance
        // already uses them.
        if (isBottom) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.dialogBottomAnimation);
        } else {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
        }

        dialog.show();

        dialog.setCanceledOnTouchOutside(cancleAble);
        dialog.setCancelable(backCancelAble);
        return dialog;
    }


    /**
     * Fluent setters write straight into the one FamilyDialog made by create(). build() returns
     * that same instance, so any setting changed afterwards still affects the next show().
     */
    public static class Builder {

        private FamilyDialog mFamilyDialogUtils;

        /**
         * Use this rather than new Builder(): only create() sets the target instance that the
         * setters write to.
         */
        public static Builder create() {
            FamilyDialog mFamilyDialogUtils = new FamilyDialog();
            Builder builder = new Builder();
            builder.init(mFamilyDialogUtils);
            return builder;
        }

        private void init(FamilyDialog familyDialogUtils) {
            this.mFamilyDialogUtils = familyDialogUtils;
        }

        /**
         * Value in dp, used only when isFromBottom(true) is set.
         */
        public Builder setMargin(int margin) {
            mFamilyDialogUtils.margin = margin;
            return this;
        }

        public Builder TitleBuild(ITitleManager iTitleManager) {
            mFamilyDialogUtils.mTitleManager = iTitleManager;
            return this;
        }

        public Builder ContentBuild(IContentManager iContentManager) {
            mFamilyDialogUtils.mContentManager = iContentManager;
            return this;
        }

        public Builder FooterBuild(IFooterManager iFooterManager) {
            mFamilyDialogUtils.mFooterManager = iFooterManager;
            return this;
        }

        /**
         * The Boolean arguments here and in the two cancel setters are unboxed, so passing null
         * throws NullPointerException.
         */
        public Builder isFromBottom(Boolean bottom) {
            mFamilyDialogUtils.isBottom = bottom;
            return this;
        }


        public Builder CancelBuild(Boolean cancleAble) {
            mFamilyDialogUtils.cancleAble = cancleAble;
            return this;
        }

        public Builder BackCancelBuild(Boolean backCancelAble) {
            mFamilyDialogUtils.backCancelAble = backCancelAble;
            return this;
        }

        /**
         * Pixels; zero or a negative value leaves the height to the layout.
         */
        public Builder setFixedHeight(int height){
            mFamilyDialogUtils.fixedHeight = height;
            return this;
        }




        public FamilyDialog build() {
            return mFamilyDialogUtils;
        }

    }


}
