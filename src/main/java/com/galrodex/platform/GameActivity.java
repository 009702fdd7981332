/*
 * Creates the channel platform object in onCreate, publishes it through PlatformInterface and then
 * relays every Activity callback to it. Registration comes before initWithInstance, so code run
 * during that initialisation can already reach the object through
 * PlatformInterface.getThirdPlatform. Every override calls the superclass first and the platform
 * second, so the platform always sees a callback after Android's own handling of it.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galrodex.thirdPlatform.ThirdPlatform;

/**
 * 启动Activity：创建渠道对象交给PlatformInterface，并把生命周期转发给它
 */
public class GameActivity extends Activity {

    /**
     * Assigned only in onCreate; every other callback dereferences it, which works because Android
     * always calls onCreate before any of them.
     */
    private IThirdPlatform mPlatform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new object for each activity creation; PlatformInterface keeps only the last one, so a
        // recreated activity replaces the earlier registration.
        mPlatform = new ThirdPlatform();
        PlatformInterface.setThirdPlatform(mPlatform);
        // The saved state is passed on unchanged: null on a fresh start, the previous bundle after
        // the activity is recreated.
        mPlatform.initWithInstance(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPlatform.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPlatform.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlatform.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlatform.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mPlatform.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlatform.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mPlatform.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three values reach the platform unchanged; ThirdPlatformTest sends request 7 with
        // RESULT_OK, which is -1, and a returned intent through here.
        mPlatform.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after the superclass has written its view state into outState, so the platform adds
        // its entries to the same bundle.
        mPlatform.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPlatform.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mPlatform.onBackPressed();
    }
}
