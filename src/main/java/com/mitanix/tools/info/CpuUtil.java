/*
 * Parses /proc/cpuinfo's "key: value" lines into a map, then returns the first non-empty value
 * among three preferred keys.
 */
package com.mitanix.tools.info;

import com.mitanix.tools.io.StreamUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CpuUtil {

    /**
     * The CPU name from /proc/cpuinfo: the "Hardware" line, else "model name", else "Processor";
     * "" when none is there or the file can't be read.
     */
    public static String getCpuModelName() {
        Map<String, String> fields = new HashMap<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // colon > 0 skips lines without a colon and lines that start with one, whose key
                // would be empty.
                if (colon > 0) {
                    String key = line.substring(0, colon).trim();
                    // Only a key's first occurrence is kept, so the per-processor blocks later in
                    // the file don't overwrite the first one.
                    if (!fields.containsKey(key)) {
                        fields.put(key, line.substring(colon + 1).trim());
                    }
                }
            }
        } catch (IOException e) {
            return "";
        } finally {
            StreamUtils.closeStream(reader);
        }
        // The array order is the priority: with both "model name: X" and "Hardware: Y" present, Y
        // is returned.
        for (String key : new String[]{"Hardware", "model name", "Processor"}) {
            String value = fields.get(key);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return "";
    }
}
