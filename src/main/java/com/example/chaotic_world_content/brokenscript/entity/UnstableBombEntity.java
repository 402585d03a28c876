/*
 * A bomb that can rest in place or be launched, and explodes when its fuse runs out. Where
 * f_46443_ is true it only emits a rising particle. Elsewhere, while launched, it moves itself
 * with drag and a small downward pull, and stops on its first collision. It plays a fuse sound
 * and, when the fuse ends, spawns a lightning bolt, damages living entities within 4 blocks and
 * draws particles. configureSpell records an owner UUID, a spell and a damage amount, and the
 * owner is looked up again by UUID when the bomb explodes. All of this state is saved to and
 * restored from the tag.
 */
package com.example.chaotic_world_content.brokenscript.entity;

import com.example.chaotic_world_content.brokenscript.BrokenScriptCloneManager;
import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.damage.DamageSources;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class UnstableBombEntity extends Entity {
    /**
     * Goes down by one on each server-side m_8119_ call. An unlaunched bomb keeps the default of
     * 20.
     */
    private int fuse = 20;
    /**
     * While true, the bomb moves itself on every call. It is cleared on the first collision with
     * f_19862_ or f_19863_.
     */
    private boolean launched;
    private UUID ownerId;
    private float spellDamage;
    private ResourceLocation sourceSpell;

    public UnstableBombEntity(EntityType<UnstableBombEntity> type, Level level) {
        super(type, level);
    }

    public UnstableBombEntity(Level level, double x, double y, double z) {
        this(BrokenScriptRegistry.UNSTABLE_BOMB.get(), level);
        m_6034_(x, y, z);
    }

    public void launch(Vec3 velocity, int fuseTicks) {
        this.launched = true;
        // The fuse is at least 20, so a fuseTicks of 10 becomes 20, while 60 stays 60.
        this.fuse = Math.max(20, fuseTicks);
        m_20256_(velocity);
        this.f_19864_ = true;
    }

    public void configureSpell(LivingEntity owner, AbstractSpell spell, float damage) {
        this.ownerId = owner.m_20148_();
        this.sourceSpell = spell.getSpellResource();
        this.spellDamage = damage;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Fuse")) fuse = tag.m_128448_("Fuse");
        launched = tag.m_128471_("Launched");
        if (tag.m_128403_("SpellOwner")) ownerId = tag.m_128342_("SpellOwner");
        if (tag.m_128441_("SpellDamage")) spellDamage = tag.m_128457_("SpellDamage");
        if (tag.m_128441_("SourceSpell")) sourceSpell = ResourceLocation.m_135820_(tag.m_128461_("SourceSpell"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // The fuse is written as a short and read back with m_128448_.
        tag.m_128376_("Fuse", (short) fuse);
        tag.m_128379_("Launched", launched);
        if (ownerId != null) tag.m_128362_("SpellOwner", ownerId);
        tag.m_128350_("SpellDamage", spellDamage);
        if (sourceSpell != null) tag.m_128359_("SourceSpell", sourceSpell.toString());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) {
            m_9236_().m_7106_(BrokenScriptRegistry.GLITCH_PARTICLE.get(), m_20185_(), m_20186_() + 0.5, m_20189_(), 0, 0.1, 0);
            return;
        }

        if (launched) {
            Vec3 velocity = m_20184_();
            m_6478_(MoverType.SELF, velocity);
            // On collision the velocity is zeroed and launched is cleared, so the bomb rests where
            // it stopped until it explodes.
            if (f_19862_ || f_19863_) {
                m_20256_(Vec3.f_82478_);
                launched = false;
            } else {
                // Each call keeps 98.5% of the velocity and subtracts 0.018 from y. For example,
                // (1, 0, 0) becomes (0.985, -0.018, 0).
                m_20256_(velocity.m_82490_(0.985).m_82520_(0, -0.018, 0));
            }
        }

        // The sound plays when fuse equals 20 before the decrement. A fresh bomb plays it on its
        // first call, while a bomb launched with 60 plays it 40 calls in.
        if (fuse == 20) m_5496_(BrokenScriptRegistry.BOMB_FUSE.get(), 0.22F, 1.0F);
        // Post-decrement: a fuse of 20 explodes on the 21st call, and the bomb is removed right
        // after explode runs.
        if (fuse-- <= 0) {
            explode();
            m_146870_();
        }
    }

    private void explode() {
        m_5496_(BrokenScriptRegistry.BOMB_EXPLODE.get(), 0.48F, 1.0F);
        if (!(m_9236_() instanceof ServerLevel serverLevel)) return;

        LightningBolt lightning = EntityType.f_20465_.m_20615_(m_9236_());
        if (lightning != null) {
            lightning.m_20219_(m_20182_());
            lightning.m_20874_(true);
            m_9236_().m_7967_(lightning);
        }

        // Targets are found in the bounding box grown by 4 in each direction.
        AABB area = m_20191_().m_82400_(4.0);
        Entity owner = ownerId == null ? null : ((ServerLevel) m_9236_()).m_8791_(ownerId);
        // Bosses can be hit only when the bomb carries a spell and its owner resolves to a Player.
        boolean playerSpell = sourceSpell != null && owner instanceof Player;
        for (LivingEntity target : m_9236_().m_45976_(LivingEntity.class, area)) {
            boolean brokenScriptBoss = target instanceof BrokenScriptEntity || target instanceof BrokenScriptPhase2Entity;
            // Skipped targets are the owner, corrupted clones, entities BrokenScriptCloneManager
            // reports as clones, and bosses unless playerSpell is true. Non-boss entities inside a
            // storm are also skipped, but bosses are not protected by storms.
            if (target.m_20148_().equals(ownerId) ||
                target instanceof CorruptedCloneEntity ||
                BrokenScriptCloneManager.isClone(target) ||
                (brokenScriptBoss && !playerSpell) ||
                (!brokenScriptBoss && BrokenScriptPhase2Entity.isInsideAnyStorm(target))) continue;
            // Spell damage needs both a spell and a resolved owner. Otherwise each target takes a
            // flat 8, with the bomb as both entity arguments.
            if (sourceSpell != null && owner != null) {
                AbstractSpell spell = SpellRegistry.getSpell(sourceSpell);
                DamageSources.applyDamage(target, spellDamage, spell.getDamageSource(this, owner));
            } else {
                target.m_6469_(m_9236_().m_269111_().m_269036_(this, this), 8.0F);
            }
        }

        for (int i = 0; i < 6; i++) {
            // The six particles are placed 60 degrees apart on a circle of radius 3 at the bomb's
            // height.
            double angle = i * (Math.PI / 3.0);
            double x = m_20185_() + Math.cos(angle) * 3.0;
            double z = m_20189_() + Math.sin(angle) * 3.0;
            serverLevel.m_8767_(ParticleTypes.f_123813_, x, m_20186_(), z, 1, 0.08, 0.08, 0.08, 0);
        }
        serverLevel.m_8767_(BrokenScriptRegistry.GLITCH_PARTICLE.get(), m_20185_(), m_20186_(), m_20189_(), 18, 0.8, 0.8, 0.8, 0.04);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
