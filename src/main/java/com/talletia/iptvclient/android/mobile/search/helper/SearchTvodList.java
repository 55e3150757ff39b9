/*
 * Extends SearchResultList with a session timeout handler that stops the expired session and
 * returns false; its two nested listener interfaces declare no methods.
 */
package com.talletia.iptvclient.android.mobile.search.helper;

import com.talletia.iptvclient.common.uiframe.SessionMgr;

import unnamed.SearchResultList;

public class SearchTvodList extends SearchResultList implements SessionMgr.ISessionTimeOut{

    public interface OnTvodShowListener {
    }

    public interface OnTvodListReturnListener {
    }

    public SearchTvodList() {
    }

    @Override
    public boolean onSessionTimeOut(String strSessionID) {
        SessionMgr.getInstance().stopSession(strSessionID);
        return false;
    }
}
