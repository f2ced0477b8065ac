/*
 * Extends the Unity host so the player gets this activity as its lifecycle listener and follows
 * multi-window rules. When resizable windows are not allowed, the player pauses and resumes with
 * onPause and onResume. When they are allowed, onStop and onStart drive it, except that onResume
 * also resumes it just after the app enters multi-window mode. Unloading the player sends the task
 * to the background, and new intents are passed on to the player.
 */
package com.unity3d.player;

import android.content.Intent;

import com.mitanix.tools.log.XlcwLog;

public class UnityPlayer20Activity extends UnityPlayer18Activity implements IUnityPlayerLifecycleEvents
{
    public UnityPlayer20Activity(){
        XlcwLog.publicV(TAG,"UnityPlayer20Activity >>");
    }

    @Override
    protected UnityPlayer initUnityPlayer() {
        XlcwLog.publicV(TAG,"UnityPlayer20Activity initUnityPlayer >>");
        //替换掉Unity的mUnityPlayer
        return new IgnoreAuthUnityPlayer(this, this);
    }

    @Override
    public void onUnityPlayerQuitted()
    {
    }

    @Override
    public void onUnityPlayerUnloaded()
    {
        // moveTaskToBack(true) sends the whole task to the back instead of finishing the activity.
        moveTaskToBack(true);
    }

    @Override protected void onNewIntent(Intent intent)
    {
        // super stores the intent through setIntent before the player sees it.
        super.onNewIntent(intent);
        if (mUnityPlayer != null)
        mUnityPlayer.newIntent(intent);
    }

    @Override protected void onPause ()
    {
        super.onPause();
        onPauseUnityPlayer();
    }

    /**
     * 保存多窗口状态；不允许可调整大小的窗口时暂停UnityPlayer
     */
    protected void onPauseUnityPlayer(){
        XlcwLog.publicV(TAG,"UnityPlayer20Activity onPauseUnityPlayer >>");

        //多窗口模式，保存当前是否处于多窗口模式
        try {
            // Error is caught as well as Exception, so a failure while saving is logged and the
            // pause logic still runs.
            MultiWindowSupport.saveMultiWindowMode(this);
        } catch (Exception | Error e) {
            XlcwLog.publicW(TAG,"onPauseUnityPlayer >> " + e);
        }
        // 是否允许可调整大小的窗口
        boolean allowResizableWindow = MultiWindowSupport.getAllowResizableWindow(this);
        // 允许时由onStop()暂停
        if(allowResizableWindow) return;

        if (mUnityPlayer != null)
        mUnityPlayer.pause();
    }

    @Override protected void onResume ()
    {
        super.onResume();
        onResumeUnityPlayer();
    }

    /**
     * 不允许可调整大小的窗口，或多窗口模式刚变为true时，恢复UnityPlayer
     */
    protected void onResumeUnityPlayer(){
        XlcwLog.publicV(TAG,"UnityPlayer20Activity onResumeUnityPlayer >>");
        // 是否允许可调整大小的窗口
        boolean allowResizableWindow = false;
        // 多窗口模式是否变为true
        boolean multiWindowModeChangedToTrue = false;
        try {
            // If this check fails, the flag stays false, and with resizable windows allowed the
            // resume is left to onStart.
            multiWindowModeChangedToTrue = MultiWindowSupport.isMultiWindowModeChangedToTrue(this);
        } catch (Exception | Error e) {
            XlcwLog.publicW(TAG,"onResumeUnityPlayer >> " + e);
        }
        allowResizableWindow = MultiWindowSupport.getAllowResizableWindow(this);
        // Three cases: when resizable windows are not allowed, the player resumes here; when they
        // are allowed and the app just switched into multi-window mode, it also resumes here;
        // otherwise this returns and relies on onStart.
        if(allowResizableWindow && !multiWindowModeChangedToTrue) return;

        if (mUnityPlayer != null)
        mUnityPlayer.resume();
    }

    @Override protected void onStart (){
        super.onStart();
        // 仅在允许可调整大小的窗口时处理
        if(!MultiWindowSupport.getAllowResizableWindow(this))
        return;
        if (mUnityPlayer != null)
        mUnityPlayer.resume();
    }

    @Override protected void onStop (){
        super.onStop();
        // 仅在允许可调整大小的窗口时处理
        if(!MultiWindowSupport.getAllowResizableWindow(this))
        return;
        if (mUnityPlayer != null)
        mUnityPlayer.pause();
    }
}
