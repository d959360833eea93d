package cn.obnemex.easyapi;

/**
 * A response body: whether the call succeeded, and its data.
 *
 * @param <T> 响应数据类型
 */
public class Result<T> {

    private boolean success;

    private T data;

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}
