package com.talletia.iptvclient.android.mobile.search.bean;

/**
 * How the search server matches a keyword, as its SearchType number: TYPE_SEARCHTYPE_WORDS_CBT
 * matches words (2), the same as the search pages send for hints.
 */
public enum SearchType {

    TYPE_SEARCHTYPE_WORDS_CBT(2);

    private final int intValue;

    SearchType(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }
}
