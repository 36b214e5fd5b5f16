// Stand-in for MinePiece (minepiece): only what the mod reaches by name, doing its work on the player's state.
package net.mcreator.minepiece.init;

import net.minecraft.client.KeyMapping;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.mcreator.minepiece.network.KeyBattleModeMessage;
import org.lwjgl.glfw.GLFW;

/** MinePiece's key "battle_mode": on a fresh press, turns battle mode on or off. */
public class MinepieceModKeyMappings$12 extends KeyMapping {
    private boolean isDownOld = false;

    public MinepieceModKeyMappings$12() {
        super("key.minepiece.battle_mode", GLFW.GLFW_KEY_LEFT_ALT, "key.categories.minepiece");
    }

    @Override
    public void m_7249_(boolean isDown) {
        super.m_7249_(isDown);
        ServerPlayer player = MinecraftServer.current == null ? null : MinecraftServer.current.player;
        if (player != null && isDownOld != isDown && isDown) {
            KeyBattleModeMessage.pressAction(player, 0, 0);
        }
        isDownOld = isDown;
    }
}
