/*
 * Tracks a request's outcome with three separate CompletableFutures: success and failure carry the
 * parsed result, and error carries an HttpErrorResponse. The sender completes one of them through
 * setSuccess, setFailure or setError. Callers attach consumers through success, failure, error or
 * completion, each of which returns this so that calls can be chained. A consumer added before
 * completion runs when its future completes, and one added afterwards runs immediately on the
 * caller's thread.
 */
package cn.obnemex.easyapi.client;

import cn.obnemex.common.http.HttpErrorResponse;
import cn.obnemex.easyapi.Result;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

/**
 * 请求回调完成实现
 *
 * @param <T>
 *            响应内容
 */
public class HttpRequestCompletionImpl<T extends Result<?>> implements HttpRequestCompletion<T> {

    CompletableFuture<T> successFuture;
    CompletableFuture<T> failureFuture;
    /**
     * Kept apart from the result futures because its payload is an HttpErrorResponse, not T.
     */
    CompletableFuture<HttpErrorResponse> errorFuture;

    /**
     * 设置请求错误
     *
     * @param httpErrorResponse
     *            请求错误
     */
    public void setError(HttpErrorResponse httpErrorResponse) {
        // A second call is ignored, so consumers always see the first error response that was set.
        errorFuture.complete(httpErrorResponse);
    }

    /**
     * 设置响应成功
     *
     * @param t
     *            响应内容
     */
    public void setSuccess(T t) {
        successFuture.complete(t);
    }

    /**
     * 设置响应失败
     *
     * @param t
     *            响应内容
     */
    public void setFailure(T t) {
        failureFuture.complete(t);
    }

    public HttpRequestCompletionImpl() {
        successFuture = new CompletableFuture<>();
        failureFuture = new CompletableFuture<>();
        errorFuture = new CompletableFuture<>();
    }

    @Override
    public HttpRequestCompletion<T> error(Consumer<HttpErrorResponse> callBack) {
        // The same consumer can be registered more than once, and each registration runs
        // separately.
        errorFuture.thenAccept(callBack);
        return this;
    }

    @Override
    public HttpRequestCompletion<T> success(Consumer<T> callBack) {
        successFuture.thenAccept(callBack);
        return this;
    }

    @Override
    public HttpRequestCompletion<T> failure(Consumer<T> callBack) {
        failureFuture.thenAccept(callBack);
        return this;
    }

    @Override
    public HttpRequestCompletion<T> completion(Consumer<T> successCallBack, Consumer<T> failureCallBack) {
        success(successCallBack);
        failure(failureCallBack);
        return this;
    }

    @Override
    public HttpRequestCompletion<T> completion(Consumer<T> successCallBack, Consumer<T> failureCallBack,
            Consumer<HttpErrorResponse> errorCallBack) {
        // Reuses the two-argument overload and then adds the error handler, so all three consumers
        // are registered on their respective futures.
        completion(successCallBack, failureCallBack);
        error(errorCallBack);
        return this;
    }
}
