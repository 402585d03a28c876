// Stand-in for Minecraft 1.20.1's LivingEntity: attributes, health and absorption, hurt/death with Forge's living events, effects, equipment (with its attribute modifiers), item use, travel.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.*;

public abstract class LivingEntity extends net.minecraft.world.entity.Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class), lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health, absorption, lastHurt;
    protected boolean f_20890_;
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    public int f_20916_, f_20919_;
    private LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTimestamp, lastHurtMobTimestamp, useItemRemaining;
    private ItemStack useItem = ItemStack.f_41583_;
    protected Collection<ItemEntity> captureDrops;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        health = m_21233_();
        f_20885_ = m_146908_();
    }
    public static AttributeSupplier.Builder m_21183_() { return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_); }
    // attributes and health
    public AttributeMap m_21204_() { return attributes; }
    public AttributeInstance m_21051_(Attribute a) { return attributes.m_22171_(a) ? attributes.m_22146_(a) : null; }
    public double m_21133_(Attribute a) { return attributes.m_22181_(a); }
    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }
    public float m_21223_() { return health; }
    public void m_21153_(float h) { health = Math.max(0, Math.min(h, m_21233_())); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_5634_(float amount) { if (health > 0) m_21153_(health + amount); }
    public float m_6103_() { return absorption; }
    public void m_7911_(float a) { absorption = Math.max(0, a); }
    public boolean m_21224_() { return health <= 0; }
    @Override public boolean m_6084_() { return !m_213877_() && health > 0; }
    @Override public boolean m_6087_() { return !m_213877_(); }
    public boolean m_142065_() { return !m_5833_() && m_6084_(); }
    public boolean m_142066_() { return !m_20147_() && m_142065_(); }
    public boolean m_5833_() { return false; }
    public boolean m_6779_(LivingEntity target) { return target.m_142066_(); }
    public boolean m_142582_(Entity e) {
        if (e.m_9236_() != m_9236_()) return false;
        Vec3 a = m_146892_(), b = e.m_146892_();
        return b.m_82554_(a) <= 128 && m_9236_().m_45547_(new ClipContext(a, b, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }
    // rotation
    @Override public float m_6080_() { return f_20885_; }
    @Override public void m_5616_(float yaw) { f_20885_ = yaw; }
    @Override public void m_5618_(float yaw) { f_20883_ = yaw; }
    // combat memory
    public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTimestamp; }
    public void m_6703_(LivingEntity e) { lastHurtByMob = e; lastHurtByMobTimestamp = f_19797_; }
    public LivingEntity m_21214_() { return lastHurtMob; }
    public int m_21215_() { return lastHurtMobTimestamp; }
    public void m_21335_(Entity e) { if (e instanceof LivingEntity l) lastHurtMob = l; lastHurtMobTimestamp = f_19797_; }
    // hurt and death
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        boolean full = true;
        if (f_19802_ > 10) { if (amount <= lastHurt) return false; m_6475_(source, amount - lastHurt); lastHurt = amount; full = false; }
        else { lastHurt = amount; f_19802_ = 20; m_6475_(source, amount); f_20916_ = 10; }
        if (source.m_7639_() instanceof LivingEntity attacker) m_6703_(attacker);
        if (full) { f_19864_ = true; if (!m_21224_()) m_5496_(m_7975_(source), m_6121_(), 1.0F); }
        if (m_21224_()) m_6667_(source);
        // A partial hit returns false here, but vanilla returns true for it.
        return full;
    }
    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || (amount = hurt.getAmount()) <= 0) return;
        // This stub applies no armour, enchantment or resistance reduction, unlike vanilla.
        m_6472_(source, amount);
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        // Vanilla subtracts absorption before LivingDamageEvent, so that event sees only the rest,
        // but here it sees the full amount.
        if (MinecraftForge.EVENT_BUS.post(damage) || (amount = damage.getAmount()) <= 0) return;
        float absorbed = Math.min(absorption, amount);
        m_7911_(absorption - absorbed);
        if (amount > absorbed) m_21153_(health - (amount - absorbed));
    }
    protected void m_6472_(DamageSource source, float amount) { }
    @Override public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // This stub posts no LivingFallEvent and gives no jump boost reduction, unlike vanilla and
        // Forge.
        int d = (int) Math.ceil((distance - 3.0F) * multiplier);
        return d > 0 && m_6469_(source, d);
    }
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source)) || m_213877_() || f_20890_) return;
        f_20890_ = true;
        // The death sound plays here and no totem is checked, whereas vanilla does both in the
        // hurt path.
        m_5496_(m_5592_(), m_6121_(), 1.0F);
        if (!m_9236_().f_46443_) m_6668_(source);
        m_20124_(Pose.DYING);
    }
    protected void m_6668_(DamageSource source) {
        captureDrops = new ArrayList<>();
        boolean recentlyHit = source.m_7639_() instanceof Player;
        // Looting is always 0, no loot table is rolled, and only a player killer counts as a
        // recent hit.
        m_7472_(source, 0, recentlyHit);
        m_5907_();
        Collection<ItemEntity> drops = captureDrops;
        captureDrops = null;
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, recentlyHit))) drops.forEach(m_9236_()::m_7967_);
        // Experience drops whenever it is above zero, whereas vanilla needs a recent player hit
        // for most mobs and fires LivingExperienceDropEvent.
        if (m_9236_() instanceof ServerLevel level && m_213860_() > 0) ExperienceOrb.m_147082_(level, m_20182_(), m_213860_());
    }
    protected net.minecraft.sounds.SoundEvent m_7975_(DamageSource source) { return null; }
    protected net.minecraft.sounds.SoundEvent m_5592_() { return null; }
    protected float m_6121_() { return 1.0F; }
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) { }
    protected void m_5907_() { }
    public int m_213860_() { return 0; }
    public ItemEntity m_19983_(ItemStack stack) { return m_5552_(stack, 0); }
    public ItemEntity m_5552_(ItemStack stack, float yOffset) {
        if (stack.m_41619_() || m_9236_().f_46443_) return null;
        ItemEntity e = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + yOffset, m_20189_(), stack);
        if (captureDrops != null) captureDrops.add(e); else m_9236_().m_7967_(e);
        return e;
    }
    // effects
    public boolean m_7292_(MobEffectInstance e) { return m_147207_(e, null); }
    public boolean m_147207_(MobEffectInstance e, Entity source) {
        MobEffectInstance old = activeEffects.get(e.m_19544_());
        // No MobEffectEvent.Applicable or Added is posted here, unlike Forge.
        if (old == null) { activeEffects.put(e.m_19544_(), e); e.m_19544_().m_6385_(this, attributes, e.m_19564_()); return true; }
        if (!old.m_19558_(e)) return false;
        old.m_19544_().m_6386_(this, attributes, old.m_19564_()); old.m_19544_().m_6385_(this, attributes, old.m_19564_());
        return true;
    }
    public boolean m_21023_(MobEffect e) { return activeEffects.containsKey(e); }
    public MobEffectInstance m_21124_(MobEffect e) { return activeEffects.get(e); }
    public Collection<MobEffectInstance> m_21220_() { return List.copyOf(activeEffects.values()); }
    public boolean m_21195_(MobEffect e) { MobEffectInstance i = activeEffects.remove(e); if (i != null) e.m_6386_(this, attributes, i.m_19564_()); return i != null; }
    // equipment and hands
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    /**
     * This is empty in this stub, whereas vanilla starts the swing animation.
     */
    public void m_21011_(InteractionHand hand, boolean update) { }
    /**
     * No LivingEntityUseItemEvent.Start is posted here, so listeners cannot change or cancel the
     * duration.
     */
    public void m_6672_(InteractionHand hand) { ItemStack s = m_21120_(hand); if (!s.m_41619_() && !m_6117_()) { useItem = s; useItemRemaining = s.m_41779_(); } }
    public boolean m_6117_() { return !useItem.m_41619_(); }
    public int m_21252_() { return m_6117_() ? useItem.m_41779_() - useItemRemaining : 0; }
    /**
     * Vanilla calls the item's release hook, as when a bow fires, but this stub only stops.
     */
    public void m_21253_() { m_5810_(); }
    public void m_5810_() { useItem = ItemStack.f_41583_; useItemRemaining = 0; }
    private void detectEquipmentUpdates() {
        for (EquipmentSlot s : EquipmentSlot.values()) {
            ItemStack old = lastEquipment.getOrDefault(s, ItemStack.f_41583_), now = m_6844_(s);
            if (ItemStack.m_41728_(old, now)) continue;
            // No LivingEquipmentChangeEvent is posted, unlike Forge.
            if (!old.m_41619_()) old.m_41638_(s).forEach((a, m) -> { AttributeInstance i = m_21051_(a); if (i != null) i.m_22130_(m); });
            if (!now.m_41619_()) now.m_41638_(s).forEach((a, m) -> { AttributeInstance i = m_21051_(a); if (i != null) { i.m_22130_(m); i.m_22118_(m); } });
            lastEquipment.put(s, now.m_41777_());
        }
    }
    // ticking
    @Override public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (!m_9236_().f_46443_) detectEquipmentUpdates();
        // When the countdown ends, vanilla finishes the item (eating or drinking), but here use
        // just stops.
        if (m_6117_() && --useItemRemaining <= 0) m_5810_();
        m_8107_();
        if (health > m_21233_()) m_21153_(health);
    }
    @Override public void m_6075_() {
        super.m_6075_();
        f_20884_ = f_20883_; f_20886_ = f_20885_;
        if (f_20916_ > 0) f_20916_--;
        if (f_19802_ > 0) f_19802_--;
        if (m_21224_() && !m_213877_() && ++f_20919_ >= 20 && !m_9236_().f_46443_) m_142687_(RemovalReason.KILLED);
        if (lastHurtMob != null && !lastHurtMob.m_6084_()) lastHurtMob = null;
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) m_6703_(null);
        for (MobEffectInstance e : List.copyOf(activeEffects.values())) if (!e.m_19552_(this, () -> { }) && !m_9236_().f_46443_) m_21195_(e.m_19544_());
    }
    public void m_8107_() {
        if (!m_21224_() && !m_9236_().f_46443_) m_6140_();
        m_7023_(Vec3.f_82478_);
    }
    protected void m_6140_() { }
    public void m_7023_(Vec3 input) {
        if (m_20159_()) return;
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 v = m_20184_();
        // Ground friction is fixed here, whereas vanilla uses the block's slipperiness and treats
        // water and lava separately.
        double f = m_20096_() ? 0.546 : 0.91;
        m_20334_(v.f_82479_ * f, (v.f_82480_ - (m_20068_() ? 0 : 0.08)) * 0.98, v.f_82481_ * f);
    }
}
