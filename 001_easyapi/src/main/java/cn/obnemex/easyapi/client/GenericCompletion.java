package cn.obnemex.easyapi.client;

import cn.obnemex.easyapi.Result;

import java.util.function.Consumer;

/**
 * 请求回调完成
 *
 *
 * @param <C> 请求回调完成实现
 * @param <T> 响应内容
 */
public interface GenericCompletion<C extends GenericCompletion<C, T>, T extends Result<?>> {

    /**
     * 设置响应成功后续操作
     *
     * @param callBack 后续操作
     * @return 请求回调完成实现
     */
    C success(Consumer<T> callBack);

    /**
     * 设置响应失败后续操作
     *
     * @param callBack 后续操作
     * @return 请求回调完成实现
     */
    C failure(Consumer<T> callBack);

    /**
     * 设置响应后续操作
     *
     * @param successCallBack 成功后续操作
     * @param failureCallBack 失败后续操作
     * @return 请求回调完成实现
     */
    C completion(Consumer<T> successCallBack, Consumer<T> failureCallBack);
}
