/*
 * Stores the name, avatar and id of one face member as given to init; the getters return null
 * until init is called, and nothing is sent to the handler.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

public class FaceMemberModel extends BaseModel {
    private String name;
    private String avator;
    private String id;

    public FaceMemberModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {
    }

    public void init(String name, String avator, String id) {
        this.name = name;
        this.avator = avator;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getAvator() {
        return avator;
    }

    public String getId() {
        return id;
    }
}
