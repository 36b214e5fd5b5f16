// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.LanguageManager;

/** The client: its player, open screen, options, font, language and window. */
public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    private final LanguageManager languageManager = new LanguageManager();
    private final Window window;

    public Minecraft(Window window) {
        this.window = window;
    }

    /** The running game, or null when none runs. */
    public static Minecraft m_91087_() { return instance; }

    /** Makes this the running game; null stops it. */
    public static void setInstance(Minecraft minecraft) { instance = minecraft; }

    public void m_91152_(Screen screen) {
        Screen closed = f_91080_;
        if (f_91080_ != null) {
            standin.Log.line("[screen] closed " + f_91080_.getClass().getSimpleName());
        }
        f_91080_ = screen;
        if (screen != null) {
            KeyMapping.releaseAll();
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
            standin.Log.line("[screen] opened " + screen.getClass().getSimpleName());
        } else if (closed != null) {
            KeyMapping.setAll(window);
        }
    }

    public LanguageManager m_91102_() { return languageManager; }
    public Window m_91268_() { return window; }
}
