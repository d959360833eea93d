package cn.obnemex.easyapi.client;

/**
 * 请求回调监听
 *
 *
 * @param <T> 响应内容类型
 */
public interface Listener<T> {

    /**
     * 请求响应成功回调方法
     *
     * @param t 响应内容
     */
    void success(T t);

    /**
     * 请求响应失败回调方法
     *
     * @param t 响应内容
     */
    void failure(T t);
}
