/*
 * Runs the whole app once under Robolectric and prints each step's traffic between the ==
 * headings. It builds GameActivity and fetches the registered platform. Then it sets a role, signs
 * in and logs in, and reports role creation, server entry and a level-up. Next it places an order,
 * checks a server, opens a store and taps top-up. Last, it calls exitGame and confirms.
 */
package com.galrodex.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.supersdk.presenter.SuperHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command: starts the app as Android does, then plays the Unity game's part
 * through PlatformInterface and prints what reaches the game (UnityPlayer) and the SDK stand-ins.
 * It asserts nothing; it is not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    private static void step(String what) {
        System.out.println();
        System.out.println("== " + what);
    }

    /**
     * Clicks a button on the newest dialog, then drains the main looper, because AlertDialog
     * passes a button click to its listener through a main-thread message.
     */
    private static void tap(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void play() {
        // Without a stream Robolectric keeps log lines only in memory, so nothing logged by
        // SuperHelper, GMHelper or UnityPlayer would be printed.
        ShadowLog.stream = System.out;
        // Shows which Application class Robolectric built from the manifest.
        step("start: " + RuntimeEnvironment.getApplication().getClass().getName());
        // setup runs create, start, postCreate, resume and visible, so GameActivity has registered
        // its platform before the next line reads it.
        Robolectric.buildActivity(GameActivity.class).setup();
        IThirdPlatform platform = PlatformInterface.getThirdPlatform();

        step("role set by the game");
        PlatformInterface.setRoleInfo("{\"RoleID\":\"10086\",\"RoleName\":\"Ayla\",\"Level\":\"12\","
                + "\"RoleCreateTime\":\"1765843200\",\"AreaID\":\"3\",\"AreaName\":\"3区\",\"VipLv\":\"2\","
                + "\"RMBVal\":\"60\",\"GameUnionName\":\"Dawn\",\"FightVal\":\"5400\"}");

        step("login");
        // Signing in first makes SuperHelper answer the login call below with this result instead
        // of login_defeat.
        SuperHelper.geApi().signIn("{\"super_user_id\":\"u-42\",\"token\":\"tk-9f3\",\"auth\":1,"
                + "\"birthday\":\"2000-01-01\"}");
        platform.login();

        // Order matters: the tests show a level-up (5) is reported only after an enter (12).
        step("DealMessage 11 (create role)");
        platform.DealMessage(11, "");
        step("DealMessage 12 (enter game)");
        platform.DealMessage(12, "");
        step("DealMessage 5 (level up)");
        platform.DealMessage(5, "");

        step("pay");
        // Nothing here sets a payment answer, so SuperHelper answers this order with pay_defeat.
        platform.doSdkPay("gem_60", "60 gems", "a pack of gems", 1, 6.0f, "order-0001");

        step("server check");
        platform.DealMessage(1000, "{\"CustomDataType\":\"qipaBTCheckServerInfo\",\"ServerID\":\"3\","
                + "\"ServerName\":\"3区\"}");

        step("GM store, then its top-up button");
        platform.DealMessage(1000, "{\"CustomDataType\":\"BtOpenQuickBuyUI\"}");
        tap(AlertDialog.BUTTON_POSITIVE);

        step("exitGame, then confirm");
        // exitGame returns before the player chooses; the choice is the tap on the next line.
        System.out.println("exitGame returned " + platform.exitGame());
        tap(AlertDialog.BUTTON_POSITIVE);
    }
}
