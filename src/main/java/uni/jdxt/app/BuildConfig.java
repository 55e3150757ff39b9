package uni.jdxt.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static boolean DEBUG = true;
    /** The carrier backend's file server and /Action API (host[:port]): this machine, see stubs.carrier.CarrierServer */
    public final static String CARRIER_SERVER = "127.0.0.1";
}
