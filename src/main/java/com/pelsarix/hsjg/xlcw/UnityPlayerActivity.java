/*
 * Activity that hosts the app's screen by extending ChannelActivity and relaying its lifecycle,
 * permission, configuration and key-dispatch callbacks to the shared UnityPlayProxy singleton.
 * Each relaying override first runs the superclass version and only then calls the proxy with this
 * activity and the same arguments, so the proxy sees state the platform has already updated.
 * onCreate prepares the window before the proxy's onCreate runs: it hides the system bars, applies
 * ScreenAdaptation and sets an opaque pixel format. Touch, generic motion and single key callbacks
 * are not relayed; for keys only dispatchKeyEvent reaches the proxy.
 */
package com.pelsarix.hsjg.xlcw;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.mitanix.best.UnityPlayProxy;
import com.mitanix.screenadapter.ScreenAdaptation;
import com.mitanix.sdk.channel.ChannelActivity;

public class UnityPlayerActivity extends ChannelActivity
{
    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(newBase);
        // wi:CALL:UnityPlayProxy->onAttachBaseContext
        UnityPlayProxy.getInstance().onAttachBaseContext(this, newBase);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Super's result is captured before the proxy sees the event, and that same value is
        // returned, so the proxy cannot change whether the event counts as handled.
        boolean result = super.dispatchKeyEvent(event);
        // wi:CALL:UnityPlayProxy->dispatchKeyEvent
        UnityPlayProxy.getInstance().dispatchKeyEvent(this, event);
        return result;
    }

    /**
     * Hides the navigation and status bars; with the sticky immersive flag a swipe shows them only
     * briefly before they hide again on their own. It is called once, from onCreate, and is not
     * reapplied when focus changes.
     */
    protected void hideBottomUIMenu()
    {
        View decorView = getWindow().getDecorView();
        int    uiOptions   = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);

    }

    /**
     * 当startActivityForResult启动的Activity销毁时会调用该方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // wi:CALL:UnityPlayProxy->onActivityResult
        UnityPlayProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // wi:CALL:UnityPlayProxy->onConfigurationChanged
        UnityPlayProxy.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window setup runs between super.onCreate and the proxy's onCreate, so the hidden bars,
        // screen adaptation and pixel format are already in place when the proxy starts.
        super.onCreate(savedInstanceState);
        hideBottomUIMenu();
        // wi:CALL_ADAPTATION_START
        ScreenAdaptation.setFullScreen(this);
        // wi:CALL_ADAPTATION_END
        ScreenAdaptation.init(this);
        // RGBX_8888 asks for a 32-bit surface with no alpha channel, so the window is drawn
        // opaque.
        getWindow().setFormat(PixelFormat.RGBX_8888);
        // wi:CALL:UnityPlayProxy->onCreate
        UnityPlayProxy.getInstance().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // wi:CALL:UnityPlayProxy->onDestroy
        UnityPlayProxy.getInstance().onDestroy(this);
    }

    /**
     * Returns super's answer only; generic motion, like the key and touch callbacks below, is not
     * passed to the proxy.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLowMemory()
    {
        // Unlike most relays, the memory callbacks give the proxy no activity reference;
        // onTrimMemory passes only the trim level.
        super.onLowMemory();
        // wi:CALL:UnityPlayProxy->onLowMemory
        UnityPlayProxy.getInstance().onLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // wi:CALL:UnityPlayProxy->onNewIntent
        UnityPlayProxy.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // wi:CALL:UnityPlayProxy->onPause
        UnityPlayProxy.getInstance().onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // wi:CALL:UnityPlayProxy->onRequestPermissionsResult
        UnityPlayProxy.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // wi:CALL:UnityPlayProxy->onRestart
        UnityPlayProxy.getInstance().onRestart(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // wi:CALL:UnityPlayProxy->onResume
        UnityPlayProxy.getInstance().onResume(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // wi:CALL:UnityPlayProxy->onStart
        UnityPlayProxy.getInstance().onStart(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // wi:CALL:UnityPlayProxy->onStop
        UnityPlayProxy.getInstance().onStop(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return super.onTouchEvent(event);
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // wi:CALL:UnityPlayProxy->onTrimMemory
        UnityPlayProxy.getInstance().onTrimMemory(level);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // wi:CALL:UnityPlayProxy->onWindowFocusChanged
        UnityPlayProxy.getInstance().onWindowFocusChanged(this, hasFocus);
    }
}
