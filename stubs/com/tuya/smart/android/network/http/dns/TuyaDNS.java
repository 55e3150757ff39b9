// Stand-in for the cloud SDK's DNS resolver of its API hosts: the app's DNSRegion takes its class
// as the lock of its single instance, and calls nothing of it.
package com.tuya.smart.android.network.http.dns;

public class TuyaDNS {
}
