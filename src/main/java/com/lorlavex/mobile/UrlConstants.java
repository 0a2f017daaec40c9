/*
 * Holds the privacy policy and service agreement page addresses as mutable static strings.
 */
package com.lorlavex.mobile;

public class UrlConstants {
    /**
     * 隐私协议
     */
    public static String privacyPolicyUrl = "http://www.vendor.example/privacy_policy.html";
    /**
     * 服务协议
     */
    public static String servicePolicyUrl = "http://api.vendor.example/static/xieyi/servicepolicy.html";
}
