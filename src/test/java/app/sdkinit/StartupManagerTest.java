/*
 * Checks StartupManager's start flow under Robolectric. Before the user agrees ("xieyi" unset), a
 * start keeps only the first stored start time. After agreement it stores a 16-hex uuid and any
 * usable OAID, initialises the ad SDK and sends exactly one risk request to BackendStandIn, whose
 * servers and request list are shared by every test. Umeng error reports are captured by a shadow
 * instead of being sent.
 */
package app.sdkinit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.anythink.core.api.ATSDK;
import com.ss.clean.TestSupport;
import com.ss.clean.base.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;

import android.content.Context;

import app.storage.KvStorage;
import backend.BackendStandIn;
import device.oaid.DeviceOaidService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartupManagerTest.ShadowMobclickAgent.class)
public class StartupManagerTest {

    /** Keeps the last error report instead of sending it. */
    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        /**
         * Static because the shadowed method is static, so the value stays set from one test to
         * the next.
         */
        static String lastError;

        @Implementation
        public static void reportError(Context context, String error) {
            lastError = error;
        }
    }

    private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
    private final KvStorage kv = KvStorage.getInstance();

    /**
     * Resets the static start flags and the fake OAID service, so each test begins as a device on
     * which no SDK has started yet.
     */
    @Before
    public void setUp() throws Exception {
        StartupManager.sdkStarted = false;
        StartupManager.setOaidDone(false);
        DeviceOaidService.setDeviceOaid(null);
        DeviceOaidService.setAnswers(true);
        // start returns at once if the servers already run, so requests from earlier tests stay in
        // the list.
        BackendStandIn.start();
    }

    /**
     * Moves the main looper's clock forward and runs every task due within that span, including
     * delayed ones.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Risk requests that carry this OAID (other tests' requests may still be arriving). */
    private static long riskRequests(String oaid) {
        // The body is cloned because reading a buffer consumes it; without the clone a later count
        // would see an empty body and find nothing.
        return BackendStandIn.requests().stream().filter(r -> r.getPath().equals("/api/detailed")
                && r.getBody().clone().readUtf8().contains("\"oaid\":\"" + oaid + "\"")).count();
    }

    @Test
    public void beforeAgreementOnlyTheFirstStartTimeIsKept() {
        // BaseApplication.onCreate has run the first start already.
        long first = kv.getLong("appstarttime", 0L);
        // BaseApplication.onCreate has already stored a start time, so zero here would mean the
        // first start never ran.
        assertTrue(first > 0);
        StartupManager.onAppStart();
        idleFor(10_000);
        assertEquals(first, kv.getLong("appstarttime", 0L));
        assertNull(kv.getString("user_uuid", null));
        assertFalse(ATSDK.isInitialised(app));
        assertFalse(StartupManager.sdkStarted);
    }

    @Test
    public void agreedStartMakesIdsAndRunsTheSdkStagesOnce() throws Exception {
        // A fresh value per run, so requests left by other tests cannot match riskRequests.
        String oaid = "oaid-" + System.nanoTime();
        DeviceOaidService.setDeviceOaid(oaid);
        kv.putBoolean("xieyi", true);
        StartupManager.onAppStart();
        idleFor(100);

        String uuid = kv.getString("user_uuid", null);
        assertTrue(uuid, uuid.matches("[0-9a-f]{16}"));
        assertEquals(oaid, kv.getString("user_oaid", null));
        assertTrue(ATSDK.isInitialised(app));
        // The request goes out over the network, off the main looper, so this polls for up to 10 s
        // instead of idling once.
        TestSupport.await(() -> riskRequests(oaid) == 1);

        // A later start keeps the ids and starts nothing twice.
        StartupManager.onAppStart();
        idleFor(10_000);
        // Gives a second, unwanted request time to reach the server before the count is checked.
        Thread.sleep(300);
        assertEquals(uuid, kv.getString("user_uuid", null));
        assertEquals(1, riskRequests(oaid));
    }

    @Test
    public void placeholderOaidIsNotKeptButTheSdksStart() {
        DeviceOaidService.setDeviceOaid("0000_0000");
        kv.putBoolean("xieyi", true);
        StartupManager.onAppStart();
        idleFor(100);
        assertNull(kv.getString("user_oaid", null));
        assertTrue(ATSDK.isInitialised(app));
    }

    @Test
    public void deviceWithoutOaidStartsTheSdksOnItsAnswer() {
        kv.putBoolean("xieyi", true);
        StartupManager.onAppStart();
        idleFor(100);
        // The service answered, but with no OAID, so the done flag is set while nothing is stored.
        assertTrue(StartupManager.getOaidDone());
        assertNull(kv.getString("user_oaid", null));
        assertTrue(ATSDK.isInitialised(app));
    }

    @Test
    public void silentOaidServiceStartsTheSdksAfterFiveSeconds() {
        DeviceOaidService.setAnswers(false);
        kv.putBoolean("xieyi", true);
        StartupManager.onAppStart();
        // At 4.9 s nothing has started; the next 0.2 s passes the 5 s mark, and the SDKs then
        // start without an OAID.
        idleFor(4_900);
        assertFalse(ATSDK.isInitialised(app));
        idleFor(200);
        assertTrue(ATSDK.isInitialised(app));
        assertFalse(StartupManager.getOaidDone());
    }

    @Test
    public void errorReportIsMessageFullWidthColonAndOneFrameALine() {
        Exception e = new IllegalStateException("boom");
        e.setStackTrace(new StackTraceElement[]{
                new StackTraceElement("a.B", "c", "B.java", 1),
                new StackTraceElement("d.E", "f", "E.java", 2)});
        AnalyticsHelper.reportError(e, "Tag-show");
        // The text before the full-width colon is the tag argument, not the message "boom"; each
        // frame follows on its own line, ending in "\n".
        assertEquals("Tag-show：a.B.c(B.java:1)\nd.E.f(E.java:2)\n", ShadowMobclickAgent.lastError);
    }
}
