/*
 * Hosts a UnityPlayer inside the channel base activity and forwards lifecycle, focus,
 * configuration, memory and input events to it. If a drawable named unity_static_splash exists,
 * onCreate paints it as the window background and hides the Unity view over it for 2.5 seconds.
 * Subclasses can change the command line through updateUnityCommandLineArguments, choose the
 * player through initUnityPlayer, or defer attaching it with setDelayedSetUnityPlayer followed by
 * updateContentView. The player built here replaces every requested permission name with an empty
 * string.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.mitanix.sdk.channel.BaseChannelActivity;
import com.mitanix.tools.log.XlcwLog;
import com.mitanix.tools.res.ImageUtils;

public class UnityPlayer18Activity extends BaseChannelActivity
{
    protected UnityPlayer mUnityPlayer; // don't change the name of this variable; referenced from native code

    protected final static String TAG = "UnityPlayerGameActivity";

    /**
     * When true, onCreate creates the player but does not attach it, and updateContentView
     * attaches it later. It must be set before onCreate reaches that check.
     */
    private boolean mHasDelayedSetUnityPlayer = false;

    public UnityPlayer18Activity() {
        XlcwLog.publicV(TAG,"UnityPlayer18Activity >>");
    }

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        XlcwLog.publicV(TAG,"onCreate >>");

        // The no-title feature is requested before super.onCreate, ahead of any content being set,
        // as the window requires.
        if (Build.VERSION.SDK_INT > 23)  {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);

        //添加自定义参数
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        //动态读取ui所切的资源中命名为unity_static_splash的图片，使用它作为最底层的静态图片
        int imageIdentifier = getResources().getIdentifier("unity_static_splash",  "drawable", getPackageName());
        if(imageIdentifier > 0){
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The bitmap is fitted to half the screen size: for a 1080 by 2340 display the target
            // is 540 by 1170.
            int width = dm.widthPixels / 2;
            int height = dm.heightPixels / 2;
            //适配屏幕尺寸使用图片
            Bitmap adaptiveBitmap = ImageUtils.adaptiveBitmap(this, imageIdentifier, width, height);
            BitmapDrawable  bitmapDrawable = new BitmapDrawable(getResources(), adaptiveBitmap);
            // 动态设置屏幕背景图片
            getWindow().getDecorView().setBackground(bitmapDrawable);
        }

        // Call this after super.onCreate(savedInstanceState)
        mUnityPlayer = initUnityPlayer();

        // 有启动图时先隐藏Unity视图，2.5秒后再显示
        if(imageIdentifier > 0) {
            // The view is hidden even when attachment is deferred. The posted task reads the field
            // when it runs, so it shows whichever player the field then holds.
            mUnityPlayer.getView().setVisibility(View.INVISIBLE);
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mUnityPlayer.getView().setVisibility(View.VISIBLE);
                }
            }, 2500);
        }

        if (!mHasDelayedSetUnityPlayer) {
            setContentView(mUnityPlayer);
            mUnityPlayer.requestFocus();
        }
    }

    /**
     * Subclasses override this to supply a different player; UnityPlayer20Activity passes itself
     * as the lifecycle listener.
     */
    protected UnityPlayer initUnityPlayer() {
        XlcwLog.publicV(TAG,"UnityPlayer18Activity initUnityPlayer >>");
        //替换掉Unity的mUnityPlayer
        return new IgnoreAuthUnityPlayer(this);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        // The player is destroyed before super.onDestroy, while the activity is still alive.
        if (mUnityPlayer != null)
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    // Pause Unity
    @Override protected void onPause()
    {
        super.onPause();
        if (mUnityPlayer != null)
        mUnityPlayer.pause();
    }

    @Override protected void onRestart() {
        super.onRestart();
    }

    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        if (mUnityPlayer != null)
        mUnityPlayer.resume();
    }

    @Override protected void onStart() {
        super.onStart();
    }

    @Override protected void onStop() {
        super.onStop();
    }

    // Low Memory Unity
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        if (mUnityPlayer != null)
        mUnityPlayer.lowMemory();
    }

    // Trim Memory Unity
    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level is forwarded to Unity; other trim levels reach only the
        // base class.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
        if (mUnityPlayer != null)
        mUnityPlayer.lowMemory();
        }
    }

    // This ensures the layout will be correct.
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (mUnityPlayer != null)
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (mUnityPlayer != null)
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Multiple key events are injected into Unity directly.
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (mUnityPlayer != null)
        {
            // Only ACTION_MULTIPLE goes straight to Unity here. Other key events continue through
            // super.dispatchKeyEvent to the view hierarchy and, if no view handles them, to
            // onKeyDown and onKeyUp below.
            if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)     { if (mUnityPlayer != null) return mUnityPlayer.injectEvent(event); return super.onKeyDown(keyCode, event); }
    /**
     * Whenever a player exists, these handlers return its injectEvent result and never call super,
     * so base-class handling of these events happens only before the player is created.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)       { if (mUnityPlayer != null) return mUnityPlayer.injectEvent(event); return super.onKeyUp(keyCode, event); }
    @Override public boolean onTouchEvent(MotionEvent event)            { if (mUnityPlayer != null) return mUnityPlayer.injectEvent(event); return super.onTouchEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)    { if (mUnityPlayer != null) return mUnityPlayer.injectEvent(event); return super.onGenericMotionEvent(event); }

    @Override protected void onNewIntent(Intent intent)
    {
        // Replace the intent so that the latest one can be read.
        setIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //更新添加自定义参数
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

    /**
     * 此变量值为true时，setContentView(UnityPlayer)不会立即执行，需要在某个时机手动调用
     */
    protected void setDelayedSetUnityPlayer(boolean hasDelayedSetUnityPlayer) {
        // Calling this after onCreate has passed its check does not detach anything; from then on
        // only updateContentView reads the flag.
        this.mHasDelayedSetUnityPlayer = hasDelayedSetUnityPlayer;
    }

    /**
     * 执行延迟属性的setContentView(UnityPlayer)操作
     */
    public void updateContentView() {
        // Does nothing unless deferral was requested, so default activities never reset their
        // content. The attachment is posted to the UI thread, so this may be called from any
        // thread, and the player is created there if the field is still null. Calling it again
        // sets the same player as content again.
        if(!this.mHasDelayedSetUnityPlayer) return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mUnityPlayer == null){
                    mUnityPlayer = initUnityPlayer();
                }
                setContentView(mUnityPlayer);
                mUnityPlayer.requestFocus();
            }
        });
    }

    //创建另一个类，让它继承自UnityPlayer，然后重写requestUserAuthorization()
    protected static class IgnoreAuthUnityPlayer extends UnityPlayer {

        /**
         * The one-argument constructor is used by this class, and the two-argument form by
         * UnityPlayer20Activity; only the latter logs.
         */
        public IgnoreAuthUnityPlayer(Context context) {
            super(context);
        }

        public IgnoreAuthUnityPlayer(Context context,IUnityPlayerLifecycleEvents events) {
            super(context, events);
            XlcwLog.publicV(TAG,"IgnoreAuthUnityPlayer >>");
        }

        // 以空字符串代替请求的权限
        @Override
        protected void requestUserAuthorization(String permission) {
            // The requested name is logged and then dropped, so the base UnityPlayer handling
            // receives only the empty string.
            XlcwLog.publicV(TAG,"IgnoreAuthUnityPlayer requestUserAuthorization -> " + permission);
            super.requestUserAuthorization("");
            XlcwLog.publicW(TAG,"IgnoreAuthUnityPlayer requestUserAuthorization -> s (置空)");
        }
    }
}
