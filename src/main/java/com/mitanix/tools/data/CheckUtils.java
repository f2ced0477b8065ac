package com.mitanix.tools.data;

public class CheckUtils {

    /** True for a non-empty http:// or https:// URL with something after the scheme. */
    public static boolean checkLink(String url) {
        return url != null && url.matches("(?i)https?://\\S+");
    }
}
