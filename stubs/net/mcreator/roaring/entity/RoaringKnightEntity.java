// Stand-in for the Roaring mod's RoaringKnightEntity: the boss; its baseTick drives the boss bar (server ServerBossEvent, client RoaringKnightBossBar), its death procedure drops a shadow crystal once.
package net.mcreator.roaring.entity;

import net.mcreator.roaring.RoaringMod;
import net.mcreator.roaring.client.boss.RoaringKnightBossBar;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class RoaringKnightEntity extends Monster {
    public interface BossBarUpdate { void update(float progress); }
    private final ServerBossEvent bossInfo = new ServerBossEvent(m_5446_(), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
    private boolean roaringDeathProcedureFired;

    public RoaringKnightEntity(EntityType<? extends RoaringKnightEntity> type, Level level) { super(type, level); }
    // Roaring's source overrides baseTick(): the boss-bar lambda in it is lambda$baseTick$0(float), which the mod's mixin targets.
    private void baseTick() {
        BossBarUpdate bar = progress -> { if (m_9236_().f_46443_) RoaringKnightBossBar.update(m_20148_(), m_5446_().getString(), progress); else bossInfo.m_142711_(progress); };
        bar.update(m_21223_() / m_21233_());
    }
    @Override public void m_6075_() { super.m_6075_(); baseTick(); }
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.3).m_22268_(Attributes.f_22276_, 1000).m_22268_(Attributes.f_22284_, 10).m_22268_(Attributes.f_22281_, 20).m_22268_(Attributes.f_22277_, 64).m_22268_(Attributes.f_22278_, 1);
    }
    @Override protected void m_8099_() { f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.2, false)); f_21346_.m_25352_(1, new HurtByTargetGoal(this)); }
    @Override public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        if (roaringDeathProcedureFired || m_9236_().f_46443_) return;
        roaringDeathProcedureFired = true;
        m_9236_().m_7967_(new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), new ItemStack(RoaringMod.SHADOW_CRYSTAL.get())));
    }
}
