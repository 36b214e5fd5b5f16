// Stand-in for the Haki add-on of MinePiece (hakminepiece): only what the mod reaches by name, doing its work on the player's state.
package net.mcreator.hakminepiece.procedures;

import net.mcreator.minepiece.network.KeyStartTechniqueMessage;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class CallSkillProcedureProcedure {
    /** Uses the selected Haki skill as MinePiece uses a technique. */
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity instanceof Player player) KeyStartTechniqueMessage.pressAction(player, 0, 0);
    }
}
