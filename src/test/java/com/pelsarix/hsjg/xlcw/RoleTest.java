package com.pelsarix.hsjg.xlcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.device.oaid.OaidProvider;
import com.mitanix.util.DeviceLockUtil;
import com.mitanix.trackbehavior.BehaviorTrackHelper;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Role data, exit, channel functions, device lock. */
@RunWith(RobolectricTestRunner.class)
public class RoleTest {
    private static final String ENTER = "_enterServer {\"serverId\":\"7\",\"serverName\":\"S7\",\"roleId\":\"r1\","
            + "\"roleName\":\"Ann\",\"roleLevel\":\"3\"}";

    @Rule
    public final AppDriver app = new AppDriver();

    private static GameRoleInfo channelRole() {
        return User.getInstance().getLastRoleInfo();
    }

    private static String message(Dialog dialog) {
        TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    private void loggedIn() throws Exception {
        app.startAndAgree();
        app.call("_init");
        app.call("_login");
    }

    /** A device the backend lists as frozen, logged in once the lock answer (background) is in. */
    private void frozenDeviceLoggedIn() throws Exception {
        OaidProvider.setOaid("oaid-frozen"); // the OAID becomes the device id the lock asks about
        app.backend.frozenDevices.add("oaid-frozen");
        app.startAndAgree();
        app.call("_init");
        Field frozen = DeviceLockUtil.class.getDeclaredField("frozen");
        frozen.setAccessible(true);
        for (int i = 0; i < 20 && !frozen.getBoolean(null); i++) app.settle();
        app.call("_login");
    }

    // The server chosen before and the new role reach the channel, as a new role.
    @Test
    public void createdRoleReachesChannelWithServerFromEnterServer() throws Exception {
        loggedIn();
        app.call(ENTER);
        app.call("_createRole {\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"1\"}");
        assertEquals("7", channelRole().getServerID());
        assertEquals("S7", channelRole().getServerName());
        assertEquals("r1", channelRole().getGameRoleID());
        assertEquals("Ann", channelRole().getGameRoleName());
        assertEquals("1", channelRole().getGameUserLevel());
        assertTrue(User.getInstance().isLastCreateRole());
    }

    @Test
    public void laterRoleCallsSubmitKeptValuesAndAreNotCreations() throws Exception {
        loggedIn();
        app.call(ENTER);
        app.call("_startGame {\"vipLevel\":\"2\",\"balance\":\"80\",\"roleFightValue\":\"900\",\"roleCreateTime\":\"1700000000\"}");
        assertFalse(User.getInstance().isLastCreateRole());
        assertEquals("Ann", channelRole().getGameRoleName());
        assertEquals("3", channelRole().getGameUserLevel());
        assertEquals("2", channelRole().getVipLevel());
        assertEquals("80", channelRole().getGameBalance());
        assertEquals("900", channelRole().getGameRolePower());
        assertEquals("1700000000", channelRole().getRoleCreateTime()); // seconds, like the unset default
        assertTrue(BehaviorTrackHelper.events.contains("enter_game"));

        app.call("_roleUpgrade {\"roleLevel\":\"10\"}");
        assertEquals("10", channelRole().getGameUserLevel());
        // level 10 counts as the newbie task done
        assertTrue(ShadowLog.getLogsForTag("ReportEvent").stream().anyMatch(l -> "onNewbieTaskFinish".equals(l.msg)));
        assertEquals("7", channelRole().getServerID());
        assertFalse(User.getInstance().isLastCreateRole());

        app.call("_roleRename {\"roleName\":\"Bob\"}");
        assertEquals("Bob", channelRole().getGameRoleName());
        assertEquals("10", channelRole().getGameUserLevel());
        assertFalse(User.getInstance().isLastCreateRole());

        app.call("_roleHeartBeat {\"roleFightValue\":\"950\"}");
        assertEquals("950", channelRole().getGameRolePower());
        assertFalse(User.getInstance().isLastCreateRole());
    }

    @Test
    public void badRoleInputIsNotSubmittedAndUnsetValuesGetDefaults() throws Exception {
        loggedIn();
        app.call("_createRole not-json");
        assertNull(channelRole());
        app.call("_createRole {\"roleId\":\"r2\",\"roleName\":\"Cy\",\"roleCreateTime\":\"soon\"}");
        assertTrue(User.getInstance().isLastCreateRole());
        assertEquals("1", channelRole().getGameRolePower()); // no fight value yet
        long sent = Long.parseLong(channelRole().getRoleCreateTime());
        assertTrue(Math.abs(sent - System.currentTimeMillis() / 1000) < 600); // unreadable time -> now, in s
    }

    // The kill call opens the channel's exit confirm: cancel keeps the game, confirm ends it.
    @Test
    public void killGameOpensChannelExitConfirm() throws Exception {
        loggedIn();
        app.call("_killGame"); // the user plugin cannot kill the game itself: falls back to exit
        assertEquals("确定退出游戏吗？", message(app.topDialog()));
        app.tap("取消");
        assertNull(app.topDialog());
        assertFalse(app.current.isFinishing());
        app.call("_killGame");
        app.tap("确定");
        assertTrue(app.current.isFinishing());
    }

    // The channel supports functions 3 and 5 only.
    @Test
    public void checkFuncSupportIsTrueFor3AndFalseFor4() throws Exception {
        loggedIn();
        assertEquals(true, app.call("_checkFuncSupport 3"));
        assertEquals(false, app.call("_checkFuncSupport 4"));
    }

    // A device the backend lists as frozen is stopped at the next check, behind a dialog
    // that only ending the game leaves.
    @Test
    public void lockDialogCannotBeLeftExceptByEndingTheGame() throws Exception {
        frozenDeviceLoggedIn();
        Dialog lock = app.topDialog();
        assertEquals("该设备已被永久冻结，无法继续游戏。", message(lock));
        lock.onBackPressed();
        assertTrue(lock.isShowing());
        app.call("_roleUpgrade {\"roleLevel\":\"4\"}"); // checked again: still the one dialog
        int showing = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) showing++;
        assertEquals(1, showing);
        assertSame(lock, app.topDialog());
        app.tap("退出游戏");
        assertTrue(app.current.isFinishing());
    }

    @Test
    public void deviceNotListedAsFrozenPlaysOn() throws Exception {
        OaidProvider.setOaid("oaid-free");
        app.backend.frozenDevices.add("oaid-other");
        loggedIn();
        app.call(ENTER);
        app.call("_startGame {}");
        app.call("_roleUpgrade {\"roleLevel\":\"4\"}");
        assertNull(app.topDialog());
        assertEquals("4", channelRole().getGameUserLevel());
    }
}
