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

    /**
     * Moves to the skill after the first one with the selected number, or to the first after the
     * last (or when none is selected).
     */
    public static void next(Entity entity, List<MinepieceMod.Skill> skills) {
        MinepieceModVariables.PlayerVariables variables = of(entity);
        if (variables == null || skills == null || skills.isEmpty() || variables.noChangeTechnique) return;
        int position = 0;
        while (position < skills.size() && skills.get(position).number() != (int) variables.PlayerSelectNumber) position++;
        select(entity, variables, skills.get(position >= skills.size() ? 0 : (position + 1) % skills.size()));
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
