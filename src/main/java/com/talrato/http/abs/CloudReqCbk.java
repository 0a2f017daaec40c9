package com.talrato.http.abs;

/**
 * Message callback.
 */
public abstract class CloudReqCbk {
    /**
     * callback method when request success.
     */
    public abstract void onSuccess(RspMsgBase data) throws Exception;

    /**
     * error type and description.
     */
    public abstract void onFailure(int errCode, String errDes);

    /**
     * request start,should start progress bar.
     * whether need to start first.
     */
    public void onStart() {

    }
}
