// Stand-in for AnyThink com.anythink.core.api.ATNetworkConfirmInfo (a download-confirm description; only
// passed through).
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
