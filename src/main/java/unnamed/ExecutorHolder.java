package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The background thread the downloads of the web pages' configuration run on, one at a time.
 */
public class ExecutorHolder {

    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public static Executor getInstance() {
        return EXECUTOR;
    }
}
