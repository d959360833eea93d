/*
 * Returns an HttpRequest client selected by the given class.
 */
package cn.obnemex.easyapi;

import cn.obnemex.easyapi.client.HttpRequest;

public interface HttpRequestManager {

    HttpRequest getHttpRequest(Class<?> type);
}
