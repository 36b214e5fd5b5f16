// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.List;

import net.minecraft.network.chat.Component;

public class PlayerTeam extends Team {
    private final String name;
    private final Component displayName;
    private final List<String> players;

    /**
     * Members are fixed here, where the game's teams gain and lose players.
     */
    public PlayerTeam(String name, Component displayName, Collection<String> players) {
        this.name = name;
        this.displayName = displayName;
        this.players = List.copyOf(players);
    }

    public String m_5758_() { return name; }
    public Component m_83364_() { return displayName; }
    public Collection<String> m_6809_() { return players; }
}
