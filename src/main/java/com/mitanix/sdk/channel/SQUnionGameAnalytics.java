package com.mitanix.sdk.channel;

import android.app.Activity;

import com.mitanix.sdk.IAnalytics;

/**
 * Analytics adapter for the union SDK. Game events go to SQUnionGameSdk, custom events are
 * dropped, and the init state comes from the inherited isInitState.
 */
public class SQUnionGameAnalytics extends IAnalytics {

    static final String Report_Billing_Info = "Report_Billing_Info";

    public SQUnionGameAnalytics(Activity activity) {
        super(activity);
    }

    @Override
    public boolean getInitState() {
        return isInitState;
    }

    @Override
    public void customReportEvent(String params) {

    }

    @Override
    public void gameEvent(String params) {
        SQUnionGameSdk.getInstance().gameEvent(params);
    }


}
