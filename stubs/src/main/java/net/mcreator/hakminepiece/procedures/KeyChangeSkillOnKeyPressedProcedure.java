// Stand-in for the Haki add-on of MinePiece (hakminepiece): only what the mod reaches by name, doing its work on the player's state.
package net.mcreator.hakminepiece.procedures;

import net.mcreator.hakminepiece.HakminepieceMod;
import net.mcreator.minepiece.procedures.Selection;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class KeyChangeSkillOnKeyPressedProcedure {
    /** Selects the next skill of the player's Haki technique, in MinePiece's selection fields. */
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null || Selection.of(entity) == null) return;
        Selection.next(entity, HakminepieceMod.TECHNIQUES.get((int) Selection.of(entity).PlayerSkill1));
    }
}
