package com.mitanix.util;

import com.mitanix.sdk.utils.EncryptUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Order signature for the backend.
 */
public class Md5Encrypt {

    /**
     * Keys in ascending order as "k=v" joined by "&", the secret appended directly, then the
     * lowercase hex MD5: {b=2, a=1} with "s" signs "a=1&b=2s".
     */
    public static String createSign(Map<String, String> map, String secret) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return EncryptUtils.md5(builder.append(secret).toString());
    }
}
