/*
 * Fixes PUT as the HTTP method; subclasses supply the URI and response type.
 */
package com.talrato.http.abs;

import org.xutils.http.HttpMethod;

/**
 * PUT request msg.
 */
public abstract class CloudPutMsg extends CloudMsgBase {

    @Override
    public final HttpMethod getHttpMethod() {
        return HttpMethod.PUT;
    }
}
