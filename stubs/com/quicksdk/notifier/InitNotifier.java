/* Stand-in for the channel SDK's InitNotifier callback (outside code). */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
