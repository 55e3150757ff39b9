/*
 * Obtains a connection session for the request URL, waiting up to 3000 ms, and records in the
 * request statistics how long it waited and whether a session came back. It then lets the outer
 * requester settle the final session, using the alternative URL and reuse flag, and send the
 * stored request on it.
 */
package unnamed;

import anet.channel.Session;
import anet.channel.SessionCenter;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.HttpUrl;

class SessionConnectTask
  implements Runnable
{
  final SessionRequester outer;
  final SessionCenter center;
  final HttpUrl url;
  final RequestStatistic statistic;
  final HttpUrl altUrl;
  final boolean reuse;
  
  SessionConnectTask(SessionRequester sessionRequester, SessionCenter sessionCenter, HttpUrl requestUrl, RequestStatistic requestStatistic, HttpUrl alternativeUrl, boolean reuseSession)
  {
    outer = sessionRequester;
    center = sessionCenter;
    url = requestUrl;
    statistic = requestStatistic;
    altUrl = alternativeUrl;
    reuse = reuseSession;
  }
  
  @Override
  public void run()
  {
    long startTime = System.currentTimeMillis();
    Session session = center.get(url, anet.channel.entity.c.a, 3000L);
    // Elapsed wall-clock milliseconds; a call starting at 1000 and returning at 1250 records 250.
    statistic.connWaitTime = (System.currentTimeMillis() - startTime);
    statistic.spdyRequestSend = session != null;
    Session resolvedSession = outer.resolveSession(session, center, altUrl, reuse);
    outer.sendRequest(resolvedSession, outer.requestContext.requestConfig.getRequest());
  }
}
