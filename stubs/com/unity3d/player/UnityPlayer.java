/* Stand-in for the Unity engine's player view (outside code): a FrameLayout showing a plain
 * "Unity" view; script messages are printed and kept in messages. */
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    /** Every message sent to the game's scripts, in order. */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    private final IUnityPlayerLifecycleEvents events;
    public UnityPlayer(Context context) {
        this(context, null);
    }

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
        super(context);
        this.events = events;
        TextView view = new TextView(context);
        view.setText("Unity");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFocusable(true);
    }

    /**
     * Only prints the call and appends the message text to messages; unlike Unity, no method on a
     * GameObject is called, and the object and method names are not kept.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + message);
        messages.add(message);
    }

    public FrameLayout getView() {
        return this;
    }

    /** Quits the player: its view is emptied and the lifecycle listener told. */
    public void destroy() {
        Log.d(TAG, "destroy");
        removeAllViews();
        if (events != null) {
            events.onUnityPlayerQuitted();
        }
    }

    /**
     * Only logs here, where Unity's player pauses the engine; resume below likewise only logs
     * rather than resuming it.
     */
    public void pause() {
        Log.d(TAG, "pause");
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void lowMemory() {
        Log.d(TAG, "lowMemory");
    }

    public void configurationChanged(Configuration config) {
        Log.d(TAG, "configurationChanged " + config);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged " + hasFocus);
    }

    public boolean injectEvent(KeyEvent event) {
        Log.d(TAG, "injectEvent " + event);
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        Log.d(TAG, "injectEvent " + event);
        return true;
    }

    public void newIntent(Intent intent) {
        Log.d(TAG, "newIntent " + intent);
    }

    protected void requestUserAuthorization(String permission) {
        Log.d(TAG, "requestUserAuthorization '" + permission + "'");
    }
}
