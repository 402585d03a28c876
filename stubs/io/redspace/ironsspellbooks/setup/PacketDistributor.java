// Stand-in for Iron's Spells 'n Spellbooks's PacketDistributor: only the members this mod calls.
package io.redspace.ironsspellbooks.setup;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

// Each packet is encoded (write), decoded through its FriendlyByteBuf constructor, recorded in SENT (target, decoded packet) and handled.
public class PacketDistributor {
    public interface Packet { void write(FriendlyByteBuf buf); default void handle() { } }
    public record Sent(Entity target, Packet packet) { }
    public static final List<Sent> SENT = new ArrayList<>();
    public static void sendToPlayer(ServerPlayer player, Packet packet) { deliver(player, packet); }
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, Packet packet) { deliver(entity, packet); }
    static void deliver(Entity target, Packet packet) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        packet.write(buf);
        try {
            Packet copy = packet.getClass().getConstructor(FriendlyByteBuf.class).newInstance(buf);
            SENT.add(new Sent(target, copy));
            copy.handle();
        } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
    }
}
