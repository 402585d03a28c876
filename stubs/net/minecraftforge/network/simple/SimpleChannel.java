// Stand-in for Forge 47 (Minecraft 1.20.1)'s SimpleChannel: messages go through a FriendlyByteBuf (encode, decode into a new object) to their handler in this JVM.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.*;
import java.util.function.*;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    public static Supplier<ServerPlayer> localServerPlayer = () -> null;
    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {}
    public record Sent(Object message, NetworkDirection direction, Object target) {}
    private final Map<Class<?>, Message<?>> messages = new LinkedHashMap<>();
    /**
     * Every delivered message is logged here; Forge's SimpleChannel keeps no such list.
     */
    public final List<Sent> sent = new ArrayList<>();
    public final ResourceLocation name;
    public SimpleChannel(ResourceLocation name) { this.name = name; }
    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) { registerMessage(id, type, encoder, decoder, handler, Optional.empty()); }
    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        if (messages.values().stream().anyMatch(m -> m.id == id)) throw new IllegalArgumentException("Duplicate message id " + id + " on " + name);
        messages.put(type, new Message<>(id, type, encoder, decoder, handler, direction));
    }
    public List<Class<?>> getMessageTypes() { return List.copyOf(messages.keySet()); }
    public <M> void sendToServer(M message) { deliver(message, NetworkDirection.PLAY_TO_SERVER, null, localServerPlayer.get()); }
    public <M> void send(PacketDistributor.PacketTarget target, M message) { deliver(message, target.getDirection(), target.target(), null); }
    /**
     * The message is encoded, decoded into a copy and handled at once in this JVM; Forge sends the
     * bytes over the connection and handles them on the receiving side.
     */
    @SuppressWarnings("unchecked") private <M> void deliver(M message, NetworkDirection dir, Object target, ServerPlayer sender) {
        Message<M> m = (Message<M>) messages.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        if (m.direction.isPresent() && m.direction.get() != dir) throw new IllegalStateException("Message " + m.type.getSimpleName() + " can't be sent " + dir);
        sent.add(new Sent(message, dir, target));
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        m.encoder.accept(message, buf);
        M copy = m.decoder.apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(dir, sender);
        m.handler.accept(copy, () -> ctx);
    }
}
