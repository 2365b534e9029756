/*
 * Keeps the single live Config in a static field, reads it from and writes it to a pretty-printed
 * JSON file in the loader's config directory, and exposes field access by name through reflection
 * for the commands. init must run before load or save, because both use the path it sets. Every
 * change that goes through apply, setField or load's fallback is written back to disk immediately.
 * Reads by get return the shared instance, so callers see later changes made by set or toggle.
 */
package com.seldeza.partyinviter.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Loads/saves the config JSON in the standard config folder, and exposes
 * set/get by field name (driven by reflection) for the /pinv commands.
 */
public final class ConfigManager {

    /**
     * Pretty printing keeps the file readable and editable by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static Path configPath;
    /**
     * Starts as defaults, so get never returns null even before init has run.
     */
    private static Config current = new Config();

    public static Config get() {
        return current;
    }

    /** Replaces the live config (from the GUI) and saves it. */
    public static void apply(Config next) {
        // The given object itself becomes the live config. It is not copied, so later edits to it
        // change settings directly.
        current = next;
        save();
    }

    public static Path path() {
        return configPath;
    }

    /** Resolve config location and load it. */
    public static void init() {
        configPath = FabricLoader.getInstance().getConfigDir().resolve("partyinviter.json");
        load();
    }

    public static void load() {
        try {
            // Gson returns null for empty content, which falls through to the defaults below. It
            // keeps the Config field initializers for any keys missing from the JSON.
            if (Files.exists(configPath)) {
                String json = Files.readString(configPath);
                Config loaded = GSON.fromJson(json, Config.class);
                if (loaded != null) {
                    current = loaded;
                    return;
                }
            }
        } catch (Exception e) {
            PartyInviterClient.LOGGER.warn("Failed to load config, using defaults: {}", e.getMessage());
        }
        // This is reached when the file is absent, empty or fails to parse. Writing the defaults
        // back replaces the unreadable file.
        current = new Config();
        save();
    }

    public static void save() {
        try {
            // The directories are created first so the very first save works in a fresh install.
            Files.createDirectories(configPath.getParent());
            Files.writeString(configPath, GSON.toJson(current));
        } catch (IOException e) {
            PartyInviterClient.LOGGER.warn("Failed to save config: {}", e.getMessage());
        }
    }

    // ---------- /pinv set|get reflection helpers ----------

    /**
     * Sets a public field on Config by name, converting the string value to the
     * field's type. Lists are given as comma-separated strings. Returns the new
     * value as a string for feedback, or null if key unknown.
     */
    public static String setField(String key, String rawValue) {
        try {
            // getField finds only public fields, which is how every Config setting is declared.
            // Type conversion is driven by the field's declared class.
            Field f = Config.class.getField(key);
            Object converted = convert(f.getType(), rawValue);
            f.set(current, converted);
            save();
            // The converted value is echoed back. For example, "maxDigits" with "8" is stored as
            // Integer 8 and returned as "8".
            return String.valueOf(converted);
        } catch (NoSuchFieldException e) {
            return null;
        } catch (Exception e) {
            // Parse failures are wrapped with the key in the message, which the set command shows
            // as "Invalid value".
            throw new RuntimeException("Failed to set " + key + ": " + e.getMessage(), e);
        }
    }

    public static String getField(String key) {
        try {
            Field f = Config.class.getField(key);
            Object v = f.get(current);
            return String.valueOf(v);
        } catch (NoSuchFieldException e) {
            return null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static List<String> listKeys() {
        List<String> out = new ArrayList<>();
        // getFields returns fields in no guaranteed order, so the names are sorted for stable
        // completion and list output.
        for (Field f : Config.class.getFields()) {
            out.add(f.getName());
        }
        Collections.sort(out);
        return out;
    }

    private static Object convert(Class<?> type, String v) {
        if (type == boolean.class || type == Boolean.class) {
            // parseBoolean gives true only for "true" in any case. Any other text, such as "yes",
            // sets false without an error.
            return Boolean.parseBoolean(v);
        }
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(v);
        }
        if (type == long.class || type == Long.class) {
            return Long.parseLong(v);
        }
        if (type == double.class || type == Double.class) {
            return Double.parseDouble(v);
        }
        if (type == float.class || type == Float.class) {
            return Float.parseFloat(v);
        }
        if (type == String.class) {
            return v;
        }
        // The value is split on commas and each part is trimmed. For example, "a, b,,c" becomes
        // [a, b, "", c], and a blank value gives an empty list.
        if (List.class.isAssignableFrom(type)) {
            List<String> list = new ArrayList<>();
            if (!v.isBlank()) {
                for (String s : v.split(",")) {
                    list.add(s.trim());
                }
            }
            return list;
        }
        // Any other field type is rejected here, and setField wraps the exception as a failed set.
        throw new IllegalArgumentException("Unsupported config type: " + type.getSimpleName());
    }
}
