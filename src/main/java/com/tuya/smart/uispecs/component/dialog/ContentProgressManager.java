/*
 * Builds the content view of a dialog that edits one integer with a SeekBar and plus/minus icons,
 * all set up from a ContentTypeSeekBarBean. The bean type decides whether the bar shows raw
 * numbers or a percentage. For the two rescaled percent types the bar runs over 0..100 or 1..100,
 * and getData maps the bar position back into the bean's own min..max. Every drag or tap writes
 * the value back into the bean and, when the listener is a
 * FamilyDialogUtils.ConfirmReturnListener, reports it through onStop with the bean's position. A
 * main-thread handler hides the value floater one second after the last icon tap.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.SeekBar;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.PercentUtils;

import java.lang.ref.WeakReference;

public class ContentProgressManager implements IContentManager {
    public static final int PROGRESS_TYPE_NUM = 0;
    public static final int PROGRESS_TYPE_PERCENT = 1;
    public static final int PROGRESS_TYPE_PERCENT_ZERO = 2;
    public static final int PROGRESS_TYPE_PERCENT_ONE = 3;

    /**
     * Initial progress in the bar's own units: the raw current value for PROGRESS_TYPE_NUM and
     * PROGRESS_TYPE_PERCENT, or the converted percentage for the two rescaled types.
     */
    private int setcurrent;


    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private ContentTypeSeekBarBean mBean;

    /**
     * Index of this item, taken from the bean; it is passed to onStop so the receiver can tell
     * which entry changed.
     */
    private int position = -1;

    private TextView mTvLeft;
    private TextView mTvRight;
    private ImageView ivAdd;
    private ImageView ivDelete;
    private SeekBar seekbar;
    public static final int MESSAGE_WHAT_HIDE_FLOATER = 10002;

    private IDialogListener listener;

    /**
     * Bound to the main looper, so the delayed hide message and the showIndicator runnables run on
     * the UI thread whichever thread posts them.
     */
    Handler handler = new FloaterHandler(Looper.getMainLooper());

    /**
     * Static, so it holds no reference to the manager; the bar to hide arrives in msg.obj of each
     * MESSAGE_WHAT_HIDE_FLOATER message.
     */
    static class FloaterHandler extends Handler {
        FloaterHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_HIDE_FLOATER:
                    SeekBar seekbar = (SeekBar) msg.obj;
                    if (seekbar != null) {
                        seekbar.hideFloater();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    public ContentProgressManager(Context mContext, ContentTypeSeekBarBean bean, IDialogListener listener) {
        activityWeakReference = new WeakReference<>(mContext);
        mBean = bean;
        this.listener = listener;
        position = bean.getPosition();
        // The context is needed only here to inflate the layout; afterwards the weak reference is
        // only cleared in onDestroy.
        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = inflater.inflate(R.layout.uipsecs_layout_family_dialog_content_percent_progress, null);
        initView();
    }

    private void initView() {
        ivAdd = (ImageView) mContentView.findViewById(R.id.iv_add);
        ivDelete = (ImageView) mContentView.findViewById(R.id.iv_delete);
        mTvLeft = (TextView) mContentView.findViewById(R.id.tv_left);
        mTvRight = (TextView) mContentView.findViewById(R.id.tv_right);
        seekbar = (SeekBar) mContentView.findViewById(R.id.seekbar);

        seekbar.setStep(mBean.getStep());
        seekbar.setScale(mBean.getScale());

        int setmax = mBean.getMax();
        int setmin = mBean.getMin();
        setcurrent = mBean.getCurrent();

        // PROGRESS_TYPE_PERCENT keeps the bean's raw min and max and only changes how the bar
        // displays. PERCENT_ZERO and PERCENT_ONE replace the range with 0..100 or 1..100 and
        // convert current into that scale. For example, type 2 with a bean range of 10..1000 gives
        // a 0..100 bar, and getData converts its position back into 10..1000. Any type value other
        // than these four also gets the percent display with the raw range.
        if (mBean.getType() == PROGRESS_TYPE_NUM) {
            seekbar.setProgressType(mBean.getType());
        } else {
            seekbar.setProgressType(PROGRESS_TYPE_PERCENT);
            if (mBean.getType() == PROGRESS_TYPE_PERCENT_ZERO) {
                setmax = 100;
                setmin = 0;
                setcurrent = PercentUtils.valueToPercent(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
            } else if (mBean.getType() == PROGRESS_TYPE_PERCENT_ONE) {
                setmax = 100;
                setmin = 1;
                setcurrent = PercentUtils.valueToPercentFromOne(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
            }
        }

        seekbar.setUnit(mBean.getUnit());
        seekbar.setMax(setmax);
        seekbar.setMin(setmin);
        seekbar.setProgress(setcurrent);

        seekbar.setOnProgressChangeListener(new SeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // getData returns the value in bean units, not bar units, so the bean holds the
                // real value. currentObject is set only while that value differs from getFirst(),
                // and goes back to null when the user returns to it.
                mBean.setCurrent((Integer) getData());
                if (mBean.getFirst() != ((Integer) getData()).intValue()) {
                    mBean.setCurrentObject(getData());
                } else {
                    mBean.setCurrentObject(null);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a ConfirmReturnListener receives intermediate values; any other
                // IDialogListener gets nothing from drags or taps.
                if (listener != null) {
                    if (listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                        ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(position, getData());
                    }
                }
            }
        });

        mTvLeft.setVisibility(View.GONE);
        mTvRight.setVisibility(View.GONE);
        ivAdd.setVisibility(View.VISIBLE);
        ivDelete.setVisibility(View.VISIBLE);

        // Index 0 is the minus icon and index 1 the plus icon; a null array or one shorter than
        // two leaves the layout's default images.
        if (mBean.getIconResourceId() != null && mBean.getIconResourceId().length > 1) {
            ivAdd.setImageResource(mBean.getIconResourceId()[1]);
            ivDelete.setImageResource(mBean.getIconResourceId()[0]);
        }

        // Each tap moves the bar up by one step, shows the floater and reschedules its hiding.
        // Removing the pending message first means rapid taps keep the floater visible until one
        // second after the last tap.
        ivAdd.setOnClickListener(v -> {
            handler.removeMessages(MESSAGE_WHAT_HIDE_FLOATER);
            seekbar.setProgress(seekbar.getProgress() + mBean.getStep());
            seekbar.showFloater();

            Message msg = handler.obtainMessage();
            msg.what = MESSAGE_WHAT_HIDE_FLOATER;
            msg.obj = seekbar;
            handler.sendMessageDelayed(msg, 1000);

            if (listener != null) {
                if (listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(position, getData());
                }
            }
        });

        // Mirror of the plus handler: it moves the bar down by one step and reports the new value
        // on each tap.
        ivDelete.setOnClickListener(v -> {
            handler.removeMessages(MESSAGE_WHAT_HIDE_FLOATER);
            seekbar.setProgress(seekbar.getProgress() - mBean.getStep());
            seekbar.showFloater();

            Message msg = handler.obtainMessage();
            msg.what = MESSAGE_WHAT_HIDE_FLOATER;
            msg.obj = seekbar;
            handler.sendMessageDelayed(msg, 1000);

            if (listener != null) {
                if (listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(position, getData());
                }
            }
        });

    }

    /**
     * Shows the floater 400 ms after the call and hides it at 1500 ms, so it stays visible for
     * about 1.1 seconds.
     */
    public void showIndicator() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                seekbar.showFloater(seekbar);
            }
        }, 400);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                seekbar.hideFloater();
            }
        }, 1500);
    }

    public void hideIndicator() {
        seekbar.hideFloater();
    }


    /**
     * Only releases the context reference; the views, bean and handler are left as they are.
     */
    @Override
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        return mContentView;
    }

    @Override
    public Object getData() {
        int i = seekbar.getProgress();

        if (mBean.getType() == PROGRESS_TYPE_PERCENT_ZERO) {
            i = PercentUtils.percentToValue(i, mBean.getMin(), mBean.getMax());
        } else if (mBean.getType() == PROGRESS_TYPE_PERCENT_ONE) {
            i = PercentUtils.percentToValueFromOne(i, mBean.getMin(), mBean.getMax());
        }

        return i;
    }
}
