// Stand-in for AnyThink com.anythink.nativead.api.ATNativePrepareInfo (which child views are clickable;
// only passed through).
package com.anythink.nativead.api;

public class ATNativePrepareInfo {
}
