package com.talrato.http.abs;

/**
 * Default Cloud Cbk.
 * Just for callback without rsp data.
 */
public interface DefaultCloudCbk {

    void onSuccess();

    void onFailure(int errCode, String errDescription);

    /**
     * No-op implementation, so callers can override only the callback they need.
     */
    class SimpleCloudCbk implements DefaultCloudCbk {

        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(int errcode, String errDescription) {
        }
    }
}
