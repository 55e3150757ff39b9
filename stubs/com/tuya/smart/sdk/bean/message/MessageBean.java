// Stand-in for the smart-home cloud SDK's bean of a message of the user's message centre.
package com.tuya.smart.sdk.bean.message;

public class MessageBean {
}
