/*
 * Declares the entity types, items, blocks, particle type and sound events of the "bielgg_spells"
 * namespace as deferred registrations, each kept in a static RegistryObject field that other code
 * reads once registration has run. Five DeferredRegister instances collect suppliers, and nothing
 * is built until register hands those registers to the mod event bus, after which the platform
 * calls each supplier. Some suppliers read other entries: the spawn egg takes the BROKEN_SCRIPT
 * holder, and MISSING_ITEM calls MISSING.get(), so that supplier relies on the block already being
 * registered when items are built. Every resource location comes from the private id helper, which
 * fixes the namespace.
 */
package com.example.chaotic_world_content.brokenscript;

import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptCataclysmLaserEntity;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptEntity;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptIntroEntity;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptLaserEntity;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptPhase2Entity;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptWeakPointEntity;
import com.example.chaotic_world_content.brokenscript.entity.BrokenSoulEntity;
import com.example.chaotic_world_content.brokenscript.entity.CorruptedBlockProjectileEntity;
import com.example.chaotic_world_content.brokenscript.entity.CorruptedCloneEntity;
import com.example.chaotic_world_content.brokenscript.entity.GlitchProjectileEntity;
import com.example.chaotic_world_content.brokenscript.entity.UnstableBombEntity;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class BrokenScriptRegistry {
    /**
     * All five registers use the same namespace string that id() hard-codes, so registry keys and
     * the names built by id() agree only while these literals stay identical.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "bielgg_spells");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "bielgg_spells");
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "bielgg_spells");
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "bielgg_spells");
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "bielgg_spells");

    /**
     * Every entity supplier follows one chain: the factory and MobCategory go to m_20704_, two
     * floats to m_20699_, two ints to m_20702_ and m_20717_, and finally m_20712_ receives the
     * full "bielgg_spells:<path>" string from id(). The path given to id() matches the register
     * name in each entry, so the two identifiers agree.
     */
    public static final RegistryObject<EntityType<BrokenScriptEntity>> BROKEN_SCRIPT = ENTITY_TYPES.register("broken_script", () ->
        EntityType.Builder.<BrokenScriptEntity>m_20704_(BrokenScriptEntity::new, MobCategory.MONSTER)
            .m_20699_(1.5F, 3.5F)
            .m_20702_(12)
            .m_20717_(1)
            .m_20712_(BrokenScriptRegistry.id("broken_script").toString()));

    public static final RegistryObject<EntityType<UnstableBombEntity>> UNSTABLE_BOMB = ENTITY_TYPES.register("unstable_bomb", () ->
        EntityType.Builder.<UnstableBombEntity>m_20704_(UnstableBombEntity::new, MobCategory.MISC)
            .m_20699_(1.0F, 1.0F)
            .m_20702_(10)
            .m_20717_(1)
            .m_20712_(BrokenScriptRegistry.id("unstable_bomb").toString()));

    public static final RegistryObject<EntityType<GlitchProjectileEntity>> GLITCH_PROJECTILE = ENTITY_TYPES.register("glitch_projectile", () ->
        EntityType.Builder.<GlitchProjectileEntity>m_20704_(GlitchProjectileEntity::new, MobCategory.MISC)
            .m_20699_(0.5F, 0.5F)
            .m_20702_(12)
            .m_20717_(1)
            .m_20712_(BrokenScriptRegistry.id("glitch_projectile").toString()));

    public static final RegistryObject<EntityType<CorruptedBlockProjectileEntity>> CORRUPTED_BLOCK_PROJECTILE = ENTITY_TYPES.register("corrupted_block_projectile", () ->
        EntityType.Builder.<CorruptedBlockProjectileEntity>m_20704_(CorruptedBlockProjectileEntity::new, MobCategory.MISC)
            .m_20699_(0.9F, 0.9F)
            .m_20702_(14)
            .m_20717_(1)
            .m_20712_(BrokenScriptRegistry.id("corrupted_block_projectile").toString()));

    /**
     * Both laser types add m_20716_() to the chain, as BROKEN_SOUL does; the remaining types leave
     * it out.
     */
    public static final RegistryObject<EntityType<BrokenScriptLaserEntity>> BROKEN_SCRIPT_LASER = ENTITY_TYPES.register("broken_script_laser", () ->
        EntityType.Builder.<BrokenScriptLaserEntity>m_20704_(BrokenScriptLaserEntity::new, MobCategory.MISC)
            .m_20699_(0.1F, 0.1F)
            .m_20702_(18)
            .m_20717_(1)
            .m_20716_()
            .m_20712_(BrokenScriptRegistry.id("broken_script_laser").toString()));

    public static final RegistryObject<EntityType<BrokenScriptCataclysmLaserEntity>> BROKEN_SCRIPT_CATACLYSM_LASER = ENTITY_TYPES.register("broken_script_cataclysm_laser", () ->
        EntityType.Builder.<BrokenScriptCataclysmLaserEntity>m_20704_(BrokenScriptCataclysmLaserEntity::new, MobCategory.MISC)
            .m_20699_(0.1F, 0.1F)
            .m_20702_(18)
            .m_20717_(1)
            .m_20716_()
            .m_20712_(BrokenScriptRegistry.id("broken_script_cataclysm_laser").toString()));

    /**
     * m_20719_() appears on the phase-two, weak-point, intro and soul types. Phase two and intro
     * also pass 64 to m_20702_, the largest value in this class.
     */
    public static final RegistryObject<EntityType<BrokenScriptPhase2Entity>> BROKEN_SCRIPT_PHASE_TWO = ENTITY_TYPES.register("broken_script_phase_two", () ->
        EntityType.Builder.<BrokenScriptPhase2Entity>m_20704_(BrokenScriptPhase2Entity::new, MobCategory.MONSTER)
            .m_20699_(1.0F, 1.0F)
            .m_20702_(64)
            .m_20717_(1)
            .m_20719_()
            .m_20712_(BrokenScriptRegistry.id("broken_script_phase_two").toString()));

    public static final RegistryObject<EntityType<BrokenScriptWeakPointEntity>> BROKEN_SCRIPT_WEAK_POINT = ENTITY_TYPES.register("broken_script_weak_point", () ->
        EntityType.Builder.<BrokenScriptWeakPointEntity>m_20704_(BrokenScriptWeakPointEntity::new, MobCategory.MISC)
            .m_20699_(1.2F, 1.8F)
            .m_20702_(24)
            .m_20717_(1)
            .m_20719_()
            .m_20712_(BrokenScriptRegistry.id("broken_script_weak_point").toString()));

    public static final RegistryObject<EntityType<CorruptedCloneEntity>> CORRUPTED_CLONE = ENTITY_TYPES.register("corrupted_clone", () ->
        EntityType.Builder.<CorruptedCloneEntity>m_20704_(CorruptedCloneEntity::new, MobCategory.MONSTER)
            .m_20699_(0.6F, 1.8F)
            .m_20702_(10)
            .m_20717_(1)
            .m_20712_(BrokenScriptRegistry.id("corrupted_clone").toString()));

    public static final RegistryObject<EntityType<BrokenScriptIntroEntity>> BROKEN_SCRIPT_INTRO = ENTITY_TYPES.register("broken_script_intro", () ->
        EntityType.Builder.<BrokenScriptIntroEntity>m_20704_(BrokenScriptIntroEntity::new, MobCategory.MISC)
            .m_20699_(1.0F, 2.0F)
            .m_20702_(64)
            .m_20717_(1)
            .m_20719_()
            .m_20712_(BrokenScriptRegistry.id("broken_script_intro").toString()));

    /**
     * The only chain that calls both m_20719_() and m_20716_().
     */
    public static final RegistryObject<EntityType<BrokenSoulEntity>> BROKEN_SOUL = ENTITY_TYPES.register("broken_soul", () ->
        EntityType.Builder.<BrokenSoulEntity>m_20704_(BrokenSoulEntity::new, MobCategory.MISC)
            .m_20699_(1.9F, 2.6F)
            .m_20702_(32)
            .m_20717_(1)
            .m_20719_()
            .m_20716_()
            .m_20712_(BrokenScriptRegistry.id("broken_soul").toString()));

    /**
     * The holder itself is passed rather than BROKEN_SCRIPT.get(), so the entity type does not
     * have to exist yet when this item is constructed. The two colours are 0xFFFF00 and 0x000000.
     */
    public static final RegistryObject<Item> BROKEN_SCRIPT_SPAWN_EGG = ITEMS.register("broken_script_spawn_egg", () ->
        new ForgeSpawnEggItem(BROKEN_SCRIPT, 0xFFFF00, 0x000000, new Item.Properties()));

    public static final RegistryObject<SimpleParticleType> GLITCH_PARTICLE = PARTICLES.register("glitch_particle", () ->
        new SimpleParticleType(true));

    /**
     * The function given to m_60953_ ignores its argument and returns 3 for every state.
     */
    public static final RegistryObject<Block> BROKEN_SCRIPT_CORRUPTION = BLOCKS.register("broken_script_corruption", () ->
        new Block(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283927_)
            .m_60913_(0.45F, 0.45F)
            .m_222994_()
            .m_60953_(state -> 3)));

    /**
     * MISSING and MISSING_ITEM share the path "missing", which is possible because blocks and
     * items live in separate registries.
     */
    public static final RegistryObject<Block> MISSING = BLOCKS.register("missing", () ->
        new Block(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283931_)
            .m_60978_(0.4F)
            .m_60955_()));

    /**
     * Wrapping MISSING in MissingBlockItem lets the stack exist in inventories while placing it
     * fails. MissingResearchEvents searches inventories for this item to start the intro.
     */
    public static final RegistryObject<Item> MISSING_ITEM = ITEMS.register("missing", () ->
        new MissingBlockItem(MISSING.get(), new Item.Properties()));

    /**
     * Each sound field goes through sound(), so its registry key and the location inside the
     * SoundEvent are the same name.
     */
    public static final RegistryObject<SoundEvent> BROKEN_SCRIPT_AMBIENT = sound("broken_script_ambient");
    public static final RegistryObject<SoundEvent> BROKEN_SCRIPT_HURT = sound("broken_script_hurt");
    public static final RegistryObject<SoundEvent> BROKEN_SCRIPT_DEATH = sound("broken_script_death");
    public static final RegistryObject<SoundEvent> FILE_COLLECTION_CHARGE = sound("file_collection_charge");
    public static final RegistryObject<SoundEvent> FILE_COLLECTION_TRAP = sound("file_collection_trap");
    public static final RegistryObject<SoundEvent> FILE_COLLECTION_THROW = sound("file_collection_throw");
    public static final RegistryObject<SoundEvent> GLITCH_TELEPORT = sound("glitch_teleport");
    public static final RegistryObject<SoundEvent> SHARD_STORM_CAST = sound("shard_storm_cast");
    public static final RegistryObject<SoundEvent> SHARD_STORM_SHOOT = sound("shard_storm_shoot");
    public static final RegistryObject<SoundEvent> BOMB_FUSE = sound("bomb_fuse");
    public static final RegistryObject<SoundEvent> BOMB_EXPLODE = sound("bomb_explode");
    public static final RegistryObject<SoundEvent> MISSING_ERROR = sound("missing_error");
    public static final RegistryObject<SoundEvent> BROKEN_SCRIPT_PHASE_ONE_MUSIC = sound("broken_script_phase_one_music");
    public static final RegistryObject<SoundEvent> BROKEN_SCRIPT_PHASE_TWO_MUSIC = sound("broken_script_phase_two_music");
    public static final RegistryObject<SoundEvent> BROKEN_SCRIPT_PHASE_TWO_INTRO = sound("broken_script_phase_two_intro");
    public static final RegistryObject<SoundEvent> BROKEN_SCRIPT_PHASE_TWO_THEME = sound("broken_script_phase_two_theme");
    public static final RegistryObject<SoundEvent> BROKEN_SCRIPT_PHASE_TWO_DEATH = sound("broken_script_phase_two_death");
    public static final RegistryObject<SoundEvent> BLOCK_PICK = sound("block_pick");
    public static final RegistryObject<SoundEvent> LASER_EX3_FIRE = sound("laser_ex3_fire");

    private BrokenScriptRegistry() {
    }

    /**
     * This must be called with the mod event bus during mod setup. Until then none of the
     * RegistryObject fields above holds a value.
     */
    public static void register(IEventBus modEventBus) {
        ENTITY_TYPES.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCKS.register(modEventBus);
        PARTICLES.register(modEventBus);
        SOUNDS.register(modEventBus);
    }

    /**
     * The name is used twice, as the registry key and through id() as the only argument to
     * m_262824_. This keeps the two identical for every sound.
     */
    private static RegistryObject<SoundEvent> sound(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(id(name)));
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("bielgg_spells", path);
    }

    // Block item whose block can never be placed in the world.
    private static class MissingBlockItem extends BlockItem {
        MissingBlockItem(Block block, Item.Properties properties) {
            super(block, properties);
        }

        /**
         * Returns FAIL for any context without reading it or changing the stack.
         */
        public InteractionResult m_40576_(BlockPlaceContext context) {
            return InteractionResult.FAIL;
        }
    }
}
