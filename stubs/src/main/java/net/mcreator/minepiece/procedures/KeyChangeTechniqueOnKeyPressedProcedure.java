// Stand-in for MinePiece (minepiece): only what the mod reaches by name, doing its work on the player's state.
package net.mcreator.minepiece.procedures;

import net.mcreator.minepiece.MinepieceMod;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class KeyChangeTechniqueOnKeyPressedProcedure {
    /** Selects the next skill of the player's technique. */
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null || Selection.of(entity) == null) return;
        Selection.next(entity, MinepieceMod.TECHNIQUES.get((int) Selection.of(entity).PlayerSkill1));
    }
}
