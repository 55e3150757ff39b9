package com.tuya.smart.uispecs.component.loadingButton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button that takes no clicks while it is loading.
 */
public class LoadingButton extends TextView {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_DISABLE = 1;

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoading(boolean loading) {
        setEnabled(!loading);
    }

    /**
     * STATE_DISABLE greys the button out; STATE_NORMAL makes it usable again.
     */
    public void setState(int state) {
        setEnabled(state != STATE_DISABLE);
    }

    public TextView getTextView() {
        return this;
    }
}
