/*
 * Exposes the caller's context: location, version, platform, current user and debug flag, plus
 * generic lookups by string key or by type.
 */
package cn.obnemex.easyapi;

import cn.obnemex.common.location.LocationPoint;
import cn.obnemex.common.model.app.Platform;
import cn.obnemex.common.model.app.Version;
import cn.obnemex.easyapi.pojo.User;

public interface Environment {

    LocationPoint getLocation();

    Version getVersion();

    Platform getPlatform();

    User getCurrentUser();

    boolean isDebugEnable();

    <O> O get(String key);

    <O> O get(Class<O> type);
}
