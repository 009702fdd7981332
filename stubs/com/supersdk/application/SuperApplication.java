// Stand-in for the channel SDK's Application class (the SDK is not served by any registry):
// a plain android.app.Application.
package com.supersdk.application;

import android.app.Application;
import android.util.Log;

public class SuperApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("SuperApplication", "onCreate " + getClass().getName());
    }
}
