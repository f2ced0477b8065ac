/*
 * Adapts the channel SDK to the AbsChannelSdk contract. Each game-facing call (init, login,
 * logout, pay, role data, exit) becomes the matching channel SDK call on the current game
 * activity, and activity lifecycle events are relayed to the SDK. Results arrive asynchronously
 * through the notifiers registered in initQkNotifiers. Those notifiers forward them to
 * SQMiddleController.onResult as numeric codes, or, after a login, as a token to verify. initSDK
 * must run first, because it loads the product credentials and registers the notifiers before
 * starting the SDK, and the isAutoLogin flag is shared between login and the logout notifier.
 */
package com.dratalix.union.channel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.dratalix.union.open.bean.ParamTokenVerify;
import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;
import com.dratalix.union.open.channel.AbsChannelSdk;
import com.dratalix.union.open.channel.SQMiddleController;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSdkApi extends AbsChannelSdk {
    /**
     * Set by login when it forces a logout before logging in again. The logout notifier clears it
     * and skips the logout report, so only other logouts produce result 8.
     */
    boolean isAutoLogin = false;
    private String productCode;
    private String productKey;

    /**
     * Reports whether the runtime class of role declares fieldName itself. getDeclaredField does
     * not search superclasses, so an inherited field yields false. A missing field logs a stack
     * trace and returns false, and a null role throws NullPointerException.
     */
    public static boolean hasField(Object role, String fieldName) {
        Class clazz = role.getClass();
        try {
            clazz.getDeclaredField(fieldName);
            return true;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void exit() {
        super.exit();
        // When the channel SDK shows its own exit dialog, it handles the prompt and the exit
        // notifier finishes the activity on success. Otherwise a local confirm dialog is shown.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(this.getCurGameActivity());

        } else {
            new AlertDialog.Builder(this.getCurGameActivity()).setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming finishes the activity and then ends the process with
                            // System.exit(0). The cancel button has no listener, so it only
                            // dismisses the dialog.
                            getCurGameActivity().finish();
                            System.exit(0);
                        }
                    }).setNegativeButton("取消", null).show();
        }
    }

    @Override
    public void initSDK() {
        // Product credentials come from a JSON asset. If parsing fails, the exception is only
        // logged and init below still runs with whatever productCode and productKey hold, which is
        // null on a first call.
        String productResult = JsonUtils.loadJsonFromAsset(this.getCurGameActivity());
        try {
            JSONObject jsonObject = new JSONObject(productResult);

            productCode = jsonObject.getString("ProductCode");
            productKey = jsonObject.getString("ProductKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("AbsChannelSdk", "productCode--》" + productCode);

        QuickSDK.getInstance().setIsLandScape(true);
        // Notifiers are registered before init so they are already in place when the SDK reports
        // the init result.
        initQkNotifiers();
        Sdk.getInstance().init(this.getCurGameActivity(), productCode, productKey);
        Sdk.getInstance().onCreate(this.getCurGameActivity());
    }

    @Override
    public boolean isSupport(int functionCode) {
        // Only function codes 3 and 5 are supported. For example, isSupport(5) boxes to Integer 5,
        // which equals the boxed list element, so it returns true; isSupport(4) returns false.
        List supported = Arrays.asList(3, 5);
        return supported.contains(Integer.valueOf(functionCode));
    }

    private void initQkNotifiers() {

        // 初始化结果回调
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.i("AbsChannelSdk", "onSuccess: 初始化成功");
                // 初始化成功的结果上报
                SQMiddleController.getInstance().onResult(1, "SDK初始化成功");
            }

            @Override
            public void onFailed(String code, String msg) {
                // 初始化失败的结果上报
                SQMiddleController.getInstance().onResult(2, "SDK初始化失败");
            }
        });

        // 登录结果回调
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            // A null user info reports nothing. Otherwise the token, with the UID as its
            // extension, is sent to SQMiddleController for token verification instead of being
            // reported as a result code.
            @Override
            public void onSuccess(UserInfo info) {
                // 判断是否获取到用户信息
                if (info != null) {
                    ParamTokenVerify paramTokenVerify = new ParamTokenVerify(info.getToken());
                    paramTokenVerify.setExtension(info.getUID());
                    // 登陆成功后进行token校验
                    SQMiddleController.getInstance().doChannelSDKTokenVerify(paramTokenVerify);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                // 登录结果失败的结果上报
                SQMiddleController.getInstance().onResult(5, "登录失败 code:" + code);
            }

            // A cancelled login reports no result to the game.
            @Override
            public void onCancel() {
            }
        });

        // 登出结果回调
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // A logout that login() triggered for a re-login is absorbed here: the flag is
                // cleared and no result is reported.
                if (isAutoLogin) {
                    isAutoLogin = false;
                } else {
                    // 退出登陆成功的上报结果
                    SQMiddleController.getInstance().onResult(8, "注销成功");
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                //退出登陆失败的上报结果
                SQMiddleController.getInstance().onResult(9, "注销失败");
            }
        });

        // 账号切换结果回调
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo info) {
                // 切换账号成功的上报结果
                SQMiddleController.getInstance().onResult(8, "注销成功");
            }

            @Override
            public void onFailed(String code, String msg) {
            }

            @Override
            public void onCancel() {
            }
        });

        // 支付结果回调
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String orderId, String cpOrderId, String extrasParams) {
                // 支付成功的上报结果
                SQMiddleController.getInstance().onResult(10, orderId + cpOrderId, extrasParams);
            }

            @Override
            public void onFailed(String cpOrderId, String code, String msg) {
                // 支付失败的上报结果
                SQMiddleController.getInstance().onResult(11, code, msg);
            }

            // Cancel reports the game's own order id, cpOrderId, under code 33.
            @Override
            public void onCancel(String cpOrderId) {
                // 支付取消的上报结果
                SQMiddleController.getInstance().onResult(33, cpOrderId);
            }
        });

        // 退出回调
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            // Fires after the SDK's own exit flow. It only finishes the activity and does not call
            // System.exit, unlike the local dialog.
            @Override
            public void onSuccess() {
                //关闭游戏界面
                getCurGameActivity().finish();
            }

            @Override
            public void onFailed(String code, String msg) {
            }
        });

    }

    @Override
    public void login() {
        super.login();
        // If a session is already active, it is logged out first, and isAutoLogin is set so the
        // resulting logout callback is not reported to the game.
        if (User.getInstance().isLogin(this.getCurGameActivity())) {
            User.getInstance().logout(this.getCurGameActivity());
            isAutoLogin = true;
        }
        User.getInstance().login(this.getCurGameActivity());
    }

    @Override
    public void logout() {
        super.logout();
        User.getInstance().logout(this.getCurGameActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This relay runs the superclass first, unlike the relays below, which notify the SDK
        // before calling the superclass.
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(this.getCurGameActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        Sdk.getInstance().onDestroy(this.getCurGameActivity());
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        Sdk.getInstance().onPause(this.getCurGameActivity());
        super.onPause();
    }

    @Override
    public void onRestart() {
        Sdk.getInstance().onRestart(this.getCurGameActivity());
        super.onRestart();
    }

    @Override
    public void onResume() {
        Sdk.getInstance().onResume(this.getCurGameActivity());
        super.onResume();
    }

    @Override
    public void onStart() {
        Sdk.getInstance().onStart(this.getCurGameActivity());
        super.onStart();
    }

    @Override
    public void onStop() {
        Sdk.getInstance().onStop(this.getCurGameActivity());
        super.onStop();
    }

    @Override
    public void pay(PayInfo payInfo, RoleInfo extraData) {
        super.pay(payInfo, extraData);
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(extraData.getServerId());

        gameRoleInfo.setServerName(extraData.getServerName());
        gameRoleInfo.setGameRoleName(extraData.getRoleName());
        gameRoleInfo.setGameRoleID(extraData.getRoleId());
        gameRoleInfo.setGameUserLevel(extraData.getRoleLevel());
        // An empty or null vip string is sent as "1", since TextUtils.isEmpty treats both as
        // empty.
        gameRoleInfo.setVipLevel(TextUtils.isEmpty(extraData.getVip()) ? "1" : extraData.getVip());
        gameRoleInfo.setGameBalance(extraData.getRoleBalance());

        // Party name is fixed at "0". Role power is read only when the RoleInfo class itself
        // declares a combat field, and it falls back to "1" when that field is absent or empty.
        gameRoleInfo.setPartyName("0");
        if (hasField(extraData, "combat")) {
            gameRoleInfo.setGameRolePower(TextUtils.isEmpty(extraData.getCombat()) ? "1" : extraData.getCombat());
        } else {
            gameRoleInfo.setGameRolePower("1");
        }

        // A create time of 0 means unset and is replaced by the current time in epoch seconds. Any
        // other value is sent as given, in epoch seconds too.
        if (extraData.getRoleCreateTime() == 0) {
            gameRoleInfo.setRoleCreateTime(String.valueOf(System.currentTimeMillis() / 1000));
        } else {
            gameRoleInfo.setRoleCreateTime(String.valueOf(extraData.getRoleCreateTime()));
        }

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(payInfo.getOrderID());
        orderInfo.setGoodsName(payInfo.getProductName());
        orderInfo.setGoodsDesc(payInfo.getProductDesc());
        orderInfo.setCount(payInfo.getBuyNum());
        // Price is divided by 100 into a float amount; for example, a price of 648 becomes 6.48.
        orderInfo.setAmount(payInfo.getPrice() / 100f);
        orderInfo.setGoodsID(payInfo.getProductId());
        orderInfo.setExtrasParams(payInfo.getExtension());
        // The outcome arrives later through the pay notifier, not as a return value.
        Payment.getInstance().pay(this.getCurGameActivity(), orderInfo, gameRoleInfo);

    }

    @Override
    public void submitExtraData(RoleInfo extraData) {
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(extraData.getServerId());
        gameRoleInfo.setServerName(extraData.getServerName());
        gameRoleInfo.setGameRoleName(extraData.getRoleName());
        gameRoleInfo.setGameRoleID(extraData.getRoleId());
        gameRoleInfo.setGameUserLevel(extraData.getRoleLevel());
        // Unlike pay(), vip is passed as given with no "1" default, and the balance is converted
        // with String.valueOf.
        gameRoleInfo.setVipLevel(extraData.getVip());
        gameRoleInfo.setGameBalance(String.valueOf(extraData.getRoleBalance()));
        gameRoleInfo.setGameUserLevel(extraData.getRoleLevel());

        if (extraData.getRoleCreateTime() == 0) {
            gameRoleInfo.setRoleCreateTime(String.valueOf(System.currentTimeMillis() / 1000));
        } else {
            gameRoleInfo.setRoleCreateTime(String.valueOf(extraData.getRoleCreateTime()));
        }

        gameRoleInfo.setPartyName("0");
        if (hasField(extraData, "combat")) {
            gameRoleInfo.setGameRolePower(TextUtils.isEmpty(extraData.getCombat()) ? "1" : extraData.getCombat());
        } else {
            gameRoleInfo.setGameRolePower("1");
        }

        // The third argument is true only when dataType equals 1; any other data type passes
        // false.
        User.getInstance().setGameRoleInfo(this.getCurGameActivity(), gameRoleInfo, extraData.getDataType() == 1);
    }
}
