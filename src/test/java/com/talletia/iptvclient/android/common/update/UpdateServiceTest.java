/*
 * Checks UpdateService's download of a new app version from the address in its start intent. A
 * failed download must post an UpdateFailedEvent on the default EventBus and start no activity. A
 * good one must save the served bytes at Constants.apkFilePath and start an install view of them
 * through a content URI. Before each test a local HTTP server on a free port serves fixed bytes at
 * one path and the test registers itself on the bus, and After undoes both in reverse order.
 * waitFor alternates main-looper time with real sleeps, so posts to the looper and work on other
 * threads both move on.
 */
package com.talletia.iptvclient.android.common.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.talletia.iptvclient.android.common.constant.Constants;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.UpdateFailedEvent;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    /**
     * Robolectric's application; its shadow records the activities the service starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Where the new version lies (the upgrade's address comes with the service's intent). */
    private HttpServer host;

    /**
     * Set by onEvent. It stays null until a failure is posted, which is what the first wait
     * checks.
     */
    private UpdateFailedEvent failed;

    @Before
    public void hostTheNewVersion() throws Exception {
        byte[] apk = "the new version".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which upgradeFrom reads back from getAddress().
        // A backlog of 0 takes the system default.
        host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path has a context, so a request for /missing.apk gets the server's 404
        // answer.
        host.createContext("/iptvclient.apk", ex -> {
            // The declared length equals the bytes written, so the response is sent with a fixed
            // length.
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
            ex.close();
        });
        host.start();
        // Registering lets onEvent, the @Subscribe method, receive the failure event.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // Unregistering first keeps this instance from receiving events posted later.
        EventBus.getDefault().unregister(this);
        host.stop(0);
    }

    @Subscribe
    public void onEvent(UpdateFailedEvent event) {
        failed = event;
    }

    /**
     * Runs at most 500 rounds of 10 ms looper time plus a 10 ms sleep, about 5 s of real time. It
     * returns without failing when time runs out, so each caller asserts afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private void upgradeFrom(String path) {
        Intent start = new Intent(app, UpdateService.class)
                .putExtra("apkUrl", "http://127.0.0.1:" + host.getAddress().getPort() + path);
        // Robolectric does not start services by itself, so create and then startCommand with
        // flags 0 and start id 1 drive the lifecycle.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
    }

    /** One test for both: Constants fixes the download's place once a run, in the storage of the first test. */
    @Test
    public void theNewVersionGoesToTheInstallerAndAFailedDownloadIsPosted() throws Exception {
        // The failing download runs first and asserts that no activity started, so the started
        // activity seen later belongs to the good download.
        upgradeFrom("/missing.apk");
        waitFor(() -> failed != null);
        assertNotNull(failed);
        assertNull(shadowOf(app).peekNextStartedActivity());

        upgradeFrom("/iptvclient.apk");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // getNextStartedActivity takes off the intent that peek only looked at.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install data is a content URI under the file provider authority, not a file path.
        assertEquals("content://com.zj.fileprovider/update/iptvclient.apk", install.getDataString());
        assertEquals("the new version",
                new String(Files.readAllBytes(new File(Constants.apkFilePath).toPath()), StandardCharsets.UTF_8));
    }
}
