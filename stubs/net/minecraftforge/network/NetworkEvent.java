// Stand-in for Forge 47 (Minecraft 1.20.1)'s NetworkEvent: only the members this mod calls.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent extends net.minecraftforge.eventbus.api.Event {
    public static class Context {
        private final ServerPlayer sender;
        public Context(NetworkDirection direction, ServerPlayer sender) { this.sender = sender; }
        public ServerPlayer getSender() { return sender; }
        /**
         * Runs it at once; Forge queues it for the main thread.
         */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) { runnable.run(); return CompletableFuture.completedFuture(null); }
        public void setPacketHandled(boolean packetHandled) { }
    }
}
