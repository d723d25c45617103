/*
 * Robolectric tests of the HTTP layer against BackendStandIn's server, which records every request
 * it gets. They cover endpoint routing for each ApiRequests call and for AdLogApi.postLog, and
 * failure delivery to the callback. They also check that OkHttp's log never holds a request body,
 * and cover the adlog size cap. The last test covers the applog upload, including the return of
 * logs when an upload fails. Answer gathers results, and tests poll it with TestSupport.await
 * because replies arrive asynchronously.
 */
package app.risk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ss.clean.TestSupport;
import com.ss.clean.base.BaseApplication;
import com.ss.clean.base.BaseResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import app.storage.KvStorage;
import backend.BackendStandIn;
import d.n.a.g.ApiCallback;
import d.n.a.g.ApiClient;
import d.n.a.h.AdEventLogger;
import d.n.a.h.AdLogApi;
import io.reactivex.ObservableSource;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {

    /** Keeps what reaches the callback. */
    static class Answer<T> extends ApiCallback<T> {
        /**
         * A success adds the response object and a failure adds a "failure: " string, so the first
         * element shows which path ran.
         */
        final List<Object> results = new ArrayList<>();

        @Override
        public void onSuccess(T response) {
            results.add(response);
        }

        @Override
        public void onFailure(String msg) {
            results.add("failure: " + msg);
        }
    }

    private final KvStorage kv = KvStorage.getInstance();

    @Before
    public void setUp() throws Exception {
        BackendStandIn.start();
        // Cleared so each test counts only the requests it makes itself.
        BackendStandIn.requests().clear();
    }

    @After
    public void tearDown() {
        // Reset so a failing server does not carry into the next test.
        BackendStandIn.setFailing(false);
    }

    /** Requests to this path (a risk request of another test may still be arriving). */
    private static List<RecordedRequest> requestsTo(String path) {
        // Compares the whole recorded path, so a request with a query string would not match.
        return BackendStandIn.requests().stream().filter(r -> r.getPath().equals(path)).collect(Collectors.toList());
    }

    @Test
    public void everyCallReachesItsEndpointAndAnswersTheCallback() throws Exception {
        // method -> "host type path"
        Map<Function<RequestBody, ObservableSource<? extends BaseResponse>>, String> calls = new LinkedHashMap<>();
        // Maps each request method to the server number and path it must hit; the LinkedHashMap
        // keeps this call order. Several methods share /api/weather or /api/appLog, so bodies, not
        // paths, identify requests.
        calls.put(ApiRequests::getAppConfig, "1 /api/openConfig");
        calls.put(ApiRequests::login, "1 /api/login");
        calls.put(ApiRequests::postDeviceInfo, "1 /api/detailed");
        calls.put(ApiRequests::postUserAction, "1 /api/highRisk");
        calls.put(ApiRequests::getAppList, "1 /api/riskControlResult");
        calls.put(ApiRequests::getRecommendApps, "1 /api/riskControlReport");
        calls.put(ApiRequests::getCityList, "2 /api/weather");
        calls.put(ApiRequests::getCityWeather, "2 /api/weather");
        calls.put(ApiRequests::uploadCrashLog, "2 /api/appLog");
        calls.put(ApiRequests::uploadLog, "2 /api/appLog");
        calls.put(AdLogApi::postLog, "2 /api/appLog");
        int i = 0;
        for (Map.Entry<Function<RequestBody, ObservableSource<? extends BaseResponse>>, String> call : calls.entrySet()) {
            Answer<BaseResponse> answer = new Answer<>();
            // Each call gets a unique body, for example {"n":0} for getAppConfig and {"n":10} for
            // postLog, and that body finds its request below.
            String body = "{\"n\":" + i++ + "}";
            ((ObservableSource<BaseResponse>) call.getKey().apply(ApiClient.toJsonBody(body))).subscribe(answer);
            // Waits because the request runs off the test thread.
            TestSupport.await(() -> !answer.results.isEmpty());

            String[] expected = call.getValue().split(" ");
            // Reads a clone of the body, so the recorded buffer is not consumed for later filters.
            List<RecordedRequest> received = BackendStandIn.requests().stream()
                    .filter(r -> r.getBody().clone().readUtf8().equals(body)).collect(Collectors.toList());
            // Exactly one recorded request carries this body.
            assertEquals(call.getValue(), 1, received.size());
            assertEquals(call.getValue(), expected[1], received.get(0).getPath());
            // The first token chooses the server, 1 or 2, whose port the request must have used.
            assertEquals(call.getValue(), BackendStandIn.port(Integer.parseInt(expected[0])), received.get(0).getRequestUrl().port());
            BaseResponse response = (BaseResponse) answer.results.get(0);
            // Every route answers with code 200 and msg ok.
            assertEquals(200, response.getCode());
            assertEquals("ok", response.getMsg());
        }
    }

    @Test
    public void failedCallReachesOnFailure() throws Exception {
        // With the server failing, the callback receives a status message instead of a response.
        BackendStandIn.setFailing(true);
        Answer<BaseResponse> answer = new Answer<>();
        ApiRequests.login(ApiClient.toJsonBody("{}")).subscribe(answer);
        TestSupport.await(() -> !answer.results.isEmpty());
        // The failure text carries the HTTP code and reason phrase of the 500 reply.
        assertEquals("failure: HTTP 500 Server Error", answer.results.get(0));
    }

    @Test
    public void requestBodiesStayOutOfTheLogOfAReleaseBuild() throws Exception {
        List<String> logged = new ArrayList<>();
        // This Handler is java.util.logging's, not Android's, and collects every message logged
        // under OkHttpClient's logger name.
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // Attached only around the login call and removed in finally, so it catches no other
        // test's output.
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(handler);
        try {
            Answer<BaseResponse> answer = new Answer<>();
            ApiRequests.login(ApiClient.toJsonBody("{\"user\":\"u1\"}")).subscribe(answer);
            TestSupport.await(() -> !answer.results.isEmpty());
        } finally {
            Logger.getLogger(OkHttpClient.class.getName()).removeHandler(handler);
        }
        // The body value u1 must appear in no logged message; on failure the collected messages
        // are printed.
        assertTrue(logged.toString(), logged.stream().noneMatch(l -> l.contains("u1")));
    }

    @Test
    public void adLogStopsAtItsCapThenDropsNine() throws Exception {
        // 31 distinct events all fit in the adlog set.
        for (int i = 0; i < 31; i++) {
            AdEventLogger.logAdEvent(BaseApplication.getContext(), "s" + i, "A5", "3", "Native", "pid");
        }
        TestSupport.drain();
        assertEquals(31, kv.getStringSet("adlog", null).size());
        // The 32nd event crosses the cap: 31 stored plus 1 new minus 9 dropped leaves 23.
        AdEventLogger.logAdEvent(BaseApplication.getContext(), "last", "A5", "3", "Native", "pid");
        TestSupport.drain();
        Set<String> logs = kv.getStringSet("adlog", null);
        assertEquals(23, logs.size());
        // The newest event survives the trimming.
        assertTrue(logs.stream().anyMatch(l -> l.contains("\"eventName\":\"last\"")));
    }

    @Test
    public void appLogUploadSendsHeaderAndLogsAndKeepsThemOnFailure() throws Exception {
        // Two events are saved to applog without uploading them.
        AdEventLogger.logEvent(BaseApplication.getContext(), "S1", "P1", "1");
        AdEventLogger.logEventWithValue(BaseApplication.getContext(), "S1", "P2", "2", "v");
        TestSupport.drain();
        // Copied, so the later comparison does not depend on the set that storage returns.
        Set<String> saved = new HashSet<>(kv.getStringSet("applog", null));

        // Logs a third event and uploads all pending events in one request.
        AdEventLogger.logAppEventAndUpload(BaseApplication.getContext(), "S1", "P3", "3");
        TestSupport.await(() -> requestsTo("/api/appLog").size() == 1);
        RecordedRequest request = requestsTo("/api/appLog").get(0);
        JSONObject upload = JSON.parseObject(request.getBody().readUtf8());
        // MOBILE is the label NetworkType read when its class first initialized in this
        // environment.
        assertEquals("MOBILE", upload.getString("network"));
        assertEquals("1.0", upload.getString("appVersion"));
        // Every device and app field must be present, even when its value is empty.
        for (String key : new String[]{"deviceBrand", "deviceModel", "deviceVersion", "imei", "oaid", "androidId",
                "textSize", "network", "netOperator", "deviceId", "appChannel", "appVersion", "appPackageName"}) {
            assertTrue(key, upload.containsKey(key));
        }
        // The channel and package name are fixed values of this build.
        assertEquals("wwtiq", upload.getString("appChannel"));
        assertEquals("com.ss.clean", upload.getString("appPackageName"));
        // The upload holds the two saved events and the one just logged.
        assertEquals(3, upload.getJSONArray("logJson").size());
        // The event logged with a value keeps it as eventValue.
        assertTrue(upload.getJSONArray("logJson").stream().anyMatch(o -> "v".equals(((JSONObject) o).getString("eventValue"))));

        // The sent logs are gone from storage; a failed upload puts its logs back.
        TestSupport.drain();
        // After a successful upload, the applog key is removed entirely rather than left as an
        // empty set.
        assertNull(kv.getStringSet("applog", null));
        BackendStandIn.setFailing(true);
        // With the server failing, this event's upload fails.
        AdEventLogger.logAppEventAndUpload(BaseApplication.getContext(), "S1", "P1", "4");
        TestSupport.await(() -> requestsTo("/api/appLog").size() == 2);
        // Polls until the failed upload has returned exactly one log, the sourceType 4 event,
        // while the events sent earlier are not restored.
        TestSupport.await(() -> kv.getStringSet("applog", new HashSet<>()).size() == 1);
        assertTrue(kv.getStringSet("applog", null).iterator().next().contains("\"sourceType\":\"4\""));
        assertTrue(saved.stream().noneMatch(kv.getStringSet("applog", null)::contains));
    }
}
