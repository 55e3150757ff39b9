package unnamed;

/**
 * Whether screens skip asking a signed-out user to sign in (the "Is_Show_Login_Prompt" login
 * extra "0").
 */
public class LoginPromptHelper {

    public static boolean isPromptDisabled() {
        return "0".equals(LoginInfoHelper.getLoginExtraStatic("Is_Show_Login_Prompt"));
    }
}
