/*
 * Hosts a grid RecyclerView of panel control items and acts as the IControlBoardView for a
 * ControlBoardPresenter. The constructor builds the grid and an empty adapter.
 * initControlBoardPresenter must be called next, because item clicks, updateUIStatus and detaching
 * all dereference mPresenter. A click on an item passes its controller string to the presenter.
 * The presenter then calls updateUIStatus to reload the adapter from its preview list, or calls
 * gotoActivity to open a screen. Detaching from the window ends the presenter via onDestroy.
 */
package com.tuya.smart.ipc.camera.tocopanel.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.tuya.smart.ipc.camera.tocopanel.PanelControlAdapter;
import com.tuya.smart.ipc.camera.tocopanel.R;
import com.tuya.smart.ipc.camera.tocopanel.decoration.PanelItemDecoration;
import com.tuya.smart.ipc.camera.tocopanel.presenter.ControlBoardPresenter;
import com.tuya.smart.ipc.camera.tocopanel.view.ICameraPanelView;
import com.tuya.smart.ipc.camera.tocopanel.view.IControlBoardView;

import unnamed.ActivityJumper;

public class ControlBoardLayout extends RelativeLayout implements IControlBoardView {
    /**
     * Used both as the grid span count and by the item decoration, so the spacing matches the
     * columns.
     */
    private static final int CONTROLLER_ITEM_COUNT=3;
    private RecyclerView mRvController;
    private Context mContext;
    private PanelControlAdapter mAdapter;
    private ControlBoardPresenter mPresenter;
    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initView hands it to the adapter.
     */
    private PanelControlAdapter.OnItemClickListener mOnItemClickListener = new PanelControlAdapter.OnItemClickListener() {
        @Override
        public void onClick(String controller) {
            mPresenter.onFuncClick(controller);
        }
    };

    public ControlBoardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ControlBoardLayout(Context context) {
        this(context, null);
    }

    public ControlBoardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initControlBoardPresenter(Context context, ICameraPanelView view, String devId) {
        mPresenter = new ControlBoardPresenter(context, this, view, devId);
        // The adapter receives its first list only here; before this call the grid has no data
        // from the presenter.
        mAdapter.updateData(mPresenter.getDataPreviewList());
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.camera_layout_control_panel_doorbell, this, true);
        mRvController = (RecyclerView) findViewById(R.id.rv_controller);
        mAdapter = new PanelControlAdapter(mContext,mOnItemClickListener,this);
        mRvController.addItemDecoration(new PanelItemDecoration(mContext, CONTROLLER_ITEM_COUNT));
        mRvController.setLayoutManager(new GridLayoutManager(mContext, CONTROLLER_ITEM_COUNT));

        mRvController.setAdapter(mAdapter);

    }

    @Override
    public void updateUIStatus() {
        mAdapter.updateData(mPresenter.getDataPreviewList());
        mAdapter.notifyDataSetChanged();
    }

    public void gotoActivity(Intent intent) {
        // mContext is cast to Activity, so this layout must be inflated with an Activity context
        // or the cast throws ClassCastException.
        ActivityJumper.startActivityForResult((Activity) mContext, intent, 0, 0, false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The presenter's cleanup is tied to detach; the layout must have been given a presenter
        // before it leaves the window.
        mPresenter.onDestroy();
    }
}
