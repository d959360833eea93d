package cn.obnemex.easyapi.pojo;

/**
 * Returned by Environment; the caller's implementation supplies it.
 */
public class User {

}
