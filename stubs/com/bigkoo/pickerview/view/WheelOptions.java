// Stand-in for PickerView (com.bigkoo.pickerview), not served: the wheels of an options picker.
package com.bigkoo.pickerview.view;

import android.util.SparseArray;

import java.util.ArrayList;

public class WheelOptions {

    /**
     * The items of the wheels: those of the first; those of the second under the first's item i;
     * those of the third under the second's item i. Each answer keeps its items under the key 0.
     */
    public interface WheelOptionsAdapter {
        SparseArray<ArrayList<String>> getFirstWheelOptions();

        SparseArray<ArrayList<String>> getSecondWheelOptions(int parentIndex);

        SparseArray<ArrayList<String>> getThirdWheelOptions(int parentIndex);
    }
}
