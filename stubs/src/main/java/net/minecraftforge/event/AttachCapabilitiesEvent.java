// Stand-in for Forge 47: attaching the mods' capabilities to a new entity.
package net.minecraftforge.event;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

public class AttachCapabilitiesEvent extends Event {
    private final Entity object;

    public AttachCapabilitiesEvent(Entity object) {
        this.object = object;
    }

    public Entity getObject() { return object; }
}
