package com.talrevo.base.ybase;

import android.app.Application;

// The application the SDK works in; set by YSky.init (or the app itself).
public class YBastApp {
    /**
     * Read as a plain static field: null until it is assigned.
     */
    public static Application yApp;
}
