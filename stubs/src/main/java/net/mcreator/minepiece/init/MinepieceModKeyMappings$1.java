// Stand-in for MinePiece (minepiece): only what the mod reaches by name, doing its work on the player's state.
package net.mcreator.minepiece.init;

import net.minecraft.client.KeyMapping;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.mcreator.minepiece.network.KeyStartTechniqueMessage;
import org.lwjgl.glfw.GLFW;

/** MinePiece's key "start_technique": on a fresh press, starts the selected technique, and ends it on release. */
public class MinepieceModKeyMappings$1 extends KeyMapping {
    private boolean isDownOld = false;

    public MinepieceModKeyMappings$1() {
        super("key.minepiece.start_technique", GLFW.GLFW_KEY_R, "key.categories.minepiece");
    }

    @Override
    public void m_7249_(boolean isDown) {
        super.m_7249_(isDown);
        ServerPlayer player = MinecraftServer.current == null ? null : MinecraftServer.current.player;
        if (player != null && isDownOld != isDown) {
            KeyStartTechniqueMessage.pressAction(player, isDown ? 0 : 1, 0);
        }
        isDownOld = isDown;
    }
}
