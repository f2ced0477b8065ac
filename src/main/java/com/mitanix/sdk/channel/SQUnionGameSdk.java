/*
 * Singleton glue between the game, XLSDK and the aggregator controller SQMiddleController. initSDK
 * must run first. Only when the player agrees to the privacy guide does it start ReportEvent, load
 * billing-price data, register the lifecycle callback and initialise the controller with
 * resultListener, so forwarding and results only begin after that. The game's calls are passed on
 * to the controller, with role data built from GameRoleInfo by roleInfo, and several are also
 * reported through ReportEvent. Controller results come back through resultListener, which maps
 * them to XLSDK codes.
 */
package com.mitanix.sdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;
import com.dratalix.union.open.channel.SQMiddleController;
import com.dratalix.union.open.game.SQResultListener;
import com.google.gson.Gson;
import com.mitanix.privacypolicy.PrivacyPolicyCallback;
import com.mitanix.privacypolicy.PrivacyPolicyDialog;
import com.mitanix.sdk.BundleParams;
import com.mitanix.sdk.IActivityCallback;
import com.mitanix.sdk.PayParams;
import com.mitanix.sdk.XLSDK;
import com.mitanix.sdk.data.GameRoleInfo;
import com.mitanix.sdk.data.ReportBillingInfo;
import com.mitanix.tools.log.XlcwLog;
import com.mitanix.util.OrderInfoJsonData;

import org.json.JSONObject;

/**
 * Joins the SDK to the aggregator: starts it once the privacy guide is agreed, hands it the game's
 * calls and the activity lifecycle, and maps its results to XLSDK result codes.
 */
public class SQUnionGameSdk {
    private static final String TAG = "SQUnionGameSdk";

    /**
     * Aggregator role data types; only a new role is 1.
     */
    private static final int ROLE_CREATE = 1;
    /**
     * Each role call below passes exactly one of these values to roleInfo.
     */
    private static final int ROLE_ENTER_GAME = 2;
    private static final int ROLE_LEVEL_UP = 3;
    private static final int ROLE_RENAME = 4;
    private static final int ROLE_HEART_BEAT = 5;

    private static SQUnionGameSdk instance;

    /**
     * Assigned from outside this class. If it is still null when the player agrees, the delayed
     * init call on it is skipped.
     */
    public SQApplication sqApplication;

    /**
     * The activity given to initSDK. The lifecycle callback uses it for the ReportEvent pause and
     * resume reports.
     */
    private Activity activity;

    public static SQUnionGameSdk getInstance() {
        if (instance == null) {
            instance = new SQUnionGameSdk();
        }
        return instance;
    }

    public void initSDK(final Activity activity) {
        // Saved before the dialog opens, so the lifecycle callback that agree registers later can
        // reach it.
        this.activity = activity;
        PrivacyPolicyDialog.showUserPrivacyGuide(activity, new PrivacyPolicyCallback() {
            @Override
            public void agree() {
                XlcwLog.protectedD(TAG, "initSDK >> privacy agreed");
                // Runs before the controller init at the end of agree.
                if (sqApplication != null) {
                    sqApplication.delayDrataLixInit();
                }
                ReportEvent.init(activity);
                // Parses the billing data that XLSDK holds under the analytics key. callOrderInfo
                // later asks ReportBillingInfo for prices based on it.
                ReportBillingInfo.getInstance().parsingData(XLSDK.getInstance().getValueByKey(SQUnionGameAnalytics.Report_Billing_Info));
                // Registering only here means no lifecycle step reaches the controller before the
                // player has agreed.
                XLSDK.getInstance().setActivityCallback(activityCallback);
                // From this call on, the controller's results arrive in resultListener.
                SQMiddleController.getInstance().init(activity, resultListener);
            }

            @Override
            public void disAgree() {
                XlcwLog.protectedD(TAG, "initSDK >> privacy refused, the game ends");
                // Finishing and then killing the process ends the game at once; nothing after
                // killProcess runs.
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    private final SQResultListener resultListener = new SQResultListener() {
        @Override
        public void onResult(int code, String msg, String data) {
            XlcwLog.protectedD(TAG, "onResult >> code:" + code + " msg:" + msg + " data:" + data);
            // Aggregator code to XLSDK code: 1 and 2 are init success and failure, and 4 is login
            // with user data. 5 and 8 to 11 pass through unchanged, 33 becomes 11, and any other
            // code is only logged.
            switch (code) {
                case 1:
                    XLSDK.getInstance().onResultForOnInitSuccess(msg);
                    break;
                case 2:
                    XLSDK.getInstance().onResultForOnInitFail(msg);
                    break;
                case 4: {
                    Bundle bundle = new Bundle();
                    try {
                        // data is expected as JSON with uid, token and nickName. A missing field
                        // becomes "" through optString, and data that cannot be parsed still sends
                        // code 4, with an empty Bundle.
                        JSONObject user = new JSONObject(data);
                        bundle.putString(BundleParams.GAMEUID, user.optString("uid"));
                        bundle.putString(BundleParams.GAMETOKEN, user.optString("token"));
                        bundle.putString(BundleParams.NICKNAME, user.optString("nickName"));
                    } catch (Exception e) {
                        XlcwLog.protectedE(TAG, "onResult >> login data:" + e);
                    }
                    XLSDK.getInstance().onResult(4, msg, bundle);
                    break;
                }
                case 5:
                case 8:
                case 9:
                case 10:
                case 11:
                    // These reach XLSDK under the same number, without a data Bundle.
                    XLSDK.getInstance().onResult(code, msg);
                    break;
                case 33:
                    // The aggregator's 33 is a cancelled payment; XLSDK's 33 means a failed
                    // re-login, so it is reported as a failed payment.
                    XLSDK.getInstance().onResult(11, msg);
                    break;
                default:
                    XlcwLog.protectedW(TAG, "onResult >> unhandled code:" + code);
            }
        }
    };

    private final IActivityCallback activityCallback = new IActivityCallback() {
        @Override
        public void dispatchKeyEvent(KeyEvent event) {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Forwarded so that results of screens the aggregator opened reach it.
            SQMiddleController.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onAttachBaseContext(Activity activity, Context base) {
        }

        @Override
        public void onBackPressed() {
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void onCreate(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onDestroy() {
            SQMiddleController.getInstance().onDestroy();
        }

        @Override
        public void onNewIntent(Intent intent) {
            SQMiddleController.getInstance().onNewIntent(intent);
        }

        @Override
        public void onPause() {
            SQMiddleController.getInstance().onPause();
            // Reports with the activity saved in initSDK, not with a value passed to this step.
            ReportEvent.onPause(activity);
        }

        @Override
        public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        }

        @Override
        public void onRestart() {
            SQMiddleController.getInstance().onRestart();
        }

        @Override
        public void onResume() {
            SQMiddleController.getInstance().onResume();
            ReportEvent.onResume(activity);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
        }

        @Override
        public void onStart() {
            SQMiddleController.getInstance().onStart();
        }

        @Override
        public void onStop() {
            SQMiddleController.getInstance().onStop();
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
        }
    };

    public void login(Activity activity) {
        // A login result comes back in resultListener, where code 4 carries the user data.
        SQMiddleController.getInstance().login();
    }

    public void logout(Activity activity) {
        SQMiddleController.getInstance().logout();
    }

    /**
     * A new channel login; the channel adapter signs the current account out first.
     */
    public void switchAccount(Activity activity) {
        SQMiddleController.getInstance().login();
    }

    public void exit(Activity activity) {
        SQMiddleController.getInstance().exit();
    }

    /**
     * Called after the game's own server verified the login: a new account counts as a register,
     * every verified account as a login.
     */
    public void tokenVerify(Activity activity, String json) {
        try {
            JSONObject result = new JSONObject(json);
            // A missing or false isSuccess stops here, with nothing reported.
            if (!result.optBoolean("isSuccess", false)) {
                return;
            }
            String accountId = result.optString("accId");
            // A new account is reported as a register and then as a login. For example,
            // {"isSuccess":true,"accId":"7","isNewAccount":true} gives onRegister("7") and then
            // onLogin("7").
            if (result.optBoolean("isNewAccount", false)) {
                ReportEvent.onRegister(accountId);
            }
            ReportEvent.onLogin(accountId);
        } catch (Exception e) {
            XlcwLog.protectedE(TAG, "tokenVerify >> " + e);
        }
    }

    public void pay(Activity activity, PayParams params) {
        PayInfo payInfo = new PayInfo();
        payInfo.setOrderID(params.getOrderID());
        // The controller gets the price times 100, so 6 becomes 600. The order report below gets
        // the unscaled price with currency "CNY".
        payInfo.setPrice(params.getPrice() * 100);
        payInfo.setBuyNum(params.getBuyNum());
        payInfo.setProductId(params.getProductId());
        payInfo.setProductName(params.getProductName());
        payInfo.setProductDesc(params.getProductDesc());
        payInfo.setExtension(params.getExtension());
        // roleInfo(0) attaches the current role with data type 0, a value none of the role calls
        // use.
        SQMiddleController.getInstance().pay(payInfo, roleInfo(0));
        // Reported right after the order is handed to the controller, without waiting for the
        // payment result.
        ReportEvent.onOrder(params.getOrderID(), String.valueOf(params.getPrice()), "CNY");
    }

    /**
     * The game's report of a paid order; the price handed on is the one ReportBillingInfo picks.
     */
    public void callOrderInfo(Activity activity, String json) {
        OrderInfoJsonData order = new Gson().fromJson(json, OrderInfoJsonData.class);
        // productNum falls back to 1 when goodsNumber is missing or not an integer: "3" gives 3,
        // while "x" or null gives 1.
        int productNum = 1;
        try {
            productNum = Integer.parseInt(order.getGoodsNumber());
        } catch (Exception e) {
            XlcwLog.protectedW(TAG, "callOrderInfo >> goodsNumber:" + order.getGoodsNumber());
        }
        // getReportPrice works from the billing data parsed in the agree step of initSDK.
        String price = String.valueOf(ReportBillingInfo.getInstance().getReportPrice(order.getPrice()));
        ReportEvent.onPurchase(order.getCpOrderId(), order.getOrderType(), order.getProduceId(), order.getProduceName(),
                productNum, price, order.getCurrency(), order.getPayChannel());
    }

    public void createRole() {
        // Each role call sends the current GameRoleInfo with its data type to the controller.
        // Create, enter and level-up also report to ReportEvent; rename and heartbeat only notify
        // the controller.
        SQMiddleController.getInstance().submitExtraData(roleInfo(ROLE_CREATE));
        ReportEvent.onCreateRole(GameRoleInfo.getInstance().getRoleName());
    }

    public void enterGame() {
        SQMiddleController.getInstance().submitExtraData(roleInfo(ROLE_ENTER_GAME));
        ReportEvent.onEnterGame();
    }

    public void roleLevelUpgrade() {
        SQMiddleController.getInstance().submitExtraData(roleInfo(ROLE_LEVEL_UP));
        ReportEvent.onUpdateLevel(GameRoleInfo.getInstance().getRoleLevel());
    }

    public void roleRename() {
        SQMiddleController.getInstance().submitExtraData(roleInfo(ROLE_RENAME));
    }

    public void roleHeartBeat() {
        SQMiddleController.getInstance().submitExtraData(roleInfo(ROLE_HEART_BEAT));
    }

    public void callFunction(Activity activity, int code) {
        SQMiddleController.getInstance().callFunction(code);
    }

    public boolean checkFuncSupport(int code) {
        // Lets the game check whether the controller supports a code before calling callFunction
        // with it.
        return SQMiddleController.getInstance().isSupport(code);
    }

    public void gameEvent(String json) {
        SQMiddleController.getInstance().gameEvent(json);
    }

    /**
     * Builds a new RoleInfo from the GameRoleInfo singleton on each call, so it holds the role
     * fields as they are at that moment.
     */
    private static RoleInfo roleInfo(int dataType) {
        GameRoleInfo role = GameRoleInfo.getInstance();
        RoleInfo info = new RoleInfo();
        info.setDataType(dataType);
        info.setServerId(role.getServerId());
        info.setServerName(role.getServerName());
        info.setRoleId(role.getRoleId());
        info.setRoleName(role.getRoleName());
        info.setRoleLevel(role.getRoleLevel());
        info.setVip(role.getRoleVipLevel());
        info.setRoleBalance(role.getRoleBalance());
        info.setCombat(role.getRoleFightValue());
        try {
            // The create time must be a decimal number string. "" or null gives 0, "12345" gives
            // 12345, and non-numeric text is caught below and also gives 0.
            info.setRoleCreateTime(TextUtils.isEmpty(role.getRoleCreateTime()) ? 0 : Long.parseLong(role.getRoleCreateTime()));
        } catch (NumberFormatException e) {
            info.setRoleCreateTime(0);
        }
        return info;
    }
}
