// Stand-in for MinePiece (minepiece): only what the mod reaches by name, doing its work on the player's state.
package net.mcreator.minepiece.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import standin.Log;

public class KeyPOnKeyPressedProcedure {
    /** Opens MinePiece's crew menu for the player. */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity != null) Log.line("[minepiece] opened the crew menu for " + entity.m_5446_().getString());
    }
}
