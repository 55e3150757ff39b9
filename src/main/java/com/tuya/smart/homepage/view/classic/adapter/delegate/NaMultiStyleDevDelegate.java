/*
 * Renders each HomeItemUIBean in a RecyclerView as a device card showing an icon, a name, an
 * optional room, a sensor status bar, and switch and function-icon buttons. onCreateViewHolder
 * inflates the card and attaches one debounced listener to the card, the switch and the function
 * icon. onBindViewHolder passes the bean to ViewHolder.update, which tags those three views with
 * the bean, fills in the content, then picks the normal or dimmed style. When a view is clicked,
 * the listener reads the bean back from the view's tag and forwards the click to mPresenter
 * according to the view id. The card width used to cap the name is computed once, in a static
 * initializer, from the screen width.
 */
package com.tuya.smart.homepage.view.classic.adapter.delegate;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.homepage.view.base.adapter.BaseDelegate;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;
import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.homepage.view.classic.utils.ItemUIUtil;
import com.tuya.smart.homepage.view.classic.widget.SensorStatusView;
import com.tuya.smart.uispecs.component.AnimCardView;
import com.tuya.smart.uispecs.component.ShadowDrawable;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.tuya.smart.utils.DensityUtil;

import java.util.List;

public class NaMultiStyleDevDelegate extends BaseDelegate {

    /**
     * Claims every position whose item is a HomeItemUIBean, so onBindViewHolder's cast to that
     * type holds for each position this delegate receives.
     */
    @Override
    protected boolean isForViewType(@NonNull List<IHomeUIItem> iHomeUIItems, int i) {
        return iHomeUIItems.get(i) instanceof HomeItemUIBean;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // attachToRoot is false because the RecyclerView attaches the item view itself; the parent
        // is passed only to resolve layout params.
        View itemView = mLayoutInflater.inflate(R.layout.homepage_classic_item_dev_mult, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // Listeners are attached once per holder, not on every bind. The bean they act on is found
        // through the view tag that tagUpdate refreshes on each bind.
        ViewUtil.preventRepeatedClick(viewHolder.mIvSwitch, mOnCLickListener);
        ViewUtil.preventRepeatedClick(viewHolder.mIvFuncShow, mOnCLickListener);
        ViewUtil.preventRepeatedClick(viewHolder.mCVItem, mOnCLickListener);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IHomeUIItem> iHomeUIItems, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list) {
        ((ViewHolder)viewHolder).update((HomeItemUIBean) iHomeUIItems.get(i));
    }

    /**
     * Caches the card's child views and rebinds them for each bean. Every bind must reset every
     * visibility, alpha and drawable, because a recycled holder keeps whatever the previous bean
     * set.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shared by all holders and set once when the class loads. Later changes to the display
         * width are not reflected here.
         */
        private static int itemWidth;
        private static int itemPadding;
        private ConstraintLayout mClItem;
        private TextView mTvDevName;
        private TextView mTvDevRoom;
        private ImageView mIvDevIcon;
        private SensorStatusView mSensorStatus;
        private ImageView mIvSwitch;
        private ImageView mIvFuncShow;
        private AnimCardView mCVItem;

        static {
            Resources resources = MicroContext.getApplication().getResources();
            int itemMargin = resources.getDimensionPixelOffset(R.dimen.dp_30);
            int itemGap = resources.getDimensionPixelOffset(R.dimen.dp_4);
            // Two cards fit side by side after subtracting the outer margin and the gap between
            // them. For example, a 1080 px screen with a 90 px margin and a 12 px gap gives (1080
            // - 90 - 12) / 2 = 489; the integer division drops any remainder.
            itemWidth = (DensityUtil.getScreenDispalyWidth(MicroContext.getApplication()) - itemMargin - itemGap) / 2;
            itemPadding = resources.getDimensionPixelOffset(R.dimen.dp_28);
        }

        private ViewHolder(View itemView) {
            super(itemView);
            mTvDevName = itemView.findViewById(R.id.tv_dev_name);
            mTvDevRoom = itemView.findViewById(R.id.tv_dev_room);
            mIvDevIcon = itemView.findViewById(R.id.iv_dev_icon);
            mIvFuncShow = itemView.findViewById(R.id.iv_func_icon);
            mIvSwitch = itemView.findViewById(R.id.iv_dev_switch);
            mSensorStatus = itemView.findViewById(R.id.sensor_dev_status);
            mClItem = itemView.findViewById(R.id.cl_item);
            mCVItem = itemView.findViewById(R.id.cv_multi_item);
        }

        private void normalInfoUpdate(HomeItemUIBean homeItemUIBean) {
            Context context = mCVItem.getContext();

            // dev image
            if (homeItemUIBean.getIconUrl() == null) {
                // A null URL falls back to the bundled default icon. Any other string is parsed
                // and loaded as a URI.
                mIvDevIcon.setImageResource(R.drawable.homepage_dev_default_icon);
            } else {
                Uri uri = Uri.parse(homeItemUIBean.getIconUrl());
                mIvDevIcon.setImageURI(uri);
            }

            // dev name and room
            mTvDevName.setText(homeItemUIBean.getTitle());
            // The room label is hidden for a null or empty room name. update later reads this
            // visibility to choose the name padding.
            if (TextUtils.isEmpty(homeItemUIBean.getRoomBelong())) {
                ViewUtil.setViewGone(mTvDevRoom);
            } else {
                ViewUtil.setViewVisible(mTvDevRoom);
                mTvDevRoom.setText(homeItemUIBean.getRoomBelong());
            }
            // Caps the name at the card width minus the padding. With the example values above and
            // an 84 px padding, the name may use up to 489 - 84 = 405 px.
            mTvDevName.setMaxWidth(itemWidth - itemPadding);
            // Groups get a trailing marker on the name. Non-groups clear all compound drawables so
            // a recycled holder does not keep a previous group's marker.
            if (homeItemUIBean.isGroup()) {
                mTvDevName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.homepage_white_item_group, 0);
            } else {
                mTvDevName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // dev status bar
            mSensorStatus.setSensorData(homeItemUIBean.getMonitorUIBean(), homeItemUIBean.getSensorUIBeanList(), homeItemUIBean.getSwitchStatus(), homeItemUIBean.isOnline(), homeItemUIBean.isUpdating());

            ShadowDrawable.setShadowDrawable(mCVItem, ContextCompat.getColor(context, R.color.white)
                    , context.getResources().getDimensionPixelOffset(R.dimen.dp_8)
                    , ContextCompat.getColor(context, R.color.dev_card_shadow)
                    , context.getResources().getDimensionPixelOffset(R.dimen.dp_4)
                    , context.getResources().getDimensionPixelOffset(R.dimen.dp_0)
                    , context.getResources().getDimensionPixelOffset(R.dimen.dp_1));
        }

        /**
         * Normal and dimmed card opacities, applied by onlineUpdate and offlineUpdate
         * respectively.
         */
        private static final float ALPHA_FULL = 1f;
        private static final float ALPHA_HALF = 0.5f;

        /**
         * Restores full opacity, since the holder may have been dimmed by an earlier bind.
         */
        private void onlineUpdate(HomeItemUIBean homeItemUIBean) {
            mCVItem.setAlpha(ALPHA_FULL);

            // 显示设备的功能图标
            boolean isShowFuncIcon = homeItemUIBean.hasSubItems();
            // The function icon appears only when the bean reports sub-items. Its click opens the
            // shortcuts dialog built from the bean's device list.
            if (isShowFuncIcon) {
                ViewUtil.setViewVisible(mIvFuncShow);
            } else {
                ViewUtil.setViewGone(mIvFuncShow);
            }

            // 显示设备开关的逻辑
            if (ItemUIUtil.isShowSwitch(homeItemUIBean)) {
                ViewUtil.setViewVisible(mIvSwitch);
                // A switch status of exactly 1 shows the "on" image; any other value shows "off".
                mIvSwitch.setImageResource(homeItemUIBean.getSwitchStatus() == 1 ? R.drawable.homepage_classic_multi_item_on : R.drawable.homepage_classic_multi_item_off);
            } else {
                ViewUtil.setViewGone(mIvSwitch);
            }

        }

        /**
         * Dims the card to half opacity and hides both action buttons, so neither can be tapped
         * while the device is offline or updating.
         */
        private void offlineUpdate() {
            mCVItem.setAlpha(ALPHA_HALF);
            ViewUtil.setViewGone(mIvSwitch);
            ViewUtil.setViewGone(mIvFuncShow);
        }

        private void tagUpdate(HomeItemUIBean homeItemUIBean) {
            mCVItem.setTag(homeItemUIBean);
            mIvSwitch.setTag(homeItemUIBean);
            mIvFuncShow.setTag(homeItemUIBean);
        }

        /**
         * Order matters. normalInfoUpdate sets the room label's visibility, and
         * setItemBackgroundStyle sets the function icon's visibility; both must be final before
         * the padding check below reads them.
         */
        private void update(HomeItemUIBean homeItemUIBean) {
            tagUpdate(homeItemUIBean);
            normalInfoUpdate(homeItemUIBean);
            setItemBackgroundStyle(homeItemUIBean);

            // The name gets a dp_8 top padding when a room label or function icon is shown with
            // it, and a larger dp_18 padding when it stands alone.
            if (mIvFuncShow.getVisibility() == View.VISIBLE || mTvDevRoom.getVisibility() == View.VISIBLE) {
                mTvDevName.setPadding(0, mTvDevName.getResources().getDimensionPixelOffset(R.dimen.dp_8), 0, 0);
            } else {
                mTvDevName.setPadding(0, mTvDevName.getResources().getDimensionPixelOffset(R.dimen.dp_18), 0, 0);
            }
        }

        /**
         * Groups are never dimmed, even when offline or updating. A non-group device that is
         * updating is styled the same as one that is offline.
         */
        private void setItemBackgroundStyle(HomeItemUIBean homeItemUIBean) {
            boolean isOffline = false;
            if (!homeItemUIBean.isOnline() && !homeItemUIBean.isGroup()) {
                isOffline = true;
            }
            boolean isUpdating = false;
            if (homeItemUIBean.isUpdating() && !homeItemUIBean.isGroup()) {
                isUpdating = true;
            }

            if (isOffline || isUpdating) {
                offlineUpdate();
            } else {
                onlineUpdate(homeItemUIBean);
            }
        }

    }


    /**
     * One listener is shared by all holders. Each call recovers the bean from the clicked view's
     * tag and does nothing when mPresenter is null.
     */
    private View.OnClickListener mOnCLickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            HomeItemUIBean homeItemUIBean = (HomeItemUIBean) v.getTag();
            if (v.getId() == R.id.cv_multi_item) {
                if (mPresenter != null) {
                    mPresenter.onItemClick(homeItemUIBean);
                }
            } else if (v.getId() == R.id.iv_func_icon) {
                if (mPresenter != null) {
                    // The function icon passes the bean's device list to the presenter's shortcuts
                    // bottom dialog, not the bean itself.
                    mPresenter.onDeviceShortcutsBottomDialog(homeItemUIBean.getDeviceUiBeanList());
                }

            } else if (v.getId() == R.id.iv_dev_switch) {
                if (mPresenter != null) {
                    mPresenter.onSwitchClick(homeItemUIBean);
                }

            }
        }
    };


    public NaMultiStyleDevDelegate(LayoutInflater mLayoutInflater, Context mContext) {
        super(mLayoutInflater, mContext);
    }
}
