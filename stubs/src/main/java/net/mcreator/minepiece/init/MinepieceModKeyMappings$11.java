// Stand-in for MinePiece (minepiece): only what the mod reaches by name, doing its work on the player's state.
package net.mcreator.minepiece.init;

import net.minecraft.client.KeyMapping;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.mcreator.minepiece.procedures.Selection;

import standin.Log;
import org.lwjgl.glfw.GLFW;

/** MinePiece's key "devil_fruit_abilities": on a fresh press, turns the use of devil fruit abilities on or off. */
public class MinepieceModKeyMappings$11 extends KeyMapping {
    private boolean isDownOld = false;

    public MinepieceModKeyMappings$11() {
        super("key.minepiece.devil_fruit_abilities", GLFW.GLFW_KEY_N, "key.categories.minepiece");
    }

    @Override
    public void m_7249_(boolean isDown) {
        super.m_7249_(isDown);
        ServerPlayer player = MinecraftServer.current == null ? null : MinecraftServer.current.player;
        if (player != null && isDownOld != isDown && isDown && Selection.of(player) != null) {
            Selection.of(player).UseDevilAbilities = !Selection.of(player).UseDevilAbilities;
            Selection.of(player).syncPlayerVariables(player);
            Log.line("[minepiece] devil fruit abilities " + (Selection.of(player).UseDevilAbilities ? "on" : "off"));
        }
        isDownOld = isDown;
    }
}
