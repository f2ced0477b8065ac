/* Stand-in for the channel SDK's LoginNotifier callback (outside code). */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo info);

    void onFailed(String code, String msg);

    void onCancel();
}
