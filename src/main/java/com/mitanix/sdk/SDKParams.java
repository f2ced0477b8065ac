package com.mitanix.sdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A string-to-string config map. The typed getters parse the stored text on every call and never
 * cache the result.
 */
public class SDKParams {

    private Map<String, String> configs;

    public SDKParams() {
        configs = new HashMap<String, String>();
    }

    /**
     * Entries are copied into a new HashMap, so later changes to the source map do not show here.
     * A null map gives empty params.
     */
    public SDKParams(Map<String, String> map) {
        this();
        if (map != null) {
            Iterator<String> keys = map.keySet().iterator();

            while (keys.hasNext()) {
                String object = keys.next();
                this.put(object, map.get(object));
            }
        }
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    /**
     * Any text other than "true", in any case, parses to false. Only a missing key gives null.
     */
    public Boolean getBoolean(String key) {
        String object = getString(key);
        if (object != null) {
            return Boolean.parseBoolean(object);
        }
        return null;
    }

    /**
     * Text that is malformed or out of range throws NumberFormatException. For example, "200"
     * fails for a byte.
     */
    public Byte getByte(String key) {
        String object = getString(key);
        if (object != null) {
            return Byte.parseByte(object);
        }
        return null;
    }

    public Double getDouble(String key) {
        String object = getString(key);
        if (object != null) {
            return Double.parseDouble(object);
        }
        return null;
    }

    public Float getFloat(String key) {
        String object = getString(key);
        if (object != null) {
            return Float.parseFloat(object);
        }
        return null;
    }

    public Integer getInt(String key) {
        String object = getString(key);
        if (object != null) {
            return Integer.parseInt(object);
        }
        return null;
    }

    public Long getLong(String key) {
        String object = getString(key);
        if (object != null) {
            return Long.parseLong(object);
        }
        return null;
    }

    public Short getShort(String key) {
        String object = getString(key);
        if (object != null) {
            return Short.parseShort(object);
        }
        return null;
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value. Use contains to
     * tell the two apart.
     */
    public String getString(String key) {
        if (configs.containsKey(key)) {
            return configs.get(key);
        } else {
            return null;
        }
    }

    /**
     * Prints one key=value pair per line, in HashMap iteration order, which is not the insertion
     * order.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Iterator<String> keys = configs.keySet().iterator();

        while (keys.hasNext()) {
            String object = keys.next();
            sb.append(object);
            sb.append("=");
            sb.append(configs.get(object));
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Replaces any existing value for the key.
     */
    public void put(String key, String val) {
        configs.put(key, val);
    }

}
