// Stand-in for Forge 47: only the members the mod calls.
package net.minecraftforge.fml;

import java.util.Arrays;

/** The loaded mods: forge, minecraft, omp_rpg_ui and those in the setting stubs.mods (all three by default). */
public class ModList {
    private static final ModList INSTANCE = new ModList();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) {
        String mods = "forge,minecraft,omp_rpg_ui," + System.getProperty("stubs.mods", "minepiece,hakminepiece,ultimateminepiece");
        return Arrays.asList(mods.split(",")).contains(modId);
    }
}
