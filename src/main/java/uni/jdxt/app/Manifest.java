/*
 * Holds the app's custom permission name as a string constant.
 */
package uni.jdxt.app;

public final class Manifest {
    public static final class permission {
        public static final String app="baidu.push.permission.WRITE_PUSHINFOPROVIDER.uni.jdxt.app";
    }
}
