/*
 * Builds the "more" menu for a person in the face recognition list as panel menu beans: edit and
 * rename always, and delete unless the list type is 1.
 */
package com.tuya.smart.ipc.recognition.utils;

import com.tuya.smart.ipc.recognition.R;
import com.tuyasmart.stencil.bean.PanelMenuBean;

import java.util.ArrayList;

public final class WidgetUtil {

    /**
     * Private so the class is used only through its static method.
     */
    private WidgetUtil() {

    }

    public static ArrayList<PanelMenuBean> getCameraFaceRecognitionMenu(int faceListType) {
        ArrayList<PanelMenuBean> arrayList = new ArrayList<>();
        int[] array;
        // face type 1 offers no delete entry
        if (faceListType == 1) {
            array = new int[]{
                    R.string.ipc_ai_fr_list_person_more_edit,
                    R.string.ipc_ai_fr_list_person_more_rename,
            };
        } else {
            array = new int[]{
                    R.string.ipc_ai_fr_list_person_more_edit,
                    R.string.ipc_ai_fr_list_person_more_rename,
                    R.string.ipc_ai_fr_list_person_more_delete
            };
        }

        for (int m = 0; m < array.length; m++) {
            PanelMenuBean bean = new PanelMenuBean();
            // Each bean's id is its position, so edit is 0, rename is 1 and delete, when present,
            // is 2; code handling a choice must read ids in this order.
            bean.setId(m);
            bean.setStringId(array[m]);
            arrayList.add(bean);
        }
        return arrayList;
    }
}
