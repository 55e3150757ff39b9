package stubs.iptv;

import org.junit.rules.ExternalResource;

/**
 * Starts the IPTV server replacement (once per JVM, on 127.0.0.1:17080) for a test class and puts
 * back its seeded state first: {@code @ClassRule public static final IptvServerRule IPTV = new
 * IptvServerRule();}, then {@code IPTV.server().setTradePaid(...)} where a test pays.
 */
public class IptvServerRule extends ExternalResource {
    private IptvServer server;

    @Override
    protected void before() {
        server = IptvServer.startOnce();
        server.reset();
    }

    public IptvServer server() {
        return server;
    }
}
