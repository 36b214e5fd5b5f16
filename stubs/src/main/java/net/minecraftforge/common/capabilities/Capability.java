// Stand-in for Forge 47: only the members the mod calls.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
    /** name: the capability's id, for the reader. */
    public Capability(String name) {
    }
}
