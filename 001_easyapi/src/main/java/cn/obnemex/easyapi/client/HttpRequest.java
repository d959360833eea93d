package cn.obnemex.easyapi.client;

import cn.obnemex.common.http.ErrorListener;
import cn.obnemex.common.http.HttpMethod;
import cn.obnemex.easyapi.Result;

import io.reactivex.rxjava3.core.Observable;

import java.io.Serializable;
import java.util.Map;

/**
 * Each request comes in four result styles. The first is send returning T, with or without an
 * ErrorListener. The second is send returning void, which reports through a CallBack. The third is
 * sendCompletion, whose HttpRequestCompletion has success, failure and error hooks. The fourth is
 * sendObservable, whose Completion has only success and failure hooks. Each style takes either a
 * body of any type R or a Map<String, Serializable> of parameters, with optional headers. The
 * T-returning forms without an ErrorListener all require headers. Overloads are chosen by static
 * type. A Map<String, Serializable> argument selects the parameters overload. A Map<String,
 * String> is not a Map<String, Serializable> under Java generics, so it is sent through the R body
 * overload instead.
 */
public interface HttpRequest {

    <R, T extends Result<?>> T send(HttpMethod method, String url, R data, Class<T> resultType,
            ErrorListener errorListener);

    <R, T extends Result<?>> T send(HttpMethod method, String url, R data, Map<String, String> headers,
            Class<T> resultType, ErrorListener errorListener);

    <R, T extends Result<?>> T send(HttpMethod method, String url, R data, Map<String, String> headers,
            Class<T> resultType);

    <R, T extends Result<?>> void send(HttpMethod method, String url, R data, Class<T> resultType,
            CallBack<T> callBack);

    <R, T extends Result<?>> void send(HttpMethod method, String url, R data, Map<String, String> headers,
            Class<T> resultType, CallBack<T> callBack);

    <T extends Result<?>> void send(HttpMethod method, String url, Map<String, Serializable> params, Class<T> resultType,
            CallBack<T> callBack);

    <T extends Result<?>> void send(HttpMethod method, String url, Map<String, Serializable> params,
            Map<String, String> headers, Class<T> resultType, CallBack<T> callBack);

    <T extends Result<?>> T send(HttpMethod method, String url, Map<String, Serializable> params, Class<T> resultType,
            ErrorListener errorListener);

    <T extends Result<?>> T send(HttpMethod method, String url, Map<String, Serializable> params,
            Map<String, String> headers, Class<T> resultType, ErrorListener errorListener);

    <T extends Result<?>> T send(HttpMethod method, String url, Map<String, Serializable> params,
            Map<String, String> headers, Class<T> resultType);

    /**
     * 请求
     *
     * @param <R>
     *            body类型
     * @param <T>
     *            响应类型
     * @param method
     *            请求方法
     * @param url
     *            请求路径
     * @param data
     *            请求body
     * @param resultType
     *            响应结果类型
     *
     */
    <R, T extends Result<?>> HttpRequestCompletion<T> sendCompletion(HttpMethod method, String url, R data,
            Class<T> resultType);

    /**
     * 请求
     *
     * @param <R>
     *            body类型
     * @param <T>
     *            响应类型
     * @param method
     *            请求方法
     * @param url
     *            请求路径
     * @param data
     *            请求body
     * @param resultType
     *            响应结果类型
     */
    <R, T extends Result<?>> Observable<Completion<T>> sendObservable(HttpMethod method, String url, R data,
            Class<T> resultType);

    /**
     * 请求
     *
     * @param <R>
     *            body类型
     * @param <T>
     *            响应类型
     * @param method
     *            请求方法
     * @param url
     *            请求路径
     * @param data
     *            请求body
     * @param headers
     *            请求头
     * @param resultType
     *            响应结果类型
     *
     */
    <R, T extends Result<?>> HttpRequestCompletion<T> sendCompletion(HttpMethod method, String url, R data,
            Map<String, String> headers, Class<T> resultType);

    /**
     * 请求
     *
     * @param <R>
     *            body类型
     * @param <T>
     *            响应类型
     * @param method
     *            请求方法
     * @param url
     *            请求路径
     * @param data
     *            请求body
     * @param headers
     *            请求头
     * @param resultType
     *            响应结果类型
     */
    <R, T extends Result<?>> Observable<Completion<T>> sendObservable(HttpMethod method, String url, R data,
            Map<String, String> headers, Class<T> resultType);

    /**
     * 请求
     *
     * @param <T>
     *            响应类型
     * @param method
     *            请求方法
     * @param url
     *            请求路径
     * @param params
     *            请求参数
     * @param headers
     *            请求头
     * @param resultType
     *            响应结果类型
     */
    <T extends Result<?>> HttpRequestCompletion<T> sendCompletion(HttpMethod method, String url,
            Map<String, Serializable> params, Map<String, String> headers, Class<T> resultType);

    /**
     * 请求
     *
     * @param <T>
     *            响应类型
     * @param method
     *            请求方法
     * @param url
     *            请求路径
     * @param params
     *            请求参数
     * @param headers
     *            请求头
     * @param resultType
     *            响应结果类型
     */
    <T extends Result<?>> Observable<Completion<T>> sendObservable(HttpMethod method, String url,
            Map<String, Serializable> params, Map<String, String> headers, Class<T> resultType);

    /**
     * 请求
     *
     * @param <T>
     *            响应类型
     * @param method
     *            请求方法
     * @param url
     *            请求路径
     * @param params
     *            请求参数
     * @param resultType
     *            响应结果类型
     */
    <T extends Result<?>> HttpRequestCompletion<T> sendCompletion(HttpMethod method, String url,
            Map<String, Serializable> params, Class<T> resultType);

    /**
     * 请求
     *
     * @param <T>
     *            响应类型
     * @param method
     *            请求方法
     * @param url
     *            请求路径
     * @param params
     *            请求参数
     * @param resultType
     *            响应结果类型
     */
    <T extends Result<?>> Observable<Completion<T>> sendObservable(HttpMethod method, String url,
            Map<String, Serializable> params, Class<T> resultType);
}
