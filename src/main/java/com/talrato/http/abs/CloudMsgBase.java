/*
 * Base for one REST request: subclasses give the HTTP method, relative URI and response type,
 * while sendMsg stores the body and hands this object to EfitRestClient, or reports that there is
 * no network.
 */
package com.talrato.http.abs;

import android.text.TextUtils;

import com.talrato.http.EfitJavaUser;
import com.talrato.http.EfitRestClient;
import com.talrato.http.EfitServer;
import com.talrato.http.MsgCode;
import com.belterix.utils.NetUtils;

import java.io.File;

import org.xutils.http.HttpMethod;

/**
 * Cloud Message.
 */
public abstract class CloudMsgBase {

    private static final String TAG = CloudMsgBase.class.getSimpleName();

    /**
     * request original content.
     */
    private ReqMsgBase reqMsg;
    public static char SLASH = File.separatorChar;

    protected String getBaseUrl() {
        return EfitServer.getHost();
    }

    /**
     * return HTTP Method, etc. POST GET DELETE.
     */
    public abstract HttpMethod getHttpMethod();

    /**
     * url relative path.
     */
    public abstract String getUri();

    /**
     * return rsp data type
     */
    public abstract Class<? extends RspMsgBase> getRspDataType();

    public final ReqMsgBase getReqMsg() {
        return reqMsg;
    }

    /**
     * Returns an empty string, not null, when no user is logged in.
     */
    public final String getToken() {
        if (EfitJavaUser.instance().isLogin()) {
            return EfitJavaUser.instance().getToken();
        }
        return "";
    }

    /**
     * Example with SLASH as '/': base "host/" and uri "v1/user" give "host/v1/user"; an empty uri
     * gives "host". The base must be non-empty, since charAt on an empty builder throws.
     */
    public String getFullUrl() {
        String baseUrl = getBaseUrl();
        StringBuilder builder = new StringBuilder(baseUrl);

        int last = builder.length() - 1;
        if (builder.charAt(last) == SLASH) {
            builder.deleteCharAt(last);
        }

        String uri = getUri();
        if (!TextUtils.isEmpty(uri)) {
            if (uri.charAt(0) != SLASH) {
                builder.append(SLASH);
            }
            builder.append(uri);
        }

        return builder.toString();
    }

    /**
     * send request message to the server.
     */
    public boolean sendMsg(ReqMsgBase reqMsg, CloudReqCbk cbk) {
        // Stored before the network check, so getReqMsg returns it even when the send fails.
        this.reqMsg = reqMsg;
        // When offline, onFailure runs at once on the caller's thread and false is returned; true
        // only means the request went to EfitRestClient.
        if (NetUtils.isNetConnected()) {
            EfitRestClient.sendRequest(this, cbk);
        } else {
            cbk.onFailure(MsgCode.NETWORK_UNAVAIABLE, MsgCode.getCodeDescription(MsgCode.NETWORK_UNAVAIABLE));
            return false;
        }
        return true;
    }
}
