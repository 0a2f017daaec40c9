/*
 * Fixes GET as the HTTP method; subclasses supply the URI and response type.
 */
package com.talrato.http.abs;

import org.xutils.http.HttpMethod;

/**
 * GET request msg.
 */
public abstract class CloudGetMsg extends CloudMsgBase {

    @Override
    public final HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
