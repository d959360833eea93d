/*
 * Supplies empty failure and error handlers, so a subclass has to implement only success.
 */
package cn.obnemex.easyapi.client;

import cn.obnemex.common.http.HttpErrorResponse;
import cn.obnemex.easyapi.Result;

public abstract class AbstractCallBack<T extends Result<?>> implements CallBack<T> {

    @Override
    public void failure(T t) {

    }

    @Override
    public void error(HttpErrorResponse error) {

    }
}
