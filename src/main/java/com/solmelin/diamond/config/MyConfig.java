/*
 * Holds network settings; ORDERCALLBACK2 is built from BASEURL once, so later changes to BASEURL
 * don't reach it.
 */
package com.solmelin.diamond.config;

/**
 * 包含和网络接口有关的配置信息
 *
 */
public class MyConfig {
    /**
     * API基础地址
     */
    public static String BASEURL = "http://api.taopaipai.com/index.php";
    public static String USERTOKEN = "";

    /**
     * 支付结果回调接口
     */
    public static String ORDERCALLBACK2 = BASEURL + "/order/dopay";
}
