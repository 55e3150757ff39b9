// Stand-in for the smart-home cloud SDK's rule of a condition (what a data point is compared
// with); the stand-in writes a condition's expression as the app gives it.
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

public class Rule {
}
