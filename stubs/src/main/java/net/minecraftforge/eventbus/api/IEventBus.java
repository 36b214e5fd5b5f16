// Stand-in for Forge 47: only the members the mod calls.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** An object subscribes its @SubscribeEvent instance methods, a Class its static ones. */
    void register(Object target);

    /** Delivers event to each subscriber of its type; true when it was cancelled. */
    boolean post(Event event);
}
