package com.tuya.smart.panel.base.interactor.repository;

import com.tuya.smart.panel.base.data.bean.Response;
import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean;

import io.reactivex.Observable;

/**
 * The cloud's offline warning of a device: its reminder text, and the flag read and written.
 */
public interface OfflineStatusRepository {

    Observable<Response<String>> getOffLineWarnText();

    Observable<Response<UpdateOffLineBean>> setOfflineStatus(String hdId, boolean enable);

    Observable<Response<Boolean>> getOfflineStatus(String hdId);
}
