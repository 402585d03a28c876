// Stand-in for Iron's Spells 'n Spellbooks's CancelCastPacket: only the members this mod calls.
package io.redspace.ironsspellbooks.network.casting;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import net.minecraft.server.level.ServerPlayer;

public class CancelCastPacket {
    public static void cancelCast(ServerPlayer player, boolean triggerCooldown) {
        MagicData data = MagicData.getPlayerMagicData(player);
        if (!data.isCasting()) return;
        var spell = SpellRegistry.getSpell(data.getCastingSpellId());
        if (triggerCooldown) data.addCooldown(spell, spell.getEffectiveCooldown(player));
        // No onServerCastComplete call or client sync here, unlike Iron's Spells.
        data.cancelCast();
    }
}
