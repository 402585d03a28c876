// Stand-in for Minecraft 1.20.1's Player: game profile, inventory (holding the hand and armour items), abilities, melee attack, flying travel.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends net.minecraft.world.entity.LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final GameProfile gameProfile;
    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.PLAYER, level);
        gameProfile = profile;
        if (profile.getId() != null) m_20084_(profile.getId());
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0);
    }
    public static AttributeSupplier.Builder m_36340_() { return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1).m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_); }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public void m_6885_() { }
    public abstract boolean m_7500_();
    @Override public abstract boolean m_5833_();
    public void m_5661_(Component message, boolean actionBar) { }
    @Override public String m_6302_() { return gameProfile.getName(); }
    @Override public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }
    /**
     * Every pose gives a fixed 1.62 in this stub, whereas Minecraft's player uses 1.27 while
     * crouching and 0.4 while swimming or gliding.
     */
    @Override protected float m_6380_(Pose pose, EntityDimensions d) { return 1.62F; }
    @Override public boolean m_6673_(DamageSource source) { return super.m_6673_(source) || abilities.f_35934_ && !bypass(source); }
    @Override public boolean m_142066_() { return !abilities.f_35934_ && super.m_142066_(); }
    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.m_36056_() : slot == EquipmentSlot.OFFHAND ? inventory.f_35976_.get(0) : inventory.f_35975_.get(slot.m_20749_());
    }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.f_35974_.set(inventory.f_35977_, stack); else if (slot == EquipmentSlot.OFFHAND) inventory.f_35976_.set(0, stack); else inventory.f_35975_.set(slot.m_20749_(), stack);
    }
    // Forge's PlayerTickEvent around the tick; the inventory's items tick in aiStep; worn armour takes max(1, amount / 4) durability damage when hurt
    @Override public void m_8119_() { net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.PlayerTickEvent(net.minecraftforge.event.TickEvent.Phase.START, this)); super.m_8119_(); net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.PlayerTickEvent(net.minecraftforge.event.TickEvent.Phase.END, this)); }
    @Override public void m_8107_() { super.m_8107_(); inventory.m_36068_(); }
    /**
     * This stub ignores the damage source and applies even a zero amount, and it raises each
     * damage value directly, with no Unbreaking roll and no breaking past the maximum. Minecraft
     * skips non-positive amounts and fire-resistant armour against fire.
     */
    @Override protected void m_6472_(DamageSource source, float amount) { for (ItemStack s : inventory.f_35975_) if (s.m_41720_() instanceof net.minecraft.world.item.ArmorItem && s.m_41763_()) s.m_41721_(s.m_41773_() + (int) Math.max(1, amount / 4)); }
    /**
     * The hit uses only the attack damage attribute, with none of Minecraft's cooldown scaling,
     * critical hits, sweeping, enchantment bonus or knockback.
     */
    public void m_5706_(Entity target) { if (target.m_6469_(m_269291_().m_269075_(this), (float) m_21133_(Attributes.f_22281_))) m_21335_(target); }
    @Override public void m_7023_(Vec3 input) {
        if (!abilities.f_35935_ || m_20159_()) { super.m_7023_(input); return; }
        double y = m_20184_().f_82480_;
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_ * 0.91, y * 0.6, v.f_82481_ * 0.91);
        f_19789_ = 0;
    }
}
