// Stand-in for xUtils 2, written for this app: only the members the app uses.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** Told on the main thread how a request goes. */
public abstract class RequestCallBack<T> {
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    /** Download progress in bytes; total is -1 when the server does not say. */
    public void onLoading(long total, long current, boolean isUploading) {
    }
}
