/*
 * Stores the pressure and wind-speed unit strings in MmkvUtils under the keys "pressureUnit" and
 * "windspeedUnit". It also maps a temperature unit string onto TempUnitUtils. Both getters turn an
 * empty stored value into null, so callers test for null rather than for an empty string.
 */
package com.tuya.smart.dashboard.utils;

import android.text.TextUtils;

import unnamed.MmkvUtils;
import unnamed.TempUnitUtils;

public final class UnitUtils {

    private UnitUtils() {
    }

    public static String getPressureUnitNum() {
        String unitNum = MmkvUtils.getString("pressureUnit");
        return TextUtils.isEmpty(unitNum) ? null : unitNum;
    }

    public static void setPressureUnitNum(String unitNum) {
        MmkvUtils.putString("pressureUnit", unitNum);
    }

    public static String getWindSpeedUnit() {
        String unitNum = MmkvUtils.getString("windspeedUnit");
        return TextUtils.isEmpty(unitNum) ? null : unitNum;
    }

    public static void setWindSpeedUnitNum(String windSpeedUnit) {
        MmkvUtils.putString("windspeedUnit", windSpeedUnit);
    }

    public static void setTempUnitProxy(String tempUnit) {
        // Accepts either the TempUnitUtils symbol or the literal "°F" or "°C" text. Any other
        // value leaves the current temperature unit unchanged.
        if (TempUnitUtils.symbolFahrenheit.equals(tempUnit) || "°F".equals(tempUnit)) {
            TempUnitUtils.setTempUnit(TempUnitUtils.symbolFahrenheit);
        } else if (TempUnitUtils.symbolCelsius.equals(tempUnit) || "°C".equals(tempUnit)) {
            TempUnitUtils.setTempUnit(TempUnitUtils.symbolCelsius);
        }
    }
}
