// Stand-in for Minecraft 1.20.1: only the members the mod calls, under their runtime names.
package net.minecraft.client.resources.language;

public class LanguageManager {
    private String selected = "en_us";

    public String m_264236_() { return selected; }

    public void setSelected(String code) { selected = code; }
}
