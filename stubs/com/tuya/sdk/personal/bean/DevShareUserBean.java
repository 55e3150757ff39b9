// Stand-in for the smart-home cloud SDK's bean of a user a device group is shared with.
package com.tuya.sdk.personal.bean;

public class DevShareUserBean {
}
