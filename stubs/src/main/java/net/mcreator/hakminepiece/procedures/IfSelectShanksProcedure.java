// Stand-in for the Haki add-on of MinePiece (hakminepiece): only what the mod reaches by name, doing its work on the player's state.
package net.mcreator.hakminepiece.procedures;

import net.mcreator.hakminepiece.HakminepieceMod;
import net.mcreator.minepiece.procedures.Selection;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class IfSelectShanksProcedure {
    /** Whether the left arm setting is open to the player: only for its one technique. */
    public static Boolean execute(LevelAccessor world, Entity entity) {
        return entity != null && Selection.of(entity) != null && (int) Selection.of(entity).PlayerSkill1 == HakminepieceMod.LEFT_ARM_TECHNIQUE;
    }
}
