// Stand-in for the Haki add-on of MinePiece (hakminepiece): only what the mod reaches by name, doing its work on the player's state.
package net.mcreator.hakminepiece;

import java.util.List;
import java.util.Map;

import net.mcreator.minepiece.MinepieceMod;
import net.minecraftforge.fml.common.Mod;

import standin.Log;

/** Holds the add-on's Haki techniques (600 and up); 601 is the one whose left arm setting is open. */
@Mod("hakminepiece")
public class HakminepieceMod {
    public static final int LEFT_ARM_TECHNIQUE = 601;
    public static final Map<Integer, List<MinepieceMod.Skill>> TECHNIQUES = Map.of(
            600, List.of(new MinepieceMod.Skill(1, "Haki Burst", 35), new MinepieceMod.Skill(2, "Armament Fist", 25)),
            601, List.of(new MinepieceMod.Skill(1, "Divine Departure", 50), new MinepieceMod.Skill(2, "Gryphon Slash", 30)));

    public HakminepieceMod() {
        Log.line("[hakminepiece] loaded");
    }
}
