/*
 * Holds back the union SDK's application lifecycle until the user accepts the privacy policy. Each
 * proxy callback from the host forwards to the SQUnionApplication instance only when
 * passPrivacyPolicy is true. Before consent, the instance is created but never attached or
 * created. delayDrataLixInit sets the flag and, if onProxyCreate has already stored the
 * Application, replays attach and create so the union SDK still gets its startup calls. The
 * ToSQUnion helpers only log, and only when sApplication is set and consent has been given.
 */
package com.mitanix.sdk.channel;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dratalix.union.open.game.SQUnionApplication;
import com.mitanix.sdk.IApplicationListener;
import com.mitanix.tools.log.XlcwLog;

public class SQApplication implements IApplicationListener {
    private static final String TAG = "SQApplication";

    /**
     * Starts false and is set to true only by delayDrataLixInit; nothing here resets it.
     */
    boolean passPrivacyPolicy = false;

    /**
     * Null until onProxyCreate. The helpers and delayDrataLixInit treat a set value as proof that
     * the host Application has already been created.
     */
    Application sApplication;

    SQUnionApplication sqUnionApplication;

    @Override
    public void onProxyAttachBaseContext(Context base) {
        XlcwLog.privateD(TAG,"onProxyAttachBaseContext >> ");
        // A new instance is created on every call, so the replay from delayDrataLixInit replaces any
        // instance created before consent.
        sqUnionApplication = new SQUnionApplication();
        if (passPrivacyPolicy){
            XlcwLog.privateI(TAG,"onProxyAttachBaseContext >> SQUnionApplication.attachBaseContext");
            sqUnionApplication.attachBaseContext(base);
        }
        // On the first attach sApplication is still null, so nothing is logged; during the replay
        // both conditions hold.
        attachBaseContextToSQUnion();
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        XlcwLog.privateD(TAG,"onProxyConfigurationChanged >> ");
        if (sqUnionApplication != null) {
            if (passPrivacyPolicy){
                XlcwLog.privateI(TAG,"onProxyConfigurationChanged >> SQUnionApplication.onConfigurationChanged");
                sqUnionApplication.onConfigurationChanged(newConfig);
            }
        }
        onConfigurationChangedToSQUnion(newConfig);
    }

    @Override
    public void onProxyCreate(Application app) {
        XlcwLog.privateD(TAG,"onProxyCreate >> ");
        // Runs whether or not consent has been given, including during the replay.
        ReportEvent.init(app);
        sApplication = app;
        if (sqUnionApplication != null){
            if (passPrivacyPolicy){
                XlcwLog.privateI(TAG,"onProxyCreate >> SQUnionApplication.onCreate");
                sqUnionApplication.onCreate();
            }
        }
        onCreateToSQUnion();
        // Runs on every onProxyCreate, including the replay from delayDrataLixInit.
        SQUnionGameSdk.getInstance().sqApplication = this;
    }

    @Override
    public void onTerminate() {
        XlcwLog.privateD(TAG,"onTerminate >> ");
        if (sqUnionApplication != null) {
            if (passPrivacyPolicy) {
                XlcwLog.privateI(TAG, "onTerminate >> SQUnionApplication.onTerminate");
                sqUnionApplication.onTerminate();
            }
        }
        onTerminateToSQUnion();
    }

    private void attachBaseContextToSQUnion(){
        if (sApplication != null){//如果sApplication有值了，说明已经走到玩家手动触发隐私政策流程了
            if (passPrivacyPolicy){
                XlcwLog.privateI(TAG,"attachBaseContextToSQUnion >> ");
            }
        }
    }

    private void onCreateToSQUnion(){
        if (sApplication != null){//如果sApplication有值了，说明已经走到玩家手动触发隐私政策流程了
            if (passPrivacyPolicy){
                XlcwLog.privateI(TAG,"onCreateToSQUnion >> ");
            }
        }
    }

    private void onConfigurationChangedToSQUnion(Configuration newConfig){
        if (sApplication != null){//如果sApplication有值了，说明已经走到玩家手动触发隐私政策流程了
            if (passPrivacyPolicy){
                XlcwLog.privateI(TAG,"onConfigurationChangedToSQUnion >> ");
            }
        }
    }

    private void onTerminateToSQUnion(){
        if (sApplication != null){//如果sApplication有值了，说明已经走到玩家手动触发隐私政策流程了
            if (passPrivacyPolicy){
                XlcwLog.privateI(TAG,"onTerminateToSQUnion >> ");
            }
        }
    }

    public void delayDrataLixInit(){
        XlcwLog.privateD(TAG,"delayDrataLixInit >> ");
        passPrivacyPolicy = true;//同意隐私后允许sdk各个生命周期正常调用
        if (null != sApplication){//说明在开启隐私协议前已经走过了application的声明周期，此处尝试重新调用防止漏数据
            // The replay passes getApplicationContext(), not the base context from the first
            // attach. Each call of this method replays again and creates another
            // SQUnionApplication.
            onProxyAttachBaseContext(sApplication.getApplicationContext());
            onProxyCreate(sApplication);
            XlcwLog.privateI(TAG,"delayDrataLixInit >> called");
        }
    }




}
