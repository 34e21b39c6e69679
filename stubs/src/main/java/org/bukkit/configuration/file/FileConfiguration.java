// Stand-in for the Bukkit API: YAML settings read and written through SnakeYAML. Not the real one.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Map<?, ?> values;
    private final FileConfiguration defaults;

    /** Reads and closes in; a null stream gives an empty configuration. */
    public FileConfiguration(InputStream in, FileConfiguration defaults) throws IOException {
        Object loaded = null;
        if (in != null) {
            try (InputStream stream = in) {
                loaded = new Yaml().load(stream);
            }
        }
        // A file whose top level is not a map loads as empty here, where Bukkit's
        // YamlConfiguration throws InvalidConfigurationException. SnakeYAML parse errors also pass
        // through unwrapped.
        this.values = loaded instanceof Map ? (Map<?, ?>) loaded : new LinkedHashMap<Object, Object>();
        this.defaults = defaults;
    }

    /** A dotted path reaches into nested sections; this file's own values only. */
    private Object own(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    /** This file's value, or else the default's. */
    public Object get(String path) {
        Object value = own(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public boolean isSet(String path) {
        return own(path) != null;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public String getString(String path, String def) {
        Object value = own(path);
        return value == null ? def : value.toString();
    }

    public List<?> getList(String path) {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : null;
    }

    public FileConfiguration getDefaults() {
        return defaults;
    }

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (Writer out = new FileWriter(file)) {
            new Yaml().dump(values, out);
        }
    }
}
