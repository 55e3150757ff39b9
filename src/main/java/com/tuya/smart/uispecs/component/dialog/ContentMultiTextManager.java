/*
 * Builds dialog content listing the given strings in a RecyclerView, and reports a tapped row's
 * position to the listener as a confirmation. The layout is inflated once in the constructor.
 * initView then wires the adapter, so the context behind the weak reference must still be live at
 * that point. getContentView stores the dialog so that a tap can dismiss it.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.uispecs.R;

import java.lang.ref.WeakReference;

public class ContentMultiTextManager implements IContentManager {
    private WeakReference<Context> activityWeakReference;
    private RecyclerView mRv;
    private String[] items;
    private int checkedItem;
    private BooleanConfirmAndCancelListener listener;
    private View mContentView;
    private Dialog dialog;
    private TextAdapter adapter;

    public ContentMultiTextManager(Context context, String[] items, BooleanConfirmAndCancelListener listener) {
        activityWeakReference = new WeakReference<>(context);
        this.items = items;
        this.listener = listener;
        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        // With no parent given, the view stays detached until the dialog places it.
        mContentView = inflater.inflate(R.layout.uipsecs_layout_family_dialog_content_list, (ViewGroup) null);
        initView();
    }

    private void initView() {
        mRv = (RecyclerView) mContentView.findViewById(R.id.rv_text);
        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
        adapter = new TextAdapter(items, activityWeakReference.get());
        mRv.setAdapter(adapter);
        adapter.setListener(new TextAdapter.ItemClick() {
            @Override
            public void onItemClick(int pos) {
                // The listener is told first; only then is the dialog closed.
                if (listener != null) {
                    listener.onConfirm(pos);
                }
                // The dialog reference is cleared after dismissing, so later taps only notify the
                // listener. If getContentView was never called, a tap never dismisses anything.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        // This remembered dialog is the one the item click handler closes.
        this.dialog = dialog;
        return mContentView;
    }

    @Override
    public Object getData() {
        return null;
    }
}
