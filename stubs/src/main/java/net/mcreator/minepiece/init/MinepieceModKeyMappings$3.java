// Stand-in for MinePiece (minepiece): only what the mod reaches by name, doing its work on the player's state.
package net.mcreator.minepiece.init;

import net.minecraft.client.KeyMapping;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.mcreator.minepiece.procedures.KeyChangeTechniqueDevilFruitProcedure;
import net.mcreator.minepiece.procedures.Selection;
import org.lwjgl.glfw.GLFW;

/** MinePiece's key "change_fruit_skill": on a fresh press, selects the devil fruit's next skill. */
public class MinepieceModKeyMappings$3 extends KeyMapping {
    private boolean isDownOld = false;

    public MinepieceModKeyMappings$3() {
        super("key.minepiece.change_fruit_skill", GLFW.GLFW_KEY_H, "key.categories.minepiece");
    }

    @Override
    public void m_7249_(boolean isDown) {
        super.m_7249_(isDown);
        ServerPlayer player = MinecraftServer.current == null ? null : MinecraftServer.current.player;
        if (player != null && isDownOld != isDown && isDown && Selection.of(player) != null) {
            KeyChangeTechniqueDevilFruitProcedure.execute(player.m_284548_(), player, Selection.of(player).PlayerDevilFruit,
                    Selection.of(player).PlayerSelectNumber + 1, Selection.of(player).PlayerSkill1);
        }
        isDownOld = isDown;
    }
}
