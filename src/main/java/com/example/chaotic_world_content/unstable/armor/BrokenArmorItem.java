/*
 * Defines armor pieces that hold no durability damage. In the slot tied to their type, they add
 * two ShadowMagicRegistry attribute bonuses and extra max mana on top of the inherited modifiers.
 * All pieces share BrokenArmorMaterial.INSTANCE, and slotIndex turns the piece's type into 0–3 to
 * pick that piece's UUIDs from the arrays built by uuids. On the client each piece renders through
 * one cached empty humanoid model, and the tooltip gains eight translated lines. hasFullSet is a
 * static test of all four armor slots.
 */
package com.example.chaotic_world_content.unstable.armor;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class BrokenArmorItem extends ArmorItem {

    /**
     * Indexed by slotIndex. Each array has its own prefix, so all twelve UUIDs differ and pieces
     * in different slots can add modifiers to the same attribute side by side.
     */
    private static final UUID[] POWER = uuids("4c41e100");
    private static final UUID[] RESIST = uuids("4c41e200");
    private static final UUID[] MANA = uuids("4c41e300");

    public BrokenArmorItem(Type type, Properties props) {
        super(BrokenArmorMaterial.INSTANCE, type, props);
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
    public boolean m_142522_(ItemStack toRepair) {
        return false;
    }

    /**
     * The requested value is dropped and 0 is stored, so every write leaves the stack undamaged.
     */
    @Override
    public void setDamage(ItemStack stack, int damage) {
        // Broken armor never tracks durability.
        super.setDamage(stack, 0);
    }

    /**
     * Other slots get the inherited modifiers unchanged. For the slot given by
     * m_266204_().m_266308_(), the inherited ones are copied into an immutable builder and three
     * bonuses are added after them.
     */
    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        Multimap<Attribute, AttributeModifier> base = super.m_7167_(slot);
        if (slot != m_266204_().m_266308_()) {
            return base;
        }

        // Example: leggings give index 2, so they use POWER[2], RESIST[2] and MANA[2], whose UUIDs
        // end in 3.
        int index = slotIndex(m_266204_());
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.putAll(base);

        // MULTIPLY_BASE adds 0.10 × base per piece, so four pieces add 0.40 × base. Resist below
        // gives 0.08 per piece, or 0.32 for four, and mana adds a flat 125 each, or 500 for four.
        builder.put(ShadowMagicRegistry.UNSTABLE_SPELL_POWER.get(),
                new AttributeModifier(POWER[index], "Broken Unstable Power", 0.10, AttributeModifier.Operation.MULTIPLY_BASE));
        builder.put(ShadowMagicRegistry.UNSTABLE_MAGIC_RESIST.get(),
                new AttributeModifier(RESIST[index], "Broken Unstable Resist", 0.08, AttributeModifier.Operation.MULTIPLY_BASE));
        builder.put(AttributeRegistry.MAX_MANA.get(),
                new AttributeModifier(MANA[index], "Broken Mana", 125.0, AttributeModifier.Operation.ADDITION));

        return builder.build();
    }

    /**
     * The eight lines come after the inherited tooltip, each in this fixed order and colour.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        tooltip.add(Component.m_237115_("tooltip.bielgg_spells.broken_armor.visual").m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.bielgg_spells.broken_armor.attributes").m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.bielgg_spells.broken_armor.full_set").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.bielgg_spells.broken_armor.stage_base").m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237115_("tooltip.bielgg_spells.broken_armor.stage_70").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.bielgg_spells.broken_armor.stage_50").m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.bielgg_spells.broken_armor.stage_25").m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.bielgg_spells.broken_armor.stage_death").m_130940_(ChatFormatting.RED));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Built on the first render request, then shared by every entity, stack and slot this
            // extension serves; the original model passed in is ignored.
            private HumanoidModel<?> invisible;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack,
                                                          EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
                if (invisible == null) {
                    // The seven parts use the names HumanoidModel reads from its root, so the
                    // model can be built, but each has an empty cube list and nothing is drawn.
                    MeshDefinition mesh = new MeshDefinition();
                    PartDefinition root = mesh.m_171576_();
                    root.m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_);
                    root.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);
                    root.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_);
                    root.m_171599_("right_arm", CubeListBuilder.m_171558_(), PartPose.f_171404_);
                    root.m_171599_("left_arm", CubeListBuilder.m_171558_(), PartPose.f_171404_);
                    root.m_171599_("right_leg", CubeListBuilder.m_171558_(), PartPose.f_171404_);
                    root.m_171599_("left_leg", CubeListBuilder.m_171558_(), PartPose.f_171404_);
                    invisible = new HumanoidModel<>(LayerDefinition.m_171565_(mesh, 64, 64).m_171564_());
                }
                return invisible;
            }
        });
    }

    /**
     * instanceof accepts any subclass and any mix of piece types; an empty or other item in any of
     * the four slots makes the result false.
     */
    public static boolean hasFullSet(LivingEntity entity) {
        return entity.m_6844_(EquipmentSlot.HEAD).m_41720_() instanceof BrokenArmorItem
                && entity.m_6844_(EquipmentSlot.CHEST).m_41720_() instanceof BrokenArmorItem
                && entity.m_6844_(EquipmentSlot.LEGS).m_41720_() instanceof BrokenArmorItem
                && entity.m_6844_(EquipmentSlot.FEET).m_41720_() instanceof BrokenArmorItem;
    }

    /**
     * The switch expression has no default, so it must cover every Type constant. Its results 0 to
     * 3 match the four entries of each array from uuids.
     */
    private static int slotIndex(Type type) {
        return switch (type) {
            case HELMET -> 0;
            case CHESTPLATE -> 1;
            case LEGGINGS -> 2;
            case BOOTS -> 3;
        };
    }

    /**
     * The four UUIDs share the prefix and middle groups and differ only in the last digit, 1 to 4,
     * so entry i ends in i + 1. A prefix that is not a valid first group makes UUID.fromString
     * throw while the class initializes.
     */
    private static UUID[] uuids(String prefix) {
        return new UUID[]{
                UUID.fromString(prefix + "-0000-4000-8000-000000000001"),
                UUID.fromString(prefix + "-0000-4000-8000-000000000002"),
                UUID.fromString(prefix + "-0000-4000-8000-000000000003"),
                UUID.fromString(prefix + "-0000-4000-8000-000000000004")
        };
    }
}
