package com.pelsarix.hsjg.xlcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;

import com.dratalix.union.b.c;
import com.dratalix.union.open.channel.SQMiddleController;
import com.unity3d.player.UnityPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public final AppDriver app = new AppDriver();


    @Test
    public void launcherLeadsToTheUnityViewAndStartsTheChannelApplication() {
        app.startAndAgree();
        assertTrue(app.current instanceof UnityPlayerActivity);
        View content = app.current.findViewById(android.R.id.content);
        assertTrue(((android.view.ViewGroup) content).getChildAt(0) instanceof UnityPlayer);
        assertEquals(View.VISIBLE, ((android.view.ViewGroup) content).getChildAt(0).getVisibility());
        assertTrue(c.e().isCreated());
    }

    @Test
    public void initReportsSuccessOnceConfigAndChannelAreReady() throws Exception {
        app.startAndAgree();
        assertEquals(null, AppDriver.lastMessage("OnInit"));
        app.call("_init");
        assertEquals("{\"functionName\":\"OnInit\",\"errorCode\":0}", AppDriver.lastMessage("OnInit"));
    }

    @Test
    public void initFailsWhenNoConfigUrlAnswers() throws Exception {
        app.startAndAgree();
        app.backend.configAvailable = false;
        app.call("_init");
        assertTrue(AppDriver.lastMessage("OnInit").contains("\"errorCode\":1"));
    }
}
