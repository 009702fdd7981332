// Stand-in for the channel SDK's entry point (the SDK and its sign-in, role report, billing and
// server check services are not served by any registry). It logs every call it receives and
// answers as the SDK would; the stand-in calls near the top act as the user or the servers.
package com.supersdk.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.bean.SupersdkPay;
import com.supersdk.common.listen.CanEnterListen;
import com.supersdk.common.listen.GameInforListen;
import com.supersdk.common.listen.LoginListen;
import com.supersdk.common.listen.LogoutGameListen;
import com.supersdk.common.listen.LogoutListen;
import com.supersdk.common.listen.PayListen;

import java.util.Arrays;

public class SuperHelper {

    public static final String TAG = "SuperHelper";

    private static final SuperHelper sInstance = new SuperHelper();

    private Activity mActivity;
    private LogoutListen mLogoutListen;
    private String mLoginResult;
    private boolean mCanEnter = true;
    private boolean mPaid = false;

    public static SuperHelper geApi() {
        return sInstance;
    }

    /** Stand-in: the user signs in; the text is the login result as the SDK gives it, null signs out. */
    public void signIn(String loginResult) {
        mLoginResult = loginResult;
    }

    /** Stand-in: the user logs out from the SDK's own menu. */
    public void logoutFromMenu() {
        Log.i(TAG, "logoutFromMenu");
        mLoginResult = null;
        if (mLogoutListen != null) {
            mLogoutListen.logout_success("logout from menu");
        }
    }

    /** Stand-in: the server check answer, true unless set false. */
    public void setCanEnter(boolean canEnter) {
        mCanEnter = canEnter;
    }

    /** Stand-in for billing: answers unpaid; only a test's own call may set it to paid. */
    public void setPaid(boolean paid) {
        mPaid = paid;
    }

    public void login(LoginListen listen) {
        Log.i(TAG, "login");
        if (mLoginResult == null) {
            listen.login_defeat("not signed in");
        } else {
            listen.login_success(mLoginResult);
        }
    }

    public void logout(LogoutListen listen) {
        Log.i(TAG, "logout");
        mLoginResult = null;
        listen.logout_success("logout");
    }

    public void register_logoutListen(LogoutListen listen) {
        Log.i(TAG, "register_logoutListen");
        mLogoutListen = listen;
    }

    public void setData(GameInfor gameInfor, GameInforListen listen) {
        Log.i(TAG, "setData " + gameInfor);
        listen.game_info_success(gameInfor.toString());
    }

    public void pay(SupersdkPay supersdkPay, PayListen listen) {
        Log.i(TAG, "pay " + supersdkPay);
        if (mPaid) {
            listen.pay_success("paid");
        } else {
            listen.pay_defeat("unpaid");
        }
    }

    public void canEnter(GameInfor gameInfor, CanEnterListen listen) {
        Log.i(TAG, "canEnter " + gameInfor + " -> " + mCanEnter);
        listen.canEnterListen(mCanEnter);
    }

    public void EndGame(final LogoutGameListen listen) {
        Log.i(TAG, "EndGame");
        new AlertDialog.Builder(mActivity)
                .setTitle("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> listen.confirm())
                .setNegativeButton("Cancel", (dialog, which) -> listen.cancel())
                .show();
    }

    public void activity_creat(Activity activity, Bundle savedInstanceState) {
        Log.i(TAG, "activity_creat " + activity + " " + savedInstanceState);
        mActivity = activity;
    }

    public void activity_start() {
        Log.i(TAG, "activity_start");
    }

    public void activity_stop() {
        Log.i(TAG, "activity_stop");
    }

    public void activity_destroy() {
        Log.i(TAG, "activity_destroy");
    }

    public void activity_resume() {
        Log.i(TAG, "activity_resume");
    }

    public void activity_pause() {
        Log.i(TAG, "activity_pause");
    }

    public void activity_restart() {
        Log.i(TAG, "activity_restart");
    }

    public void activity_newIntent(Intent intent) {
        Log.i(TAG, "activity_newIntent " + intent);
    }

    public void activity_Result(int requestCode, int resultCode, Intent intent) {
        Log.i(TAG, "activity_Result " + requestCode + " " + resultCode + " " + intent);
    }

    public void activity_save_instance_state(Bundle outState) {
        Log.i(TAG, "activity_save_instance_state " + outState);
    }

    public void activity_configurationChanged(Configuration newConfig) {
        Log.i(TAG, "activity_configurationChanged " + newConfig);
    }

    public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "activity_RequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }
}
