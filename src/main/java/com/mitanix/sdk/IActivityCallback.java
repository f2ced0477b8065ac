/*
 * Every implementer has to supply all sixteen methods, even where it has nothing to do.
 * SQUnionGameSdk's implementation passes the start, stop, pause, resume, restart, destroy,
 * new-intent and activity-result steps to the aggregator controller and leaves the others empty.
 */
package com.mitanix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Game activity lifecycle steps that XLSDK dispatches to the registered callbacks.
 */
public interface IActivityCallback {
    void dispatchKeyEvent(KeyEvent event);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onAttachBaseContext(Activity activity, Context base);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    /**
     * The two arrays are parallel, as in the platform's permission result: grantResults holds one
     * entry for each requested permission.
     */
    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onStop();

    void onWindowFocusChanged(boolean hasFocus);
}
