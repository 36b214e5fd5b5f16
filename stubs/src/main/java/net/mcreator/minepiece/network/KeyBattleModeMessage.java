// Stand-in for MinePiece (minepiece): only what the mod reaches by name, doing its work on the player's state.
package net.mcreator.minepiece.network;

import net.minecraft.world.entity.player.Player;

import standin.Log;

public class KeyBattleModeMessage {
    /** Turns battle mode on or off. */
    public static void pressAction(Player entity, int type, int pressedms) {
        MinepieceModVariables.PlayerVariables variables = entity.getCapability(MinepieceModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
        if (variables == null) return;
        variables.PlayerBattleMode = !variables.PlayerBattleMode;
        variables.syncPlayerVariables(entity);
        Log.line("[minepiece] battle mode " + (variables.PlayerBattleMode ? "on" : "off"));
    }
}
