package com.tuyasmart.stencil.global.model;

/**
 * Hears that a change (such as a new name) was made.
 */
public interface ISuccessCallback {
    void onSuccess(String result);
}
