// Stand-in for Iron's Spells 'n Spellbooks's SpellPreCastEvent: only the members this mod calls.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import net.minecraft.world.entity.player.Player;

@net.minecraftforge.eventbus.api.Cancelable
public class SpellPreCastEvent extends net.minecraftforge.event.entity.player.PlayerEvent {
    private final String spellId;
    private final int spellLevel;
    private final SchoolType schoolType;
    /**
     * castSource is dropped here, unlike Iron's event, which keeps it for getCastSource().
     */
    public SpellPreCastEvent(Player player, String spellId, int spellLevel, SchoolType schoolType, CastSource castSource) {
        super(player); this.spellId = spellId; this.spellLevel = spellLevel; this.schoolType = schoolType;
    }
    public String getSpellId() { return spellId; }
    public int getSpellLevel() { return spellLevel; }
    public SchoolType getSchoolType() { return schoolType; }
}
