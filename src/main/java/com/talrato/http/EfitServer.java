/*
 * Chooses the API base address and port from one compile-time flag and forwards requests to
 * EfitRestClient. With USE_TEST_SEVER false, getHost returns the production base without a
 * trailing slash and getPort returns 80; the public constants with trailing slashes are not read
 * by these methods.
 */
package com.talrato.http;

import com.talrato.http.abs.CloudMsgBase;
import com.talrato.http.abs.CloudReqCbk;

public class EfitServer {

    public static final String TEST_BASE_URL1 = "http://apiserver-test.example/apiServer/";
    public static final String TEST_BASE_URL2 = "http://apiserver-test.example/apiServer2/";
    public static final String BASE_URL1 = "https://apiserver.example/apiServer/"; //产品环境
    private static String TEST_BASE_URL = "http://apiserver-test.example/apiServer";
    private static String BASE_URL = "https://apiserver.example/apiServer";
    private static final int TEST_PROT = 8080;
    private static final int PORT = 80;

    private static final boolean USE_TEST_SEVER = false;

    public static void sendMsg(CloudMsgBase req, CloudReqCbk cbk) {
        EfitRestClient.sendRequest(req, cbk);
    }

    public static String getHost() {
        if (USE_TEST_SEVER) {
            return TEST_BASE_URL;
        } else {
            return BASE_URL;
        }
    }

    public static int getPort() {
        if (USE_TEST_SEVER) {
            return TEST_PROT;
        } else {
            return PORT;
        }
    }
}
