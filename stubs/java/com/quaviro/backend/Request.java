// Backend stand-in: a parsed request. Fields come from the query string, a JSON object body,
// a url-encoded form or a multipart form (JSON values that are not strings keep their JSON text).
package com.quaviro.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {
    public final String method;
    public final String path;
    public final Map<String, String> headers;
    public final Map<String, String> fields = new LinkedHashMap<>();
    public final Map<String, List<Upload>> files = new LinkedHashMap<>();
    /** The JSON body, or null when the body was not JSON. */
    public JsonElement json;
    public String body = "";

    Request(String method, String path, Map<String, String> headers) {
        this.method = method;
        this.path = path;
        this.headers = headers;
    }

    /** Header by case-insensitive name, or null. */
    public String header(String name) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
        }
        return null;
    }

    public boolean has(String name) {
        return fields.containsKey(name);
    }

    /** Field value, or "" when absent. */
    public String str(String name) {
        String v = fields.get(name);
        return v == null ? "" : v;
    }

    public String str(String name, String def) {
        String v = fields.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** A field that must be present and non-empty; otherwise the request is refused. */
    public String need(String name) {
        String v = fields.get(name);
        if (v == null || v.trim().isEmpty()) throw new ApiError("缺少参数: " + name);
        return v.trim();
    }

    public int num(String name, int def) {
        try {
            return Integer.parseInt(str(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public JsonObject jsonObject() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    public List<Upload> files(String field) {
        List<Upload> l = files.get(field);
        return l == null ? Collections.<Upload>emptyList() : l;
    }

    public List<Upload> allFiles() {
        List<Upload> all = new ArrayList<>();
        for (List<Upload> l : files.values()) all.addAll(l);
        return all;
    }
}
