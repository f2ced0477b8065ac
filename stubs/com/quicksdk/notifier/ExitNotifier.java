/* Stand-in for the channel SDK's ExitNotifier callback (outside code). */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
