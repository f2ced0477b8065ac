package com.mitanix.sdk.channel;

import android.app.Activity;

import com.mitanix.sdk.IPay;
import com.mitanix.sdk.PayParams;

/**
 * Payment adapter that hands order-info and pay requests, together with the activity held by IPay,
 * directly to the SQUnionGameSdk singleton.
 */
public class SQUnionGamePay extends IPay {

    public SQUnionGamePay(Activity activity) {
        super(activity);
    }

    @Override
    public void callOrderInfo(String msg) {
        SQUnionGameSdk.getInstance().callOrderInfo(activity, msg);
    }

    @Override
    public void pay(PayParams payParams) {
        SQUnionGameSdk.getInstance().pay(activity, payParams);
    }
}
