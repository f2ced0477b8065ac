package com.mitanix.sdk;

public class Constants {
    /**
     * Version of the push address info this build expects; see NicePlayStrategy.shouldDownLoad.
     */
    public static final String PUSHVERSIONVALUE = "1";
}
