// Stand-in for Forge 47 (Minecraft 1.20.1)'s NetworkEvent: only the members this mod calls.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent extends net.minecraftforge.eventbus.api.Event {
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean packetHandled;
        public Context(NetworkDirection direction, ServerPlayer sender) { this.direction = direction; this.sender = sender; }
        public NetworkDirection getDirection() { return direction; }
        public ServerPlayer getSender() { return sender; }
        public CompletableFuture<Void> enqueueWork(Runnable runnable) { runnable.run(); return CompletableFuture.completedFuture(null); }
        public void setPacketHandled(boolean packetHandled) { this.packetHandled = packetHandled; }
        public boolean getPacketHandled() { return packetHandled; }
    }
}
