// Stand-in for PickerView (com.bigkoo.pickerview), not served: the wheels of an options picker.
package com.bigkoo.pickerview.view;

import android.util.SparseArray;

import java.util.ArrayList;

public class WheelOptions {

    /**
     * The items of the wheels: a() those of the first; a(i) those of the second under the first's
     * item i; b(i) those of the third under the second's item i. Each answer keeps its items under
     * the key 0.
     */
    public interface WheelOptionsAdapter {
        SparseArray<ArrayList<String>> a();

        SparseArray<ArrayList<String>> a(int parentIndex);

        SparseArray<ArrayList<String>> b(int parentIndex);
    }
}
