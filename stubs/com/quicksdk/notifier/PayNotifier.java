/* Stand-in for the channel SDK's PayNotifier callback (outside code). */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String orderId, String cpOrderId, String extrasParams);

    void onFailed(String cpOrderId, String code, String msg);

    void onCancel(String cpOrderId);
}
