/*
 * Sends a CloudMsgBase request over HTTP and turns the server's JSON envelope into a typed
 * response or an error code for a CloudReqCbk. sendRequest moves work onto the UI thread. send
 * builds the parameters and a fresh client carrying the token header, then attaches a text handler
 * from getRsp. Transport failures go straight to the callback with the HTTP status. Non-empty
 * bodies go through handleRsp, which reads code, message, data and optional srv_info, clears the
 * login flag on token codes, and deserializes data into the request's response type.
 */
package com.talrato.http;

import android.text.TextUtils;
import android.util.Log;

import com.talrato.http.abs.CloudMsgBase;
import com.talrato.http.abs.CloudReqCbk;
import com.talrato.http.abs.ReqMsgBase;
import com.talrato.http.abs.RspMsgBase;
import com.talrato.http.entity.RspRawBody;
import com.talrato.http.utils.CloudUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.belterix.base.AppUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.Map;

import org.xutils.http.HttpMethod;

public class EfitRestClient {

    private static final String KEY_TOKEN = "X-Efit-Token";
    private static AsyncHttpClient defaultClient = new AsyncHttpClient();
    private static final String VERSION_NAME = "0.1";
    private static final String TAG = EfitRestClient.class.getSimpleName();

    static {
        defaultClient.addHeader("Content-Type", "application/json");
        defaultClient.addHeader("version", VERSION_NAME);
    }

    /**
     * Builds a new client for each request on the port from EfitServer.getPort(), which is 80
     * while the test flag is off, so a token header added for one call is not kept on later calls.
     */
    private static AsyncHttpClient getClient() {
        AsyncHttpClient client = new AsyncHttpClient(EfitServer.getPort());
        client.addHeader("Content-Type", "application/json");
        client.addHeader("version", VERSION_NAME);
        try {
            String proxyHost = System.getProperty("http.proxyHost");
            // With no proxy property set, getProperty returns null and parseInt throws
            // NumberFormatException, which the catch swallows, so the client connects directly; a
            // port of 0 also skips the proxy.
            int proxyPort = Integer.parseInt(System.getProperty("http.proxyPort"));
            if (!TextUtils.isEmpty(proxyHost) && proxyPort != 0) {
                client.setProxy(proxyHost, proxyPort);
            }
        } catch (Exception e) {
            // no proxy configured
        }
        return client;
    }


    public static void sendRequest(final CloudMsgBase msg, final CloudReqCbk cbk) {
        // Both branches end in send on the thread AppUtils treats as the UI thread, so the
        // response handler built there is always created on that thread.
        if (AppUtils.isUIThread()) {
            send(msg, cbk);
        } else {
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {
                    send(msg, cbk);
                }
            });
        }
    }

    private static void send(CloudMsgBase msg, CloudReqCbk cbk) {
        String token = msg.getToken();
        ReqMsgBase reqMsg = msg.getReqMsg();
        String url = msg.getFullUrl();
        JsonObject reqJson = reqMsg.getReqJson();
        if (CloudUtils.isDebuggable()) {
            CloudUtils.logInfo(TAG, "sendMsg, req: " + reqJson.toString());
        }

        HttpMethod method = msg.getHttpMethod();
        RequestParams params;
        // Example: a GET with {"page":1,"ids":[2,3]} sends query fields page=1 and ids=[2,3],
        // while POST, PUT and DELETE stream the same object as the JSON body.
        if (method != HttpMethod.GET) {
            params = new JsonRequestParams(reqJson);
            params.setUseJsonStreamer(true);
        } else {
            params = new RequestParams();
            jsonToParams(reqJson, params);
        }

        AsyncHttpClient client = getClient();

        // The header is added only for a non-empty token, so calls without one carry no
        // X-Efit-Token.
        if (!TextUtils.isEmpty(token)) {
            client.addHeader(KEY_TOKEN, token);
        }

        // Only these four methods are dispatched; for any other HttpMethod nothing is sent and the
        // callback is not invoked.
        if (method == HttpMethod.GET) {
            client.get(url, params, getRsp(msg, cbk));
        } else if (method == HttpMethod.POST) {
            client.post(url, params, getRsp(msg, cbk));
        } else if (method == HttpMethod.PUT) {
            client.put(url, params, getRsp(msg, cbk));
        } else if (method == HttpMethod.DELETE) {
            client.delete(url, params, getRsp(msg, cbk));
        }
    }

    /**
     * Flattens only the top level: primitives keep their boolean, number or string type, while
     * nested objects, arrays and JSON null are passed as JSON text, so null becomes the string
     * "null".
     */
    private static void jsonToParams(JsonObject json, RequestParams params) {
        for (Map.Entry<String, JsonElement> m : json.entrySet()) {
            JsonElement je = m.getValue();
            Object value = null;
            if (je.isJsonPrimitive()) {
                JsonPrimitive jp = je.getAsJsonPrimitive();
                if (jp.isBoolean()) {
                    value = jp.getAsBoolean();
                } else if (jp.isNumber()) {
                    value = jp.getAsNumber();
                } else if (jp.isString()) {
                    value = jp.getAsString();
                } else {
                    value = jp.getAsString();
                }
            } else {
                value = je.toString();
            }
            params.put(m.getKey(), value);
        }

    }

    private static AsyncHttpResponseHandler getRsp(final CloudMsgBase msg, final CloudReqCbk cbk) {
        return new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable err) {
                // The raw HTTP status is used as the error code, and its description is null when
                // MsgCode has no entry for that status.
                cbk.onFailure(statusCode, MsgCode.getCodeDescription(statusCode));
                if (CloudUtils.isDebuggable()) {
                    String reqCls = msg.getClass().getSimpleName();
                    CloudUtils.logInfo(TAG, "onFailure, req cls:" + reqCls +
                            " status code: " + statusCode + " rspString:" + res);
                }
            }

            @Override
            public void onSuccess(int code, Header[] headers, String res) {

                if (CloudUtils.isDebuggable()) {
                    String reqCls = msg.getClass().getSimpleName();
                    CloudUtils.logInfo(TAG, "rsp:  " + reqCls + "  " + res);
                }

                // A success reply with an empty body is reported as RSP_EMPTY_CONTENT (1002) and
                // is not parsed.
                if (TextUtils.isEmpty(res)) {
                    cbk.onFailure(MsgCode.RSP_EMPTY_CONTENT,
                            MsgCode.getCodeDescription(MsgCode.RSP_EMPTY_CONTENT));
                } else {
                    handleRsp(msg, res, cbk);
                }
            }
        };
    }

    /**
     * Expects a JSON object with an integer code and a string message; a non-object body, a
     * missing field or a parse error throws into the outer catch, leaves rawRsp or rspMsg null and
     * ends in RSP_DATA_ERROR (1003).
     */
    public static void handleRsp(CloudMsgBase req, String res, CloudReqCbk cbk) {
        RspRawBody rawRsp = null;
        RspMsgBase rspMsg = null;

        try {
            JsonObject rawJson = new JsonParser().parse(res).getAsJsonObject();
            rawRsp = new RspRawBody();
            rawRsp.code = rawJson.get("code").getAsInt();
            rawRsp.message = rawJson.get("message").getAsString();

            int code = rawRsp.code;
            if (code == MsgCode.CloudMsgCode.SUCCESS) {
                // A data value that is not an object, such as JSON null or an array, becomes an
                // empty object, but an absent data key makes get return null and throws into the
                // outer catch.
                if (rawJson.get("data").isJsonObject()) {
                    rawRsp.data = rawJson.get("data").getAsJsonObject();
                } else {
                    rawRsp.data = new JsonObject();
                }
            }

            try {
                // When srv_info is absent, get returns null and toString throws; the inner catch
                // absorbs this and serverInfo stays unset.
                String serverInfo = rawJson.get("srv_info").toString();
                rawRsp.serverInfo = new Gson()
                        .fromJson(serverInfo, RspRawBody.ServerInfo.class);
            } catch (Exception e) {
                // srv_info is optional
            }

            if (code != MsgCode.CloudMsgCode.SUCCESS) {
                // Server codes 1 and 2 set the login flag to false through setLogin, which also
                // persists it, before the failure callback runs.
                if (code == MsgCode.CloudMsgCode.INVALID_TOKEN ||
                        code == MsgCode.CloudMsgCode.INVALID_AUTHORIZATION) {
                    //token过期
                    EfitJavaUser.instance().setLogin(false);
                }
                logErrMsg(rawRsp);
                cbk.onFailure(code, MsgCode.getCodeDescription(code));
                // Returning here skips the null check below, so a business error gives exactly one
                // onFailure.
                return;
            } else {
                Type type = req.getRspDataType();
                // Gson maps data onto the type the request supplies, and onPostRsp receives the
                // same raw data object before onSuccess is called.
                rspMsg = new Gson().fromJson(rawRsp.data, type);
                rspMsg.onPostRsp(rawRsp.data);

                cbk.onSuccess(rspMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after the success branch or an exception; a null here means parsing stopped
        // before a response object existed.
        if (rawRsp == null || rspMsg == null) {
            cbk.onFailure(MsgCode.RSP_DATA_ERROR,
                    MsgCode.getCodeDescription(MsgCode.RSP_DATA_ERROR));
        }
    }

    private static void logErrMsg(RspRawBody rawRsp) {
        if (!CloudUtils.isDebuggable()) {
            return;
        }
        if (rawRsp == null) {
            return;
        }
        if (!TextUtils.isEmpty(rawRsp.message)) {
            Log.i(TAG, "err msg from server:" + rawRsp.message);
        }
    }
}
