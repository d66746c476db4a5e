/*
 * Helpers that read a named field from a JSONObject and never throw. A missing key returns 0, an
 * empty string, or an empty array or object. Every exception is swallowed, so a value that can't
 * be converted returns the initial default instead. For the array and object readers, that default
 * is null rather than an empty container.
 */
package com.bit.ads.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONParser {

     
    public JSONParser() {
 
    }
 
    public int getInt(JSONObject json, String name) {
        int data = 0;
        try {
            // A missing key and an unconvertible value both give 0, so callers can't tell either
            // one from a real zero.
            if (json.has(name))
                data = json.getInt(name);
            else
                data = 0;
        } catch (Exception e) {
        }
        return data;
    }
 
    public long getLong(JSONObject json, String name) {
        long data = 0;
        try {
            if (json.has(name))
                data = json.getLong(name);
            else
                data = 0;
        } catch (Exception e) {
        }
        return data;
    }
     
    public String getString(JSONObject json, String name) {
        String data = "";
        try {
            if (json.has(name)) {
                data = json.getString(name);
            } else {
                data = "";
            }
        } catch (Exception e) {
        }
        return data;
    }
 
    public float getFloat(JSONObject json, String name) {
        float data = 0;
        try {
            if (json.has(name)) {
                // The value is read as a string and then parsed, so both 2.5 and "2.5" give 2.5f.
                // Text that can't be parsed leaves 0.
                data = Float.parseFloat(json.getString(name));
            } else {
                data = 0;
            }
        } catch (Exception e) {
        }
        return data;
    }
 
    public double getDouble(JSONObject json, String name) {
        double data = 0;
        try {
            if (json.has(name)) {
                data = json.getDouble(name);
            } else {
                data = 0;
            }
        } catch (Exception e) {
        }
        return data;
    }
     
    public JSONArray getJSONArray(JSONObject json, String name) {
        // If the key holds a non-array value, the exception skips the assignment and null is
        // returned. Only a missing key yields an empty array.
        JSONArray data = null;
        try {
            if (json.has(name))
                data = json.getJSONArray(name);
            else
                data = new JSONArray();
        } catch (Exception e) {
        }
        return data;
    }
     
    public JSONObject getJSONObject(JSONObject json, String name) {
        // As in getJSONArray, a non-object value returns null, and only a missing key gives an
        // empty object.
        JSONObject data = null;
        try {
            if (json.has(name))
                data = json.getJSONObject(name);
            else
                data = new JSONObject();
        } catch (Exception e) {
        }
        return data;
    }
     
}
