/*
 * Keeps per-playback session records in a static map keyed by session id, and every method here is
 * synchronized on the class, so updates and serialization never interleave. setRequestStatus
 * records a session's first status, applyMetrics copies the latest counter snapshot from a
 * PlayIndicator, and updateDurations adds the elapsed play and freeze time to every session.
 * toJson writes all sessions in id order as bracketed objects inside one pair of braces, and clear
 * empties the map.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class PlayStatsManager {
    /**
     * Maps a session id to its record and is read and written only through the synchronized
     * methods below. Entries may hold null values, and both loops over the map skip them.
     */
    private static HashMap<Integer, PlaySession> sessions = new HashMap<>();

    /**
     * Writes the status only while the stored one is null or empty (TextUtils.isEmpty), so the
     * first non-empty status wins and later calls leave it in place. An unknown id, or a record
     * whose own id field differs from the key, is ignored.
     */
    public static synchronized void setRequestStatus(int sessionId, String status) {
        // Skips the lookup when the map is empty; the null check below would cover that case as
        // well.
        if (sessions.size() > 0) {
            PlaySession s = sessions.get(Integer.valueOf(sessionId));
            // The id comparison rejects a record stored under a key that differs from its own id
            // field.
            if (s != null && s.id == sessionId && TextUtils.isEmpty(s.requestStatus)) {
                s.requestStatus = status;
            }
        }
    }

    /**
     * Replaces the session's network, download, video and quality fields with the PlayIndicator's
     * current values rather than adding to them, so each call leaves the latest snapshot. p is
     * dereferenced only after a matching session is found, so an unknown id returns without
     * touching p.
     */
    public static synchronized void applyMetrics(int sessionId, PlayIndicator p) {
        if (sessions.size() > 0) {
            PlaySession s = sessions.get(Integer.valueOf(sessionId));
            if (s != null && s.id == sessionId) {
                s.fileSize = p.getFileSize();
                s.downBytes = p.getDownBytes();
                s.downSeconds = p.getDownSeconds();
                s.svrChgCount = p.getSvrChgCount();
                s.bandwChgCount = p.getBandwChgCount();
                s.tsReqCnt = p.getTsReqCnt();
                s.tsReqReachCnt = p.getTsReqReachCnt();
                s.tsReqTimeoutCnt = p.getTsReqTimeoutCnt();
                s.tsReqErrCnt = p.getTsReqErrCnt();
                s.tsReqNoResponseCnt = p.getTsReqNoResponseCnt();
                s.avgTsSessionCost = p.getAvgTsSessionCost();
                s.maxTsSessionCost = p.getMaxTsSessionCost();
                s.m3u8ReqCnt = p.getM3u8ReqCnt();
                s.m3u8ReqReachCnt = p.getM3u8ReqReachCnt();
                s.m3u8ReqTimeoutCnt = p.getM3u8ReqTimeoutCnt();
                s.m3u8ReqErrCnt = p.getM3u8ReqErrCnt();
                s.m3u8ReqNonResponseCnt = p.getM3u8ReqNonResponseCnt();
                s.m3u8ReqContentErrCnt = p.getM3u8ReqContentErrCnt();
                s.avgM3u8SessionCost = p.getAvgM3u8SessionCost();
                s.maxM3u8SessionCost = p.getMaxM3u8SessionCost();
                s.minM3u8TcpConnectCost = p.getMinM3u8TcpConnectCost();
                s.maxM3u8TcpConnectCost = p.getMaxM3u8TcpConnectCost();
                s.avgM3u8TcpConnectCost = p.getAvgM3u8TcpConnectCost();
                s.m3u8TcpConnectCnt = p.getM3u8TcpConnectCnt();
                s.m3u8Addr = p.getM3u8Addr();
                s.maxCdnTcpConnectCost = p.getMaxCdnTcpConnectCost();
                s.minCdnTcpConnectCost = p.getMinCdnTcpConnectCost();
                s.cdnTcpConnectCnt = p.getCdnTcpConnectCnt();
                s.cdnTcpConnectFailCnt = p.getCdnTcpConnectFailCnt();
                s.frameRate = p.getFrameRate();
                s.width = p.getWidth();
                s.height = p.getHeight();
                s.minMos = p.getMinMos();
                s.maxMos = p.getMaxMos();
                s.avgMos = p.getAvgMos();
                s.reduceRatio = p.getReduceRatio();
                s.downloadedTsNum = p.getDownloadedTsNum();
                s.expectedTsNum = p.getExpectedTsNum();
                s.downloadInterruptedTsNum = p.getDownloadInterruptedTsNum();
                s.cannotDownloadTsNum = p.getCannotDownloadTsNum();
                s.lastTsIp = p.getLastTsIp();
                s.buffSeconds = p.getBuffSeconds();
            }
        }
    }

    /**
     * On every call, each session gets the time since playStartDate and freezeStartDate
     * added, in milliseconds. The start dates are then moved to the current time, so each
     * stretch is counted once.
     */
    public static synchronized void updateDurations() {
        if (sessions.size() > 0) {
            for (Map.Entry<Integer, PlaySession> x : sessions.entrySet()) {
                PlaySession s = x.getValue();
                if (s != null) {
                    // now is taken separately for each session, but within a session the play and
                    // freeze stretches are measured against the same instant.
                    Date now = new Date();
                    // A null start date leaves that session's play duration unchanged.
                    if (s.playStartDate != null) {
                        s.currentPlayDuration += now.getTime() - s.playStartDate.getTime();
                        s.playStartDate = now;
                    }
                    if (s.freezeStartDate != null) {
                        // The sum is formed in long milliseconds and then cast to int. For
                        // example, freezeTime 500 with a freeze that began 1200 ms ago becomes
                        // 1700.
                        s.freezeTime = (int) (now.getTime() - s.freezeStartDate.getTime() + ((long) s.freezeTime));
                        s.freezeStartDate = now;
                    }
                }
            }
        }
    }

    /**
     * Writes every session in ascending id order. With sessions 0 and 1 present the output is
     * "{[{...}],[{...}]}", and with none it is "{}". Values are quoted as written, so a null field
     * becomes "null". This method and clear are synchronized, like the other session methods.
     */
    public static synchronized String toJson() {
        StringBuilder j = new StringBuilder();
        j.append("{");
        boolean first = true;
        // Copying into a TreeMap orders sessions by ascending key, so the output does not depend
        // on HashMap iteration order. The copy is made while the lock is held and sees the map as
        // it stands.
        for (PlaySession s : new TreeMap<>(sessions).values()) {
            // A null session is skipped without clearing first, so no stray comma is written for
            // it.
            if (s != null) {
                // A comma is written before every session after the first one written.
                if (!first) {
                    j.append(",");
                }
                first = false;
                // Keys are lowercase forms of the field names, and every value is placed inside
                // quotes, numbers included.
                j.append("[{\"playtype\":\"");
                j.append(s.playType);
                j.append("\",\"programname\":\"");
                j.append(s.programName);
                j.append("\",\"programcode\":\"");
                j.append(s.programCode);
                j.append("\",\"url\":\"");
                j.append(s.url);
                j.append("\",\"errorcode\":\"");
                j.append(s.errorCode);
                j.append("\",\"requeststatus\":\"");
                j.append(s.requestStatus);
                j.append("\",\"playstateandtime\":\"");
                j.append(s.playStateAndTime);
                j.append("\",\"startplaytime\":\"");
                j.append(s.startPlayTime);
                j.append("\",\"endplaytime\":\"");
                j.append(s.endPlayTime);
                j.append("\",\"currentplayduration\":\"");
                j.append(s.currentPlayDuration);
                j.append("\",\"freezetime\":\"");
                j.append(s.freezeTime);
                j.append("\",\"freezeccount\":\"");
                j.append(s.freezeCount);
                j.append("\",\"latency\":\"");
                j.append(s.latency);
                j.append("\",\"buffseconds\":\"");
                j.append(s.buffSeconds);
                j.append("\",\"ratedownswitchcnt\":\"");
                j.append(s.rateDownSwitchCnt);
                j.append("\",\"rateupswitchcnt\":\"");
                j.append(s.rateUpSwitchCnt);
                j.append("\",\"filesize\":\"");
                j.append(s.fileSize);
                j.append("\",\"downbytes\":\"");
                j.append(s.downBytes);
                j.append("\",\"downseconds\":\"");
                j.append(s.downSeconds);
                j.append("\",\"svrchgcount\":\"");
                j.append(s.svrChgCount);
                j.append("\",\"bandwchgcount\":\"");
                j.append(s.bandwChgCount);
                j.append("\",\"tsreqcnt\":\"");
                j.append(s.tsReqCnt);
                j.append("\",\"tsreqreachcnt\":\"");
                j.append(s.tsReqReachCnt);
                j.append("\",\"tsreqtimeoutcnt\":\"");
                j.append(s.tsReqTimeoutCnt);
                j.append("\",\"tsreqerrcnt\":\"");
                j.append(s.tsReqErrCnt);
                j.append("\",\"tsreqnoresponsecnt\":\"");
                j.append(s.tsReqNoResponseCnt);
                j.append("\",\"avgtssessioncost\":\"");
                j.append(s.avgTsSessionCost);
                j.append("\",\"maxtssessioncost\":\"");
                j.append(s.maxTsSessionCost);
                j.append("\",\"m3u8reqcnt\":\"");
                j.append(s.m3u8ReqCnt);
                j.append("\",\"m3u8reqreachcnt\":\"");
                j.append(s.m3u8ReqReachCnt);
                j.append("\",\"m3u8reqtimeoutcnt\":\"");
                j.append(s.m3u8ReqTimeoutCnt);
                j.append("\",\"m3u8reqerrcnt\":\"");
                j.append(s.m3u8ReqErrCnt);
                j.append("\",\"m3u8reqnonresponsecnt\":\"");
                j.append(s.m3u8ReqNonResponseCnt);
                j.append("\",\"m3u8reqcontenterrcnt\":\"");
                j.append(s.m3u8ReqContentErrCnt);
                j.append("\",\"avgm3u8sessioncost\":\"");
                j.append(s.avgM3u8SessionCost);
                j.append("\",\"maxm3u8sessioncost\":\"");
                j.append(s.maxM3u8SessionCost);
                j.append("\",\"minm3u8tcpconnectcost\":\"");
                j.append(s.minM3u8TcpConnectCost);
                j.append("\",\"maxm3u8tcpconnectcost\":\"");
                j.append(s.maxM3u8TcpConnectCost);
                j.append("\",\"avgm3u8tcpconnectcost\":\"");
                j.append(s.avgM3u8TcpConnectCost);
                j.append("\",\"m3u8tcpconnectcnt\":\"");
                j.append(s.m3u8TcpConnectCnt);
                j.append("\",\"m3u8addr\":\"");
                j.append(s.m3u8Addr);
                j.append("\",\"maxcdntcpconnectcost\":\"");
                j.append(s.maxCdnTcpConnectCost);
                j.append("\",\"mincdntcpconnectcost\":\"");
                j.append(s.minCdnTcpConnectCost);
                j.append("\",\"cdntcpconnectcnt\":\"");
                j.append(s.cdnTcpConnectCnt);
                j.append("\",\"cdntcpconnectfailcnt\":\"");
                j.append(s.cdnTcpConnectFailCnt);
                j.append("\",\"framerate\":\"");
                j.append(s.frameRate);
                j.append("\",\"width\":\"");
                j.append(s.width);
                j.append("\",\"height\":\"");
                j.append(s.height);
                j.append("\",\"minmos\":\"");
                j.append(s.minMos);
                j.append("\",\"maxmos\":\"");
                j.append(s.maxMos);
                j.append("\",\"avgmos\":\"");
                j.append(s.avgMos);
                j.append("\",\"reduceratio\":\"");
                j.append(s.reduceRatio);
                j.append("\",\"downloadedtsnum\":\"");
                j.append(s.downloadedTsNum);
                j.append("\",\"expectedtsnum\":\"");
                j.append(s.expectedTsNum);
                j.append("\",\"downloadinterruptedtsnum\":\"");
                j.append(s.downloadInterruptedTsNum);
                j.append("\",\"cannotdownloadtsnum\":\"");
                j.append(s.cannotDownloadTsNum);
                j.append("\",\"lasttsip\":\"");
                j.append(s.lastTsIp);
                // Closes this session's value, object and array; the outer brace is added once
                // after the loop.
                j.append("\"}]");
            }
        }
        j.append("}");
        return j.toString();
    }

    /**
     * Drops every session, so toJson returns {} until new sessions are present.
     */
    public static synchronized void clear() {
        sessions.clear();
    }
}
