package cn.obnemex.common.model.app;

/**
 * Returned by Environment; the caller's implementation supplies it.
 */
public class Platform {

}
