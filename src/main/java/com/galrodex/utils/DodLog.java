/*
 * Thin wrapper that passes a tag and message straight to Android's debug log.
 */
package com.galrodex.utils;

import android.util.Log;

public class DodLog {

    public static final String TAG = "DodLog";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
