/*
 * Shows a camera pairing QR code built from the Wi-Fi name, password and token in the fragment
 * arguments, and forwards help and confirm taps to its presenter. The presenter is created in
 * onViewCreated after the views are bound, because its constructor starts QR generation, and that
 * later calls showQRCode, which needs iv_qrcode. Confirm moves the flow on to the binding page,
 * and help opens a separate help activity.
 */
package com.tuya.smart.deviceconfig.camera.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.camera.presenter.CameraConfigFragmentPresenter;
import com.tuya.smart.deviceconfig.camera.view.ICameraView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * @description: 摄像机配网
 */
public class CameraConfigFragment extends BaseFragment implements ICameraView {
    private CameraConfigFragmentPresenter mPresenter;
    private TextView txt_help;
    private LoadingButton btn_confirm;
    private ImageView iv_qrcode;
    /**
     * One listener serves both views by switching on the view id. Listeners are attached in
     * initView just before mPresenter is assigned in the same main-thread call, so no tap can
     * reach a null presenter.
     */
    private View.OnClickListener mOnClickLisener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.txt_help) {
                mPresenter.gotoHelpActivity(getContext());
            } else if (v.getId() == R.id.btn_confirm) {
                mPresenter.gotoNextInfo();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_qrcode_camera_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // getArguments must hold the INTENT_CONFIG_DEV_* keys, because the presenter constructor
        // reads them immediately.
        mPresenter = new CameraConfigFragmentPresenter(getContext(), this, getArguments());
        // Changes the brightness of the host activity's window, not of this fragment's view.
        mPresenter.changeScreanBright();
    }

    private void initView(View view) {
        iv_qrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
        txt_help = (TextView) view.findViewById(R.id.txt_help);
        txt_help.setOnClickListener(mOnClickLisener);
        btn_confirm = (LoadingButton) view.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(mOnClickLisener);
    }

    @Override
    public void onDestroy() {
        // The presenter's activator is released before the base teardown. This relies on
        // onViewCreated having run, since mPresenter is assigned there.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showQRCode(Bitmap bitmap) {
        // Called by the presenter on the UI thread. If QR encoding failed, the bitmap is null and
        // the image is cleared.
        iv_qrcode.setImageBitmap(bitmap);
    }

    @Override
    protected String getPageName() {
        return null;
    }
}
