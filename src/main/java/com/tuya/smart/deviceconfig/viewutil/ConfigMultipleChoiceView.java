/*
 * Dialog content that shows the items as a vertical checkable list in a RecyclerView through
 * ContentChoiceViewAdapter. It keeps the hosting Dialog once getContentView is called, so
 * getDialog returns null before that. getData returns the adapter's current checked states.
 */
package com.tuya.smart.deviceconfig.viewutil;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.uispecs.component.dialog.IContentManager;

import java.lang.ref.WeakReference;

public class ConfigMultipleChoiceView implements IContentManager {
    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private RecyclerView mRv;
    private Dialog mDialog;
    private ContentChoiceViewAdapter adapter;
    private String[] items;
    private boolean[] checkedItems;


    public ConfigMultipleChoiceView(Context context, String[] items, boolean[] checkedItems) {
        activityWeakReference = new WeakReference<>(context);
        this.items = items;
        // The same array reference is handed to the adapter in initView.
        this.checkedItems = checkedItems;
        LayoutInflater layoutInflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = layoutInflater.inflate(R.layout.config_layout_family_dialog_content_list, null);
        initView();
    }

    private void initView() {
        // The list id comes from a different R class than the layout inflated above.
        mRv = mContentView.findViewById(com.tuya.smart.uispecs.R.id.rv_text);

        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));

        adapter = new ContentChoiceViewAdapter(items, checkedItems, activityWeakReference.get());
        mRv.setAdapter(adapter);

    }

    public Dialog getDialog() {
        return mDialog;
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
        // Stored so ConfigDialogUtils can dismiss the dialog from its close and commit handlers.
        mDialog = dialog;
        return mContentView;
    }

    @Override
    public Object getData() {
        return adapter.getCheckItems();
    }


}
