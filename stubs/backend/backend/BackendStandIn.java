package backend;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the app's backend, which can't be had here: two okhttp MockWebServers on loopback,
 * one per ApiClient host type, sharing one dispatcher. It keeps each request it receives and
 * answers with a BaseResponse envelope, {"code":200,"msg":"ok","data":null}, or with HTTP 500
 * while failing. start() points ApiClient's "api.host1" and "api.host2" settings at it.
 */
public class BackendStandIn {
    private static final MockWebServer[] servers = new MockWebServer[2];
    private static final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private static volatile boolean failing;

    public static synchronized void start() throws IOException {
        if (servers[0] != null) {
            return;
        }
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                if (failing) {
                    return new MockResponse().setResponseCode(500);
                }
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"code\":200,\"msg\":\"ok\",\"data\":null}");
            }
        };
        for (int i = 0; i < servers.length; i++) {
            servers[i] = new MockWebServer();
            servers[i].setDispatcher(dispatcher);
            servers[i].start(InetAddress.getLoopbackAddress(), 0);
            System.setProperty("api.host" + (i + 1), servers[i].url("/").toString());
        }
    }

    /** Every request received so far, in order. */
    public static List<RecordedRequest> requests() {
        return requests;
    }

    /** The port of a host type's server (1 or 2). */
    public static int port(int hostType) {
        return servers[hostType - 1].getPort();
    }

    public static void setFailing(boolean fail) {
        failing = fail;
    }
}
