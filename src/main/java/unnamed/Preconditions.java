/*
 * Static guards that throw NullPointerException, IllegalStateException or IllegalArgumentException
 * when a check fails; messages go through String.valueOf, so a null message reads "null".
 */
package unnamed;

public final class Preconditions {

    /**
     * Returns the reference unchanged so the check can wrap an assignment or an argument.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    public static void checkState(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    public static void checkArgument(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    /**
     * The message is built with String.format only when the condition fails.
     */
    public static void checkArgument(boolean condition, String format, Object[] args) {
        if (!condition) {
            throw new IllegalArgumentException(String.format(format, args));
        }
    }
}
