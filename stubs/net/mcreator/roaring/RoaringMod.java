// Stand-in for the Roaring mod's main class: its blocks and items, and the host's entry point that starts the Roaring stand-in.
package net.mcreator.roaring;

import net.mcreator.roaring.client.model.Modelshadow_mantle_layer_1;
import net.mcreator.roaring.init.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class RoaringMod {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "roaring");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "roaring");
    public static final RegistryObject<Block> SHADOW_BLOCK = BLOCKS.register("shadow_block", () -> new Block(BlockBehaviour.Properties.m_284310_()));
    public static final RegistryObject<Item> SHADOW_CRYSTAL = item("shadow_crystal"), LIVING_SHADOW = item("living_shadow"), SHADOW_MANTLE_CHESTPLATE = item("shadow_mantle_chestplate"), ROARING_BLADE_TOOL = item("roaring_blade_tool");

    private static RegistryObject<Item> item(String id) { return ITEMS.register(id, () -> new Item(new Item.Properties())); }
    // Host entry point: RoaringMod.init(modBus) registers Roaring's DeferredRegisters, its roaring:dark damage type, its entity attributes and (client) its model layer.
    public static void init(IEventBus modBus) {
        DamageTypes.VANILLA.put(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("roaring", "dark")), new DamageType("roaring.dark", 0.1F));
        for (DeferredRegister<?> r : new DeferredRegister<?>[] {BLOCKS, ITEMS, RoaringModEntities.REGISTRY, RoaringModMobEffects.REGISTRY, RoaringModParticleTypes.REGISTRY, RoaringModSounds.REGISTRY}) r.register(modBus);
        modBus.addListener(EventPriority.NORMAL, false, EntityAttributeCreationEvent.class, RoaringModEntities::registerAttributes);
        modBus.addListener(EventPriority.NORMAL, false, EntityRenderersEvent.RegisterLayerDefinitions.class, e -> e.registerLayerDefinition(Modelshadow_mantle_layer_1.LAYER_LOCATION, Modelshadow_mantle_layer_1::createBodyLayer));
    }
}
