/*
 * Tests three screens through AppDriver and the Robolectric shadows. The privacy guide opens after
 * the channel's prompt, and its agreement is kept in shared preferences. Permission calls from
 * Unity show explanation dialogs and system requests, and their results come back as UnityPlayer
 * messages that msg() rebuilds for comparison. The loading dialog is driven by LoadingClass calls
 * that set a preset and the real progress. The helpers find, text and guideView reach into a
 * dialog's views so taps and visibility can be checked.
 */
package com.pelsarix.hsjg.xlcw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitanix.bestgameload.XlcwProgressBar;
import com.mitanix.privacypolicy.PrivacyPolicyDialog;
import com.mitanix.privacypolicy.PrivacyPolicyView;
import com.mitanix.tools.data.SharedPreUtils;
import com.mitanix.utils.CustomDialog;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Permissions, privacy guide, loading screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The asset folder the viewer's web view loads the guide's documents from.
     */
    private static final String DOCS = "file:///android_asset/PrivacyPolicy/";

    @Rule
    public final AppDriver app = new AppDriver();

    /**
     * Builds the expected message text, with data embedded as a JSON string whose quotes are
     * escaped. For example, ("OnCheckPermission", 0, "{\"CAMERA\":-1}") gives
     * {"functionName":"OnCheckPermission","errorCode":0,"data":"{\"CAMERA\":-1}"}. A null data
     * leaves out the data key altogether.
     */
    private static String msg(String function, int code, String data) {
        String head = "{\"functionName\":\"" + function + "\",\"errorCode\":" + code;
        return data == null ? head + "}" : head + ",\"data\":\"" + data.replace("\"", "\\\"") + "\"}";
    }

    /**
     * Depth-first search that checks the view itself before its children, in child order. It
     * returns the first match, or null when the tree holds none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        // A missing id makes findViewById return null, so the test fails with a
        // NullPointerException instead of a wrong value.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The guide's own view (title, text and buttons), the viewer's sibling. */
    private static View guideView(Dialog guide) {
        // The title's parent holds the guide's title, text and buttons. Its visibility shows
        // whether the guide or the document viewer is in front.
        return (View) guide.findViewById(com.mitanix.privacypolicy.R.id.privacy_policy_title).getParent();
    }

    // ---- privacy guide

    @Test
    public void privacyGuideShowsItsDocumentsAndIsNotShownAgainOnceAgreed() {
        // A plain start, without the agreement given, so the channel prompt and then the guide
        // appear.
        app.start();
        app.tap("同意"); // the channel's prompt
        Dialog guide = app.topDialog();
        assertTrue(guide instanceof PrivacyPolicyDialog);
        // The link opens the viewer inside the same dialog and hides the guide's own view.
        app.tap("《用户服务协议》");
        PrivacyPolicyView viewer = find(guide.getWindow().getDecorView(), PrivacyPolicyView.class);
        assertEquals(DOCS + "game_channel_user_services.txt", shadowOf(viewer.getWebView()).getLastLoadedUrl());
        assertEquals(View.GONE, guideView(guide).getVisibility());
        // The back arrow closes the viewer and brings the guide back.
        viewer.getBackImageView().performClick();
        assertEquals(View.GONE, viewer.getVisibility());
        assertEquals(View.VISIBLE, guideView(guide).getVisibility());

        app.tap("同意");
        assertFalse(guide.isShowing());
        // The agreement is stored under this key, and the next start reads it to skip the guide.
        assertTrue(SharedPreUtils.getBoolean(app.current, "game_user_protocol_agree", false));
        app.start(); // the next start goes straight to the game
        assertTrue(app.current instanceof UnityPlayerActivity);
        assertNull(app.topDialog());
    }

    @Test
    public void privacyGuideSecondLinkBackKeyAndDisagree() {
        app.start();
        app.tap("同意");
        Dialog guide = app.topDialog();
        // The activity is kept now because a finishing activity is checked after the second
        // disagree.
        Activity game = app.current;
        app.tap("《隐私政策》");
        PrivacyPolicyView viewer = find(guide.getWindow().getDecorView(), PrivacyPolicyView.class);
        assertEquals(DOCS + "game_channel_user_privacy.txt", shadowOf(viewer.getWebView()).getLastLoadedUrl());
        // The cancel icon returns to the guide just as the back arrow does.
        viewer.getCancelImageView().performClick();
        assertEquals(View.VISIBLE, guideView(guide).getVisibility());
        guide.onBackPressed(); // only the buttons close the guide
        assertTrue(guide.isShowing());

        // It takes two taps: the first disagree only shows a toast and keeps the guide open, and
        // the second finishes the activity and kills the process.
        app.tap("不同意");
        assertEquals("您需要同意《用户服务协议》方可使用本软件", ShadowToast.getTextOfLatestToast());
        assertTrue(guide.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        app.tap("不同意");
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(SharedPreUtils.getBoolean(game, "game_user_protocol_agree", false));
    }

    // ---- permissions

    @Test
    public void permissionCallsAnswerUnityAndOpenTheDialog() throws Exception {
        app.startAndAgree();
        // CAMERA has not been granted, so it reports -1, which is Android's PERMISSION_DENIED. The
        // short name is echoed back as given.
        app.call("_checkPermission {\"checkPermission\":[\"CAMERA\"]}");
        assertEquals(msg("OnCheckPermission", 0, "{\"CAMERA\":-1}"), AppDriver.lastMessage("OnCheckPermission"));

        // Unlike the other calls, activePermissions first shows an explanation dialog, and only
        // the confirm tap makes the system request, here with request code 1.
        app.call("_activePermissions {\"method\":\"CAMERA\"}");
        Dialog dialog = app.topDialog();
        assertTrue(dialog instanceof CustomDialog);
        assertEquals("相机权限", text(dialog, R.id.tv_desc));
        assertEquals("用于拍摄照片设置头像，请允许游戏使用相机。", text(dialog, R.id.tv_desc2));
        app.tap("确定");
        assertFalse(dialog.isShowing());
        assertEquals(1, shadowOf(app.current).getLastRequestedPermission().requestCode);

        // requestPermission asks directly with request code 18001 and expands the short name to
        // the full Android permission.
        app.call("_requestPermission {\"requestPermission\":[\"CAMERA\"]}");
        PermissionsRequest request = shadowOf(app.current).getLastRequestedPermission();
        assertEquals(18001, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        shadowOf(app.current.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The result must be delivered with the SDK's request code. A 0 (PERMISSION_GRANTED) comes
        // back under the short name Unity used.
        app.current.onRequestPermissionsResult(18001, request.requestedPermissions, new int[]{0});
        assertEquals(msg("OnRequestPermission", 0, "{\"CAMERA\":0}"), AppDriver.lastMessage("OnRequestPermission"));
        // Once the permission is granted, activePermissions answers errorCode 0.
        app.call("_activePermissions {\"method\":\"CAMERA\"}");
        assertEquals(msg("OnActivePermissions", 0, null), AppDriver.lastMessage("OnActivePermissions"));

        // The settings page is opened for a result with request code 17001 and a package: URI for
        // this app.
        app.call("_jumpToAppSettingsPage");
        IntentForResult settings = shadowOf(app.current).getNextStartedActivityForResult();
        assertEquals(17001, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.pelsarix.hsjg.xlcw", settings.intent.getDataString());

        CustomDialog plain = new CustomDialog(app.current); // the one-argument form opens too
        plain.show();
        assertTrue(plain.isShowing());
    }

    @Test
    public void activePermissionsWalksDenialsToTheSettingsNoticeAndRejectsUnknownMethods() throws Exception {
        app.startAndAgree();
        // An unknown method is answered at once with errorCode 1.
        app.call("_activePermissions {\"method\":\"LOCATION\"}");
        assertEquals(msg("OnActivePermissions", 1, null), AppDriver.lastMessage("OnActivePermissions"));
        // The messages are cleared so the next assertion cannot pass on the message left by the
        // previous call.
        UnityPlayer.messages.clear();
        app.call("_activePermissions not json");
        assertEquals(msg("OnActivePermissions", 1, null), AppDriver.lastMessage("OnActivePermissions"));
        assertNull(app.topDialog());

        String audio = Manifest.permission.RECORD_AUDIO;
        app.call("_activePermissions {\"method\":\"RECORD_AUDIO\"}");
        assertEquals("麦克风权限", text(app.topDialog(), R.id.tv_desc));
        app.tap("确定");
        // The first denial of request 1 shows the notice, and confirming it asks again with
        // request code 2.
        app.current.onRequestPermissionsResult(1, new String[]{audio}, new int[]{-1});
        Dialog notice = app.topDialog(); // first denial: explain and ask again
        assertEquals("抱歉", text(notice, R.id.tv_desc));
        assertEquals("游戏需要此权限才能正常使用相关功能，请允许授权。", text(notice, R.id.tv_desc2));
        app.tap("确定");
        assertEquals(2, shadowOf(app.current).getLastRequestedPermission().requestCode);
        // While the system still allows asking, each denial brings up a new notice.
        shadowOf(app.current.getPackageManager()).setShouldShowRequestPermissionRationale(audio, true);
        app.current.onRequestPermissionsResult(2, new String[]{audio}, new int[]{-1});
        assertNotSame(notice, app.topDialog()); // denied again, may still ask: the notice again
        assertEquals("游戏需要此权限才能正常使用相关功能，请允许授权。", text(app.topDialog(), R.id.tv_desc2));
        app.tap("确定");
        // With no rationale allowed, the denial is treated as final and the settings dialog is
        // shown.
        shadowOf(app.current.getPackageManager()).setShouldShowRequestPermissionRationale(audio, false);
        app.current.onRequestPermissionsResult(2, new String[]{audio}, new int[]{-1});
        Dialog settings = app.topDialog(); // denied for good: only the settings can help
        assertEquals("该权限已被拒绝且不再询问，请前往设置页面手动开启。", text(settings, R.id.tv_desc2));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_step1).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.btn_next).getVisibility());
        // Unity gets no answer while the settings dialog is open. It gets errorCode 1 only after
        // the dialog is dismissed and the main thread has settled.
        assertNull(AppDriver.lastMessage("OnRequestPermission"));
        settings.onBackPressed();
        app.settle();
        assertFalse(settings.isShowing());
        assertEquals(msg("OnRequestPermission", 1, null), AppDriver.lastMessage("OnRequestPermission"));
    }

    @Test
    public void checkAndRequestPermissionTakeEachNameOnceAndReportDenials() throws Exception {
        app.startAndAgree();
        // Names are kept in their first order. The empty entry and the second CAMERA are dropped,
        // and a full permission name is kept as written.
        app.call("_checkPermission {\"checkPermission\":[\"CAMERA\",\"android.permission.RECORD_AUDIO\",\"\",\"CAMERA\"]}");
        assertEquals(msg("OnCheckPermission", 0, "{\"CAMERA\":-1,\"android.permission.RECORD_AUDIO\":-1}"),
                AppDriver.lastMessage("OnCheckPermission"));
        // Unlike activePermissions, unreadable input here still answers errorCode 0, with an empty
        // map.
        app.call("_checkPermission broken");
        assertEquals(msg("OnCheckPermission", 0, "{}"), AppDriver.lastMessage("OnCheckPermission"));

        // An empty list is answered at once with "{}" and makes no system request.
        app.call("_requestPermission {\"requestPermission\":[]}");
        assertEquals(msg("OnRequestPermission", 0, "{}"), AppDriver.lastMessage("OnRequestPermission"));
        assertNull(shadowOf(app.current).getLastRequestedPermission());

        String[] both = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // The request drops the empty and repeated names and expands CAMERA and RECORD_AUDIO to
        // their full names.
        app.call("_requestPermission {\"requestPermission\":[\"CAMERA\",\"\",\"RECORD_AUDIO\",\"CAMERA\"]}");
        assertArrayEquals(both, shadowOf(app.current).getLastRequestedPermission().requestedPermissions);
        shadowOf(app.current.getPackageManager()).setShouldShowRequestPermissionRationale(both[1], true);
        // One name is denied but may still be asked for, so the answer is errorCode 0 with each
        // name's result.
        app.current.onRequestPermissionsResult(18001, both, new int[]{0, -1});
        assertEquals(msg("OnRequestPermission", 0, "{\"CAMERA\":0,\"RECORD_AUDIO\":-1}"),
                AppDriver.lastMessage("OnRequestPermission"));
        shadowOf(app.current.getPackageManager()).setShouldShowRequestPermissionRationale(both[1], false);
        // The same denial without rationale turns the whole answer into errorCode 1, with no data.
        app.current.onRequestPermissionsResult(18001, both, new int[]{0, -1});
        assertEquals(msg("OnRequestPermission", 1, null), AppDriver.lastMessage("OnRequestPermission"));
        // The messages are cleared so the null check below proves the foreign request code sent
        // nothing.
        UnityPlayer.messages.clear();
        app.current.onRequestPermissionsResult(17, both, new int[]{0, 0}); // not the SDK's request
        assertNull(AppDriver.lastMessage("OnRequestPermission"));
    }

    // ---- loading screen

    private static void tick() {
        // Advances the main looper by 20 ms, enough for the shine animation to change its frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void loadingScreenOpensMovesAndCloses() throws Exception {
        app.startAndAgree();
        app.call("LoadingClass.openLoading");
        Dialog loading = app.topDialog();
        ProgressBar bar = loading.findViewById(R.id.xlcw_loading_best_progressbar);
        ImageView shine = loading.findViewById(R.id.xlcw_best_loadingscroll_shine);
        assertTrue(bar instanceof XlcwProgressBar);
        // The maximum is 10000, so a percent maps to a hundredth of it, and 50 becomes 5000.
        assertEquals(10000, bar.getMax());
        assertEquals(View.VISIBLE, shine.getVisibility());
        int startMargin = ((RelativeLayout.LayoutParams) shine.getLayoutParams()).leftMargin;

        // The preset is two comma lists, percents and then times, separated by a space. The later
        // tests show that the lists must be the same length and the percents must increase.
        app.call("LoadingClass.setPercentAndTime 30,60 0,5");
        app.call("LoadingClass.setTrueProgress 50");
        // the preset's first point (30 %) is passed at once, so the bar moves on toward 60 %
        assertTrue(String.valueOf(bar.getProgress()), bar.getProgress() > 5000 && bar.getProgress() <= 6000);
        // The shine's left margin follows the bar, so it moves right as the progress grows.
        assertTrue(((RelativeLayout.LayoutParams) shine.getLayoutParams()).leftMargin > startMargin);
        Object frame = shine.getBackground();
        tick();
        // A different background drawable after the tick shows that the shine is animated.
        assertNotSame(frame, shine.getBackground());

        app.call("LoadingClass.closeLoading");
        assertFalse(loading.isShowing());
    }

    @Test
    public void loadingProgressOnlyGrowsRejectsBadPresetsAndStartsOverAfterClose() throws Exception {
        app.startAndAgree();
        app.call("LoadingClass.setTrueProgress 40"); // before open: ignored
        app.call("LoadingClass.openLoading");
        Dialog loading = app.topDialog();
        ProgressBar bar = loading.findViewById(R.id.xlcw_loading_best_progressbar);
        assertEquals(0, bar.getProgress());
        // The dialog's window fills the screen and is not focusable.
        WindowManager.LayoutParams window = loading.getWindow().getAttributes();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, window.width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, window.height);
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);

        app.call("LoadingClass.setPercentAndTime 20,10,60 0,0,5"); // percents not increasing
        app.call("LoadingClass.setPercentAndTime 20,60 0");     // counts differ
        app.call("LoadingClass.setTrueProgress 50");
        app.call("LoadingClass.setTrueProgress 40");
        app.call("LoadingClass.setTrueProgress abc");
        // The lower 40 and the text "abc" are both ignored, so progress only grows. With neither
        // preset accepted, the bar sits at exactly 50 × 100 = 5000.
        assertEquals(5000, bar.getProgress());

        app.call("LoadingClass.setPercentAndTime 20,60 0,5");
        app.call("LoadingClass.setTrueProgress 150");
        // Progress above 100 is capped at the bar's maximum of 10000.
        assertEquals(10000, bar.getProgress());
        app.call("LoadingClass.closeLoading");
        app.call("LoadingClass.openLoading");
        // Reopening in the same activity reuses the same dialog, and its progress starts again at
        // 0.
        assertSame(loading, app.topDialog());
        assertEquals(0, bar.getProgress());
        app.call("LoadingClass.setTrueProgress 50"); // the old preset went with the close
        // Exactly 5000, not a value moving toward 60, shows that no preset is active after the
        // close.
        assertEquals(5000, bar.getProgress());
    }

    @Test
    public void aPresetWithAnUnparsableEntryIsRejected() throws Exception {
        app.startAndAgree();
        app.call("LoadingClass.openLoading");
        ProgressBar bar = app.topDialog().findViewById(R.id.xlcw_loading_best_progressbar);
        app.call("LoadingClass.setPercentAndTime 20,60 0,5");
        app.call("LoadingClass.setPercentAndTime 20,90 0,x"); // "x" is no time: 20,60 0,5 is kept
        app.call("LoadingClass.setTrueProgress 50");
        // The bar lands in the same range as with the first preset, which shows the rejected
        // preset changed nothing.
        assertTrue(String.valueOf(bar.getProgress()), bar.getProgress() > 5000 && bar.getProgress() <= 6000);
    }

    @Test
    public void loadingOpenedInARecreatedActivityIsBoundToIt() throws Exception {
        app.startAndAgree();
        app.call("LoadingClass.openLoading");
        Dialog first = app.topDialog();
        app.call("LoadingClass.closeLoading");
        Activity old = app.current;
        // A fresh activity of the same class replaces the current one, as after a recreation.
        app.current = Robolectric.buildActivity(old.getClass(), old.getIntent()).setup().get();
        app.call("LoadingClass.openLoading");
        Dialog loading = app.topDialog();
        assertNotSame(first, loading);
        // The new dialog's context wraps the new activity, not the one the first dialog was opened
        // in.
        assertSame(app.current, ((ContextWrapper) loading.getContext()).getBaseContext());
    }
}
