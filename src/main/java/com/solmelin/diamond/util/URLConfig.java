/*
 * Holds the HTTP endpoint strings for account registration and login, each choosing its action
 * through query parameters.
 */
package com.solmelin.diamond.util;

public class URLConfig {
    //注册
    public static final String URL_NEWS_ZHU = "http://203.0.113.10/bijiabao/mobile/?act=login&op=reg";

    //登录
    public static final String URL_NEWS_DENGLU = "http://203.0.113.10/shopnc/shop/index.php?act=login&op=userlogin";
}
