/*
 * Formats an int array as one debug string: a fixed header, then one line per element showing its
 * index and value.
 */
package com.tuya.smart.scenewidget.utils;

public class Printer {
    private Printer() {

    }

    public static String logCollections(int[] datas) {
        StringBuilder stringBuilder = new StringBuilder("log collection");
        // A null array yields only the header, and so does an empty one.
        if (datas == null) return stringBuilder.toString();

        for (int i = 0; i < datas.length; i++) {
            stringBuilder.append("\n i = " + i + " [ ").append(datas[i]).append(" ]");
        }
        return stringBuilder.toString();
    }
}
