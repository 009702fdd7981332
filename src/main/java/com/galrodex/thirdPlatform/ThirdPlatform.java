/*
 * Bridges the game's platform interface to a third-party SDK reached through SuperHelper and
 * GMHelper. initWithInstance must run first. It stores the activity in the static mContext, which
 * login, logout, pay and exit use to post their SDK calls to the UI thread. It also creates
 * superHelper, which every lifecycle forwarder uses. Results go back to the game through static
 * PlatformInterface calls such as onLoginSuccess, PlatformToGameLogout and OnPlatformExit.
 * DealMessage takes game events by number: it reports role and server data through
 * submitExtraData, or sends custom JSON requests to a server-entry check or to GMHelper store
 * screens, while mEnterGame decides whether level-ups are reported.
 */
package com.galrodex.thirdPlatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.galrodex.platform.IThirdPlatform;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utils.DodLog;
import com.qipa.gmsupersdk.base.GMHelper;
import com.qipa.gmsupersdk.base.IGmTopupListen;
import com.qipa.gmsupersdk.constant.FunctionType;
import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.bean.SupersdkPay;
import com.supersdk.common.listen.CanEnterListen;
import com.supersdk.common.listen.GameInforListen;
import com.supersdk.common.listen.LoginListen;
import com.supersdk.common.listen.LogoutGameListen;
import com.supersdk.common.listen.LogoutListen;
import com.supersdk.common.listen.PayListen;
import com.supersdk.presenter.SuperHelper;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class ThirdPlatform implements IThirdPlatform {

    private String TAG = "qipasdk";

    /**
     * Assigned only inside the UI-thread runnable posted by initWithInstance, so every lifecycle
     * forwarder below needs that runnable to have run first.
     */
    private SuperHelper superHelper;
    //渠道游戏ID/Key/标识
    private        String mAppID;
    private        String mAccountID;    //上报信息账号ID
    /**
     * Static, so one activity is shared by every instance. It serves as the thread for posting SDK
     * calls and as the context passed to GMHelper.
     */
    static Activity mContext;

    /**
     * Refreshed only by submitExtraData. doSdkPay sends this cached value, so a payment made
     * before any role report sends "1".
     */
    private String mRoleLevel = "1";      //角色等级

    /**
     * Set by the enter-game message (12) or by a positive server check. It is cleared by a logout
     * or a negative check, and level-up reports go out only while it is true.
     */
    private boolean mEnterGame          = false;
    private long    mCreateRoleTime     = 0;     //角色创建时间
    private String  mBalance            = "0";   //余额
    private String  mServerId           = "1";   //区服ID
    private String  mRoleId             = "1";   //角色ID
    /**
     * doSdkPay sends this cached name and does not read the area name again, so it holds the value
     * from the last role report, or "无" before any report.
     */
    private String  mServerName         = "无";   //服名称
    private String  mRoleName           = "无";   //角色名称
    private long    mRoleLevelUpTime    = 0;     //角色升级时间
    private String  mVipLevel           = "0";   //vip等级

    @Override
    public void initWithInstance(Activity activity, Bundle savedInstanceState) {
        // Stored before posting the runnable because the runnable reads mContext rather than the
        // parameter.
        mContext = activity;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "mContext :" + mContext);
                        // The other methods call geApi() again each time. This cached reference is
                        // what the lifecycle forwarders use.
                        superHelper = SuperHelper.geApi();
                        GMHelper.init(mContext);
                        superHelper.activity_creat(mContext, savedInstanceState);
                        // This listener catches logouts that the SDK starts on its own. On success
                        // it clears the enter-game flag and tells the game, as
                        // GameToPlatformLogout does for logouts the game requests.
                        superHelper.register_logoutListen(new LogoutListen() {
                            @Override
                            public void defeat(String message) {
                            }
                            @Override
                            public void logout_success(String message) {
                                mEnterGame = false;
                                PlatformInterface.PlatformToGameLogout();
                            }

                            @Override
                            public void logout_defeat(String message) {
                            }
                        });
            }
        });
    }

    @Override
    public int login() {
        // Returns 1 as soon as the call is posted. The login result reaches the game later through
        // onLoginSuccess, and failures are only logged, so the game gets no failure callback.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                        SuperHelper.geApi().login(new LoginListen() {
                            @Override
                            public void defeat(String message) {
                                Log.e(TAG, message);
                            }

                            @Override
                            public void login_defeat(String message) {
                                Log.e(TAG, message);
                            }

                            @Override
                            public void login_success(String message) {
                                try {
                                    // getString and getInt throw JSONException when a key is
                                    // missing, and the catch below then sends no success to the
                                    // game. Example: {"super_user_id":"42","token":"t","auth":1}
                                    // gives a result with super_user_id "42", token "t" and auth
                                    // "1".
                                    JSONObject object = new JSONObject(message);
                                    String userid = object.getString("super_user_id");
                                    String token = object.getString("token");
                                    int auth = object.getInt("auth");
                                    // "birthday" is optional: an account without one still logs in.
                                    object.optString("birthday");
                                    JSONObject result = new JSONObject();
                                    try {
                                        result.put("super_user_id", userid);
                                        result.put("token", token);
                                        // auth is sent as a string, so the game receives "1" and
                                        // not the number 1.
                                        result.put("auth", auth + "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    PlatformInterface.onLoginSuccess(result);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
        return 1;
    }

    @Override
    public void GameToPlatformLogout() {
        // Logout requested by the game. Only success changes state; both failure callbacks only
        // log the message.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SuperHelper.geApi().logout(new LogoutListen() {
                    @Override
                    public void defeat(String message) {
                        Log.e(TAG, message);
                    }

                    @Override
                    public void logout_success(String message) {
                        Log.e(TAG, message);
                        mEnterGame = false;
                        PlatformInterface.PlatformToGameLogout();
                    }

                    @Override
                    public void logout_defeat(String message) {
                        Log.e(TAG, message);
                    }
                });
            }
        });
    }

    /**
     * Reads the current role and server state from PlatformInterface, fills in defaults, caches
     * the values in the fields and sends a GameInfor whose role type is eventType. Example: level
     * "", area null and area name "" are reported as level "1", area "1" and area name "1区".
     */
    private void submitExtraData(String eventType)
    {
        String roleID = PlatformInterface.getRoleID();
        // Role ID empty or "0" means there is no role yet. Nothing is reported and no field is
        // changed.
        if(IsStringEmpty(roleID) || roleID.equals("0"))
        {
            return;
        }
        mRoleId = roleID;
        String roleName = PlatformInterface.getRoleName();
        if(IsStringEmpty(roleName))
        {
            roleName = "emptyName";
        }
        mRoleName = roleName;
        // Reset before reading, so a blank level reports "1" and does not keep the previous role's
        // level.
        mRoleLevel = "1";
        String roleLevel = PlatformInterface.getLevel();
        if(!IsStringEmpty(roleLevel))
        {
            mRoleLevel = roleLevel;
        }
        String roleCreateTime = PlatformInterface.getRoleCreateTime();
        // Long.parseLong throws NumberFormatException on a non-numeric create time, and nothing
        // here catches it, so that report is never sent.
        mCreateRoleTime = IsStringEmpty(roleCreateTime)? 0 : Long.parseLong(roleCreateTime);
        String areaID = PlatformInterface.getAreaID();
        if (IsStringEmpty(areaID))
        {
            areaID = "1";
        }
        mServerId = areaID;
        String areaName = PlatformInterface.getAreaName();
        if(IsStringEmpty(areaName))
        {
            areaName = "1区";
        }
        mServerName = areaName;

        String vipLevel = PlatformInterface.getVipLv();
        mVipLevel = IsStringEmpty(vipLevel)?"0":vipLevel;

        String balance = PlatformInterface.getRMBVal();
        mBalance = IsStringEmpty(balance)?"0":balance;

        // The returned values are discarded. The party name is fetched again where GameInfor is
        // filled.
        PlatformInterface.getGameUnionName();
        PlatformInterface.getRoleJob();
        PlatformInterface.getGender();

        GameInfor gameInfor = new GameInfor();
        gameInfor.setRole_type(eventType);
        gameInfor.setService_name(areaName);
        gameInfor.setService_id(areaID);
        gameInfor.setRole_id(roleID);
        gameInfor.setRole_name(roleName);
        gameInfor.setRole_level(mRoleLevel);
        gameInfor.setDescribe("");
        gameInfor.setMoney(mBalance);//人民币余额
        gameInfor.setPower_value(PlatformInterface.getFightVal());//角色战力

        // The experience field carries the level string, so both fields get the same value.
        gameInfor.setExperience(mRoleLevel);//经验
        gameInfor.setVip(mVipLevel);
        gameInfor.setPartyName(PlatformInterface.getGameUnionName());//公会
        // role_time is the current time in milliseconds, not mCreateRoleTime.
        gameInfor.setRole_time(System.currentTimeMillis() + "");
        SuperHelper.geApi().setData(gameInfor, new GameInforListen() {
            @Override
            public void game_info_success(String message) {
                Log.e("zkf", "角色上报成功" + message);
            }

            @Override
            public void game_info_defeat(String message) {
                Log.e("zkf", "角色上报失败" + message);
            }

            @Override
            public void defeat(String message) {
                Log.e("zkf", "角色上报失败" + message);
            }
        });
    }

    @Override
    public void doSdkPay(String productId, String productName, String productDesc, int billingNum, float price, String orderId) {
        DodLog.d(DodLog.TAG, this.getChannelName() + "pay");
        // Builds the order on the UI thread with a fixed count of 1. orderId serves both as the
        // game order number and as the remark. An exception thrown while building the order or
        // calling pay tells the game onPayCancel(-2). The SDK's own pay callbacks are only logged.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // (1.1)获取角色信息
                    String roleID = PlatformInterface.getRoleID();
                    // Unlike submitExtraData, an empty role ID here does not stop the call. A
                    // placeholder is sent in its place.
                    roleID = IsStringEmpty(roleID)?"emptyRoleID":roleID;

                    String roleName = PlatformInterface.getRoleName();
                    roleName = IsStringEmpty(roleName)?"emptyName":roleName;

                    // The result is discarded. The order takes the level cached by the last role
                    // report.
                    PlatformInterface.getLevel();

                    String areaID = PlatformInterface.getAreaID();
                    areaID = IsStringEmpty(areaID)?"1":areaID;

                    String vipLevel = PlatformInterface.getVipLv();
                    vipLevel = IsStringEmpty(vipLevel)?"0":vipLevel;
                    mVipLevel = vipLevel;

                    String balance = PlatformInterface.getRMBVal();
                    balance = IsStringEmpty(balance)?"0":balance;
                    mBalance = balance;

                    SupersdkPay supersdkPay = new SupersdkPay();
                    supersdkPay.setCount(1);
                    supersdkPay.setGame_order_sn(orderId);
                    supersdkPay.setGood_id(productId);
                    supersdkPay.setGood_name(productName);
                    // price is passed through as the float the game supplied, with no unit
                    // conversion here.
                    supersdkPay.setMoney(price);
                    supersdkPay.setPay_time(System.currentTimeMillis() + "");//支付时间戳
                    supersdkPay.setRemark(orderId);
                    supersdkPay.setRole_id(roleID);
                    supersdkPay.setRole_name(roleName);
                    supersdkPay.setRole_level(mRoleLevel);
                    supersdkPay.setService_id(areaID);
                    supersdkPay.setService_name(mServerName);
                    SuperHelper.geApi().pay(supersdkPay, new PayListen() {
                        @Override
                        public void defeat(String message) {
                            Log.e(TAG, "支付上报失败" + message);
                        }

                        @Override
                        public void pay_success(String message) {
                            Log.e(TAG, "支付上报成功" + message);
                        }

                        @Override
                        public void pay_defeat(String message) {
                            Log.e(TAG, "支付上报失败" + message);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    PlatformInterface.onPayCancel(-2);
                }
            }
        });
    }

    @Override
    public boolean supportSwitchAccount() {
        return true;
    }

    @Override
    public void reqSpringGameFBAct(int act, boolean startAct) {

    }

    @Override
    public int exitGame() {
        // Returns 1 as soon as the SDK's end-game prompt is posted. Only confirm() tells the game
        // to exit, with OnPlatformExit(false); cancel() leaves the game running and sends nothing.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SuperHelper.geApi().EndGame(new LogoutGameListen() {
                    @Override
                    public void confirm() {
                        PlatformInterface.OnPlatformExit(false);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
        return 1;
    }

    /**
     * Only null and "" count as empty. A string of spaces such as " " counts as filled and is used
     * as it is.
     */
    private boolean IsStringEmpty(String str) {
        if (str == null || str.isEmpty()) {
            return true;
        }
        return false;
    }

    public String getSdkCountryInfo() {
        return null;
    }

    public boolean quickLogin() {
        return false;
    }

    public String getChannelName() {
        // Used as the prefix of the pay log line in doSdkPay.
        return "qipaBT";
    }



    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void initThirdSdk() {

    }

    @Override
    public void onBackPressed(){
    }

    @Override
    public void preventIndulge() {

    }

    @Override
    public void onStart() {
        // Each lifecycle forwarder from here down passes its Activity event straight to
        // superHelper, which must already be set.
        superHelper.activity_start();
    }

    @Override
    public void onStop() {
        superHelper.activity_stop();
    }

    @Override
    public void onDestroy() {
        superHelper.activity_destroy();
    }

    @Override
    public void onResume() {
        superHelper.activity_resume();
    }

    @Override
    public void onPause() {
        superHelper.activity_pause();
    }

    @Override
    public void onRestart() {
        superHelper.activity_restart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        superHelper.activity_newIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        superHelper.activity_Result(requestCode, resultCode, intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        superHelper.activity_save_instance_state(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        superHelper.activity_configurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        superHelper.activity_RequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void DealMessage(int messageType, String customDataType) {
        // Types 1, 13 and 20 report nothing, and any number without a case is ignored. Type 11
        // reports role creation whether or not the game has been entered. Type 5 reports a
        // level-up only after an enter-game event.
        switch (messageType) {
            case 1:     //设置区服ID
                Log.e(TAG, "PDTSetAreaID");
                break;
            case 5:     //角色升级
                if (mEnterGame) {
                    submitExtraData("levelup");
                    mRoleLevelUpTime = System.currentTimeMillis();
                }

                break;
            case 11:    //创建角色
                submitExtraData("createrole");
                break;
            case 12:    //进入游戏
                // Set before the report, so later level-ups are reported even when this report is
                // skipped because the role ID is still empty.
                mEnterGame = true;
                submitExtraData("enterserver");
                break;
            case 13:
                break;

            case 1000:  //自定义消息
            {
                // Malformed JSON leaves jsonObject null, and the case ends without acting.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(customDataType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject == null) {
                    break;
                }
                try {
                    // A missing CustomDataType key throws JSONException, which the catch below
                    // handles, so nothing happens. An unknown type value matches no branch and is
                    // ignored.
                    String type = jsonObject.getString("CustomDataType");
                    if(type != null && type.equals("qipaBTCheckServerInfo"))
                    {
                        String serverID = jsonObject.getString("ServerID");
                        String serverName = jsonObject.getString("ServerName");
                        GameInfor gameInfor = new GameInfor();
                        gameInfor.setService_name(serverName);
                        gameInfor.setService_id(serverID);
                        // The answer overwrites mEnterGame. Only a positive answer reaches the
                        // game, as {"canEnterGame":1}; a negative answer only clears the flag.
                        SuperHelper.geApi().canEnter(gameInfor, new CanEnterListen() {

                            @Override
                            public void canEnterListen(boolean canEnter) {
                                mEnterGame = canEnter;
                                if(mEnterGame){
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("canEnterGame", 1);
                                        PlatformInterface.sendU3dMessage("OnBtCanEnterGameWithServiceID",jsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                    else if(type != null && type.equals("BtOpenQuickBuyUI"))
                    {
                        Log.e(TAG, "BtOpenQuickBuyUI");
                        // The three store screens share the same top-up callback. Each one asks
                        // the game, through OnBtOpenQuickBuyUI with a null payload, to show its
                        // recharge page.
                        GMHelper.geApi().openGMStore(FunctionType.GMStore, mContext, new IGmTopupListen() {
                            @Override
                            public void onTopupClick() {
                                //当客户点击充值时 sdk监听到 会调用到这里
                                PlatformInterface.sendU3dMessage("OnBtOpenQuickBuyUI",null);//通知u3d展示充值页面
                            }
                        });
                    }
                    else if(type != null && type.equals("BtInfiniteRes"))
                    {
                        Log.e(TAG, "BtInfiniteRes");
                        GMHelper.geApi().openGMStore(FunctionType.ResourcesStore, mContext, new IGmTopupListen() {
                            @Override
                            public void onTopupClick() {
                                //当客户点击充值时 sdk监听到 会调用到这里
                                PlatformInterface.sendU3dMessage("OnBtOpenQuickBuyUI",null);//通知u3d展示充值页面
                            }
                        });
                    }
                    else if(type != null && type.equals("BtSuperDiscountUI"))
                    {
                        // Same store flow as the two branches above, but with the SuperDiscount
                        // function type and no log line.
                        GMHelper.geApi().openGMStore(FunctionType.SuperDiscount, mContext, new IGmTopupListen() {
                            @Override
                            public void onTopupClick() {
                                //当客户点击充值时 sdk监听到 会调用到这里
                                PlatformInterface.sendU3dMessage("OnBtOpenQuickBuyUI",null);//通知u3d展示充值页面
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }



                break;
            }
            case 20:

                break;
        }
    }

}
