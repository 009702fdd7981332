/*
 * Static bridge between the Unity game and the channel code. GameActivity registers the platform
 * object, and the game fetches it to call its methods. The game also pushes its current role as a
 * JSON object, which the getters below read back as strings. Results travel the other way: each
 * notifier turns its argument into text and passes it to UnityPlayer.UnitySendMessage, addressed
 * to the PlatformInterface GameObject and naming the method to call there. All state is static, so
 * one role map and one platform serve the whole process.
 */
package com.galrodex.platform;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Java与Unity游戏之间的桥：游戏设置角色信息、取得渠道对象，Java通过UnitySendMessage回调游戏
 */
public class PlatformInterface {

    private static final String TAG = "PlatformInterface";

    /** 游戏里接收回调的GameObject */
    public static final String GAME_OBJECT = "PlatformInterface";

    private static IThirdPlatform sThirdPlatform;
    /**
     * Holds only the keys of the last JSON that parsed; a key missing from it reads back as an
     * empty string.
     */
    private static final Map<String, String> sRoleInfo = new HashMap<>();

    public static void setThirdPlatform(IThirdPlatform platform) {
        sThirdPlatform = platform;
    }

    /** 游戏通过它调用渠道接口 */
    public static IThirdPlatform getThirdPlatform() {
        return sThirdPlatform;
    }

    /**
     * 游戏设置角色信息，JSON的键为getter名去掉get，如RoleID、Level、AreaName、FightVal
     */
    public static void setRoleInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Cleared only after parsing succeeds, so malformed JSON keeps the previous role,
            // while a valid empty object such as {} wipes it.
            sRoleInfo.clear();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString stores numbers as their text, so {"Level":12} is kept as "12", the
                // same as {"Level":"12"}.
                sRoleInfo.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            Log.e(TAG, "setRoleInfo: " + e.getMessage());
        }
    }

    private static String roleValue(String key) {
        String value = sRoleInfo.get(key);
        // Maps a missing key to "" instead of null, so no role getter returns null.
        return value == null ? "" : value;
    }

    public static String getRoleID() { return roleValue("RoleID"); }

    public static String getRoleName() { return roleValue("RoleName"); }

    public static String getLevel() { return roleValue("Level"); }

    public static String getRoleCreateTime() { return roleValue("RoleCreateTime"); }

    public static String getAreaID() { return roleValue("AreaID"); }

    public static String getAreaName() { return roleValue("AreaName"); }

    public static String getVipLv() { return roleValue("VipLv"); }

    public static String getRMBVal() { return roleValue("RMBVal"); }

    public static String getGameUnionName() { return roleValue("GameUnionName"); }

    public static String getRoleJob() { return roleValue("RoleJob"); }

    public static String getGender() { return roleValue("Gender"); }

    public static String getFightVal() { return roleValue("FightVal"); }

    private static void sendToGame(String method, String message) {
        // A null message goes out as an empty string, so the game's handler always gets text;
        // PlatformToGameLogout depends on this.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message == null ? "" : message);
    }

    public static void onLoginSuccess(JSONObject result) {
        sendU3dMessage("onLoginSuccess", result);
    }

    public static void PlatformToGameLogout() {
        sendToGame("PlatformToGameLogout", null);
    }

    public static void onPayCancel(int code) {
        sendToGame("onPayCancel", String.valueOf(code));
    }

    public static void OnPlatformExit(boolean exit) {
        sendToGame("OnPlatformExit", String.valueOf(exit));
    }

    public static void sendU3dMessage(String method, JSONObject message) {
        // A null object becomes null here and then "" in sendToGame.
        sendToGame(method, message == null ? null : message.toString());
    }
}
