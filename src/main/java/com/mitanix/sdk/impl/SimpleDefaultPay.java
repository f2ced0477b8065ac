/*
 * Fallback payment implementation in which every call only shows a long toast on the activity held
 * by XLSDK. No order, callback or product query goes any further, and each call ignores its
 * arguments.
 */
package com.mitanix.sdk.impl;

import android.app.Activity;
import android.widget.Toast;

import com.mitanix.sdk.IPay;
import com.mitanix.sdk.PayParams;
import com.mitanix.sdk.XLSDK;

import java.util.ArrayList;

/**
 * 简版支付接口
 */
public class SimpleDefaultPay extends IPay {


    public SimpleDefaultPay(Activity activity){
        super(activity);
    }

    @Override
    public void pay(PayParams param) {
        Toast.makeText(XLSDK.getInstance().getActivity(), "调用[支付接口]成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void callOrderInfo(String param) {
        Toast.makeText(XLSDK.getInstance().getActivity(), "调用[回调订单信息]成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void queryProducts(ArrayList<String> data) {
        Toast.makeText(XLSDK.getInstance().getActivity(), "调用[查询内购计费点详情接口]成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public int getCurrencyConversionMultiple() {
        Toast.makeText(XLSDK.getInstance().getActivity(), "调用[获取货币换算倍数接口]成功", Toast.LENGTH_LONG).show();
        // Returns a fixed 100 after the toast, the same figure XLPayPlugin returns when it holds
        // no pay plugin.
        return 100;
    }
}
