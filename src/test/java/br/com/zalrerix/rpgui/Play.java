package br.com.zalrerix.rpgui;

import br.com.zalrerix.rpgui.client.ClientState;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

import standin.Game;
import standin.Log;

/** Drives the mod through the game stand-in, as a player would. */
public final class Play {
    static {
        try {
            System.setProperty("stubs.configDir", Files.createTempDirectory("omp_rpg_ui-config").toString());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private Play() {
    }

    public static Game game() {
        return Game.get();
    }

    /** A new world (integrated server) with the menu closed and the skill hotbar off. */
    public static Game fresh() {
        Game game = Game.get();
        game.newWorld(false);
        if (ClientState.skillHotbarActive()) run("key LEFT_ALT press", "key LEFT_ALT release");
        Log.take();
        return game;
    }

    /** Runs the commands and returns what was printed meanwhile. */
    public static List<String> run(String... commands) {
        Log.take();
        for (String command : commands) Game.get().run(command);
        return Log.take();
    }

    /** The texts of one frame as the game draws it. */
    public static List<String> frame() {
        Game.get().screenshot(null);
        return Game.get().frameText();
    }

    /** Whether one frame shows a text that contains part. */
    public static boolean shows(String part) {
        return frame().stream().anyMatch(text -> text.contains(part));
    }

    public static ServerPlayer server() {
        return Game.get().serverPlayer();
    }

    public static LocalPlayer client() {
        return Minecraft.m_91087_().f_91074_;
    }
}
