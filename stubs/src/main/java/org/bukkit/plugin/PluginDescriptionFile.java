// Stand-in for the Bukkit API: a plug-in's name, version and main class, from its plugin.yml.
// Not the real one.
package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;

import org.bukkit.configuration.file.FileConfiguration;

public class PluginDescriptionFile {

    private final FileConfiguration yaml;

    public PluginDescriptionFile(InputStream in) throws IOException {
        yaml = new FileConfiguration(in, null);
    }

    public String getName() {
        return yaml.getString("name");
    }

    public String getVersion() {
        return yaml.getString("version");
    }

    public String getMain() {
        return yaml.getString("main");
    }
}
