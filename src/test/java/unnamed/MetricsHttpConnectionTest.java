/*
 * Sends real HTTP requests through MetricsHttpConnection, which wraps an HttpURLConnection and
 * fills the shared NetworkMetricsBuilder. The tests check the recorded method, status code,
 * content type, payload sizes and timestamps. A JDK HttpServer on the loopback address is started
 * before each test and stopped after it. The server answers /missing with 404 and every other path
 * with 200.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Metrics of real requests to a server on this machine's loopback address. */
@RunWith(RobolectricTestRunner.class)
public class MetricsHttpConnectionTest {

    HttpServer server;
    final NetworkMetricsBuilder metrics = new NetworkMetricsBuilder();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The body's length decides the status: "hello" is 5 bytes and gives 200, "not here"
            // is 8 bytes and gives 404.
            byte[] body = exchange.getRequestURI().getPath().equals("/missing") ? "not here".getBytes() : "hello".getBytes();
            // The request body is read in full so that a POST payload is consumed before the reply
            // is sent.
            exchange.getRequestBody().readAllBytes();
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.sendResponseHeaders(body.length == 5 ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            // Closing ends the exchange, so the client sees the end of the stream.
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private MetricsHttpConnection open(int port, String path) throws IOException {
        URL url = new URL("http://127.0.0.1:" + port + path);
        // Each connection gets a new MetricsTimer but writes into the same metrics builder.
        return new MetricsHttpConnection((HttpURLConnection) url.openConnection(), new MetricsTimer(), metrics);
    }

    private MetricsHttpConnection open(String path) throws IOException {
        return open(server.getAddress().getPort(), path);
    }

    /**
     * Mixes read() with read(byte[]) so both read paths of the wrapper are counted. For "hello":
     * read gives h, read(2) gives "el", read gives l, read(2) gives "o" (1 byte), and read returns
     * -1, for 5 bytes in all.
     */
    private static void readAll(InputStream in) throws IOException {
        while (in.read() != -1) {
            in.read(new byte[2]);
        }
    }

    @Test
    public void getReadToEndCompletesMetric() throws IOException {
        MetricsHttpConnection connection = open("/hello");
        readAll(connection.getInputStream());
        // Reading to the end of the stream completes the metric, and it is logged exactly once.
        assertTrue(metrics.completed);
        assertEquals(connection.getUrl().toString(), metrics.url);
        assertEquals("GET", metrics.httpMethod);
        assertEquals(200, metrics.responseCode);
        assertEquals("text/plain", metrics.responseContentType);
        assertEquals(5, metrics.responsePayloadBytes);
        assertTrue(metrics.requestStartMicros <= metrics.responseStartMicros);
        assertTrue(metrics.responseStartMicros <= metrics.requestEndMicros);
        assertEquals(1, ShadowLog.getLogsForTag("NetworkMetrics").size());
    }

    @Test
    public void postRecordsRequestBytes() throws IOException {
        MetricsHttpConnection connection = open("/hello");
        // Output must be enabled before getOutputStream is called.
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        try (OutputStream out = connection.getOutputStream()) {
            out.write('a');
            // Writes 1 byte, then 3 bytes, giving the 4 request bytes asserted below.
            out.write("bcd".getBytes(), 0, 3);
        }
        // Asking for the response code sends the finished request and reads the reply.
        assertEquals(200, connection.getResponseCode());
        assertEquals("POST", metrics.httpMethod);
        assertEquals(4, metrics.requestPayloadBytes);
    }

    @Test
    public void errorStreamIsMeasured() throws IOException {
        MetricsHttpConnection connection = open("/missing");
        assertEquals(404, connection.getResponseCode());
        // For a 404 the body is read from the error stream; "not here" gives the 8 payload bytes.
        InputStream error = connection.getErrorStream();
        readAll(error);
        error.close();
        assertEquals(404, metrics.responseCode);
        assertEquals(8, metrics.responsePayloadBytes);
        // Closing the stream after it has reached its end still leaves a single log entry.
        assertEquals(1, ShadowLog.getLogsForTag("NetworkMetrics").size());
    }

    @Test
    public void refusedConnectionIsRecordedAndRethrown() throws IOException {
        // Binding and then closing frees a port that nothing listens on, so the connection is
        // refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        MetricsHttpConnection connection = open(closed.getLocalPort(), "/hello");
        try {
            connection.getResponseCode();
            fail();
        } catch (IOException expected) {
            // The failure is recorded as both failed and completed, and the IOException still
            // reaches the caller.
            assertTrue(metrics.failed && metrics.completed);
            assertTrue(metrics.requestEndMicros >= metrics.requestStartMicros);
        }
    }
}
