// Stand-in for MinePiece (minepiece): only what the mod reaches by name, doing its work on the player's state.
package net.mcreator.minepiece.init;

import net.minecraft.client.KeyMapping;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.mcreator.minepiece.procedures.KeyChangeTechniqueOnKeyPressedProcedure;
import org.lwjgl.glfw.GLFW;

/** MinePiece's key "change_technique": on a fresh press, selects the technique's next skill. */
public class MinepieceModKeyMappings$2 extends KeyMapping {
    private boolean isDownOld = false;

    public MinepieceModKeyMappings$2() {
        super("key.minepiece.change_technique", GLFW.GLFW_KEY_G, "key.categories.minepiece");
    }

    @Override
    public void m_7249_(boolean isDown) {
        super.m_7249_(isDown);
        ServerPlayer player = MinecraftServer.current == null ? null : MinecraftServer.current.player;
        if (player != null && isDownOld != isDown && isDown) {
            KeyChangeTechniqueOnKeyPressedProcedure.execute(player.m_284548_(), player);
        }
        isDownOld = isDown;
    }
}
