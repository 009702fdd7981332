/*
 * Contract between the game, the activity and a channel implementation. The game calls login,
 * logout, pay, exit and DealMessage through PlatformInterface.getThirdPlatform. GameActivity calls
 * initWithInstance once in onCreate, then the on-methods as its own lifecycle runs.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 渠道接入接口：游戏通过PlatformInterface调用，Activity把生命周期转发到这里
 */
public interface IThirdPlatform {

    void initWithInstance(Activity activity, Bundle savedInstanceState);

    /**
     * ThirdPlatformTest expects 1 here, with the sign-in result sent separately to the game as an
     * onLoginSuccess message.
     */
    int login();

    void GameToPlatformLogout();

    void doSdkPay(String productId, String productName, String productDesc, int billingNum, float price, String orderId);

    boolean supportSwitchAccount();

    void reqSpringGameFBAct(int act, boolean startAct);

    int exitGame();

    void attachBaseContext(Context base);

    void initThirdSdk();

    void onBackPressed();

    void preventIndulge();

    void onStart();

    void onStop();

    void onDestroy();

    void onResume();

    void onPause();

    void onRestart();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onSaveInstanceState(Bundle outState);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * The tests use 11, 12 and 5 for creating a role, entering a server and levelling up, and 1000
     * with a JSON customDataType whose CustomDataType field selects a server check or a store.
     */
    void DealMessage(int messageType, String customDataType);
}
