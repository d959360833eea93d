package cn.obnemex.easyapi.client;

import cn.obnemex.easyapi.Result;

/**
 * 请求回调完成
 *
 *
 * @param <T> 响应内容
 */
public interface Completion<T extends Result<?>> extends GenericCompletion<Completion<T>, T> {

}
