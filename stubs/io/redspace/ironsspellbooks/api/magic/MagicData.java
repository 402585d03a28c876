// Stand-in for Iron's Spells 'n Spellbooks's MagicData: only the members this mod calls.
package io.redspace.ironsspellbooks.api.magic;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.ICastData;
import io.redspace.ironsspellbooks.capabilities.magic.SyncedSpellData;
import java.util.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;

public class MagicData {
    static final Map<LivingEntity, MagicData> DATA = new com.google.common.collect.MapMaker().weakKeys().makeMap(); // weak, identity keys
    final LivingEntity entity;
    float mana;
    String castingSpellId = "";
    int castingSpellLevel, castDuration, castDurationRemaining;
    CastSource castSource = CastSource.NONE;
    ICastData additionalCastData;
    public final Map<String, Integer> cooldowns = new HashMap<>();
    public MagicData(LivingEntity entity) {
        this.entity = entity;
        var max = AttributeRegistry.MAX_MANA.get();
        mana = entity != null && entity.m_21051_(max) != null ? (float) entity.m_21133_(max) : 100;
    }
    /**
     * Here any living entity gets one MagicData, held in a weak map. Iron's Spells reads a server
     * player's data from a capability and a spellcasting mob's from the mob itself.
     */
    public static MagicData getPlayerMagicData(LivingEntity entity) { return DATA.computeIfAbsent(entity, MagicData::new); }
    public float getMana() { return mana; }
    public void setMana(float mana) { this.mana = Math.max(0, mana); }
    public void addMana(float mana) { setMana(this.mana + mana); }
    /**
     * This stub ignores its argument and keeps no synced data; Iron's Spells stores the data on
     * the MagicData.
     */
    public void setSyncedData(SyncedSpellData synced) { }
    public boolean isCasting() { return !castingSpellId.isEmpty(); }
    public String getCastingSpellId() { return castingSpellId; }
    public int getCastDuration() { return castDuration; }
    public int getCastDurationRemaining() { return castDurationRemaining; }
    public void handleCastDuration() { castDurationRemaining = Math.max(0, castDurationRemaining - 1); }
    public ICastData getAdditionalCastData() { return additionalCastData; }
    public void setAdditionalCastData(ICastData data) { additionalCastData = data; }
    public void initiateCast(AbstractSpell spell, int level, int duration, CastSource source, String slot) {
        castingSpellId = spell.getSpellId(); castingSpellLevel = level; castDuration = castDurationRemaining = duration; castSource = source;
    }
    public void resetCastingState() { castingSpellId = ""; castingSpellLevel = castDuration = castDurationRemaining = 0; castSource = CastSource.NONE; additionalCastData = null; }
    public void addCooldown(AbstractSpell spell, int ticks) { if (ticks > 0) cooldowns.put(spell.getSpellId(), ticks); }
    public boolean isOnCooldown(AbstractSpell spell) { return cooldowns.getOrDefault(spell.getSpellId(), 0) > 0; }
    public void cancelCast() {
        if (!isCasting()) return;
        AbstractSpell spell = SpellRegistry.getSpell(castingSpellId);
        spell.onServerCastComplete(entity.m_9236_(), castingSpellLevel, entity, this, true);
        resetCastingState();
    }
    // Ticks cooldowns and running casts: LONG casts onCast when the cast time is over, CONTINUOUS casts onCast every 10 ticks.
    public void tick() {
        cooldowns.replaceAll((k, v) -> v - 1); cooldowns.values().removeIf(v -> v <= 0);
        if (!isCasting() || entity == null || entity.m_9236_().f_46443_) return;
        AbstractSpell spell = SpellRegistry.getSpell(castingSpellId);
        if (!entity.m_6084_() || spell == SpellRegistry.none()) { cancelCast(); return; }
        var level = entity.m_9236_(); int lvl = castingSpellLevel;
        handleCastDuration();
        boolean continuous = spell.getCastType() == CastType.CONTINUOUS;
        if (continuous ? (castDurationRemaining + 1) % 10 == 0 : castDurationRemaining <= 0) spell.onCast(level, lvl, entity, castSource, this);
        if (isCasting() && continuous) spell.onServerCastTick(level, lvl, entity, this);
        if (isCasting() && castDurationRemaining <= 0) spell.onServerCastComplete(level, lvl, entity, this, false);
        else if (isCasting() && !continuous) spell.onServerCastTick(level, lvl, entity, this);
    }
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;
        new ArrayList<>(DATA.values()).forEach(MagicData::tick);
    }
}
