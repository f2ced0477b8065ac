/*
 * Robolectric tests that start the app with startAndAgree and then check what the Unity side
 * receives: the activity and view it lands on, the JSON answers to the init, host and
 * operations-config calls, the values the getters return, and the lifecycle and memory callbacks
 * passed to the channel SDK and to Unity. Each test first starts the app, so every later call and
 * assertion runs against the activity the driver holds in current. Answers are read back with
 * AppDriver.lastMessage, keyed by the Unity function name, and flags on app.backend switch the
 * test backend's answers on and off.
 */
package com.pelsarix.hsjg.xlcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.View;

import com.dratalix.union.b.c;
import com.dratalix.union.open.channel.SQMiddleController;
import com.mitanix.sdk.XLSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * A fresh driver is made for each test, and every test calls startAndAgree before it touches
     * app.current or app.call.
     */
    @Rule
    public final AppDriver app = new AppDriver();


    @Test
    public void launcherLeadsToTheUnityViewAndStartsTheChannelApplication() {
        app.startAndAgree();
        assertTrue(app.current instanceof UnityPlayerActivity);
        View content = app.current.findViewById(android.R.id.content);
        // The first child of the content frame must be the Unity view itself, not a wrapper around
        // it, and it must be visible.
        assertTrue(((android.view.ViewGroup) content).getChildAt(0) instanceof UnityPlayer);
        assertEquals(View.VISIBLE, ((android.view.ViewGroup) content).getChildAt(0).getVisibility());
        assertTrue(c.e().isCreated());
    }

    @Test
    public void initReportsSuccessOnceConfigAndChannelAreReady() throws Exception {
        app.startAndAgree();
        // Starting the app sends no OnInit; only the explicit _init call below produces one.
        assertEquals(null, AppDriver.lastMessage("OnInit"));
        app.call("_init");
        assertEquals("{\"functionName\":\"OnInit\",\"errorCode\":0}", AppDriver.lastMessage("OnInit"));
    }

    @Test
    public void initFailsWhenNoConfigUrlAnswersAndSucceedsOnceItIsBack() throws Exception {
        app.startAndAgree();
        // With the config endpoint switched off, init answers errorCode 1 with an error string in
        // data. Turning it back on and calling _init again shows that the earlier failure is not
        // kept.
        app.backend.configAvailable = false;
        app.call("_init");
        assertEquals("{\"functionName\":\"OnInit\",\"errorCode\":1,\"data\":\"A190\"}", AppDriver.lastMessage("OnInit"));
        app.backend.configAvailable = true;
        app.call("_init");
        assertEquals("{\"functionName\":\"OnInit\",\"errorCode\":0}", AppDriver.lastMessage("OnInit"));
    }

    @Test
    public void initHostAndOperationsConfigAnswerUnity() throws Exception {
        app.startAndAgree();
        // The host answer echoes the requested URL's content, checked here through the zone=7
        // query. An unknown path answers errorCode 1 with no data.
        app.call("_initHost {\"url\":\"http://127.0.0.1:18931/host?zone=7\"}");
        String host = AppDriver.lastMessage("OnInitHost");
        assertTrue(host, host.contains("\"errorCode\":0") && host.contains("zone=7"));
        app.call("_initHost {\"url\":\"http://127.0.0.1:18931/missing\"}");
        assertEquals("{\"functionName\":\"OnInitHost\",\"errorCode\":1}", AppDriver.lastMessage("OnInitHost"));

        // The operations info fails until _init has loaded the config; after that, its data holds
        // a JSON object as a string.
        app.call("_initConfigOpeInfo");
        assertEquals("{\"functionName\":\"OnConfigOpeInfo\",\"errorCode\":1}", AppDriver.lastMessage("OnConfigOpeInfo"));
        app.call("_init");
        app.call("_initConfigOpeInfo");
        assertTrue(AppDriver.lastMessage("OnConfigOpeInfo").contains("\"errorCode\":0,\"data\":\"{"));
    }

    @Test
    public void gettersAnswerSettingsPackageAndLoadedConfig() throws Exception {
        app.startAndAgree();
        assertEquals("10001", app.call("_getAppId"));
        assertEquals("xlcw-app-key", app.call("_getAppKey"));
        assertEquals("xlcw-app-secret", app.call("_getAppSecret"));
        assertEquals("1001", app.call("_getGameId"));
        assertEquals("b2012", app.call("_getChannelId"));
        assertEquals("20001", app.call("_getCCHId"));
        assertEquals(3, app.call("_getSdkType"));
        assertEquals("1.0.0", app.call("_getAppVersionName"));
        assertEquals(100, app.call("_getAppVersionCode"));
        assertEquals("http://127.0.0.1:18931", XLSDK.getInstance().getConfigHost()); // cut from ConfigUrl
        // URLs taken from the config are empty until _init has loaded it, and afterwards they
        // point at the test backend's paths.
        assertEquals("", app.call("_getVerUpdateUrl"));
        app.call("_init");
        assertEquals("http://127.0.0.1:18931/res", app.call("_getVerUpdateUrl"));
        assertEquals("http://127.0.0.1:18931/notice", app.call("_getLoginNotice"));
        assertEquals("http://127.0.0.1:18931/service", app.call("_getCustomerServiceUrl"));
        assertEquals("2026-01-01 10:00:00", app.call("_getFirstOpenServerTime"));
    }

    @Test
    public void lifecycleReachesTheChannelAndUnity() {
        app.startAndAgree();
        UnityPlayerActivity activity = (UnityPlayerActivity) app.current;
        // The channel SDK records lifecycle calls by name. Clearing the list first drops the calls
        // made while starting, so only the five calls below are compared, in order.
        java.util.List<String> channel = SQMiddleController.getInstance().getChannelSdk().lifecycle;
        channel.clear();
        activity.onPause();
        activity.onStop();
        activity.onRestart();
        activity.onStart();
        activity.onResume();
        assertEquals(java.util.Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume"), channel);

        // A 400 by 800 dp configuration is portrait, and the test expects errorCode 1 for this
        // change.
        Configuration portrait = new Configuration(activity.getResources().getConfiguration());
        portrait.screenWidthDp = 400;
        portrait.screenHeightDp = 800;
        activity.onConfigurationChanged(portrait);
        assertTrue(AppDriver.lastMessage("OnConfigurationChanged").contains("\"errorCode\":1"));
        activity.onLowMemory();
        assertEquals("{\"functionName\":\"OnLowMemory\",\"errorCode\":0}", AppDriver.lastMessage("OnLowMemory"));
        // 15 is the platform's TRIM_MEMORY_RUNNING_CRITICAL level; the message only has to carry a
        // level field.
        activity.onTrimMemory(15);
        assertTrue(AppDriver.lastMessage("OnTrimMemory").contains("level"));
    }
}
