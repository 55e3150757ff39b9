/*
 * Wraps a channel code fixed at construction; the constructor replaces the empty-string default
 * with whatever it is given.
 */
package unnamed;

public class ChannelCodeBean {
    private String channelCode = "";

    public ChannelCodeBean(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelCode() {
        return channelCode;
    }
}
