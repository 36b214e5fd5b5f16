// Stand-in for the Haki add-on of MinePiece (hakminepiece): only what the mod reaches by name, doing its work on the player's state.
package net.mcreator.hakminepiece.network;

import net.minecraft.world.entity.player.Player;

import standin.Log;

public class MenuButtonMessage {
    /** The Haki menu's buttons 0, 2 and 4 turn the scabbard, Ryuo and left arm settings on or off. */
    public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z) {
        HakminepieceModVariables.PlayerVariables variables = entity.getCapability(HakminepieceModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
        if (variables == null) return;
        switch (buttonID) {
            case 0 -> variables.logic_shealth = !variables.logic_shealth;
            case 2 -> variables.logic_ryuo = !variables.logic_ryuo;
            case 4 -> variables.logic_leftarm = !variables.logic_leftarm;
            default -> {
                return;
            }
        }
        variables.syncPlayerVariables(entity);
        Log.line("[hakminepiece] settings: scabbard " + variables.logic_shealth + ", ryuo " + variables.logic_ryuo + ", left arm " + variables.logic_leftarm);
    }
}
