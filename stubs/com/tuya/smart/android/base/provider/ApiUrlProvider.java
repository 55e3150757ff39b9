// Stand-in for the smart-home cloud SDK's api url provider (a debug build's server addresses).
package com.tuya.smart.android.base.provider;

public interface ApiUrlProvider {
}
