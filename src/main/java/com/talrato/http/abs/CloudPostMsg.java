/*
 * Fixes POST as the HTTP method; subclasses supply only the URI and response type.
 */
package com.talrato.http.abs;

import org.xutils.http.HttpMethod;

/**
 * POST request msg.
 */
public abstract class CloudPostMsg extends CloudMsgBase {

    @Override
    public final HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }

}
