/*
 * A thrown glitch projectile. When it hits a living entity other than its shooter, it deals
 * impactDamage and builds up weakness and slowness on the target. When it hits a block, it turns
 * that block into corruption and plays a sound. Any hit removes it on the side where f_46443_ is
 * false. configureSpell ties the projectile to a spell, so its damage goes through the spell
 * library's DamageSources with that spell's damage source; without a spell it uses a plain source
 * from m_269291_. Where f_46443_ is true, it emits a particle whenever f_19797_ is even.
 */
package com.example.chaotic_world_content.brokenscript.entity;

import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.damage.DamageSources;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class GlitchProjectileEntity extends ThrowableItemProjectile {
    /**
     * Defaults to 6 until configureSpell or a saved ImpactDamage value replaces it.
     */
    private float impactDamage = 6.0F;
    /**
     * Null means no spell is configured, and this decides which damage path m_5790_ takes.
     */
    private ResourceLocation sourceSpell;

    public GlitchProjectileEntity(EntityType<? extends GlitchProjectileEntity> type, Level level) {
        super(type, level);
    }

    public GlitchProjectileEntity(Level level, LivingEntity shooter) {
        super(BrokenScriptRegistry.GLITCH_PROJECTILE.get(), shooter, level);
    }

    @Override
    protected Item m_7881_() {
        return Items.f_42584_;
    }

    public void configureSpell(AbstractSpell spell, float damage) {
        this.sourceSpell = spell.getSpellResource();
        this.impactDamage = damage;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_ && f_19797_ % 2 == 0) {
            m_9236_().m_7106_(BrokenScriptRegistry.GLITCH_PARTICLE.get(), m_20185_(), m_20186_(), m_20189_(), 0, 0, 0);
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        // Hits on non-living entities and on the shooter itself do nothing beyond the super call.
        if (!(result.m_82443_() instanceof LivingEntity target) || target == m_19749_()) {
            return;
        }
        // A target inside any phase-2 storm takes no damage and gets no effects.
        if (BrokenScriptPhase2Entity.isInsideAnyStorm(target)) {
            return;
        }

        m_5496_(BrokenScriptRegistry.BROKEN_SCRIPT_HURT.get(), 0.5F, 2.0F);
        // The spell path needs both a spell id and a non-null m_19749_, because the spell's damage
        // source is built from that owner. If either is missing, the plain source is used.
        if (sourceSpell != null && m_19749_() != null) {
            AbstractSpell spell = SpellRegistry.getSpell(sourceSpell);
            DamageSources.applyDamage(target, impactDamage, spell.getDamageSource(this, m_19749_()));
        } else {
            target.m_6469_(m_269291_().m_269390_(this, m_19749_()), impactDamage);
        }
        // An existing effect's amplifier plus one gives the new amplifier, and a missing effect
        // gives 0. Each hit therefore raises it by one: 0, then 1, then 2. Math.min holds it at 2
        // after that, while every hit resets the duration to 80.
        int weakness = target.m_21023_(MobEffects.f_19613_) ? target.m_21124_(MobEffects.f_19613_).m_19564_() + 1 : 0;
        int slowness = target.m_21023_(MobEffects.f_19597_) ? target.m_21124_(MobEffects.f_19597_).m_19564_() + 1 : 0;
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 80, Math.min(2, weakness)));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, Math.min(2, slowness)));
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        if (!m_9236_().f_46443_) {
            BlockPos pos = result.m_82425_();
            BlockState state = m_9236_().m_8055_(pos);
            // Only blocks that pass all three checks are replaced, and a negative m_60800_ result
            // excludes the block. The replacement goes through m_7731_ with flag 3.
            if (!state.m_60795_() && state.m_60800_(m_9236_(), pos) >= 0 && !state.m_155947_()) {
                m_9236_().m_7731_(pos, BrokenScriptRegistry.BROKEN_SCRIPT_CORRUPTION.get().m_49966_(), 3);
            }
            // The impact sound plays even when the block was not replaced.
            m_5496_(BrokenScriptRegistry.SHARD_STORM_SHOOT.get(), 0.8F, 0.65F);
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        // Any hit ends the projectile, but removal only happens where f_46443_ is false.
        if (!m_9236_().f_46443_) m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // SourceSpell is written only when set, so a plain projectile reloads with a null spell
        // and keeps using the non-spell damage path.
        tag.m_128350_("ImpactDamage", impactDamage);
        if (sourceSpell != null) tag.m_128359_("SourceSpell", sourceSpell.toString());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Each key is optional, and a missing key leaves the field at its current value.
        if (tag.m_128441_("ImpactDamage")) impactDamage = tag.m_128457_("ImpactDamage");
        if (tag.m_128441_("SourceSpell")) sourceSpell = ResourceLocation.m_135820_(tag.m_128461_("SourceSpell"));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
