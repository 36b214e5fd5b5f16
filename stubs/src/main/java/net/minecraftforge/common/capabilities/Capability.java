// Stand-in for Forge 47: only the members the mod calls.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
    private final String name;

    public Capability(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
