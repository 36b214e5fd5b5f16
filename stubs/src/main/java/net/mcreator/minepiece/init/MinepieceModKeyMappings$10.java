// Stand-in for MinePiece (minepiece): only what the mod reaches by name, doing its work on the player's state.
package net.mcreator.minepiece.init;

import net.minecraft.client.KeyMapping;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.mcreator.minepiece.procedures.KeyPOnKeyPressedProcedure;
import org.lwjgl.glfw.GLFW;

/** MinePiece's key "crew": on a fresh press, opens MinePiece's crew menu. */
public class MinepieceModKeyMappings$10 extends KeyMapping {
    private boolean isDownOld = false;

    public MinepieceModKeyMappings$10() {
        super("key.minepiece.crew", GLFW.GLFW_KEY_P, "key.categories.minepiece");
    }

    @Override
    public void m_7249_(boolean isDown) {
        super.m_7249_(isDown);
        ServerPlayer player = MinecraftServer.current == null ? null : MinecraftServer.current.player;
        if (player != null && isDownOld != isDown && isDown) {
            KeyPOnKeyPressedProcedure.execute(player.m_284548_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
        }
        isDownOld = isDown;
    }
}
