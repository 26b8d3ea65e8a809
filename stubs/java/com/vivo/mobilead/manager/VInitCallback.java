// Stand-in for the vivo ad SDK com.vivo.mobilead.manager.VInitCallback (shaped as the app implements it).
package com.vivo.mobilead.manager;

public interface VInitCallback {
    void success();

    void failed(int code, String msg);
}
