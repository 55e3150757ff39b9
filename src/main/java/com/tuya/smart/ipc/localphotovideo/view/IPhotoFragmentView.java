package com.tuya.smart.ipc.localphotovideo.view;

import android.content.Intent;

import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;

import java.util.List;

/**
 * A grid of saved photos or videos, which the user can mark and delete.
 */
public interface IPhotoFragmentView {
    void updateData(List<MediaBean> mediaBeans);

    void updateDeleteFileCount(int count);

    void changeSelectModel(boolean isSelect);

    void gotoActivity(Intent intent);
}
