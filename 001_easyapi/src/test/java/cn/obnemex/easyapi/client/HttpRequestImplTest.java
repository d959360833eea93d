/*
 * Checks the four result styles against an in-process HttpServer on a free loopback port. The
 * server echoes each request's method, raw query, X-Token and Content-Type headers and JSON body
 * inside a Result. The path picks the outcome: /fail gives a failed Result, /missing gives a 404,
 * and /text gives a body that is not JSON. Asynchronous hooks complete CompletableFutures that are
 * read with a five-second timeout, so a hook that never fires fails the test instead of hanging
 * it.
 */
package cn.obnemex.easyapi.client;

import static cn.obnemex.common.http.HttpMethod.DELETE;
import static cn.obnemex.common.http.HttpMethod.GET;
import static cn.obnemex.common.http.HttpMethod.POST;
import static cn.obnemex.common.http.HttpMethod.PUT;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import cn.obnemex.common.http.HttpErrorResponse;
import cn.obnemex.easyapi.Result;
import cn.obnemex.easyapi.client.HttpRequestImpl.HttpRequestException;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HttpRequestImplTest {

    /**
     * Result type whose data Gson reads as a map of the echoed fields.
     */
    public static class Echo extends Result<Map<String, Object>> {
    }

    /**
     * Started once for the class and shared by every test.
     */
    static HttpServer server;
    static String url;

    final HttpRequest http = new HttpRequestImpl();
    final Map<String, String> body = Map.of("name", "easyapi");
    /**
     * The & and the space in the value exercise query encoding.
     */
    final Map<String, Serializable> params = Map.of("q", "x&y z");

    /** Answers /fail with a failed Result, /missing with 404, /text with no JSON, else echoes the request. */
    @BeforeAll
    static void start() throws IOException {
        // Port 0 lets the system choose a free port, which is read back into url.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String sent = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Built by concatenation: a missing query or header becomes the text null inside
            // quotes. The request body is pasted in raw, so a JSON body comes back as a nested
            // object and an empty one as JSON null.
            String json = path.equals("/text") ? "not json" : "{\"success\":" + !path.equals("/fail")
                    + ",\"data\":{\"method\":\"" + exchange.getRequestMethod()
                    + "\",\"query\":\"" + exchange.getRequestURI().getRawQuery()
                    + "\",\"token\":\"" + exchange.getRequestHeaders().getFirst("X-Token")
                    + "\",\"type\":\"" + exchange.getRequestHeaders().getFirst("Content-Type")
                    + "\",\"body\":" + (sent.isEmpty() ? "null" : sent) + "}}";
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            // /missing still sends the JSON, so the 404 alone must make it a request error.
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        url = "http://localhost:" + server.getAddress().getPort();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @Test
    void sendReturnsResultOfJsonBodyWithHeaders() {
        Map<String, Object> data = http.send(POST, url + "/echo", body, Map.of("X-Token", "abc"), Echo.class)
                .getData();
        assertEquals("POST", data.get("method"));
        assertEquals("abc", data.get("token"));
        assertEquals("application/json", data.get("type"));
        // Gson reads the echoed object as a map, which equals the sent map under Map.equals.
        assertEquals(body, data.get("body"));
    }

    @Test
    void callBackGetsSuccessWithParamsOnQueryString() throws Exception {
        CompletableFuture<Echo> received = new CompletableFuture<>();
        http.send(GET, url + "/echo", params, Echo.class, new AbstractCallBack<Echo>() {
            @Override
            public void success(Echo t) {
                received.complete(t);
            }
        });
        // Times out if success never runs.
        Map<String, Object> data = received.get(5, SECONDS).getData();
        // "x&y z" arrives form-encoded as q=x%26y+z, and only in the query string.
        assertEquals("q=x%26y+z", data.get("query"));
        assertNull(data.get("body"));
    }

    @Test
    void completionGetsSuccess() throws Exception {
        CompletableFuture<Echo> received = new CompletableFuture<>();
        http.sendCompletion(PUT, url + "/echo", body, Echo.class).success(received::complete);
        assertEquals("PUT", received.get(5, SECONDS).getData().get("method"));
    }

    @Test
    void observableEmitsCompletionWithSuccess() {
        CompletableFuture<Echo> received = new CompletableFuture<>();
        // blockingFirst waits for the single Completion; getNow then needs success to have run its
        // action before returning.
        http.sendObservable(DELETE, url + "/echo", params, Echo.class).blockingFirst().success(received::complete);
        assertEquals("DELETE", received.getNow(null).getData().get("method"));
    }

    @Test
    void failedResultReachesFailureHookNotSuccess() throws Exception {
        // The synchronous style returns a failed Result rather than null, so the listener is not
        // called.
        assertFalse(http.send(GET, url + "/fail", params, Echo.class, error -> { }).isSuccess());
        CompletableFuture<String> completion = new CompletableFuture<>();
        http.sendCompletion(GET, url + "/fail", params, Echo.class)
                .completion(t -> completion.complete("success"), t -> completion.complete("failure"));
        assertEquals("failure", completion.get(5, SECONDS));
        CompletableFuture<String> observable = new CompletableFuture<>();
        http.sendObservable(GET, url + "/fail", params, Echo.class).blockingFirst()
                .completion(t -> observable.complete("success"), t -> observable.complete("failure"));
        assertEquals("failure", observable.getNow(null));
    }

    @Test
    void non2xxStatusReachesEachErrorPath() throws Exception {
        String missing = url + "/missing";
        CompletableFuture<HttpErrorResponse> listener = new CompletableFuture<>();
        CompletableFuture<HttpErrorResponse> callBack = new CompletableFuture<>();
        CompletableFuture<HttpErrorResponse> completion = new CompletableFuture<>();
        // The synchronous send calls the listener before it returns null.
        assertNull(http.send(GET, missing, params, Echo.class, listener::complete));
        http.send(GET, missing, params, Echo.class, new AbstractCallBack<Echo>() {
            @Override
            public void success(Echo t) {
            }

            @Override
            public void error(HttpErrorResponse error) {
                callBack.complete(error);
            }
        });
        http.sendCompletion(GET, missing, params, Echo.class).error(completion::complete);
        // Listener, CallBack and completion must each report status 404.
        for (CompletableFuture<HttpErrorResponse> error : List.of(listener, callBack, completion)) {
            assertEquals(404, error.get(5, SECONDS).getStatus());
        }
        // onError receives the unwrapped HttpRequestException, so the cast in the predicate holds.
        http.sendObservable(GET, missing, params, Echo.class).test().awaitDone(5, SECONDS)
                .assertError(e -> ((HttpRequestException) e).getResponse().getStatus() == 404);
    }

    @Test
    void unreadableBodyAndIoFailureAreRequestErrors() {
        List<HttpErrorResponse> errors = new ArrayList<>();
        // A 200 whose body is not JSON is a request error that keeps status 200.
        assertNull(http.send(GET, url + "/text", params, Echo.class, errors::add));
        // The connection to port 1 is expected to fail, giving status 0; each synchronous send
        // calls its listener before returning, which fixes the list order.
        assertNull(http.send(GET, "http://localhost:1/", params, Echo.class, errors::add));
        assertEquals(200, errors.get(0).getStatus());
        assertEquals(0, errors.get(1).getStatus());
    }
}
