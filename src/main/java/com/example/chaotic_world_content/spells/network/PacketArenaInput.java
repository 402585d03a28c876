/*
 * Carries one arena control action from the client to the server. On the server thread, the
 * handler looks up the sender's arena session and forwards the action only if the sender is that
 * session's caster: cast, or scroll the selection up or down.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.spells.arena.ArenaManager;
import com.example.chaotic_world_content.spells.arena.ArenaSession;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class PacketArenaInput {
    
    public enum Action {
        SCROLL_UP, SCROLL_DOWN, CAST
    }

    private final Action action;

    public PacketArenaInput(Action action) {
        this.action = action;
    }

    public static void encode(PacketArenaInput msg, FriendlyByteBuf buf) {
        buf.m_130068_(msg.action);
    }

    public static PacketArenaInput decode(FriendlyByteBuf buf) {
        return new PacketArenaInput(buf.m_130066_(Action.class));
    }

    public static void handle(PacketArenaInput msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                ArenaSession session = ArenaManager.getInstance().getSession(player);
                // Players who have a session but are not its caster are ignored, so only the
                // caster can steer it.
                if (session != null && session.getCaster().m_20148_().equals(player.m_20148_())) {
                    if (msg.action == Action.CAST) {
                        session.tryCast();
                    } else if (msg.action == Action.SCROLL_UP) {
                        // Up moves the selection by -1 and down by +1; any wrapping or clamping is
                        // left to the session.
                        session.scroll(-1);
                    } else if (msg.action == Action.SCROLL_DOWN) {
                        session.scroll(1);
                    }
                }
            }
        });
        // The packet is marked handled at once, while the queued work runs later on the main
        // thread.
        ctx.get().setPacketHandled(true);
    }
}
