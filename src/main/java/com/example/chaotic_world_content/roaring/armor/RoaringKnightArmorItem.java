/*
 * Defines a GeckoLib-animated armor piece whose stacks are kept at zero damage, and whose
 * chestplate carries a one-slot spell container. When a piece is worn in its own slot, it adds
 * three modifiers on top of the material's stats: a 10% multiply-base shadow spell power bonus, a
 * shadow resist bonus that depends on the piece type, and 150 flat max mana. Each of these
 * modifiers has its own UUID for each type. The tooltip reads the same per-type percentage tables
 * that the modifiers use, so changing a table changes both. Static helpers check whether all four
 * slots hold this armor, and store a guard charge in the stack's tag, clamped to 0..600.
 */
package com.example.chaotic_world_content.roaring.armor;

import com.example.chaotic_world_content.client.armor.RoaringKnightArmorRenderer;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.IPresetSpellContainer;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.util.GeckoLibUtil;

public class RoaringKnightArmorItem extends ArmorItem implements GeoItem, IPresetSpellContainer {
    /**
     * Upper bound for the clamp in setGuardCharge, so a stored charge written through that setter
     * always lies in 0..600.
     */
    public static final int GUARD_MAX_CHARGE = 600;
    public static final String GUARD_CHARGE_TAG = "RoaringKnightGuardCharge";
    public static final String GUARD_EFFECT_END_TAG = "RoaringKnightGuardEffectEnd";
    public static final String GUARD_WAS_FULL_SET_TAG = "RoaringKnightWasFullSet";

    /**
     * There is one UUID per attribute per armor type, because a worn set puts four modifiers on
     * each attribute and distinct UUIDs keep them from colliding on the same attribute instance.
     * Within each group only the last digit differs.
     */
    private static final UUID HELMET_SHADOW_POWER = UUID.fromString("71a5c2ce-dad7-43c7-ae64-773999889101");
    private static final UUID CHEST_SHADOW_POWER = UUID.fromString("71a5c2ce-dad7-43c7-ae64-773999889102");
    private static final UUID LEGS_SHADOW_POWER = UUID.fromString("71a5c2ce-dad7-43c7-ae64-773999889103");
    private static final UUID BOOTS_SHADOW_POWER = UUID.fromString("71a5c2ce-dad7-43c7-ae64-773999889104");
    private static final UUID HELMET_SHADOW_RESIST = UUID.fromString("8c0fd390-3be6-4c9c-b4e5-773999889101");
    private static final UUID CHEST_SHADOW_RESIST = UUID.fromString("8c0fd390-3be6-4c9c-b4e5-773999889102");
    private static final UUID LEGS_SHADOW_RESIST = UUID.fromString("8c0fd390-3be6-4c9c-b4e5-773999889103");
    private static final UUID BOOTS_SHADOW_RESIST = UUID.fromString("8c0fd390-3be6-4c9c-b4e5-773999889104");
    private static final UUID HELMET_MANA = UUID.fromString("b0472d4e-75df-4fd8-9da1-773999889101");
    private static final UUID CHEST_MANA = UUID.fromString("b0472d4e-75df-4fd8-9da1-773999889102");
    private static final UUID LEGS_MANA = UUID.fromString("b0472d4e-75df-4fd8-9da1-773999889103");
    private static final UUID BOOTS_MANA = UUID.fromString("b0472d4e-75df-4fd8-9da1-773999889104");

    /**
     * Created once per item instance and handed to GeckoLib through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public RoaringKnightArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(material, type, properties);
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        return false;
    }

    @Override
    public boolean m_41465_() {
        return false;
    }

    @Override
    public boolean m_142522_(ItemStack stack) {
        return false;
    }

    /**
     * Ignores the requested damage and always writes 0, so damage set through this method leaves
     * the stack at full durability.
     */
    @Override
    public void setDamage(ItemStack stack, int damage) {
        super.setDamage(stack, 0);
    }

    /**
     * Stacks built here get their spell container when they are created. A chestplate stack from
     * any other source gets it later, from the tooltip or the inventory tick.
     */
    @Override
    public ItemStack m_7968_() {
        ItemStack stack = super.m_7968_();
        initializeSpellContainer(stack);
        return stack;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        Multimap<Attribute, AttributeModifier> parent = super.m_7167_(slot);
        // Modifiers are added only when the queried slot is this piece's own slot. For example, a
        // helmet queried for CHEST returns the parent map unchanged.
        if (slot != m_266204_().m_266308_()) {
            return parent;
        }

        // The parent entries are copied into a fresh builder and this armor's three entries are
        // appended, so the material's defense modifiers are kept alongside the new ones.
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.putAll(parent);
        Type type = m_266204_();
        // A value of 0.1 with MULTIPLY_BASE adds 10% of the base value, which matches the literal
        // 10 shown on the shadow power tooltip line.
        builder.put(ShadowMagicRegistry.SHADOW_SPELL_POWER.get(), new AttributeModifier(shadowPowerUuid(type), "Roaring Knight Shadow Spell Power", 0.1D, AttributeModifier.Operation.MULTIPLY_BASE));
        // Example: for a chestplate, shadowResist gives 30 / 100.0 = 0.3, which is +30% of the
        // base resist.
        builder.put(ShadowMagicRegistry.SHADOW_MAGIC_RESIST.get(), new AttributeModifier(shadowResistUuid(type), "Roaring Knight Shadow Spell Resist", shadowResist(type), AttributeModifier.Operation.MULTIPLY_BASE));
        builder.put(AttributeRegistry.MAX_MANA.get(), new AttributeModifier(manaUuid(type), "Roaring Knight Mana", 150D, AttributeModifier.Operation.ADDITION));
        return builder.build();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // Runs here too, so that a chestplate which is displayed before it has ever ticked in an
        // inventory still gets its container.
        initializeSpellContainer(stack);
        tooltip.add(Component.m_237115_("tooltip.bielgg_spells.roaring_knight.unbreakable").m_130940_(ChatFormatting.GRAY));
        // The percentages come from the static tables below: for a chestplate this line shows 60
        // and the shadow resist line shows 30.
        tooltip.add(Component.m_237110_("tooltip.bielgg_spells.roaring_knight.dark_resist", darkReductionPercent(m_266204_())).m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237110_("tooltip.bielgg_spells.roaring_knight.mana", 150).m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237110_("tooltip.bielgg_spells.roaring_knight.shadow_power", 10).m_130940_(ChatFormatting.WHITE));
        tooltip.add(Component.m_237110_("tooltip.bielgg_spells.roaring_knight.shadow_resist", shadowResistPercent(m_266204_())).m_130940_(ChatFormatting.WHITE));
        if (m_266204_() == Type.CHESTPLATE) {
            // Only chestplates receive a spell container, so only they show this line. The values
            // 0 and 1 fill the translation's placeholders.
            tooltip.add(Component.m_237110_("tooltip.bielgg_spells.roaring_knight.can_be_imbued", 0, 1).m_130940_(ChatFormatting.BLUE));
        }
        tooltip.add(Component.m_237115_("tooltip.bielgg_spells.roaring_knight.full_set").m_130940_(ChatFormatting.GRAY));
    }

    /**
     * Adds a one-slot spell container to a chestplate stack that lacks one. It returns without
     * change for null or empty stacks, stacks of another item, non-chestplate pieces, and stacks
     * that already have a container, so repeated calls from the tick, tooltip and default-instance
     * paths do nothing after the first.
     */
    public void initializeSpellContainer(ItemStack stack) {
        // The item check is needed because the piece type comes from this item and not from the
        // stack, so a stack of another item would otherwise be judged by this item's type.
        if (stack == null || stack.m_41619_() || stack.m_41720_() != this) {
            return;
        }

        if (m_266204_() != Type.CHESTPLATE) {
            return;
        }

        // Checking first keeps the save from replacing a container that already holds spells.
        if (!ISpellContainer.isSpellContainer(stack)) {
            ISpellContainer.create(1, true, true).save(stack);
        }
    }

    /**
     * Runs with the stack, level, holder and slot: it makes sure the spell container exists, then
     * passes 0 to the stack's m_41721_.
     */
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.m_6883_(stack, level, entity, slot, selected);
        initializeSpellContainer(stack);
        stack.m_41721_(0);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private GeoArmorRenderer<?> renderer;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
                if (renderer == null) {
                    renderer = new RoaringKnightArmorRenderer();
                }
                renderer.prepForRender(livingEntity, itemStack, equipmentSlot, original);
                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The single controller's handler always returns STOP, so no animation plays. The 20 is
        // the controller's transition length in ticks.
        controllers.add(new AnimationController<>(this, 20, state -> PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Returns true only when head, chest, legs and feet each hold a RoaringKnightArmorItem; any
     * piece of this class counts for any slot.
     */
    public static boolean hasFullSet(LivingEntity entity) {
        return entity.m_6844_(EquipmentSlot.HEAD).m_41720_() instanceof RoaringKnightArmorItem
                && entity.m_6844_(EquipmentSlot.CHEST).m_41720_() instanceof RoaringKnightArmorItem
                && entity.m_6844_(EquipmentSlot.LEGS).m_41720_() instanceof RoaringKnightArmorItem
                && entity.m_6844_(EquipmentSlot.FEET).m_41720_() instanceof RoaringKnightArmorItem;
    }

    /**
     * Reads the int stored under GUARD_CHARGE_TAG in the stack's tag, which setGuardCharge also
     * writes. A stack with no stored charge reads as 0.
     */
    public static int getGuardCharge(ItemStack stack) {
        return stack.m_41784_().m_128451_(GUARD_CHARGE_TAG);
    }

    public static void setGuardCharge(ItemStack stack, int charge) {
        // Clamps before storing: a charge of 700 is stored as 600, and -5 is stored as 0.
        stack.m_41784_().m_128405_(GUARD_CHARGE_TAG, Math.max(0, Math.min(GUARD_MAX_CHARGE, charge)));
    }

    /**
     * The switch covers all four armor types, so it needs no default branch. The tooltip is the
     * only caller of this method within this class.
     */
    public static int darkReductionPercent(Type type) {
        return switch (type) {
            case HELMET -> 35;
            case CHESTPLATE -> 60;
            case LEGGINGS -> 45;
            case BOOTS -> 35;
        };
    }

    /**
     * Shared by the tooltip and shadowResist, so the displayed percent and the applied modifier
     * both come from this one table.
     */
    public static int shadowResistPercent(Type type) {
        return switch (type) {
            case HELMET -> 20;
            case CHESTPLATE -> 30;
            case LEGGINGS -> 25;
            case BOOTS -> 15;
        };
    }

    /**
     * Converts the percent to the fraction that MULTIPLY_BASE expects: for boots, 15 becomes 0.15.
     */
    private static double shadowResist(Type type) {
        return shadowResistPercent(type) / 100.0D;
    }

    private static UUID shadowPowerUuid(Type type) {
        return switch (type) {
            case HELMET -> HELMET_SHADOW_POWER;
            case CHESTPLATE -> CHEST_SHADOW_POWER;
            case LEGGINGS -> LEGS_SHADOW_POWER;
            case BOOTS -> BOOTS_SHADOW_POWER;
        };
    }

    private static UUID shadowResistUuid(Type type) {
        return switch (type) {
            case HELMET -> HELMET_SHADOW_RESIST;
            case CHESTPLATE -> CHEST_SHADOW_RESIST;
            case LEGGINGS -> LEGS_SHADOW_RESIST;
            case BOOTS -> BOOTS_SHADOW_RESIST;
        };
    }

    private static UUID manaUuid(Type type) {
        return switch (type) {
            case HELMET -> HELMET_MANA;
            case CHESTPLATE -> CHEST_MANA;
            case LEGGINGS -> LEGS_MANA;
            case BOOTS -> BOOTS_MANA;
        };
    }
}
