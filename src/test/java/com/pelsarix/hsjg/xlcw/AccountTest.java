/*
 * Drives the app through AppDriver to check the account flow as the Unity scripts see it: each
 * test starts the launcher activity, agrees to the prompts, calls strategy methods by name and
 * then reads the JSON messages collected in UnityPlayer.messages. The data and count helpers
 * search those messages by their functionName pair, so every assertion depends on which messages,
 * and how many, were sent since the test began. AppDriver's after() resets the static fields of
 * UnityPlayer and the other listed classes, so each test's counts start fresh. Tests also read the
 * singletons of the channel login (User), the role info (GameRoleInfo) and the ad SDK classes
 * directly.
 */
package com.pelsarix.hsjg.xlcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.game.GameReportHelper;
import com.mitanix.sdk.data.GameRoleInfo;
import com.mitanix.trackbehavior.BehaviorTrackHelper;
import com.quicksdk.User;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account, and the ad attribution of register and login. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * A new driver, and with it a new backend, is built for each test; its after() resets the
     * shared static state once the test ends.
     */
    @Rule
    public final AppDriver app = new AppDriver();

    /** The data of the last message for this function, after checking its error code. */
    static JSONObject data(String function, int errorCode) throws Exception {
        // The function must already have sent a message, since lastMessage returns null when none
        // matches.
        JSONObject message = new JSONObject(AppDriver.lastMessage(function));
        // The whole message is the assertion text, so a wrong error code shows what was actually
        // sent.
        assertEquals(message.toString(), errorCode, message.getInt("errorCode"));
        // The data field holds JSON as a string, so it is parsed a second time.
        return new JSONObject(message.getString("data"));
    }

    /**
     * Counts by substring match on the serialized functionName pair, locking the list the same way
     * lastMessage does because messages can be appended while it is read.
     */
    static int count(String function) {
        int n = 0;
        synchronized (UnityPlayer.messages) {
            for (String message : UnityPlayer.messages) {
                if (message.contains("\"functionName\":\"" + function + "\"")) n++;
            }
        }
        return n;
    }

    private void startAndLogin() throws Exception {
        // The order matters: init runs only after the prompts are agreed, and login only after
        // init.
        app.startAndAgree();
        app.call("_init");
        app.call("_login");
    }

    @Test
    public void loginSendsTheChannelAccountToUnity() throws Exception {
        startAndLogin();
        JSONObject login = data("OnLogin", 0);
        // The openid reported to Unity is the uid the channel login stored in the quicksdk_account
        // preferences.
        String channelUid = app.current.getSharedPreferences("quicksdk_account", 0).getString("uid", null);
        assertEquals(channelUid, login.getString("openid"));
        assertEquals("1001", login.getString("appid"));
        assertEquals("b2012", login.getString("channel_id"));
        assertTrue(User.getInstance().isLogin(app.current));
        assertEquals(channelUid, GameRoleInfo.getInstance().getChannelSdkId());
    }

    @Test
    public void againOnLoginFailsBeforeALoginAndReplaysItAfter() throws Exception {
        app.startAndAgree();
        app.call("_init");
        // Before any login there is nothing to replay, so this answers OnLogin with errorCode 1.
        app.call("_againOnLogin");
        assertEquals("No login data", data("OnLogin", 1).getString("msg"));

        app.call("_login");
        String login = AppDriver.lastMessage("OnLogin");
        assertTrue(login, login.contains("\"errorCode\":0"));
        app.call("_againOnLogin");
        // Three OnLogin messages: the failed replay, the login itself and the successful replay.
        assertEquals(3, count("OnLogin"));
        // The replay is the same text as the login message, not a rebuilt one.
        assertEquals(login, AppDriver.lastMessage("OnLogin"));
    }

    @Test
    public void tokenVerifyUpdatesTheRoleInfoAndReportsRegisterOnlyForANewAccount() throws Exception {
        startAndLogin();
        // ReportEvent.init started the ad attribution SDK with the developer settings.
        assertEquals("164001", AppLog.config.appId);
        assertEquals("xlcw", AppLog.config.appName);
        assertEquals("20001", AppLog.config.channel);

        // An unsuccessful verify changes nothing: the game user id stays empty and neither ad SDK
        // records an event.
        app.call("_tokenVerify {\"isSuccess\":false,\"isNewAccount\":true,\"sdkid\":\"s0\",\"openid\":\"o0\",\"accId\":\"a0\"}");
        assertEquals("", GameRoleInfo.getInstance().getGameUserId());
        assertEquals(Collections.emptyList(), GameReportHelper.events);
        assertEquals(Collections.emptyList(), BehaviorTrackHelper.events);

        app.call("_tokenVerify {\"isSuccess\":true,\"isNewAccount\":true,\"sdkid\":\"s1\",\"token\":\"t1\",\"openid\":\"o1\",\"accId\":\"a1\"}");
        GameRoleInfo role = GameRoleInfo.getInstance();
        assertEquals(Arrays.asList("s1", "t1", "o1", "a1"),
                Arrays.asList(role.getChannelSdkId(), role.getChannelSdkToken(), role.getPlatformOpenId(), role.getGameUserId()));
        // A successful verify of a new account reports one register to GameReportHelper and both
        // register and login to BehaviorTrackHelper.
        assertEquals(Collections.singletonList("register method=wechat success=true"), GameReportHelper.events);
        assertEquals(Arrays.asList("register", "login"), BehaviorTrackHelper.events);

        // The same account again (isNewAccount false) adds only a login event and updates the
        // token to t2.
        app.call("_tokenVerify {\"isSuccess\":true,\"isNewAccount\":false,\"sdkid\":\"s1\",\"token\":\"t2\",\"openid\":\"o1\",\"accId\":\"a1\"}");
        assertEquals(1, GameReportHelper.events.size());
        assertEquals(Arrays.asList("register", "login", "login"), BehaviorTrackHelper.events);
        assertEquals("t2", role.getChannelSdkToken());
        // The verified open id replaces the channel's in the login a re-login replays.
        app.call("_againOnLogin");
        assertEquals("o1", data("OnLogin", 0).getString("openid"));
    }

    @Test
    public void logoutSignsOutAndASecondLogoutFails() throws Exception {
        startAndLogin();
        app.call("_logout");
        assertEquals("{\"functionName\":\"OnLogout\",\"errorCode\":0}", AppDriver.lastMessage("OnLogout"));
        assertFalse(User.getInstance().isLogin(app.current));
        app.call("_logout");
        // With no one logged in, the second logout answers errorCode 1.
        assertEquals("{\"functionName\":\"OnLogout\",\"errorCode\":1}", AppDriver.lastMessage("OnLogout"));
    }

    @Test
    public void switchUserSignsTheOldAccountOutSilentlyAndLogsInAgain() throws Exception {
        startAndLogin();
        JSONObject first = data("OnLogin", 0);
        // The switch signs the account out without an OnLogout message and logs in again, giving
        // the same openid with a new token.
        app.call("_switchUser");
        JSONObject second = data("OnLogin", 0);
        // Two logins: the first one and the one the switch made.
        assertEquals(2, count("OnLogin"));
        assertEquals(0, count("OnLogout"));
        assertEquals(first.getString("openid"), second.getString("openid"));
        assertNotEquals(first.getString("token"), second.getString("token"));
        assertEquals(second.getString("token"), GameRoleInfo.getInstance().getChannelSdkToken());
        assertTrue(User.getInstance().isLogin(app.current));

        // Only the sign-out made by the switch is silenced: the player's own logout still reports.
        app.call("_logout");
        assertEquals("{\"functionName\":\"OnLogout\",\"errorCode\":0}", AppDriver.lastMessage("OnLogout"));
    }

    @Test
    public void channelLoginFailureSendsOnLogin1AndKeepsNoLogin() throws Exception {
        app.startAndAgree();
        app.call("_init");
        // Set before _login so that the channel login fails.
        User.getInstance().setLoginFailure("denied");
        app.call("_login");
        assertTrue(data("OnLogin", 1).getString("msg").startsWith("登录失败"));
        // The failure sends exactly one OnLogin, with errorCode 1, and leaves no login data to
        // replay.
        assertEquals(1, count("OnLogin"));
        assertEquals("", GameRoleInfo.getInstance().getLoginData());
        assertFalse(User.getInstance().isLogin(app.current));
    }
}
