package unnamed;

/**
 * What WebAppConfig.init takes about the app: its key (required), source, the device and user,
 * language, ttid, channel and extra.
 */
public class ApiInitParams {
    public String appKey;
    public String appSource;
    public String deviceId;
    public String userId;
    public String language;
    public String ttid;
    public String channel;
    public String extra;
}
