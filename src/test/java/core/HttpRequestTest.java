package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.galraria.fsf_library.Utils.Others.HttpRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import testsupport.Harness;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    private HttpServer server;
    private String url;

    /** Answers 200 with the form it got when the token is right, else 401. */
    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/echo", exchange -> {
            String form = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
            boolean authorized = "Bearer tok-1".equals(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = (exchange.getRequestMethod() + " " + form).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(authorized ? 200 : 401, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/echo";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postsTheFormWithTheTokenAndReportsAnAuthFailureAsMinusThree() {
        Recorder ok = send("tok-1");
        Harness.await(() -> ok.done);
        assertTrue(ok.started);
        assertEquals("POST", ok.body.substring(0, 4));
        assertTrue(ok.body, ok.body.contains("studentID=101") && ok.body.contains("title=Tio Joao"));

        Recorder refused = send("expired");
        Harness.await(() -> refused.done);
        assertEquals(-3, refused.errorCode);
        assertEquals(401, refused.error.networkResponse.statusCode);
    }

    private Recorder send(String token) {
        Recorder recorder = new Recorder();
        HttpRequest request = new HttpRequest(RuntimeEnvironment.getApplication());
        request.setToken(token);
        request.setListener(recorder);
        request.post(url, new ArrayList<>(Arrays.asList("101", "Tio Joao")), new ArrayList<>(Arrays.asList("studentID", "title")));
        return recorder;
    }

    private static class Recorder extends HttpRequest.ResponseListener {
        boolean started;
        boolean done;
        String body;
        int errorCode;
        VolleyError error;

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onSuccess(String response) {
            body = response;
            done = true;
        }

        @Override
        public void onError(int errorCode, VolleyError error) {
            this.errorCode = errorCode;
            this.error = error;
            done = true;
        }
    }
}
