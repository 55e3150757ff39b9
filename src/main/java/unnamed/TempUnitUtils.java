/*
 * Stores and reads the temperature unit preference. When nothing is stored, it falls back to the
 * device's phone country code: codes in the list map to the Fahrenheit symbol, and all others to
 * Celsius. isFahrenheit and getTempUnitName both derive from getTempUnit.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;

public class TempUnitUtils {

    private static ArrayList<String> fahrenheitCountryCodes = new ArrayList<>();

    static {
        fahrenheitCountryCodes.add("1");//美国
        fahrenheitCountryCodes.add("1242");//巴哈马群岛
        fahrenheitCountryCodes.add("501");//伯利兹
        fahrenheitCountryCodes.add("1345");//开曼群岛
        fahrenheitCountryCodes.add("680");//帕劳
    }


    public static String unitFahrenheit = "fahrenheit";
    public static String unitCelsius = "celsius";

    public static String symbolFahrenheit = "℉";
    public static String symbolCelsius = "℃";

    public static void setTempUnit(String tempUnit) {
        AppPreferencesUtil.set("tempUnit", tempUnit);
    }

    public static String getTempUnit() {
        String tempUnit = AppPreferencesUtil.getString("tempUnit");
        // The fallback result is not saved, so it is recomputed on every call until setTempUnit
        // stores a value.
        if (TextUtils.isEmpty(tempUnit)) {
            // 获取本地用户所在国家/地区,判断该国家是否使用华氏温度单位
            String countryNumberCode = CountryUtils2.getPhoneCodeByIsoCode(TuyaSdk.getApplication());

            // This is an exact string match: "1" matches, but a longer code that begins with 1 and
            // is not in the list does not.
            if (fahrenheitCountryCodes.contains(countryNumberCode)) {
                tempUnit = "℉";
            } else {
                tempUnit = "℃";
            }
        }
        return tempUnit;
    }

    public static String getTempUnitName() {
        return isFahrenheit() ? unitFahrenheit : unitCelsius;
    }

    /*
      是否使用 fahrenheit
    */
    public static boolean isFahrenheit() {
        // TextUtils.equals is null-safe, so a null unit counts as not Fahrenheit.
        return TextUtils.equals(getTempUnit(), symbolFahrenheit);
    }

}
