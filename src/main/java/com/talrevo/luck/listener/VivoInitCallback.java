package com.talrevo.luck.listener;

/**
 * Result of LuckHelper.initVivoSdk: success, or the error text built by LuckError.
 */
public interface VivoInitCallback {
    void onSuccess();

    /**
     * msg is the text built by LuckError.errorMessage, e.g. "code=3, msg=timeout".
     */
    void onError(String msg);
}
