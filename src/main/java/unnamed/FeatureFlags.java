package unnamed;

/**
 * Reports two feature switches and a platform type, all held as strings; a switch counts as on
 * only when its string is exactly "1", so the initial "0" reads as off.
 */
public class FeatureFlags {
    private static String featureASwitch = "0";
    private static String featureBSwitch = "0";

    private static String platformType = "1";

	public static boolean isFeatureA()
	{
		return !StringUtils2.isEmpty(featureASwitch) && featureASwitch.equals("1") ? true :false;
	}

	public static boolean isFeatureB()
	{
		return !StringUtils2.isEmpty(featureBSwitch) && featureBSwitch.equals("1") ? true :false;
	}

	public static String getPlatformType() {
		return platformType;
	}
}
