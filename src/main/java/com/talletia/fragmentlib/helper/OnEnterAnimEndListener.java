package com.talletia.fragmentlib.helper;

/**
 * Told once a started fragment has entered (its view is created and shown).
 */
public interface OnEnterAnimEndListener {
    void onEnterAnimEnd();
}
