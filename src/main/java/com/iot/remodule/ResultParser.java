/*
 * Turns raw values read from the device's services into string maps. buildResultMap walks the
 * service order and the list of read values together, by index, and picks one rendering per
 * service: UTF-8 text, merged JSON keys, unsigned or signed byte lists, a little-endian counter or
 * hex. Keys are the lower-cased enum names, except that POWER uses "powerBalance" and CELL's own
 * JSON keys go straight into the map. parseJsonMap splits a flat JSON object into key/value
 * strings and also parses server responses.
 */
package com.iot.remodule;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts raw service values into result maps for REBleModule.
 */
public final class ResultParser {
    /**
     * The data combination
     * @param order services in reading order
     * @param results Result set
     * @return data.
     */
    public static HashMap<String, String> buildResultMap(REBleModule.BleService[] order, List<byte[]> results) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < order.length; i++) {
            // results is matched to order by index, so it needs at least order.length entries; an
            // empty value adds no key.
            if (results.get(i).length == 0) continue;
            String val = null;
            if (REBleModule.BleService.APN == order[i] || REBleModule.BleService.PHOTON == order[i]) {
                byte[] data = results.get(i);
                val = new String(data, Charset.forName("UTF-8"));
                map.put(order[i].name().toLowerCase(), val);
                continue;
            } else if (REBleModule.BleService.CELL == order[i]) {
                byte[] data = results.get(i);
                String jsonStr = new String(data, Charset.forName("UTF-8"));
                Map<String, String> tempMap = parseJsonMap(jsonStr);
                // putAll replaces any entry already in the map that has the same key, and later
                // services can replace CELL's keys.
                map.putAll(tempMap);
                continue;
            } else if (REBleModule.BleService.ANGLE == order[i] || REBleModule.BleService.WORKTIME == order[i] || REBleModule.BleService.DOOR == order[i]) {
                StringBuilder sb = new StringBuilder();
                int x = 0;
                for (byte b : results.get(i)) {
                    if (x > 0) sb.append(" ");
                    // Masking with 0xFF prints bytes as 0..255, so 0xF0 becomes "240"; the
                    // TIMEZONE branch below keeps the sign and prints "-16".
                    sb.append(b & 0xFF);
                    x++;
                }
                val = sb.toString();
            } else if (REBleModule.BleService.TIMEZONE == order[i]) {
                StringBuilder sb = new StringBuilder();
                int x = 0;
                for (byte b : results.get(i)) {
                    if (x > 0) sb.append(" ");
                    sb.append(b);
                    x++;
                }
                val = sb.toString();
            } else if (REBleModule.BleService.POWER == order[i]) {
                byte[] bytes = results.get(i);
                if (bytes.length < 4) {
                    throw new IllegalArgumentException("Byte array too short!");
                }
                // bytes[0] is the lowest byte, so {0x10,0x27,0,0} gives 10000.
                long value = ((((long) bytes[3] & 0xff) << 24) |
                        (((long) bytes[2] & 0xff) << 16) |
                        (((long) bytes[1] & 0xff) << 8) |
                        (((long) bytes[0] & 0xff)));

                // For that value the result is 4900000 - 10000 = "4890000".
                val = String.valueOf(4900000 - Long.valueOf(String.valueOf(value)));
                map.put(order[i].name().toLowerCase() + "Balance", val);
                continue;
            } else {
                StringBuilder sb = new StringBuilder();
                for (byte b : results.get(i)) {
                    // Each byte becomes two lowercase hex digits, so {0x0A,(byte)0xFF} gives
                    // "0aff".
                    sb.append(String.format("%02x", b));
                }
                val = sb.toString();
            }

            map.put(order[i].name().toLowerCase(), val);
        }
        return map;
    }

    /**
     * Json 解析器
     * @param json Document text.
     * @return data.
     */
    public static Map<String, String> parseJsonMap(String json) {
        Map<String, String> result = new HashMap<>();
        String trimmed = json.trim();
        // Drops the first and last characters, which should be the braces of a flat object.
        String cleanedJson = trimmed.substring(1, trimmed.length() - 1);
        // Splits only on commas followed by an even number of quotes, so {"a":"1,2","b":3} gives
        // "a":"1,2" and "b":3.
        String[] entries = cleanedJson.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
        for (String entry : entries) {
            // Only the text between the first and second colon becomes the value, and all quotes
            // are removed.
            String[] keyValue = entry.split(":");
            String key = keyValue[0].trim().replace("\"", "");
            String value = keyValue[1].trim().replace("\"", "");
            result.put(key, value);
        }
        return result;
    }

}
