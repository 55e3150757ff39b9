/*
 * Checks that a ComicCallback sends each failure to the right hook. Each callback() records its
 * hook calls as strings in the shared events list. A request to the stub reader server must end in
 * the server-error hook with the envelope's code. A plain timeout must end in the network-error
 * hook. In both cases onFinish is recorded before the error hook.
 */
package unnamed;

import static com.unicom.zworeader.ui.VrDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import com.unicom.zworeader.framework.retrofit.exception.ApiException;

import io.reactivex.Observable;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.reader.ReaderServer;

@RunWith(RobolectricTestRunner.class)
public class ResultCallbackTest {

    /**
     * Shared by every callback() instance, so the order of the entries shows the order in which
     * the hooks ran.
     */
    private final List<String> events = new ArrayList<>();

    private ComicCallback<Object> callback() {
        return new ComicCallback<Object>() {
            @Override
            protected void onComicResult(Object result) {
                events.add("result");
            }

            @Override
            protected void onServerError(ApiException ex) {
                events.add("server " + ex.getCode());
            }

            @Override
            protected void onNetworkError(ApiException ex) {
                events.add("network " + ex.getCode());
            }

            @Override
            protected void onFinish() {
                events.add("finish");
            }
        };
    }

    @Test
    public void serverAndNetworkErrorsReachTheirHooks() throws Exception {
        ReaderServer.start();

        // an unknown content: the envelope's code 9999 is a server error
        RequestExecutor.execute((Observable) new VideoApiHolder().getVideoDetail(999, -1, 0), callback());
        // Waits until both the finish entry and the error entry are in before checking their exact
        // order.
        waitFor(() -> events.size() == 2);
        assertEquals("[finish, server 9999]", events.toString());

        // Cleared so that the second check sees only the timeout's events.
        events.clear();
        // No server is involved here; the thrown SocketTimeoutException alone must be classed as a
        // network error.
        RequestExecutor.execute(Observable.error(new SocketTimeoutException()), callback());
        waitFor(() -> events.size() == 2);
        assertEquals("[finish, network ReqErr-1002]", events.toString());
    }
}
