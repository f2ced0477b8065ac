/*
 * String-to-string config map with typed reads: values enter as strings through put or the map
 * constructor. Each getX fetches the string through getString and parses it with the matching
 * wrapper parse method, returning null when the key is missing or maps to null. The numeric
 * getters throw NumberFormatException on malformed text, while getBoolean never throws.
 */
package com.mitanix.sdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SDKParams {

    /**
     * A HashMap, so the entry order in toString is unspecified and null keys and values are
     * allowed.
     */
    private Map<String, String> configs;

    public SDKParams() {
        configs = new HashMap<String, String>();
    }

    public SDKParams(Map<String, String> map) {
        // Creates the empty map that put below writes into, and the caller's entries are copied
        // one by one, so later changes to that map do not reach this object.
        this();
        // A null map yields an empty instance rather than an exception.
        if (map != null) {
            Iterator<String> keys = map.keySet().iterator();

            while (keys.hasNext()) {
                String key = keys.next();
                this.put(key, map.get(key));
            }
        }
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public Boolean getBoolean(String key) {
        String value = getString(key);
        if (value != null) {
            // Only "true" in any letter case gives true, and any other text, such as "yes" or "1",
            // gives false.
            return Boolean.parseBoolean(value);
        }
        return null;
    }

    public Byte getByte(String key) {
        String value = getString(key);
        if (value != null) {
            // Text outside -128 to 127, such as "200", makes parseByte throw
            // NumberFormatException.
            return Byte.parseByte(value);
        }
        return null;
    }

    public Double getDouble(String key) {
        String value = getString(key);
        if (value != null) {
            return Double.parseDouble(value);
        }
        return null;
    }

    public Float getFloat(String key) {
        String value = getString(key);
        if (value != null) {
            return Float.parseFloat(value);
        }
        return null;
    }

    public Integer getInt(String key) {
        String value = getString(key);
        if (value != null) {
            // parseInt rejects "12.5" and " 5" with NumberFormatException rather than rounding or
            // trimming.
            return Integer.parseInt(value);
        }
        return null;
    }

    public Long getLong(String key) {
        String value = getString(key);
        if (value != null) {
            return Long.parseLong(value);
        }
        return null;
    }

    public Short getShort(String key) {
        String value = getString(key);
        if (value != null) {
            return Short.parseShort(value);
        }
        return null;
    }

    public String getString(String key) {
        // An absent key and a key mapped to null both give null here.
        if (configs.containsKey(key)) {
            return configs.get(key);
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Iterator<String> keys = configs.keySet().iterator();

        while (keys.hasNext()) {
            String key = keys.next();
            sb.append(key);
            sb.append("=");
            // Each entry becomes key=value plus a newline, so two entries give two lines and an
            // empty map gives an empty string.
            sb.append(configs.get(key));
            sb.append("\n");
        }
        return sb.toString();
    }

    public void put(String key, String val) {
        // Replaces any earlier value stored under the same key.
        configs.put(key, val);
    }

}
