/*
 * Reads the asset channel_product.json as UTF-8 text for the caller to parse. Lines are joined
 * with no separators between them, and a failure to open or read leaves only what was read so far,
 * often "".
 */
package com.dratalix.union.channel;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class JsonUtils {

    /**
     * The channel's product settings (ProductCode, ProductKey) from the assets; "" when missing.
     */
    public static String loadJsonFromAsset(Context context) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("channel_product.json"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the text read before any failure, so a read error partway through can give
        // truncated JSON.
        return builder.toString();
    }
}
