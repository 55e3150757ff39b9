/*
 * Maps each service type to the RetrofitProvider class that supplies its Retrofit; the class is
 * only stored here and never instantiated.
 */
package com.unicom.zworeader.framework.retrofit.type;

import com.unicom.zworeader.framework.retrofit.provider.RetrofitProvider;

import unnamed.DefaultRetrofitProvider;
import unnamed.VideoRetrofitProvider;

/**
 * 服务类型枚举
 */
public enum ServiceType {

    def(DefaultRetrofitProvider.class),
    video(VideoRetrofitProvider.class);


    Class <? extends RetrofitProvider> serviceClass;

    ServiceType(Class <? extends RetrofitProvider> serviceClass){
        this.serviceClass =serviceClass;
    }

}
