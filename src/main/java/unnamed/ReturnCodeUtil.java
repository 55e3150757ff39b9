package unnamed;

/**
 * The result codes the SDK reports: a module's base code plus the event.
 */
public class ReturnCodeUtil {

    public static int makeCode(int moduleId, int event) {
        return MathUtils.combineCode(moduleId, 0, event);
    }
}
