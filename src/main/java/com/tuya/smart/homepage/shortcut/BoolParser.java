/*
 * Reads a boolean data point for shortcut display. It gives the name as the title, the position of
 * the current value among the options, the names of the first two options, and a dps string for a
 * chosen position. Each option is a Pair of a Boolean value and its display name.
 */
package com.tuya.smart.homepage.shortcut;

import android.util.Pair;

import com.tuya.smart.commonbiz.bean.IBoolDpParseBean;

public class BoolParser extends BaseShortcutDataParser<IBoolDpParseBean> {

    public BoolParser(String uiBeanId, IBoolDpParseBean data) {
        super(uiBeanId, data);
    }

    @Override
    public String getTitle() {
        return mData != null ? mData.getName() : "";
    }

    public int getIndex() {
        if (mData != null && mData.getBoolDps() != null) {
            int size = mData.getBoolDps().size();
            for (int i = 0; i < size; i++) {
                if (mData.getBoolDps().get(i).first.equals(mData.getCurDpValue())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public String[] getNames() {
        String[] names = new String[2];
        if (mData != null && mData.getBoolDps() != null) {
            int size = mData.getBoolDps().size();
            for (int i = 0; i < size; i++) {
                // Only the first two options fit the two-slot array; slots with no option stay
                // null.
                if (i <= 1) {
                    names[i] = mData.getBoolDps().get(i).second;
                }
            }
        }
        return names;
    }

    public String getDps(int position) {
        if (mData != null && mData.getBoolDps() != null) {
            // Produces the dps for the opposite of the value at position. For example, picking the
            // option whose value is true yields the dps for false.
            Boolean dpValue = !(mData.getBoolDps().get(position).first);
            return mData.getDps(dpValue);
        }
        return "";
    }
}
