/*
 * Turns each call into a JDK HttpClient request, with data sent as a JSON body or params sent as
 * an encoded query string, and reads a 2xx answer into the given Result type with Gson. Every
 * overload narrows to request, whose future fails with an HttpRequestException on a transport
 * failure, a non-2xx status or an unreadable body. The synchronous style joins that future and
 * passes the error to an ErrorListener. The completion and CallBack styles set success, failure or
 * error when the future settles. The Observable style maps the Result into a Completion or
 * forwards the error.
 */
package cn.obnemex.easyapi.client;

import cn.obnemex.common.http.ErrorListener;
import cn.obnemex.common.http.HttpErrorResponse;
import cn.obnemex.common.http.HttpMethod;
import cn.obnemex.easyapi.Result;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;

import java.io.Serializable;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.stream.Collectors;

/**
 * HttpRequest over the JDK's HttpClient, with bodies and results as JSON. A 2xx body read into the
 * result type goes to the success or failure hook as its Result says; a non-2xx status, an I/O
 * failure or an unreadable body is a request error.
 */
public class HttpRequestImpl implements HttpRequest {

    /**
     * One client serves every call on this instance.
     */
    private final HttpClient client = HttpClient.newHttpClient();

    private final Gson gson = new Gson();

    @Override
    public <R, T extends Result<?>> T send(HttpMethod method, String url, R data, Class<T> resultType,
            ErrorListener errorListener) {
        return send(method, url, data, null, resultType, errorListener);
    }

    @Override
    public <R, T extends Result<?>> T send(HttpMethod method, String url, R data, Map<String, String> headers,
            Class<T> resultType, ErrorListener errorListener) {
        try {
            // join blocks the calling thread until the body is read; a request error surfaces as a
            // CompletionException wrapping the HttpRequestException. A 2xx Result is returned
            // whether its success flag is true or false.
            return request(method, url, data, headers, resultType).join();
        } catch (CompletionException e) {
            if (errorListener != null) {
                errorListener.error(errorOf(e));
            }
            // Null comes back on every request error, whether or not a listener was given.
            return null;
        }
    }

    @Override
    public <R, T extends Result<?>> T send(HttpMethod method, String url, R data, Map<String, String> headers,
            Class<T> resultType) {
        // The cast picks the ErrorListener overload; a bare null would also match the CallBack
        // one.
        return send(method, url, data, headers, resultType, (ErrorListener) null);
    }

    @Override
    public <R, T extends Result<?>> void send(HttpMethod method, String url, R data, Class<T> resultType,
            CallBack<T> callBack) {
        send(method, url, data, null, resultType, callBack);
    }

    @Override
    public <R, T extends Result<?>> void send(HttpMethod method, String url, R data, Map<String, String> headers,
            Class<T> resultType, CallBack<T> callBack) {
        // The CallBack's three hooks become the completion's handlers, so this returns without
        // waiting for the response.
        sendCompletion(method, url, data, headers, resultType).completion(callBack::success, callBack::failure,
                callBack::error);
    }

    @Override
    public <T extends Result<?>> void send(HttpMethod method, String url, Map<String, Serializable> params,
            Class<T> resultType, CallBack<T> callBack) {
        send(method, url, params, null, resultType, callBack);
    }

    @Override
    public <T extends Result<?>> void send(HttpMethod method, String url, Map<String, Serializable> params,
            Map<String, String> headers, Class<T> resultType, CallBack<T> callBack) {
        // The cast binds R to Object so the body overload runs; an uncast null would match this
        // params overload as the more specific one, and it would call itself again without end.
        send(method, query(url, params), (Object) null, headers, resultType, callBack);
    }

    @Override
    public <T extends Result<?>> T send(HttpMethod method, String url, Map<String, Serializable> params,
            Class<T> resultType, ErrorListener errorListener) {
        return send(method, url, params, null, resultType, errorListener);
    }

    @Override
    public <T extends Result<?>> T send(HttpMethod method, String url, Map<String, Serializable> params,
            Map<String, String> headers, Class<T> resultType, ErrorListener errorListener) {
        return send(method, query(url, params), (Object) null, headers, resultType, errorListener);
    }

    @Override
    public <T extends Result<?>> T send(HttpMethod method, String url, Map<String, Serializable> params,
            Map<String, String> headers, Class<T> resultType) {
        return send(method, url, params, headers, resultType, (ErrorListener) null);
    }

    @Override
    public <R, T extends Result<?>> HttpRequestCompletion<T> sendCompletion(HttpMethod method, String url, R data,
            Class<T> resultType) {
        return sendCompletion(method, url, data, null, resultType);
    }

    @Override
    public <R, T extends Result<?>> Observable<Completion<T>> sendObservable(HttpMethod method, String url, R data,
            Class<T> resultType) {
        return sendObservable(method, url, data, null, resultType);
    }

    @Override
    public <R, T extends Result<?>> HttpRequestCompletion<T> sendCompletion(HttpMethod method, String url, R data,
            Map<String, String> headers, Class<T> resultType) {
        HttpRequestCompletionImpl<T> completion = new HttpRequestCompletionImpl<>();
        // Runs when the future settles; e is the CompletionException from request, and a Result is
        // split on its success flag.
        request(method, url, data, headers, resultType).whenComplete((t, e) -> {
            if (e != null) {
                completion.setError(errorOf(e));
            } else if (t.isSuccess()) {
                completion.setSuccess(t);
            } else {
                completion.setFailure(t);
            }
        });
        // Returned without waiting; the outcome is set on it when the future settles.
        return completion;
    }

    @Override
    public <R, T extends Result<?>> Observable<Completion<T>> sendObservable(HttpMethod method, String url, R data,
            Map<String, String> headers, Class<T> resultType) {
        // request runs here, so the call goes out when sendObservable is called, not on subscribe.
        // onErrorResumeNext unwraps the CompletionException so onError receives the
        // HttpRequestException; a Result is emitted once, as a Completion marked by its flag.
        return Observable.fromCompletionStage(request(method, url, data, headers, resultType))
                .onErrorResumeNext(e -> Observable.error(e.getCause()))
                .map(t -> {
                    CompletionImpl<T> completion = new CompletionImpl<>();
                    if (t.isSuccess()) {
                        completion.setSuccess(t);
                    } else {
                        completion.setFailure(t);
                    }
                    return completion;
                });
    }

    @Override
    public <T extends Result<?>> HttpRequestCompletion<T> sendCompletion(HttpMethod method, String url,
            Map<String, Serializable> params, Map<String, String> headers, Class<T> resultType) {
        return sendCompletion(method, query(url, params), (Object) null, headers, resultType);
    }

    @Override
    public <T extends Result<?>> Observable<Completion<T>> sendObservable(HttpMethod method, String url,
            Map<String, Serializable> params, Map<String, String> headers, Class<T> resultType) {
        return sendObservable(method, query(url, params), (Object) null, headers, resultType);
    }

    @Override
    public <T extends Result<?>> HttpRequestCompletion<T> sendCompletion(HttpMethod method, String url,
            Map<String, Serializable> params, Class<T> resultType) {
        return sendCompletion(method, url, params, null, resultType);
    }

    @Override
    public <T extends Result<?>> Observable<Completion<T>> sendObservable(HttpMethod method, String url,
            Map<String, Serializable> params, Class<T> resultType) {
        return sendObservable(method, url, params, null, resultType);
    }

    /**
     * Sends the request; on a request error the future fails with a CompletionException around an
     * HttpRequestException.
     */
    private <T extends Result<?>> CompletableFuture<T> request(HttpMethod method, String url, Object data,
            Map<String, String> headers, Class<T> resultType) {
        // A malformed URL makes URI.create throw here, before any future exists, so it reaches the
        // caller instead of an error hook. Map.of("name", "easyapi") is sent as
        // {"name":"easyapi"}; null data sends no body.
        java.net.http.HttpRequest.Builder builder = java.net.http.HttpRequest.newBuilder(URI.create(url)).method(
                method.name(), data == null ? BodyPublishers.noBody() : BodyPublishers.ofString(gson.toJson(data)));
        if (data != null) {
            builder.header("Content-Type", "application/json");
        }
        if (headers != null) {
            // header adds rather than replaces, so a caller's own Content-Type adds a second value
            // to the JSON one.
            headers.forEach(builder::header);
        }
        return client.sendAsync(builder.build(), BodyHandlers.ofString()).handle((response, e) -> {
            if (e != null) {
                // A transport failure such as a refused connection has no status, so status 0
                // carries the exception's text.
                throw new HttpRequestException(new HttpErrorResponse(0, e.toString()));
            }
            T result = null;
            // Integer division keeps only 200 to 299: 204 / 100 is 2, while 404 / 100 is 4.
            if (response.statusCode() / 100 == 2) {
                try {
                    // A body Gson cannot parse throws and is swallowed, and an empty body yields
                    // null; either way result stays null.
                    result = gson.fromJson(response.body(), resultType);
                } catch (RuntimeException unreadable) {
                    // reported below as a request error with the body text
                }
            }
            // Reached on a non-2xx status or an unreadable 2xx body; for example, a 200 with body
            // not json becomes status 200 with message not json.
            if (result == null) {
                throw new HttpRequestException(new HttpErrorResponse(response.statusCode(), response.body()));
            }
            return result;
        });
    }

    private static String query(String url, Map<String, Serializable> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + params.entrySet().stream()
                .map(p -> encode(p.getKey()) + "=" + encode(String.valueOf(p.getValue())))
                .collect(Collectors.joining("&"));
    }

    private static String encode(String s) {
        // Form encoding in UTF-8, so a space becomes + and & becomes %26.
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static HttpErrorResponse errorOf(Throwable e) {
        // Each failure of request's future has an HttpRequestException as its cause, and both join
        // and whenComplete deliver it inside a CompletionException.
        return ((HttpRequestException) e.getCause()).getResponse();
    }

    /**
     * A request error, as handed to an Observable's onError.
     */
    public static class HttpRequestException extends RuntimeException {

        /**
         * Transient because HttpErrorResponse is not Serializable; after deserialization this
         * field is null.
         */
        private final transient HttpErrorResponse response;

        public HttpRequestException(HttpErrorResponse response) {
            // The message is the status, a space and the response body text.
            super(response.getStatus() + " " + response.getMessage());
            this.response = response;
        }

        public HttpErrorResponse getResponse() {
            return response;
        }
    }
}
