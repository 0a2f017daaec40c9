/*
 * Fixes DELETE as the HTTP method; subclasses supply only the URI and response type.
 */
package com.talrato.http.abs;

import org.xutils.http.HttpMethod;

/**
 * Delete request msg.
 */
public abstract class CloudDelMsg extends CloudMsgBase {

    @Override
    public final HttpMethod getHttpMethod() {
        return HttpMethod.DELETE;
    }
}
