/*
 * Runs one request in each result style against a server at the base URL given as the first
 * argument, and prints each hook's data or error. The synchronous, CallBack and
 * HttpRequestCompletion requests report through print, which counts down a shared latch. main
 * waits on that latch before it sends the Observable request, whose hooks print directly and leave
 * the latch alone.
 */
import cn.obnemex.common.http.HttpErrorResponse;
import cn.obnemex.common.http.HttpMethod;
import cn.obnemex.easyapi.Result;
import cn.obnemex.easyapi.client.CallBack;
import cn.obnemex.easyapi.client.HttpRequest;
import cn.obnemex.easyapi.client.HttpRequestImpl;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Sends one request in each of HttpRequest's four result styles to the URL given as the first
 * argument, and prints what each hook received.
 */
public class EasyApiExample {

    /** The body that the server answers with. */
    public static class Echo extends Result<Map<String, Object>> {
    }

    /**
     * Three counts, one for each print call expected from the first three styles; countDown past
     * zero has no effect.
     */
    static final CountDownLatch HOOKS = new CountDownLatch(3);

    public static void main(String[] args) throws Exception {
        HttpRequest http = new HttpRequestImpl();
        String url = args[0];
        Map<String, Serializable> params = Map.of("page", 1);
        Map<String, String> body = Map.of("name", "easyapi");

        // Null means a request error, which the listener has already printed; a returned Echo
        // reaches print once, labelled by its success flag.
        Echo echo = http.send(HttpMethod.POST, url + "/result", body, Map.of("X-Style", "T"),
                Echo.class, error -> print("T error", error));
        if (echo != null) {
            print(echo.isSuccess() ? "T success" : "T failure", echo);
        }

        http.send(HttpMethod.GET, url + "/callback", params, Echo.class, new CallBack<Echo>() {
            public void success(Echo t) {
                print("CallBack success", t);
            }

            public void failure(Echo t) {
                print("CallBack failure", t);
            }

            public void error(HttpErrorResponse error) {
                print("CallBack error", error);
            }
        });

        http.sendCompletion(HttpMethod.PUT, url + "/completion", body, Echo.class).completion(
                t -> print("HttpRequestCompletion success", t), t -> print("HttpRequestCompletion failure", t),
                error -> print("HttpRequestCompletion error", error));

        // Blocks until print has run three times; if fewer hooks fire, main never gets past here.
        HOOKS.await();
        // blockingSubscribe holds this thread until the single Completion or the error arrives; an
        // error's message is the status followed by the body text.
        http.sendObservable(HttpMethod.DELETE, url + "/observable", params, Echo.class).blockingSubscribe(
                completion -> completion.completion(t -> System.out.println("Observable success: " + t.getData()),
                        t -> System.out.println("Observable failure: " + t.getData())),
                e -> System.out.println("Observable onError: " + e.getMessage()));
    }

    static void print(String hook, Object received) {
        // Anything that is not an Echo is cast as an HttpErrorResponse.
        System.out.println(hook + ": " + (received instanceof Echo ? ((Echo) received).getData()
                : ((HttpErrorResponse) received).getStatus() + " " + ((HttpErrorResponse) received).getMessage()));
        HOOKS.countDown();
    }
}
