package com.mitanix.sdk.channel;

import android.app.Activity;
import android.os.Bundle;

import com.mitanix.sdk.XLSDK;

/**
 * Base of the game activity: hands back presses and state saving to XLSDK's activity callbacks.
 */
public class BaseChannelActivity extends Activity {

    @Override
    public void onBackPressed() {
        XLSDK.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        XLSDK.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
}
