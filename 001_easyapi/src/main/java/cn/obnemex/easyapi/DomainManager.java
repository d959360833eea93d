/*
 * Maps a name to a domain string through a single lookup method.
 */
package cn.obnemex.easyapi;

public interface DomainManager {

    String getDomain(String name);
}
