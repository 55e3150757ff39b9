// Stand-in for the cloud SDK's bean of a user a device or group is shared with (read from the
// cloud's answer); the app's ShareBusiness only names it as the type of the answer.
package com.tuya.sdk.personal.bean;

public class DevShareUserBean {
}
