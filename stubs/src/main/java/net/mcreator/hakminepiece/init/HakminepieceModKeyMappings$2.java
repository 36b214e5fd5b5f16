// Stand-in for the Haki add-on of MinePiece (hakminepiece): only what the mod reaches by name, doing its work on the player's state.
package net.mcreator.hakminepiece.init;

import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

import standin.Log;

/** The add-on's menu key: on a fresh press, opens its own Haki menu. */
public class HakminepieceModKeyMappings$2 extends KeyMapping {
    private boolean isDownOld = false;

    public HakminepieceModKeyMappings$2() {
        super("key.hakminepiece.menu", GLFW.GLFW_KEY_J, "key.categories.hakminepiece");
    }

    @Override
    public void m_7249_(boolean isDown) {
        super.m_7249_(isDown);
        if (isDownOld != isDown && isDown) {
            Log.line("[hakminepiece] opened the Haki menu");
        }
        isDownOld = isDown;
    }
}
