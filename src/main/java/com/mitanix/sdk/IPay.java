/*
 * Base for payment plugins: a subclass gets the Activity and must implement pay with a PayParams,
 * while the order-info and product-query hooks default to writing a warning log only.
 */
package com.mitanix.sdk;

import android.app.Activity;

import com.mitanix.tools.log.XlcwLog;

import java.util.ArrayList;

public abstract class IPay {

    public static final int PLUGIN_TYPE = 2;

    public Activity activity;

    private static final String TAG = "IPay";

    public IPay(Activity activity) {
        this.activity = activity;
    }

    public int getCurrencyConversionMultiple(){
        // Fixed at 100 unless a subclass overrides it, and nothing in this class reads it.
        return 100;
    }

    public abstract void pay(PayParams params);

    /**
     * 无分类
     * 订单信息
     */
    public void callOrderInfo(String orderInfoJson){
        XlcwLog.privateW(TAG,"callOrderInfo [Unrealized] >> orderInfoJson:" + orderInfoJson);
    }

    /**
     * @param productIdList 指定拉取商品
     */
    public void queryProducts(ArrayList<String> productIdList){
        XlcwLog.privateW(TAG,"queryProducts [Unrealized] >> productIdList:" + productIdList);
    }

}
