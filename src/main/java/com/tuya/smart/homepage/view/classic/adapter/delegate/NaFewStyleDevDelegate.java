/*
 * Binds home-list rows holding a HomeItemUIBean into cards showing the icon, name, room, sensor
 * status, an on/off switch and an expandable list of shortcut functions. onCreateViewHolder wires
 * the card, switch and function label to one listener, and each view's tag holds the bound bean.
 * That listener sends the tap to an action on mPresenter, chosen by the view ID. On each bind,
 * ViewHolder.update first sets the visibility of the sensor and switch views, then anchors the
 * compose layout to whichever of them is visible. The top margin is larger for the first row.
 */
package com.tuya.smart.homepage.view.classic.adapter.delegate;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.homepage.view.base.adapter.BaseDelegate;
import com.tuya.smart.homepage.view.base.adapter.BaseFuncFlowAdapter;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;
import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.homepage.view.classic.utils.ItemUIUtil;
import com.tuya.smart.homepage.view.classic.widget.SensorStatusView;
import com.tuya.smart.uispecs.component.AnimCardView;
import com.tuya.smart.uispecs.component.FlowLayout;
import com.tuya.smart.uispecs.component.ShadowDrawable;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.tuya.smart.utils.DensityUtil;

import java.util.List;

public class NaFewStyleDevDelegate extends BaseDelegate {

    /**
     * Alpha for offline or updating cards (ALPHA_HALF) and for normal cards (ALPHA_FULL).
     */
    private static final float ALPHA_HALF = 0.5F;
    private static final float ALPHA_FULL = 1F;
    /**
     * Read once from the application resources when the class loads. The larger margin applies
     * when neither the switch nor the sensor sits to the right of the compose layout.
     */
    private static final int MAX_COMPOSE_MARGIN = MicroContext.getApplication().getResources().getDimensionPixelOffset(R.dimen.dp_20);
    private static final int MIN_COMPOSE_MARGIN = MicroContext.getApplication().getResources().getDimensionPixelOffset(R.dimen.dp_10);

    /**
     * One listener serves every holder. It needs the tags that tagUpdate sets, because the bean is
     * read from the tapped view's tag and cast, and it uses mPresenter from BaseDelegate.
     */
    private  View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomeItemUIBean homeItemUIBean = (HomeItemUIBean) v.getTag();
           // Each of the three registered views maps to its own presenter action: the card opens
           // the item, the function label toggles the shortcut tools, and the switch toggles the
           // device. Any other ID is ignored.
           if(v.getId()==R.id.cv_dev_item){
                mPresenter.onItemClick(homeItemUIBean);
            }else if(v.getId()==R.id.tv_dev_func){
               mPresenter.onShowUsefulTools(homeItemUIBean);
            }else if(v.getId()==R.id.iv_dev_switch){
                mPresenter.onSwitchClick(homeItemUIBean);
            }
        }
    };

    public NaFewStyleDevDelegate(LayoutInflater inflater, Context context){
        super(inflater, context);
    }

    @Override
    public void clear() {

    }

    /**
     * Claims every position whose item is a HomeItemUIBean, whatever its other fields are.
     */
    @Override
    protected boolean isForViewType(@NonNull List<IHomeUIItem> items, int position) {
        return items.get(position) instanceof HomeItemUIBean;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent){
        View itemView = mLayoutInflater.inflate(R.layout.homepage_classic_item_dev_few_na,parent,false);
        ViewHolder viewHolder = new ViewHolder(itemView,mLayoutInflater);
        // Registers the shared listener through ViewUtil.preventRepeatedClick on the card, the
        // switch and the function label, which are the views tagUpdate tags.
        ViewUtil.preventRepeatedClick(viewHolder.mAnimDevItem,mClickListener);
        ViewUtil.preventRepeatedClick(viewHolder.mIvSwitch,mClickListener);
        ViewUtil.preventRepeatedClick(viewHolder.mTvFunc,mClickListener);
        // Taps on a shortcut in the flow list go straight to the presenter with that shortcut's
        // ClientDpUiBean.
        viewHolder.mBaseFuncFlowAdapter.setOnDpClickViewListener(new BaseFuncFlowAdapter.OnDpClickViewListener() {
            @Override
            public void onDpClick(ClientDpUiBean deviceUiBean) {
                mPresenter.onDeviceShortcutsClick(deviceUiBean);
            }
        });
        // Overwrites the shared itemViewParams field. The field ends up holding the params of
        // whichever holder was created or bound last.
        itemViewParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        return viewHolder;
    }

    private ViewGroup.MarginLayoutParams itemViewParams;

    @Override
    protected void onBindViewHolder(@NonNull List<IHomeUIItem> items, int position, @NonNull RecyclerView.ViewHolder holder
            , @NonNull List<Object> payloads){
        ViewHolder viewHolder = (ViewHolder) holder;
        HomeItemUIBean itemUIBean = (HomeItemUIBean) items.get(position);
        viewHolder.update(itemUIBean);
        // Changes topMargin on the holder's own params object in place, so the margin follows the
        // row's current position each time it is rebound.
        itemViewParams = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
        // The first row gets dp_10 above it, and every later row gets dp_5.
        if(position==0){
            itemViewParams.topMargin = MicroContext.getApplication().getResources().getDimensionPixelOffset(R.dimen.dp_10);
        }else{
            itemViewParams.topMargin =  MicroContext.getApplication().getResources().getDimensionPixelOffset(R.dimen.dp_5);
        }
    }

    /**
     * Holds the views of one card. update must run on every bind, because each step overwrites
     * state left behind by the previous item when the holder is recycled.
     */
    final static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView mTvName;//名字
        private TextView mTvRoom;
        private TextView mTvFunc;
        private SimpleDraweeView mIvIcon;
        private ImageView mIvSwitch;
        private SensorStatusView mSensorStatus;
        private LinearLayout mComposeLayout;
        private AnimCardView mAnimDevItem;
        private ConstraintLayout mClItem;
        private FlowLayout mFlFuncList;
        private BaseFuncFlowAdapter mBaseFuncFlowAdapter;
        private ViewHolder(View itemView, LayoutInflater layoutInflater){
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_dev_name);
            mTvRoom = itemView.findViewById(R.id.tv_dev_room);
            mTvFunc = itemView.findViewById(R.id.tv_dev_func);
            mIvIcon = itemView.findViewById(R.id.iv_dev_icon);
            mIvSwitch = itemView.findViewById(R.id.iv_dev_switch);
            mSensorStatus = itemView.findViewById(R.id.sensor_dev_status);
            mComposeLayout = itemView.findViewById(R.id.ll_dev_compose);
            mAnimDevItem = itemView.findViewById(R.id.cv_dev_item);
            mClItem = itemView.findViewById(R.id.cl_item);
            mFlFuncList = itemView.findViewById(R.id.fl_dev_func);
            // Each holder owns its own flow adapter. It is refilled in onlineUpdate and left
            // unchanged when the item is offline.
            mBaseFuncFlowAdapter = new BaseFuncFlowAdapter(layoutInflater);
            mFlFuncList.setAdapter(mBaseFuncFlowAdapter);
        }

        /**
         * A null or empty room name hides the room label, so a recycled card does not show the
         * previous item's room.
         */
        private void roomInfoUpdate(HomeItemUIBean deviceBean){
            if (TextUtils.isEmpty(deviceBean.getRoomBelong())){
                ViewUtil.setViewGone(mTvRoom);
            }else {
                ViewUtil.setViewVisible(mTvRoom);
                mTvRoom.setText(deviceBean.getRoomBelong());
            }
        }

        private void normalInfoUpdate(HomeItemUIBean deviceBean){
            // Only a null URL falls back to the default drawable. An empty string is still passed
            // to setImageURI.
            if(deviceBean.getIconUrl()!=null) {
                mIvIcon.setImageURI(deviceBean.getIconUrl());
            }else{
                mIvIcon.setImageResource(R.drawable.homepage_dev_default_icon);
            }
            mTvName.setText(deviceBean.getTitle());
            // A group gets an extra drawable at the end of its name. Passing 0 for other items
            // removes one left over from a recycled group row.
            mTvName.setCompoundDrawablesWithIntrinsicBounds(0,0,deviceBean.isGroup()? R.drawable.homepage_white_item_group:0,0);
            // SensorStatusView decides its own visibility from this data. The check below and the
            // compose-layout step in update both read that visibility.
            mSensorStatus.setSensorData(
                    deviceBean.getMonitorUIBean(),
                    deviceBean.getSensorUIBeanList(),
                    deviceBean.getSwitchStatus(),
                    deviceBean.isOnline(),
                    deviceBean.isUpdating());
            if (mSensorStatus.getVisibility() == View.VISIBLE) {
                // 传感器视图宽度取屏幕宽度的四分之一
                ConstraintLayout.LayoutParams tempLayoutParams = (ConstraintLayout.LayoutParams) mSensorStatus.getLayoutParams();
                // Sets the sensor width to a quarter of the screen width after subtracting dp_20.
                // For example, a 1080 px screen with dp_20 at 60 px gives (1080 - 60) / 4 = 255
                // px.
                tempLayoutParams.width = (DensityUtil.getScreenDispalyWidth(mSensorStatus.getContext()) - mSensorStatus.getResources().getDimensionPixelOffset(R.dimen.dp_20))/4;
                mSensorStatus.setLayoutParams(tempLayoutParams);
            }
            // Applies the card shadow background on every bind, using a white fill, dp_8 corners,
            // shadow color, a dp_4 shadow, and a dp_0 / dp_1 offset.
            Context context = mAnimDevItem.getContext();
            ShadowDrawable.setShadowDrawable(mAnimDevItem,
                    ContextCompat.getColor(context, R.color.white),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_8),
                    ContextCompat.getColor(context, R.color.dev_card_shadow),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_4),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_1));
        }

        private void onlineUpdate(HomeItemUIBean deviceBean){
            mAnimDevItem.setAlpha(ALPHA_FULL);
            mClItem.setBackgroundResource(0);
            // Items without sub-items hide both the label and the list. Items with sub-items show
            // the label and then set the list's visibility from isShowAllSubItems.
            if(deviceBean.hasSubItems()){
                ViewUtil.setViewVisible(mTvFunc);
                ViewUtil.setViewVisible(mFlFuncList);
                mTvFunc.setText(R.string.device_functions_off);
                mBaseFuncFlowAdapter.updateData(deviceBean.getDeviceUiBeanList());
                mFlFuncList.setVisibility(deviceBean.isShowAllSubItems()?View.VISIBLE:View.GONE);
                // The end icon follows the expanded state: the expand drawable when all sub-items
                // are shown, and the collapse drawable otherwise.
                mTvFunc.setCompoundDrawablesWithIntrinsicBounds(0,0,deviceBean.isShowAllSubItems()?R.drawable.homepage_classic_flew_item_quick_expand:R.drawable.homepage_classic_flew_item_quick_collapse,0);
            }else{
                ViewUtil.setViewGone(mFlFuncList);
                ViewUtil.setViewGone(mTvFunc);
            }
            // The switch image is the "on" drawable only when getSwitchStatus() is exactly 1. Any
            // other value shows the "off" drawable.
            if(ItemUIUtil.isShowSwitch(deviceBean)){
                ViewUtil.setViewVisible(mIvSwitch);
                mIvSwitch.setImageResource(deviceBean.getSwitchStatus()==1? R.drawable.homepage_classic_flew_item_on:R.drawable.homepage_classic_flew_item_off);
            }else{
                ViewUtil.setViewGone(mIvSwitch);
            }
        }

        /**
         * Dims the card and hides the function label, the shortcut list and the switch. Because
         * the switch is hidden, update can only anchor to the sensor or to the parent.
         */
        private void offlineUpdate(){
            mAnimDevItem.setAlpha(ALPHA_HALF);
            mClItem.setBackgroundResource(0);
            ViewUtil.setViewGone(mFlFuncList);
            ViewUtil.setViewGone(mTvFunc);
            ViewUtil.setViewGone(mIvSwitch);
        }

        /**
         * Puts the same bean on the three clickable views so mClickListener can recover it on a
         * tap.
         */
        private void tagUpdate(HomeItemUIBean deviceBean){
            mAnimDevItem.setTag(deviceBean);
            mTvFunc.setTag(deviceBean);
            mIvSwitch.setTag(deviceBean);
        }

        /**
         * Order matters: normalInfoUpdate sets the sensor's visibility and setItemBackgroundStyle
         * sets the switch's, and the layout step below reads both.
         */
        private void update(HomeItemUIBean deviceBean){
            tagUpdate(deviceBean);
            roomInfoUpdate(deviceBean);
            normalInfoUpdate(deviceBean);
            setItemBackgroundStyle(deviceBean);
            // The switch takes priority over the sensor. Switch: width dp_195, placed left of the
            // switch. Sensor only: width dp_160, placed left of the sensor. Neither: width 0 and
            // stretched to the parent's right edge with the larger margin.
            Resources res = MicroContext.getApplication().getResources();
            ConstraintLayout.LayoutParams composeLayoutLp = (ConstraintLayout.LayoutParams) mComposeLayout.getLayoutParams();
            if (mIvSwitch.getVisibility() == View.VISIBLE) {
                composeLayoutLp.rightToLeft = R.id.iv_dev_switch;
                composeLayoutLp.rightMargin = MIN_COMPOSE_MARGIN;
                composeLayoutLp.width = res.getDimensionPixelOffset(R.dimen.dp_195);
            } else if (mSensorStatus.getVisibility() == View.VISIBLE) {
                composeLayoutLp.rightToLeft = R.id.sensor_dev_status;
                composeLayoutLp.rightMargin = MIN_COMPOSE_MARGIN;
                composeLayoutLp.width = res.getDimensionPixelOffset(R.dimen.dp_160);
            } else {
                // Only this branch sets rightToRight. The two branches above leave it as it was.
                composeLayoutLp.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
                composeLayoutLp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                composeLayoutLp.rightMargin = MAX_COMPOSE_MARGIN;
                composeLayoutLp.width = 0;
            }
            // Reassigning the params makes the changed constraints and width take effect.
            mComposeLayout.setLayoutParams(composeLayoutLp);
        }

        /**
         * Groups never use the offline look. A non-group item uses it when it is offline or
         * updating, for example an online device that is updating. A group with isOnline false
         * still gets onlineUpdate.
         */
        private void setItemBackgroundStyle(HomeItemUIBean deviceBean){
            boolean isOffAndUpdate = false;
            boolean isOff = !deviceBean.isOnline()&&!deviceBean.isGroup();//设备是否是离线
            boolean isUpdate = deviceBean.isUpdating()&&!deviceBean.isGroup(); //是否在升级
            if(isOff||isUpdate){
                isOffAndUpdate = true;
            }
            if(isOffAndUpdate){
                offlineUpdate();
            }else{
                onlineUpdate(deviceBean);
            }
        }

        /**
         * Uses the same switch-then-sensor priority as update, but applies the margin as right
         * padding on the compose layout, with dp_10 on the left, instead of as a layout margin.
         */
        private void resetWidthWithComposeLayout(){
            Context context = MicroContext.getApplication();
            ConstraintLayout.LayoutParams composeLayoutLp = (ConstraintLayout.LayoutParams) mComposeLayout.getLayoutParams();
            int margin;
            //只显示开关
            if (mIvSwitch.getVisibility() == View.VISIBLE) {
                // When the switch is shown, the width is left unchanged and the layout is anchored
                // to the left of the switch.
                composeLayoutLp.rightToLeft = R.id.iv_dev_switch;
                composeLayoutLp.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                margin = MIN_COMPOSE_MARGIN;
            }
            //只显示传感器
            else if (mSensorStatus.getVisibility() == View.VISIBLE) {
                // With only the sensor shown, the width is half of the screen minus dp_20. For
                // example, (1080 - 60) / 2 = 510 px.
                composeLayoutLp.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
                composeLayoutLp.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                margin = MIN_COMPOSE_MARGIN;
                // 宽度取屏幕宽度的二分之一
                composeLayoutLp.width = (DensityUtil.getScreenDispalyWidth(context) -
                        context.getResources().getDimensionPixelOffset(R.dimen.dp_20))/2;
            }
            //直接显示设备功能名
            else {
                composeLayoutLp.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
                composeLayoutLp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                margin = MAX_COMPOSE_MARGIN;
                composeLayoutLp.width = 0;
            }
            // Padding of dp_10 on the left, and on the right the margin chosen above: the smaller
            // one when the switch or sensor is shown, the larger one otherwise.
            mComposeLayout.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.dp_10),0, margin, 0);
            mComposeLayout.setLayoutParams(composeLayoutLp);
        }

    }

}
