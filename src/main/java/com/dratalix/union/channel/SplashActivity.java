/*
 * Splash screen that, once the splash ends, either opens the game activity or first asks for
 * privacy consent. Consent is stored in the AGREED_PRIVACY_POLICY preference, so later launches
 * skip the prompt, and refusing ends the process. The game activity class is named in the
 * GAME_MAIN_ACTIVITY manifest meta-data and started by reflection.
 */
package com.dratalix.union.channel;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;

import com.quicksdk.BaseCallBack;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.Sdk;

public class SplashActivity extends QuickSdkSplashActivity{

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
    @Override
    public void onSplashStop() {
        if (isNotFirstOpen()){
            jumpGame();
        }else {
            Sdk.getInstance().showPrivace(this, new BaseCallBack() {
                @Override
                public void onSuccess(Object... args) {
                    PreferenceUtil.putBoolean(SplashActivity.this,"AGREED_PRIVACY_POLICY",true);
                    jumpGame();
                }

                @Override
                public void onFailed(Object... args) {
                    finish();
                    System.exit(0);
                }
            });
        }
    }

    /**
     * Returns null when the meta-data or the key is missing or the lookup throws. jumpGame then
     * passes that null to Class.forName, which throws.
     */
    private String getMainActivity(){
        String mainActivity = null;
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.containsKey("GAME_MAIN_ACTIVITY")) {
                mainActivity = String.valueOf(appInfo.metaData.get("GAME_MAIN_ACTIVITY"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return mainActivity;
    }

    private boolean isNotFirstOpen(){
        return PreferenceUtil.getBoolean(this,"AGREED_PRIVACY_POLICY");
    }
    private void jumpGame(){
        try {
            // Any failure to load or start the class is only logged, and finish() is skipped, so
            // the splash stays open.
            Class nextActivity = Class.forName(getMainActivity());
            Intent intent=new Intent(SplashActivity.this, nextActivity);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
