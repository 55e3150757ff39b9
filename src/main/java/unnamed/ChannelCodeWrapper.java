/*
 * Wraps one channel code string, set only through the constructor and returned unchanged.
 */
package unnamed;

public class ChannelCodeWrapper {
    private String channelCode;

    public String getChannelCode() {
        return channelCode;
    }

    public ChannelCodeWrapper(String channelCode) {
        this.channelCode = channelCode;
    }
}
