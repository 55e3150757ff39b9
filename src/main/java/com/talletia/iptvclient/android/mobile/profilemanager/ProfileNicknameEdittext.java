/*
 * An EditText with only the two-argument constructor, so it can be inflated from layout XML.
 */
package com.talletia.iptvclient.android.mobile.profilemanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The nickname field of a profile.
 */
public class ProfileNicknameEdittext extends EditText {

    public ProfileNicknameEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
