/*
 * Tracks message sessions keyed by IdGenerator ids and times them out through the shared TimerMgr.
 * A caller first creates a session with a timeout listener, then starts its timer. When the timer
 * fires, onTimer asks the listener whether it handled the timeout, and finishes the session if it
 * did not or if the listener is gone. Every access to the sessions map is synchronized on the map
 * itself, and timers are keyed by the same session id.
 */
package com.talletia.iptvclient.common.uiframe;

import com.talletia.androidsdk.common.TimerMgr;
import com.talletia.androidsdk.log.LogEx;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import unnamed.IdGenerator;
import unnamed.StringUtils2;

public class SessionMgr implements TimerMgr.ITimerMgr {

    /**
     * Created lazily by getInstance. The public constructor still allows separate instances, each
     * with its own map.
     */
    static private SessionMgr instance = null;
    private Map<String /* session id */, SessionData> sessions = null;
    /**
     * Timeout that startSessionWithDefaultTimeout passes to startSession.
     */
    private int defaultTimeout = 40000;
    
    class SessionData {
        public SessionUserData userData = null;
        /**
         * Held weakly so a session does not keep its listener alive; once the reference is
         * cleared, onTimer finishes the session.
         */
        public WeakReference<ISessionTimeOut> listener = null;

        private SessionData() {}
    }

    static public class SessionUserData {

    }

    public interface ISessionTimeOut {
        boolean onSessionTimeOut(String strSessionID);
    }
    
    public interface ISessionUserData {

    }

    public SessionMgr() {
        sessions = new HashMap<String, SessionData>();
    }

    public static SessionMgr getInstance() {
        synchronized (SessionMgr.class) {
            if (null != instance) {
                return instance;
            } else {
                instance = new SessionMgr();
                return instance;
            }
        }
    }
    


    /**
     * 功能：创建消息会话接口.
     * @param listener: Listener for timeout.
     * @return: strSessionID: unique session id.
     */
    public String createSession(ISessionTimeOut listener) {
        SessionData dataSession = new SessionData();
        dataSession.listener = new WeakReference<ISessionTimeOut>(listener);
        dataSession.userData = null;

        // The id is both the map key and the TimerMgr timer id, so createSession must come before
        // startSession for onTimer to find the listener.
        String            strSessionID  = IdGenerator.create();

        synchronized (sessions) {
            sessions.put(strSessionID, dataSession);
        }
        
        LogEx.debug("SessionMgr", "createSession strSessionID = " + strSessionID);

        return strSessionID;
    }
    
    /**
     * 功能：以默认超时时间启动消息会话.
     * @param strSessionID: unique session id.
     * @return
     */
    public boolean startSessionWithDefaultTimeout(String strSessionID) {
    	return startSession(strSessionID, defaultTimeout);
    }
    

    /**
     * 功能：启动消息会话.
     * @param strSessionID: unique session id.
     * @param iSessionTimeout: 超时时间.
     * @return
     */
    public boolean startSession(String strSessionID, int iSessionTimeout) {
        if (null == strSessionID) {
            // 空的会话ID.
            LogEx.warn("SessionMgr", "startSession strSessionID is null.");

            return false;
        }

        // startSession never checks the map, so a timer can run for an unknown id. onTimer then
        // finds no data and finishes it.
        if (0 >= iSessionTimeout) {
            // 无效的超时间隔.
            LogEx.warn("SessionMgr", "startSession iSessionTimeoutInterval is invalid, " + iSessionTimeout);

            return false;
        }

        TimerMgr.getInstance().startTimer(strSessionID, iSessionTimeout, this);

        return true;
    }

    /**
     * 功能：停止消息会话.
     * @param strSessionID: unique session id.
     * @return
     */
    public boolean stopSession(String strSessionID) {
        if (null == strSessionID) {
            // 空的会话ID.
            LogEx.warn("SessionMgr", "startSession strSessionID is null.");

            return false;
        }

        // Only the timer stops. The session stays in the map, so it can be started again, and
        // finishSession is still needed to remove it.
        TimerMgr.getInstance().stopTimer(strSessionID);

        return true;
    }

	/**
     * 功能：结束消息会话. 
     * @param strSessionID: unique session id.
     * @return 
     * 返回值含义如下
     * <ul>
     * <li>0：会话结束成功</li>
     * <li>1：空的会话id</li>
     * <li>2：无效的会话id</li>
     * </ul>
     */
    public int finishSession(String strSessionID) {
    	
        if(StringUtils2.isEmpty(strSessionID)) {
            // 空的会话ID.
            LogEx.warn("SessionMgr", "finishSession strSessionID is null.");            
            return 1;
        }

        LogEx.debug("SessionMgr", "finishSession strSessionID = " + strSessionID);

        // 停止定时器.
        TimerMgr.getInstance().stopTimer(strSessionID);

        // The timer is stopped before the entry is removed. A second call for the same id returns
        // 2, because the entry is already gone.
        synchronized (sessions) {
            SessionData data = sessions.remove(strSessionID);

            if (null != data) {
                return 0;
            } else {
                // 无效的会话ID.
                return 2;
            }
        }
    }

    @Override
    public void onTimer(String strSessionID) {
        if (StringUtils2.isEmpty(strSessionID)) {
            // 空的定时器ID.
            LogEx.warn("SessionMgr", "onTimer strSessionID is null");

            return;
        } else {
        	LogEx.debug("SessionMgr", "onTimer strSessionID = " + strSessionID);
        }
        SessionData data = null;

        synchronized (sessions) {
            data = sessions.get(strSessionID);
        }

        // A missing session, a missing listener, or a collected listener finishes the session. A
        // live listener returning false also finishes it, and one returning true leaves the entry
        // in the map.
        if (null != data && null != data.listener) {
            ISessionTimeOut listener = data.listener.get();
            if (null == listener) {
                // 对方是空的处理函数, 结束会话.
            	finishSession(strSessionID);
            	LogEx.debug("SessionMgr", "no need deal, strSessionID = " + strSessionID);
            } else {
                boolean bDeal = listener.onSessionTimeOut(strSessionID);
                if (!bDeal) {
                    // 不需要处理, 结束会话.
                	finishSession(strSessionID);  
                	LogEx.debug("SessionMgr", "onSessionTimeOut is null, strSessionID = " 
                			+ strSessionID);
                }
            }
        } else {
            // 不需要处理, 结束会话.
        	finishSession(strSessionID);
        	LogEx.debug("SessionMgr", "no need deal, strSessionID = " + strSessionID);
        }
    }

}
