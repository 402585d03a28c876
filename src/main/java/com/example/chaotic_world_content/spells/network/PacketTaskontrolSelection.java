/*
 * Accepts a client's requested spell list and stores on the equipped ring only the part the server
 * allows. Nothing is stored without a ring, and a multitask level of zero or less clears the
 * selection. Otherwise the handler keeps ids the player can currently cast, drops duplicates,
 * preserves the client's order and caps the result at one more than the level.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.unstable.MultiTaskRuntime;
import com.example.chaotic_world_content.unstable.TaskontrolRingItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> Server: persist the Taskontrol selected-spell subset on the equipped
 * TaskontrolRingItem.
 */
public record PacketTaskontrolSelection(List<String> spellIds) {

    public static void encode(PacketTaskontrolSelection message, FriendlyByteBuf buffer) {
        buffer.m_236828_(message.spellIds, (buf, spellId) -> buf.m_130070_(spellId));
    }

    public static PacketTaskontrolSelection decode(FriendlyByteBuf buffer) {
        return new PacketTaskontrolSelection(buffer.m_236845_(FriendlyByteBuf::m_130277_));
    }

    public static void handle(PacketTaskontrolSelection message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            TaskontrolRingItem.getEquippedRing(player).ifPresent(ring -> {
                int multiTaskLevel = MultiTaskRuntime.getEquippedMultiTaskLevel(player);
                if (multiTaskLevel <= 0) {
                    // Clearing here ensures no earlier selection survives once the multitask level
                    // is gone.
                    TaskontrolRingItem.setSelectedSpells(ring, List.of());
                    return;
                }

                Set<String> available = new LinkedHashSet<>();
                // The set is only used for membership tests, so duplicate spells from collection
                // don't matter.
                MultiTaskRuntime.collectSpells(player).forEach(data -> available.add(data.getSpell().getSpellId()));

                // For example, level 2 gives a limit of 3: the request [a, x, a, b, c, d], with x
                // unavailable, yields [a, b, c]. Here x is rejected, the second a is a duplicate,
                // and the loop stops once c fills the third slot.
                int limit = multiTaskLevel + 1;
                List<String> accepted = new ArrayList<>();
                for (String id : message.spellIds) {
                    if (available.contains(id) && !accepted.contains(id)) {
                        accepted.add(id);
                    }
                    // The limit is checked after every element, so the list can never exceed it
                    // and later ids are never examined.
                    if (accepted.size() >= limit) {
                        break;
                    }
                }

                TaskontrolRingItem.setSelectedSpells(ring, accepted);
            });
        });
        // The packet is marked handled immediately, even when the queued work later finds no
        // sender or no ring.
        context.setPacketHandled(true);
    }
}
