package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.bean.OnetError;

/**
 * The answer to a NetHandler call, on the main thread: the data (null when the server sent none) or the
 * error.
 */
public interface NewNetCallBack<T> {

    /**
     * Each NetHandler call delivers exactly one of onSuccess or onFail.
     */
    void onSuccess(T data);

    void onFail(OnetError error);
}
