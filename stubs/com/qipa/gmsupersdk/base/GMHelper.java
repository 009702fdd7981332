// Stand-in for the GM store SDK (not served by any registry): a store is a dialog on the given
// activity, titled with the store type, whose top-up button calls the listener.
package com.qipa.gmsupersdk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.qipa.gmsupersdk.constant.FunctionType;

public class GMHelper {

    public static final String TAG = "GMHelper";

    private static final GMHelper sInstance = new GMHelper();

    public static void init(Activity activity) {
        Log.i(TAG, "init " + activity);
    }

    public static GMHelper geApi() {
        return sInstance;
    }

    public void openGMStore(FunctionType type, Activity activity, final IGmTopupListen listen) {
        Log.i(TAG, "openGMStore " + type);
        new AlertDialog.Builder(activity)
                .setTitle(type.name())
                .setPositiveButton("Top up", (dialog, which) -> listen.onTopupClick())
                .show();
    }
}
