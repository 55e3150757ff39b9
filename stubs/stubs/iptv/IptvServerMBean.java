// Part of the IPTV server replacement (see IptvServer): the calls a test makes on the running
// server, reachable through JMX from a copy of IptvServer in another class loader of the JVM.
package stubs.iptv;

public interface IptvServerMBean {
    void reset();

    boolean setTradePaid(String tradeNoOrUserId);
}
