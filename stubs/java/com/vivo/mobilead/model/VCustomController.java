// Stand-in for the vivo ad SDK com.vivo.mobilead.model.VCustomController: the app's privacy switches.
package com.vivo.mobilead.model;

public abstract class VCustomController {
    public boolean isCanUseLocation() {
        return true;
    }
}
