/*
 * Connects a producer that sets the outcome with consumers that register handlers, using two
 * independent CompletableFutures. setSuccess or setFailure completes one future. A handler added
 * through success or failure runs when that future completes, or at once on the registering thread
 * if it has already completed. Handlers can therefore be registered before or after the result
 * arrives.
 */
package cn.obnemex.easyapi.client;

import cn.obnemex.easyapi.Result;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

/**
 * 请求回调完成实现
 *
 * @param <T>
 *            响应内容
 */
public class CompletionImpl<T extends Result<?>> implements Completion<T> {

    CompletableFuture<T> successFuture;
    CompletableFuture<T> failureFuture;

    /**
     * 设置响应成功
     *
     * @param t
     *            响应内容
     */
    public void setSuccess(T t) {
        // Only the first call has an effect, because CompletableFuture.complete ignores
        // completions once the future is done.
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

    public CompletionImpl() {
        successFuture = new CompletableFuture<>();
        failureFuture = new CompletableFuture<>();
    }

    @Override
    public CompletionImpl<T> success(Consumer<T> callBack) {
        // Returns this so that registrations can be chained, for example success(a).failure(b).
        successFuture.thenAccept(callBack);
        return this;
    }

    @Override
    public CompletionImpl<T> failure(Consumer<T> callBack) {
        failureFuture.thenAccept(callBack);
        return this;
    }

    @Override
    public CompletionImpl<T> completion(Consumer<T> successCallBack, Consumer<T> failureCallBack) {
        // Registers each consumer on its own future, so only the consumer whose future gets
        // completed runs.
        success(successCallBack);
        failure(failureCallBack);
        return this;
    }
}
