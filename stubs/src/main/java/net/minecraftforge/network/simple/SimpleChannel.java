// Stand-in for Forge 47: only the members the mod calls.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Client and integrated server share the process: a message is written with its id into a
 * FriendlyByteBuf, read back on the other side and handed to its handler.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Integer, IndexedMessageCodec.MessageHandler<?>> byIndex = new ConcurrentHashMap<>();
    private final Map<Class<?>, IndexedMessageCodec.MessageHandler<?>> byType = new ConcurrentHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> IndexedMessageCodec.MessageHandler<M> registerMessage(int index, Class<M> messageType,
            BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        IndexedMessageCodec.MessageHandler<M> handler =
                new IndexedMessageCodec.MessageHandler<>(index, messageType, encoder, decoder, messageConsumer);
        byIndex.put(index, handler);
        byType.put(messageType, handler);
        return handler;
    }

    /** Delivered with the connected player as sender; nothing is delivered without a server. */
    public <MSG> void sendToServer(MSG message) {
        MinecraftServer server = MinecraftServer.current;
        if (server == null || server.player == null) return;
        deliver(message, server.player);
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        // Ignores target and delivers at once with a null sender, as to the one local client.
        deliver(message, null);
    }

    @SuppressWarnings("unchecked")
    private <MSG> void deliver(MSG message, ServerPlayer sender) {
        IndexedMessageCodec.MessageHandler<MSG> outgoing = (IndexedMessageCodec.MessageHandler<MSG>) byType.get(message.getClass());
        if (outgoing == null) {
            throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on " + name);
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        // Writes the id as a VarInt, where Forge writes one byte.
        buffer.m_130130_(outgoing.index);
        outgoing.encoder.accept(message, buffer);

        IndexedMessageCodec.MessageHandler<Object> incoming = (IndexedMessageCodec.MessageHandler<Object>) byIndex.get(buffer.m_130242_());
        Object received = incoming.decoder.apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        // The handler runs before the send call returns, on the caller's thread, unlike Forge,
        // which receives it on a network thread.
        incoming.messageConsumer.accept(received, () -> context);
    }
}
