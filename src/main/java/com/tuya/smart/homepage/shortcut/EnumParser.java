/*
 * Reads an enum data point for shortcut display. It maps positions in the range list to display
 * names and dps strings, so the positions in getNames must line up with the range list.
 */
package com.tuya.smart.homepage.shortcut;

import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;

import java.util.ArrayList;

public class EnumParser extends BaseShortcutDataParser<IEnumDpParseBean>{
    public EnumParser(String uiBeanId, IEnumDpParseBean data) {
        super(uiBeanId, data);
    }

    @Override
    public String getTitle() {
        return mData != null ? mData.getName() : "";
    }

    public int getIndex() {
        ArrayList<Object> enumLIst = mData.getRangList();
        Object value = mData.getCurDpValue();
        // Returns -1 when the current value is not in the range list.
        int index = enumLIst.indexOf(value);
        return index;
    }

    public String[] getNames() {
        return mData.getDisplayNameList().toArray(new String[mData.getDisplayNameList().size()]);
    }

    public String getDps(int position) {
        if (mData == null) {
            return "";
        }
        ArrayList<Object> enumLIst = mData.getRangList();
        Object value = enumLIst.get(position);
        return value == null ? "" : mData.getDps(value);
    }
}
