package com.garvorix.mall.flower.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.TreeMap;

public class BodyTostringHelp {
    /**
     * The body as signed text: its non-null properties sorted by name, as "name=value" joined by
     * "&"; a null body gives "".
     */
    public static String toString(Object body) {
        StringBuilder sb = new StringBuilder();
        if (body != null) {
            // The TreeMap fixes the order by name: {phone:1, codeType:2} gives
            // "codeType=2&phone=1". The body must convert to a JSON object, or the cast fails.
            for (Map.Entry<String, Object> entry : new TreeMap<>((JSONObject) JSON.toJSON(body)).entrySet()) {
                if (entry.getValue() != null) {
                    if (sb.length() > 0) sb.append('&');
                    sb.append(entry.getKey()).append('=').append(entry.getValue());
                }
            }
        }
        return sb.toString();
    }
}
