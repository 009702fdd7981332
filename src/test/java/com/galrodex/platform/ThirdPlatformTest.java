/*
 * Drives the full stack under Robolectric. Each test first resets SuperHelper's static answers and
 * the role map, then starts GameActivity. It acts as the game through the registered platform and
 * reads Robolectric's captured log: UnityPlayer's tag shows what reached the game, while
 * SuperHelper's and GMHelper's tags show what the SDK received. game and sdk strip the log
 * prefixes, so assertions compare only a method and its payload. Captured lines build up within a
 * test, so a test calls ShadowLog.clear before the part it checks.
 */
package com.galrodex.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.galrodex.thirdPlatform.GameApplication;
import com.qipa.gmsupersdk.base.GMHelper;
import com.supersdk.presenter.SuperHelper;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app from its manifest, plays the game's part through PlatformInterface and checks
 * what reaches the game (UnityPlayer) and the SDK (what its stand-ins logged).
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPlatformTest {

    /**
     * A complete sign-in: user ID, token, auth and birthday.
     */
    private static final String SIGNED_IN = "{\"super_user_id\":\"u1\",\"token\":\"t1\",\"auth\":1,\"birthday\":\"2000-01-01\"}";

    private ActivityController<GameActivity> controller;
    private IThirdPlatform platform;

    @Before
    public void startApp() {
        // SuperHelper is one static instance that outlives the activity, so its sign-in, server
        // check and payment answers are reset before each build; the role map is static too, and
        // {} empties it.
        SuperHelper.geApi().signIn(null);
        SuperHelper.geApi().setCanEnter(true);
        SuperHelper.geApi().setPaid(false);
        PlatformInterface.setRoleInfo("{}");
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        // Read after setup because every GameActivity.onCreate registers a new platform.
        platform = PlatformInterface.getThirdPlatform();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Messages to the game, as "method payload". */
    private static List<String> game() {
        List<String> messages = new ArrayList<>();
        for (String msg : logs(UnityPlayer.TAG)) {
            // Drops the GameObject name and the space after it: "PlatformInterface onPayCancel 3"
            // becomes "onPayCancel 3".
            messages.add(msg.substring(PlatformInterface.GAME_OBJECT.length() + 1));
        }
        return messages;
    }

    /** What the SDK stand-in received through one call, such as "setData". */
    private static List<String> sdk(String call) {
        List<String> messages = new ArrayList<>();
        for (String msg : logs(SuperHelper.TAG)) {
            // Only calls logged with arguments carry the space, so argument-free calls such as
            // activity_pause never match here and are read with logs instead.
            if (msg.startsWith(call + " ")) {
                messages.add(msg.substring(call.length() + 1));
            }
        }
        return messages;
    }

    private static void tap(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startJoinsTheApplicationActivityAndSdk() {
        Activity activity = controller.get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        // onCreate should hand SuperHelper the activity with a null saved state, and give
        // GMHelper.init the same activity, once each.
        assertEquals(List.of(activity + " null"), sdk("activity_creat"));
        assertEquals(List.of("init " + activity), logs(GMHelper.TAG));

        // Clears the startup lines so that indexes 0 to 2 refer only to the calls below.
        ShadowLog.clear();
        controller.pause().resume();
        Intent request = new Intent("pick");
        activity.startActivityForResult(request, 7);
        // Robolectric delivers the result through onActivityResult, which should reach SuperHelper
        // as request 7 and RESULT_OK, logged as -1.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent("picked"));
        List<String> calls = logs(SuperHelper.TAG);
        assertEquals("activity_pause", calls.get(0));
        assertEquals("activity_resume", calls.get(1));
        assertTrue(calls.get(2), calls.get(2).startsWith("activity_Result 7 -1 Intent { act=picked"));
    }

    @Test
    public void loginPassesOnlyACompleteSignInToTheGame() throws Exception {
        SuperHelper.geApi().signIn(SIGNED_IN);
        // SuperHelper answers inside login, so the game message is already logged when login
        // returns.
        assertEquals(1, platform.login());
        assertEquals(1, game().size());
        assertTrue(game().get(0).startsWith("onLoginSuccess "));
        JSONObject result = new JSONObject(game().get(0).substring("onLoginSuccess ".length()));
        assertEquals("u1", result.getString("super_user_id"));
        assertEquals("t1", result.getString("token"));
        // auth goes in as the number 1 but reaches the game as the string "1".
        assertEquals("1", result.get("auth"));

        ShadowLog.clear();
        // Without birthday the sign-in still reaches the game, and the payload is exactly these
        // three fields in this order.
        SuperHelper.geApi().signIn("{\"super_user_id\":\"u1\",\"token\":\"t1\",\"auth\":1}");
        platform.login();
        assertEquals(List.of("onLoginSuccess {\"super_user_id\":\"u1\",\"token\":\"t1\",\"auth\":\"1\"}"), game());

        ShadowLog.clear();
        // A sign-in without a token, then no sign-in at all, which SuperHelper answers with
        // login_defeat: neither may send anything to the game.
        SuperHelper.geApi().signIn("{\"super_user_id\":\"u1\",\"auth\":1}");
        platform.login();
        SuperHelper.geApi().signIn(null);
        platform.login();
        assertEquals(List.of(), game());
    }

    @Test
    public void logoutFromGameOrSdkMenuTellsTheGameAndStopsLevelUps() {
        platform.GameToPlatformLogout();
        // A logout started by the game is echoed to it with an empty payload, hence the trailing
        // space.
        assertEquals(List.of("PlatformToGameLogout "), game());

        // Enters with a role first, so the later level-up would produce a setData if the menu
        // logout did not stop it.
        PlatformInterface.setRoleInfo("{\"RoleID\":\"7\"}");
        platform.DealMessage(12, "");
        ShadowLog.clear();
        // A logout from SuperHelper's own menu reaches this code only through the listener given
        // to register_logoutListen.
        SuperHelper.geApi().logoutFromMenu();
        assertEquals(List.of("PlatformToGameLogout "), game());
        platform.DealMessage(5, "");
        assertEquals(List.of(), sdk("setData"));
    }

    @Test
    public void roleEventsReportTheGameRoleWithDefaults() {
        PlatformInterface.setRoleInfo("{\"RoleID\":\"7\",\"RoleName\":\"Ayla\",\"VipLv\":\"2\",\"FightVal\":\"900\"}");
        // Create (11) then level-up (5): only one setData, since no enter has been reported yet.
        // Fields the role left out take defaults: server 1区 and 1, level 1, empty describe, money
        // 0 and experience 1.
        platform.DealMessage(11, "");
        platform.DealMessage(5, "");
        assertEquals(1, sdk("setData").size());
        String created = sdk("setData").get(0);
        assertTrue(created, created.startsWith("GameInfor{role_type=createrole, service_name=1区, service_id=1, "
                + "role_id=7, role_name=Ayla, role_level=1, describe=, money=0, power_value=900, experience=1, vip=2,"));

        PlatformInterface.setRoleInfo("{\"RoleID\":\"7\",\"Level\":\"30\",\"AreaID\":\"4\",\"AreaName\":\"4区\",\"RoleCreateTime\":\"1765843200000\"}");
        // Enter and level-up give reports two and three; the missing RoleName now reports as
        // emptyName, while level 30 and server 4 come from the new role.
        platform.DealMessage(12, "");
        platform.DealMessage(5, "");
        List<String> reports = sdk("setData");
        assertEquals(3, reports.size());
        assertTrue(reports.get(1), reports.get(1).contains("role_type=enterserver, service_name=4区, service_id=4, "
                + "role_id=7, role_name=emptyName, role_level=30,"));
        assertTrue(reports.get(2), reports.get(2).contains("role_type=levelup,"));
    }

    @Test
    public void noRoleIdReportsNothing() {
        // An empty RoleID and a RoleID of "0" both count as no role, for create and for enter.
        PlatformInterface.setRoleInfo("{\"RoleID\":\"\",\"Level\":\"3\"}");
        platform.DealMessage(11, "");
        PlatformInterface.setRoleInfo("{\"RoleID\":\"0\",\"Level\":\"3\"}");
        platform.DealMessage(12, "");
        assertEquals(List.of(), sdk("setData"));
    }

    @Test
    public void payOrderCarriesTheLastReportedLevelAndServer() {
        PlatformInterface.setRoleInfo("{\"RoleID\":\"7\",\"RoleName\":\"Ayla\",\"Level\":\"30\",\"AreaID\":\"4\",\"AreaName\":\"4区\"}");
        // This order is placed before any enter report. So it carries level 1 and service_name 无
        // although the role map holds 30 and 4区. service_id 4 and the role ID and name are still
        // taken from the map.
        platform.doSdkPay("gem_60", "60 gems", "gems", 3, 6.5f, "order-1");
        platform.DealMessage(12, "");
        // After the enter report the second order carries level 30 and 4区.
        platform.doSdkPay("gem_60", "60 gems", "gems", 3, 6.5f, "order-2");

        List<String> orders = sdk("pay");
        assertEquals(2, orders.size());
        // billingNum 3 still yields count=1, the order ID is repeated as remark, and pay_time is
        // only required to be digits.
        assertTrue(orders.get(0), orders.get(0).matches("SupersdkPay\\{count=1, game_order_sn=order-1, good_id=gem_60, "
                + "good_name=60 gems, money=6.5, pay_time=\\d+, remark=order-1, role_id=7, role_name=Ayla, "
                + "role_level=1, service_id=4, service_name=无\\}"));
        assertTrue(orders.get(1), orders.get(1).endsWith("remark=order-2, role_id=7, role_name=Ayla, "
                + "role_level=30, service_id=4, service_name=4区}"));
        // Both orders are answered unpaid, and that answer sends nothing to the game.
        assertEquals(List.of(), game());
    }

    @Test
    public void serverCheckAnswersTheGameOnlyWhenAllowed() {
        platform.DealMessage(1000, "{\"CustomDataType\":\"qipaBTCheckServerInfo\",\"ServerID\":\"4\",\"ServerName\":\"4区\"}");
        // ServerID and ServerName reach the SDK as service_id and service_name.
        assertTrue(sdk("canEnter").get(0).contains("service_name=4区, service_id=4,"));
        // An allowed server check answers the game with canEnterGame 1.
        assertEquals(List.of("OnBtCanEnterGameWithServiceID {\"canEnterGame\":1}"), game());

        PlatformInterface.setRoleInfo("{\"RoleID\":\"7\"}");
        platform.DealMessage(12, "");
        ShadowLog.clear();
        // A refusal must send nothing to the game and also stop level-up reports for the role
        // entered just before.
        SuperHelper.geApi().setCanEnter(false);
        platform.DealMessage(1000, "{\"CustomDataType\":\"qipaBTCheckServerInfo\",\"ServerID\":\"4\",\"ServerName\":\"4区\"}");
        platform.DealMessage(5, "");
        assertEquals(1, sdk("canEnter").size());
        assertEquals(List.of(), game());
        assertEquals(List.of(), sdk("setData"));
    }

    @Test
    public void malformedServerCheckIsDropped() {
        // Truncated JSON, then a check without ServerID: both are dropped before
        // SuperHelper.canEnter is called.
        platform.DealMessage(1000, "{\"CustomDataType\":\"qipaBTCheckServerInfo\",");
        platform.DealMessage(1000, "{\"CustomDataType\":\"qipaBTCheckServerInfo\",\"ServerName\":\"4区\"}");
        assertEquals(List.of(), sdk("canEnter"));
        assertEquals(List.of(), game());
    }

    @Test
    public void gmStoresOpenByTypeAndTopUpTellsTheGame() {
        // Each row pairs a CustomDataType with the FunctionType name GMHelper logs when it opens
        // that store.
        String[][] stores = {{"BtOpenQuickBuyUI", "GMStore"}, {"BtInfiniteRes", "ResourcesStore"},
                {"BtSuperDiscountUI", "SuperDiscount"}};
        for (String[] store : stores) {
            ShadowLog.clear();
            platform.DealMessage(1000, "{\"CustomDataType\":\"" + store[0] + "\"}");
            assertEquals(List.of("openGMStore " + store[1]), logs(GMHelper.TAG));
            assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
            tap(AlertDialog.BUTTON_POSITIVE);
            // Whichever store was opened, its top-up click sends the game OnBtOpenQuickBuyUI with
            // an empty payload.
            assertEquals(List.of("OnBtOpenQuickBuyUI "), game());
        }
    }

    @Test
    public void exitConfirmTellsTheGameAndCancelDoesNot() {
        // exitGame returns 1 at once; the game learns of the choice only when a dialog button is
        // clicked.
        assertEquals(1, platform.exitGame());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        tap(AlertDialog.BUTTON_POSITIVE);
        // Confirming sends OnPlatformExit with false as its payload.
        assertEquals(List.of("OnPlatformExit false"), game());

        ShadowLog.clear();
        platform.exitGame();
        // Cancelling sends nothing to the game and closes the dialog.
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of(), game());
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
    }
}
