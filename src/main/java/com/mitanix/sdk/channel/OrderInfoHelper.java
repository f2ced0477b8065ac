/*
 * Builds one JSON record per reported purchase, adds its text to a static synchronized list held
 * in memory, and logs it. This class has no code that removes records or writes them out, so the
 * list keeps growing while the process lives.
 */
package com.mitanix.sdk.channel;

import com.mitanix.tools.log.XlcwLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a record of each purchase reported to an ad platform.
 */
class OrderInfoHelper {
    private static final String TAG = "OrderInfoHelper";

    /**
     * The synchronized wrapper lets several threads add at once. Iterating over the list still
     * needs a lock on the list itself.
     */
    static final List<String> reportedPurchases = Collections.synchronizedList(new ArrayList<String>());

    static void reportPurchase(String platform, String uniqueOrderId, String productType, String productId,
                               String productName, String productNum, String price, String currency, String payChannel) {
        JSONObject record = new JSONObject();
        // Every field, the price included, is stored as a string. A null argument leaves its key
        // out, because JSONObject.put with a null value removes that key.
        try {
            record.put("platform", platform);
            record.put("order_id", uniqueOrderId);
            record.put("product_type", productType);
            record.put("product_id", productId);
            record.put("product_name", productName);
            record.put("product_num", productNum);
            record.put("price", price);
            record.put("currency", currency);
            record.put("pay_channel", payChannel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The record is kept as JSON text, for example {"platform":"p","order_id":"42",...}, so
        // readers must parse it again.
        reportedPurchases.add(record.toString());
        XlcwLog.protectedD(TAG, "reportPurchase >> " + record);
    }
}
