/*
 * Trace hook whose empty body makes every call a no-op.
 */
package unnamed;

public class TraceLog {

    public static void trace(String className, String methodName, int lineNumber) {
    }
}
