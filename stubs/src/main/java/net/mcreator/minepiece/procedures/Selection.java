// Stand-in for MinePiece (minepiece): only what the mod reaches by name, doing its work on the player's state.
package net.mcreator.minepiece.procedures;

import java.util.List;

import net.mcreator.minepiece.MinepieceMod;
import net.mcreator.minepiece.network.MinepieceModVariables;
import net.minecraft.world.entity.Entity;

/** Writes a skill into the player's selection fields. */
public final class Selection {
    private Selection() {
    }

    public static MinepieceModVariables.PlayerVariables of(Entity entity) {
        return entity.getCapability(MinepieceModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
    }

    /** Moves to the skill after the selected one, or the first after the last (or when none is selected). */
    public static void next(Entity entity, List<MinepieceMod.Skill> skills) {
        MinepieceModVariables.PlayerVariables variables = of(entity);
        if (variables == null || skills == null || skills.isEmpty() || variables.noChangeTechnique) return;
        int index = 0;
        for (int position = 0; position < skills.size(); position++) {
            if (skills.get(position).number() == (int) variables.PlayerSelectNumber) index = (position + 1) % skills.size();
        }
        select(entity, variables, skills.get(index));
    }

    public static void select(Entity entity, MinepieceModVariables.PlayerVariables variables, MinepieceMod.Skill skill) {
        variables.PlayerSelectNumber = skill.number();
        variables.PlayerSelectName = skill.name();
        variables.p_skillName = skill.name();
        variables.PlayerSelectCost = skill.cost();
        variables.PlayerSelectCostOrgin = skill.cost();
        variables.p_cost = skill.cost();
        variables.syncPlayerVariables(entity);
    }
}
