// Stand-in for the smart-home cloud SDK's data regions of a country: the stand-in cloud is one
// region, so the answer names no other.
package com.tuya.smart.android.user.bean;

public class Region {
}
