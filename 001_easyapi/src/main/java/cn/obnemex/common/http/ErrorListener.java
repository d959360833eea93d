package cn.obnemex.common.http;

/**
 * 请求错误监听
 */
public interface ErrorListener {

    /**
     * 请求错误回调方法
     *
     * @param error 请求错误
     */
    void error(HttpErrorResponse error);
}
