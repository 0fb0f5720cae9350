// Backend stand-in: the catalogue a real server would hold (gifts, recharge packages, VIP tiers,
// products, menu entries, topics, abilities, tags), read from the data file stubs/catalogue.json
// (or the path in system property "backend.catalogue", or classpath /catalogue.json).
package com.quaviro.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class Catalogue {
    private final JsonObject root;

    public Catalogue(JsonObject root) {
        this.root = root == null ? new JsonObject() : root;
    }

    public static Catalogue load() {
        String prop = System.getProperty("backend.catalogue");
        File[] candidates = {
                prop == null ? null : new File(prop),
                new File("stubs/catalogue.json"),
                new File("../stubs/catalogue.json")
        };
        for (File f : candidates) {
            if (f != null && f.isFile()) {
                try (InputStream in = new FileInputStream(f)) {
                    return parse(in);
                } catch (IOException e) {
                    throw new IllegalStateException("catalogue " + f + ": " + e);
                }
            }
        }
        InputStream in = Catalogue.class.getResourceAsStream("/catalogue.json");
        if (in == null) return new Catalogue(new JsonObject());
        try {
            return parse(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static Catalogue parse(InputStream in) {
        Reader r = new InputStreamReader(in, StandardCharsets.UTF_8);
        return new Catalogue(JsonParser.parseReader(r).getAsJsonObject());
    }

    /** A section as a fresh copy (routes may change the copy freely). */
    public JsonElement get(String section) {
        JsonElement e = root.get(section);
        return e == null ? null : e.deepCopy();
    }

    /** An array section (empty when absent). */
    public JsonArray list(String section) {
        JsonElement e = get(section);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The first entry of an array section whose key equals value, or null. */
    public JsonObject find(String section, String key, String value) {
        for (JsonElement e : list(section)) {
            if (e.isJsonObject()) {
                JsonElement v = e.getAsJsonObject().get(key);
                if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return e.getAsJsonObject();
            }
        }
        return null;
    }
}
