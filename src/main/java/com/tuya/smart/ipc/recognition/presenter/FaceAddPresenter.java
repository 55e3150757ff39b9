/*
 * Drives a screen that walks through the current home's unconfirmed faces one page at a time.
 * initList fetches the faces and hands them to the model, then asks the view to set up its pager.
 * initViewPager builds the adapter from the model's item list, so it only shows faces when it runs
 * after that fetch has succeeded. Page changes update the counter, the progress line and the
 * model's current index. agreeOrRefuseAdd reads that index back through getCurFaceItemId to
 * confirm or reject the shown face, then asks the view to move on.
 */
package com.tuya.smart.ipc.recognition.presenter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.uiview.view.ProgressLine;
import com.tuya.smart.ipc.recognition.adapter.FaceViewPagerAdapter;
import com.tuya.smart.ipc.recognition.bean.FacePhoto;
import com.tuya.smart.ipc.recognition.business.AIBusiness;
import com.tuya.smart.ipc.recognition.model.AddFaceModel;
import com.tuya.smart.ipc.recognition.view.IFaceAddView;
import com.tuya.smart.ipc.recognition.widget.AddFaceItemViewPager;

import java.util.ArrayList;

import unnamed.FamilyHelper;

public class FaceAddPresenter extends BasePresenter {
    private Context context;
    private IFaceAddView mView;
    private AddFaceModel addFaceModel;
    public FaceAddPresenter(Context context, IFaceAddView iCameraAddFaceView) {
        super(context);
        this.context = context;
        mView = iCameraAddFaceView;
        // The model gets the handler inherited from BasePresenter, so anything it posts comes back
        // through this presenter's message handling.
        addFaceModel = new AddFaceModel(context, mHandler);
    }

    /**
     * 初始化viewPager
     * @param viewPager
     * @param progressLine
     */
    public void initViewPager(AddFaceItemViewPager viewPager, final ProgressLine progressLine) {
        // The adapter is built over the model's own item list, so the model must already hold the
        // fetched faces when this runs.
        FaceViewPagerAdapter adapter = new FaceViewPagerAdapter(context, addFaceModel.getFaceViewPageItems());
        // Swiping is turned off, so the page changes only when code moves it, such as the view's
        // scrollToNext after a decision.
        viewPager.setCanScroll(false);
        viewPager.setAdapter(adapter);
        // The shown position is 1-based: a current index of 0 with 5 faces displays position 1 of
        // 5.
        mView.setStringCount(addFaceModel.getFaceSum(), addFaceModel.getCurIndex() + 1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                L.i("onPageSelected", (position + 1) + "");
                // The progress target is also 1-based, so selecting position 2 moves the line to 3
                // out of the sum set below.
                progressLine.setTarget(position + 1);
                // 选择的位置
                mView.setStringCount(addFaceModel.getFaceSum(), position + 1);
                // Storing the index here is what makes agreeOrRefuseAdd act on the face now on
                // screen.
                addFaceModel.setCurIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The progress line's total is the pager's page count taken from the model.
        progressLine.setSum(addFaceModel.viewPagerSize());
    }

    /**
     * 初始化列表
     */
    public void initList(){
        AIBusiness business = new AIBusiness();
        // Unconfirmed faces are fetched for whichever home FamilyHelper reports as current.
        business.getUnConfirmFace(FamilyHelper.getInstance().getCurrentHomeId(), new Business.ResultListener<ArrayList<FacePhoto>>(){

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FacePhoto> datas, String errorMessage) {
                L.i("initNewFaceList", "failed");
                mView.showError();
                // A failed fetch shows an error and then closes the screen, since there is nothing
                // to review.
                closePage();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FacePhoto> datas, String errorMessage) {
                L.i("initNewFaceList", "Success");
                addFaceModel.initFaceList(datas);
                mView.initViewPager();
            }
        });
    }

    /**
     * 同意或者拒绝陌生人变更
     * @param aggreeOrRefuse true 同意 false 拒绝
     */
    public void agreeOrRefuseAdd(final boolean aggreeOrRefuse) {
        // The server status code is 1 for agree and 2 for refuse.
        int status = aggreeOrRefuse ? 1 : 2;
        // With no current face id, the network call is skipped and the view simply advances.
        if (!TextUtils.isEmpty(addFaceModel.getCurFaceItemId())) {
            AIBusiness business = new AIBusiness();
            business.confirmFace(FamilyHelper.getInstance().getCurrentHomeId(), addFaceModel.getCurFaceItemId(), status, "", "", new Business.ResultListener<Boolean>(){

                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean datas, String errorMessage) {
                    L.i("aggreeOrRefuseAdd", "Failed");
                    // On failure the pager stays on the same face, so the user can decide again.
                    mView.showError();
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean datas, String errorMessage) {
                    L.i("aggreeOrRefuseAdd", "Success");
                    // The pager advances only after the server accepts the decision.
                    mView.scrollToNext();
                    return;
                }
            });
        } else {
            mView.scrollToNext();
            return;
        }
    }

    /**
     * 关闭
     */
    public void closePage() {
        mView.closeActivity();
        return;
    }
}
