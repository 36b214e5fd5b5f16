// Stand-in for Forge 47: only the members the mod calls.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

/** CONFIGDIR is the setting stubs.configDir, "config" by default. */
public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        return Path.of(System.getProperty("stubs.configDir", "config")).toAbsolutePath();
    }
}
