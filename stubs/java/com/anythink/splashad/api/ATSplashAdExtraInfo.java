// Stand-in for AnyThink com.anythink.splashad.api.ATSplashAdExtraInfo (details of a dismissal; only passed
// through).
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
