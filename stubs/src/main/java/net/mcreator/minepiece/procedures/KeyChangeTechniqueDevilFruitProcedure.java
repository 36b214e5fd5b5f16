// Stand-in for MinePiece (minepiece): only what the mod reaches by name, doing its work on the player's state.
package net.mcreator.minepiece.procedures;

import java.util.List;

import net.mcreator.minepiece.MinepieceMod;
import net.mcreator.minepiece.network.MinepieceModVariables;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

public class KeyChangeTechniqueDevilFruitProcedure {
    /** Selects the fruit's skill numbered selectNumber, or the fruit's first when it has none with that number. */
    public static void execute(LevelAccessor world, Entity entity, ItemStack fruit, double selectNumber, double technique) {
        MinepieceModVariables.PlayerVariables variables = entity == null ? null : Selection.of(entity);
        if (variables == null || fruit == null || fruit.m_41619_() || variables.noChangeTechnique) return;
        List<MinepieceMod.Skill> skills = MinepieceMod.FRUITS.get(String.valueOf(BuiltInRegistries.f_257033_.m_7981_(fruit.m_41720_())));
        if (skills == null) return;
        MinepieceMod.Skill chosen = skills.get(0);
        for (MinepieceMod.Skill skill : skills) {
            if (skill.number() == (int) selectNumber) chosen = skill;
        }
        Selection.select(entity, variables, chosen);
    }
}
