/*
 * Combines success and failure listening with HTTP error listening in one callback type.
 */
package cn.obnemex.easyapi.client;

import cn.obnemex.common.http.ErrorListener;
import cn.obnemex.easyapi.Result;

public interface CallBack<T extends Result<?>> extends Listener<T>, ErrorListener {

}
