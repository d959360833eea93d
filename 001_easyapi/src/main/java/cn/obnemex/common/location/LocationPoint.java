package cn.obnemex.common.location;

/**
 * Returned by Environment; the caller's implementation supplies it.
 */
public class LocationPoint {

}
