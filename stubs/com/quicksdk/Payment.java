/* Stand-in for the channel SDK's billing API (outside code): keeps the last order and
 * answers "unpaid" unless a test's own call setPaid(true) was made. */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

import java.util.UUID;

public class Payment {
    private static final Payment INSTANCE = new Payment();

    private boolean paid;
    private OrderInfo lastOrder;

    public static Payment getInstance() {
        return INSTANCE;
    }

    /** Test hook: true makes the next payments succeed. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public OrderInfo getLastOrder() {
        return lastOrder;
    }

    public void pay(Activity activity, final OrderInfo orderInfo, GameRoleInfo roleInfo) {
        lastOrder = orderInfo;
        final boolean success = paid;
        final String channelOrderId = "QK" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        QuickSDK.post(new Runnable() {
            @Override
            public void run() {
                PayNotifier notifier = QuickSDK.getInstance().getPayNotifier();
                if (notifier == null) {
                    return;
                }
                if (success) {
                    notifier.onSuccess(channelOrderId, orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
                } else {
                    notifier.onFailed(orderInfo.getCpOrderID(), "-1", "unpaid");
                }
            }
        });
    }
}
