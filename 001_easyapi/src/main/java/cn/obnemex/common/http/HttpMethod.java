/*
 * Verbs a request can take; HttpRequestImpl sends each name unchanged.
 */
package cn.obnemex.common.http;

/**
 * 请求方法
 */
public enum HttpMethod {
    GET, POST, PUT, PATCH, DELETE
}
