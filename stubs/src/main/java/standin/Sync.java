// Part of the game stand-in: carries a mod's player variables from the server player to the client's copy, as its sync packet would.
package standin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;

public final class Sync {
    private Sync() {
    }

    public static <T> void toClient(Entity entity, Capability<T> capability, T variables) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (!(entity instanceof ServerPlayer) || minecraft == null || minecraft.f_91074_ == null
                || !minecraft.f_91074_.m_20148_().equals(entity.m_20148_())) {
            return;
        }
        T copy = minecraft.f_91074_.getCapability(capability).orElse(null);
        if (copy == null) return;
        try {
            for (Field field : variables.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) field.set(copy, field.get(variables));
            }
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
