/*
 * Sends a snapshot of arena state to the client: two activity flags, the time left, the selected
 * slot and a map of integer cooldowns. On the main thread, the handler replaces the client's copy
 * with it through ClientArenaData.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.spells.client.ClientArenaData;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PacketSyncArena {
    private final boolean active;
    private final boolean ultimateActive;
    private final int timeLeft;
    private final int selectedSlot;
    private final Map<Integer, Integer> cooldowns;

    public PacketSyncArena(boolean active, boolean ultimateActive, int timeLeft, int selectedSlot, Map<Integer, Integer> cooldowns) {
        this.active = active;
        this.ultimateActive = ultimateActive;
        this.timeLeft = timeLeft;
        this.selectedSlot = selectedSlot;
        this.cooldowns = cooldowns;
    }

    public static void encode(PacketSyncArena msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.active);
        buf.writeBoolean(msg.ultimateActive);
        buf.writeInt(msg.timeLeft);
        buf.writeInt(msg.selectedSlot);
        // The cooldowns are length-prefixed; for example, {0=40, 2=10} goes out after the header
        // as 2, then 0,40 and 2,10. The pair order follows the sender map's iteration and doesn't
        // matter, since decode rebuilds a map.
        buf.writeInt(msg.cooldowns.size());
        msg.cooldowns.forEach((k, v) -> {
            buf.writeInt(k);
            buf.writeInt(v);
        });
    }

    public static PacketSyncArena decode(FriendlyByteBuf buf) {
        boolean active = buf.readBoolean();
        boolean ultActive = buf.readBoolean();
        int timeLeft = buf.readInt();
        int selectedSlot = buf.readInt();
        int size = buf.readInt();
        // A size of zero or less reads no pairs and leaves an empty map; a repeated key keeps its
        // last value.
        Map<Integer, Integer> cd = new HashMap<>();
        for (int i = 0; i < size; i++) {
            // The key is read before the value because Java evaluates arguments left to right,
            // matching the key-then-value order in encode.
            cd.put(buf.readInt(), buf.readInt());
        }
        return new PacketSyncArena(active, ultActive, timeLeft, selectedSlot, cd);
    }

    public static void handle(PacketSyncArena msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ClientArenaData.update(msg.active, msg.ultimateActive, msg.timeLeft, msg.selectedSlot, msg.cooldowns);
        });
        ctx.get().setPacketHandled(true);
    }
}
