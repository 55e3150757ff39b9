// Stand-in for the cloud SDK's home: one of the user's homes, by id.
package com.tuya.smart.home.sdk.api;

public interface ITuyaHome {
}
