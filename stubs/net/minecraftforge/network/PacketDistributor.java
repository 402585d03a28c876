// Stand-in for Forge 47 (Minecraft 1.20.1)'s PacketDistributor: only the members this mod calls.
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT);
    public final NetworkDirection direction;
    private PacketDistributor(NetworkDirection direction) { this.direction = direction; }
    /**
     * The supplier is read at once here, while Forge reads it only when a packet is sent.
     */
    public PacketTarget with(Supplier<T> input) { return new PacketTarget(this, input.get()); }
    public record PacketTarget(PacketDistributor<?> distributor, Object target) { public NetworkDirection getDirection() { return distributor.direction; } }
}
