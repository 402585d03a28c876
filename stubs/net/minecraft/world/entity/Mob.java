// Stand-in for Minecraft 1.20.1's Mob: goal and target selectors run as Minecraft schedules them, plain navigation, move and look controls, target, drop chances.
package net.minecraft.world.entity;

import java.util.Arrays;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Mob extends net.minecraft.world.entity.LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector(), f_21346_ = new GoalSelector();
    protected LookControl f_21365_;
    protected MoveControl f_21342_;
    protected PathNavigation f_21344_;
    private final Sensing sensing;
    protected int f_21364_;
    private LivingEntity target;
    private boolean noAi;
    private final float[] dropChances = new float[6];
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        Arrays.fill(dropChances, 0.085F);
        f_21365_ = new LookControl(this); f_21342_ = new MoveControl(this); f_21344_ = m_6037_(level); sensing = new Sensing(this);
        if (level != null && !level.f_46443_) m_8099_();
    }
    public static AttributeSupplier.Builder m_21552_() { return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_); }
    protected void m_8099_() { }
    protected net.minecraft.sounds.SoundEvent m_7515_() { return null; }
    protected PathNavigation m_6037_(Level level) { return new PathNavigation(this, level); }
    public LookControl m_21563_() { return f_21365_; }
    public MoveControl m_21566_() { return f_21342_; }
    public PathNavigation m_21573_() { return f_21344_; }
    public Sensing m_21574_() { return sensing; }
    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) { this.target = target; }
    public boolean m_21525_() { return noAi; }
    public void m_21557_(boolean b) { noAi = b; }
    @Override protected void m_7380_(net.minecraft.nbt.CompoundTag tag) { super.m_7380_(tag); tag.m_128379_("NoAI", noAi); }
    @Override protected void m_7378_(net.minecraft.nbt.CompoundTag tag) { super.m_7378_(tag); noAi = tag.m_128471_("NoAI"); }
    public void m_21530_() { }
    public void m_21561_(boolean b) { }
    public void m_21553_(boolean b) { }
    public void m_21409_(EquipmentSlot slot, float chance) { dropChances[slot.ordinal()] = chance; }
    public boolean m_6785_(double distanceToClosestPlayer) { return true; }
    public int m_8132_() { return 40; }
    public int m_21529_() { return 10; }
    @Override public int m_213860_() { return f_21364_; }
    public void m_21391_(Entity e, float maxYaw, float maxPitch) {
        // Aims at the eye height of any entity, where Minecraft aims at the eyes only of living
        // targets and at the middle of the box for others.
        double dx = e.m_20185_() - m_20185_(), dz = e.m_20189_() - m_20189_(), dy = e.m_146892_().f_82480_ - m_146892_().f_82480_;
        m_146926_(rotlerp(m_146909_(), (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))), maxPitch));
        m_146922_(rotlerp(m_146908_(), (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F, maxYaw));
    }
    public static float rotlerp(float from, float to, float max) { float d = ((to - from) % 360 + 540) % 360 - 180; return from + Math.max(-max, Math.min(max, d)); }
    public boolean m_7327_(Entity target) {
        // Deals only the attack-damage attribute, without Minecraft's enchantment bonus,
        // knockback, fire aspect or shield disabling.
        boolean hit = target.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
        if (hit) m_21335_(target);
        return hit;
    }
    @Override protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        // Ignores looting, curse of vanishing and the random wear Minecraft gives to drops that
        // are not guaranteed.
        for (EquipmentSlot s : EquipmentSlot.values()) { ItemStack st = m_6844_(s); float f = dropChances[s.ordinal()]; if (!st.m_41619_() && (f > 1 || recentlyHit && f_19796_.m_188501_() < f)) { m_19983_(st); m_8061_(s, ItemStack.f_41583_); } }
    }
    @Override protected void m_6140_() {
        if (noAi) return;
        if ((f_19797_ + m_19879_()) % 2 != 0 && f_19797_ > 1) { f_21346_.m_186081_(false); f_21345_.m_186081_(false); } else { f_21346_.m_25373_(); f_21345_.m_25373_(); }
        // Unlike Minecraft, does not tick sensing or jump control, and does not call the mob's
        // custom server AI step.
        f_21344_.m_7638_(); f_21342_.m_8126_(); f_21365_.m_8128_();
    }
}
