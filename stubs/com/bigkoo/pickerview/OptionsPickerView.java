// Stand-in for PickerView (com.bigkoo.pickerview), not served: a dialog of one to three wheels
// (lists) of options that depend on each other; confirming hands the chosen items to the listener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bigkoo.pickerview.view.WheelOptions;

import java.util.ArrayList;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(ArrayList<String> currentItems);
    }

    private final Context context;

    private final ListView[] wheels;

    private final int[] selected;

    private WheelOptions.WheelOptionsAdapter adapter;

    private OnOptionsSelectListener listener;

    private boolean cancelable = true;

    private AlertDialog dialog;

    public OptionsPickerView(Context context, int wheelCount) {
        this.context = context;
        wheels = new ListView[wheelCount];
        selected = new int[wheelCount];
    }

    /** Whether the wheels go round (not drawn here). */
    public void a(boolean cyclic) {
    }

    /** Whether a tap outside closes the picker. */
    public void b(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setAdapter(WheelOptions.WheelOptionsAdapter adapter) {
        this.adapter = adapter;
    }

    public void setSelectOptions(int first) {
        selected[0] = first;
    }

    public void setSelectOptions(int first, int second) {
        setSelectOptions(first);
        if (selected.length > 1) {
            selected[1] = second;
        }
    }

    public void setSelectOptions(int first, int second, int third) {
        setSelectOptions(first, second);
        if (selected.length > 2) {
            selected[2] = third;
        }
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /** The items of wheel n under the current choices of the wheels before it. */
    private ArrayList<String> items(int n) {
        // Wheels after the first are looked up by the previous wheel's choice; a null answer, or
        // no list under key 0, gives an empty wheel.
        SparseArray<ArrayList<String>> items = n == 0 ? adapter.getFirstWheelOptions() : n == 1 ? adapter.getSecondWheelOptions(selected[0]) : adapter.getThirdWheelOptions(selected[1]);
        ArrayList<String> list = items == null ? null : items.get(0);
        return list == null ? new ArrayList<String>() : list;
    }

    private void fill(int from) {
        for (int n = from; n < wheels.length; n++) {
            ArrayList<String> items = items(n);
            // A kept or preset index that doesn't fit the new items falls back to 0.
            if (selected[n] >= items.size()) {
                selected[n] = 0;
            }
            wheels[n].setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, items));
            wheels[n].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            wheels[n].setItemChecked(selected[n], true);
        }
    }

    /** Shows the picker. */
    public void show() {
        LinearLayout layout = new LinearLayout(context);
        for (int n = 0; n < wheels.length; n++) {
            final int wheel = n;
            wheels[n] = new ListView(context);
            wheels[n].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selected[wheel] = position;
                    fill(wheel + 1);
                }
            });
            layout.addView(wheels[n], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // setAdapter must be called before show, since filling the wheels reads the adapter.
        fill(0);
        dialog = new AlertDialog.Builder(context).setView(layout).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        ArrayList<String> chosen = new ArrayList<String>();
                        for (int n = 0; n < wheels.length; n++) {
                            ArrayList<String> items = items(n);
                            // A wheel with no items adds nothing, so the listener can get fewer
                            // strings than there are wheels.
                            if (selected[n] < items.size()) {
                                chosen.add(items.get(selected[n]));
                            }
                        }
                        if (listener != null) {
                            listener.onOptionsSelect(chosen);
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /** Closes the picker. */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
