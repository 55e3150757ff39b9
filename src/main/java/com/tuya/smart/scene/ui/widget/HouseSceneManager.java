/*
 * Builds and drives the home-page strip of pinned manual scenes. getView inflates the layout and
 * wires together a ViewPager, a SceneListPresenter and a HomeScenePagerAdapter, after which
 * updateSceneList fills the pager from SceneDataModelManager. One static instance is shared, and
 * the hosting Activity is held only through a static weak reference that every getInstance call
 * replaces, so toasts, dialogs and pixel conversions use the most recently passed Activity. Grid
 * taps either run a scene through the presenter or, for the add slot, open the editor for admins.
 * onDestroy releases the presenter and the static references so the next getInstance builds a
 * fresh manager.
 */
package com.tuya.smart.scene.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.widget.ViewPagerIndicator;
import com.tuya.smart.scene.main.presenter.SceneListPresenter;
import com.tuya.smart.scene.main.view.ISceneListView;
import com.tuya.smart.scene.ui.widget.adapter.HomeScenePagerAdapter;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HouseSceneManager implements ISceneListView {
    private static final int PAGE_COUNT = 20;
    /**
     * When there are at most this many pinned scenes, the page indicator dots stay hidden.
     */
    private static final int PAGE_SIZE = 2;

    private static HouseSceneManager mManager;
    
    private static WeakReference<Activity> mWeakActivity;
    private SceneListPresenter mPresenter;

    private RelativeLayout mHomeSceneLay;
    private ViewPager mPager;
    private ViewPagerIndicator mIndicator;
    private LinearLayout                mIndicatorLay;
    private HomeScenePagerAdapter mAdapter;

    private View mSceneView;

    public static HouseSceneManager getInstance(Activity activity){
        // The reference is reassigned on every call, even when the existing manager is returned.
        mWeakActivity = new WeakReference<Activity>(activity);

        if(mManager == null){
            mManager = new HouseSceneManager();
        }

        return mManager;
    }

    private HouseSceneManager(){

    }

    public void getSceneList(){
        if(mPresenter != null){
            mPresenter.getSceneList();
        }
    }

    /**
     * This must run before updateSceneList, which uses the adapter, container and views created
     * here.
     */
    public View getView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot){

         mSceneView = inflater.inflate(R.layout.scene_house_home_view, container, attachToRoot);

        // The order matters: initView finds mPager, which initAdapter needs, and the adapter's
        // click listener calls mPresenter, which initPresenter sets.
        initView();
        initPresenter();
        initAdapter();

        return mSceneView;
    }

    private void initView(){
        mHomeSceneLay = (RelativeLayout) mSceneView.findViewById(R.id.home_scene_lay);
        mPager = (ViewPager) mSceneView.findViewById(R.id.scenePager);
        mIndicatorLay = (LinearLayout) mSceneView.findViewById(R.id.dot_lay);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                case 0:

                    break;
                case 1:

                    break;
                case 2:

                    break;
                default:
                    break;
                }
            }
        });
    }

    private void initAdapter(){
        mAdapter = new HomeScenePagerAdapter(mWeakActivity.get());
        mPager.setAdapter(mAdapter);

        final StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        mAdapter.setGridItemClickListener(new HomeScenePagerAdapter.GridItemClickListener() {
            @Override
            public void onGridItemClickListener(int position, SmartSceneBean sceneBean) {
                // The home is looked up on each tap from the current home ID, so the admin check
                // reflects whichever home is selected at that moment.
                HomeBean home = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
                // A scene with an ID is a real scene and is executed; a null ID marks the add
                // entry.
                if (sceneBean.getId() != null) {
                    if(statService!=null){
                        statService.event("41edqSThSxiNGInOJr2Rg");
                        statService.event("763800377cfbd4fec48bc7538752010f");
                    }

                    //首页添加的场景,直接执行
                    mPresenter.execute(sceneBean,home.isAdmin());
                } else {
                    //"+"
                    if (home.isAdmin()) {
                        mPresenter.gotoEditManualScene(sceneBean);
                    } else {
                        showNoPermissionDialog();
                    }
                }
            }
        });
    }

    private void initPresenter(){
        // An existing presenter is kept, so a second getView reuses it.
        if (mPresenter == null) {
            mPresenter = new SceneListPresenter(mWeakActivity.get(), this);
        }
    }

    public void onDestroy(){
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }

        if(mWeakActivity != null){
            mWeakActivity.clear();
            mWeakActivity = null;
        }

        // Clearing the static instance makes the next getInstance create a new manager.
        mManager = null;
    }

    @Override
    public void updateSceneList() {

        List<SmartSceneBean> sceneList = SceneDataModelManager.getInstance().getManualSceneBeans();
        List<SmartSceneBean> topList = new ArrayList<SmartSceneBean>();

        // Only scenes flagged as top are kept, in list order, capped at 120 entries.
        for(SmartSceneBean item : sceneList){
            if(item.isTop()) {
                if (topList.size() < 120) {
                    topList.add(item);
                }
            }
        }

        mAdapter.resetData(topList);
        mSceneView.setVisibility(View.VISIBLE);
        // For example, 3 top scenes exceed PAGE_SIZE of 2, so the dots show; 1 or 2 scenes hide
        // the dots; 0 hides the whole view. Both non-empty cases set the container height to 90
        // dp.
        if (topList.size()>PAGE_SIZE) {
            mIndicatorLay.setVisibility(View.VISIBLE);
            setHeight(90);
        } else if(topList.size()>0&&topList.size()<=PAGE_SIZE) {
            setHeight(90);
            mIndicatorLay.setVisibility(View.GONE);
        } else {
            mSceneView.setVisibility(View.GONE);
        }
    }

    private void setHeight(float height) {
        ViewGroup.LayoutParams layoutParams = mHomeSceneLay.getLayoutParams();
        layoutParams.height = dip2px(mWeakActivity.get(), height);
        mHomeSceneLay.setLayoutParams(layoutParams);
    }

    /**
     * Converts dp to pixels, adding 0.5 before truncation to round to the nearest pixel: 90 dp at
     * density 3.0 gives 270.5, stored as 270, and at density 1.5 gives 135.5, stored as 135.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void updateFail(String error) {

    }

    @Override
    public void loadStart() {

    }

    @Override
    public void loadFinish() {

    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(mWeakActivity.get(), msg);
    }

    @Override
    public void showToast(int resId) {
        ToastUtil.showToast(mWeakActivity.get(), resId);
    }

    @Override
    public void showSelectSortDialog() {

    }

    @Override
    public void checkDefaultSceneTip() {

    }

    @Override
    public void showNoPermissionDialog() {
        // The dialog is shown only while the Activity is still referenced and not finishing.
        if (mWeakActivity != null&&mWeakActivity.get()!=null&&!mWeakActivity.get().isFinishing()) {
            FamilyDialogUtils.showConfirmDialog(mWeakActivity.get(), mWeakActivity.get().getString(com.tuya.smart.scene.R.string.ty_member_not_operate),
                    mWeakActivity.get().getString(com.tuya.smart.scene.R.string.ty_contact_manager), mWeakActivity.get().getString(com.tuya.smart.scene.R.string.ty_smart_scene_pop_know),null);
        }
    }

    @Override
    public void removeScene(SceneMenuBean menuBean) {

    }

    @Override
    public void showExecuteDialog(SmartSceneBean sceneBean) {
        mPresenter.showExecuteActivity(sceneBean);
    }
}
