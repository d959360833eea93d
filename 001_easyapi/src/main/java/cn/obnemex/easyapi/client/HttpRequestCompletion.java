package cn.obnemex.easyapi.client;

import cn.obnemex.common.http.HttpErrorResponse;
import cn.obnemex.easyapi.Result;

import java.util.function.Consumer;

/**
 * 请求回调完成
 *
 *
 * @param <T>
 *            响应内容
 */
public interface HttpRequestCompletion<T extends Result<?>> extends GenericCompletion<HttpRequestCompletion<T>, T> {

    /**
     * 设置请求回调完成
     *
     * @param successCallBack
     *            成功回调
     * @param failureCallBack
     *            返回失败回调
     * @param errorCallBack
     *            请求错误回调
     * @return 请求回调对象
     */
    HttpRequestCompletion<T> completion(Consumer<T> successCallBack, Consumer<T> failureCallBack,
            Consumer<HttpErrorResponse> errorCallBack);

    /**
     * 设置错误后续操作
     *
     * @param callBack
     *            后续操作
     * @return 请求回调完成
     */
    HttpRequestCompletion<T> error(Consumer<HttpErrorResponse> callBack);

}
