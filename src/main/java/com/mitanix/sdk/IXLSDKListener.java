package com.mitanix.sdk;

import android.os.Bundle;

/**
 * Receives every SDK result; the codes are listed in NicePlayStrategy.setListener.
 */
public interface IXLSDKListener {
    void onResult(int code, String msg, Bundle data);
}
