/*
 * Sets up the mod's content on the Forge mod event bus. It declares deferred registers for entity
 * types, creative tabs and one particle type, gives the mod's living entities their attribute
 * sets, and defines two creative tabs whose content lambdas call get() on registry objects, so
 * those registers must have run first. The constructor attaches each deferred register, plus
 * BrokenScriptRegistry and ShadowMagicRegistry, to the mod bus and then adds the two attribute
 * listeners. The spells tab walks SPELL_IDS and, through addScrollsForEveryLevel and createScroll,
 * adds one Iron's Spellbooks scroll per level for each spell that is present. The items tab lists
 * fixed registry items plus roaring items looked up by id.
 */
package com.example.chaotic_world_content;

import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptEntity;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptPhase2Entity;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptWeakPointEntity;
import com.example.chaotic_world_content.brokenscript.entity.CorruptedCloneEntity;
import com.example.chaotic_world_content.compat.OptionalSpellDependencies;
import com.example.chaotic_world_content.entity.BeamOfFearEntity;
import com.example.chaotic_world_content.entity.CuttingVortexEntity;
import com.example.chaotic_world_content.entity.PuppetCloneEntity;
import com.example.chaotic_world_content.entity.RoaringDomainEntity;
import com.example.chaotic_world_content.entity.SummonedRoaringKnightEntity;
import com.example.chaotic_world_content.entity.SummonedShadeEntity;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.spells.SpellsModule;
import com.example.chaotic_world_content.spells.registry.EntityRegistry;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;

import net.mcreator.roaring.entity.RoaringKnightEntity;
import net.mcreator.roaring.entity.ShadeEntity;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(ExampleMod.MODID)
public class ExampleMod {
    /**
     * Namespace for every register below and for the ResourceLocations built in the entity
     * builders; the SPELL_IDS entries write the same namespace out literally, so changing this
     * value does not reach them.
     */
    public static final String MODID = "bielgg_spells";

    /**
     * Each DeferredRegister only collects suppliers under MODID and creates nothing until the
     * constructor hands it the mod event bus.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, MODID);
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, MODID);

    public static final RegistryObject<SimpleParticleType> BEAM_FOUNTAIN_SMOKE =
            PARTICLE_TYPES.register("beam_fountain_smoke", () -> new SimpleParticleType(false));

    /**
     * Spells offered in the spells tab, in tab order; an id is skipped at fill time if
     * OptionalSpellDependencies reports it unavailable or the spell registry answers with none(),
     * so an entry here for a spell that is not present leaves no scroll in the tab.
     */
    private static final String[] SPELL_IDS = {
            "bielgg_spells:the_final_breath",
            "bielgg_spells:death_sorrows",
            "bielgg_spells:mirroring",
            "bielgg_spells:crystal_barrage",
            "bielgg_spells:prism_rain",
            "bielgg_spells:knife_dance",
            "bielgg_spells:void_slash",
            "bielgg_spells:star_shard",
            "bielgg_spells:rapid_cut",
            "bielgg_spells:cutting_vortex",
            "bielgg_spells:puppeting",
            "bielgg_spells:glint",
            "bielgg_spells:beam_of_fear",
            "bielgg_spells:dark_fan",
            "bielgg_spells:shadow_control",
            "bielgg_spells:ultra_penumbra",
            "bielgg_spells:summon_knight",
            "bielgg_spells:summon_shade",
            "bielgg_spells:roaring",
            "bielgg_spells:laser_ex3",
            "bielgg_spells:glitch_projectiles",
            "bielgg_spells:file_collection",
            "bielgg_spells:earth_corruption",
            "bielgg_spells:unstable_blink",
            "bielgg_spells:unstable_bombardment",
            "bielgg_spells:multi_task"
    };

    /**
     * Summon entity types use MobCategory.MONSTER and get their attribute sets in
     * registerEntityAttributes; the id string passed to m_20712_ repeats the register name, so
     * both must be changed together.
     */
    public static final RegistryObject<EntityType<SummonedRoaringKnightEntity>> SUMMONED_KNIGHT = ENTITY_TYPES.register("summon_knight",
            () -> EntityType.Builder.<SummonedRoaringKnightEntity>m_20704_(SummonedRoaringKnightEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 2.1f)
                    .m_20702_(10)
                    .m_20712_(new ResourceLocation(MODID, "summon_knight").toString()));
    public static final RegistryObject<EntityType<SummonedShadeEntity>> SUMMONED_SHADE = ENTITY_TYPES.register("summon_shade",
            () -> EntityType.Builder.<SummonedShadeEntity>m_20704_(SummonedShadeEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.95f)
                    .m_20702_(10)
                    .m_20712_(new ResourceLocation(MODID, "summon_shade").toString()));

    /**
     * Effect entities such as this domain, the vortex and the beam use MobCategory.MISC with zero
     * size values and get no attribute set in registerEntityAttributes.
     */
    public static final RegistryObject<EntityType<RoaringDomainEntity>> ROARING_DOMAIN = ENTITY_TYPES.register("roaring_domain",
            () -> EntityType.Builder.<RoaringDomainEntity>m_20704_(RoaringDomainEntity::new, MobCategory.MISC)
                    .m_20699_(0.0f, 0.0f).m_20716_().m_20698_()
                    .m_20712_(new ResourceLocation(MODID, "roaring_domain").toString()));

    public static final RegistryObject<EntityType<CuttingVortexEntity>> CUTTING_VORTEX = ENTITY_TYPES.register("cutting_vortex",
            () -> EntityType.Builder.<CuttingVortexEntity>m_20704_(CuttingVortexEntity::new, MobCategory.MISC)
            .m_20699_(0.0f, 0.0f).m_20702_(10).m_20717_(1).m_20716_().m_20698_()
            .m_20712_(new ResourceLocation(MODID, "cutting_vortex").toString()));

    public static final RegistryObject<EntityType<BeamOfFearEntity>> BEAM_OF_FEAR = ENTITY_TYPES.register("beam_of_fear",
            () -> EntityType.Builder.<BeamOfFearEntity>m_20704_(BeamOfFearEntity::new, MobCategory.MISC)
                    .m_20699_(0.0f, 0.0f).m_20702_(12).m_20717_(1).m_20716_().m_20698_()
                    .m_20712_(new ResourceLocation(MODID, "beam_of_fear").toString()));

    /**
     * Puppet clones are MONSTER entities; registerEntityAttributes gives them the shade's
     * attribute set rather than one of their own.
     */
    public static final RegistryObject<EntityType<PuppetCloneEntity>> PUPPET_CLONE = ENTITY_TYPES.register("puppet_clone",
            () -> EntityType.Builder.<PuppetCloneEntity>m_20704_(PuppetCloneEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.95f).m_20702_(12).m_20717_(1)
                    .m_20712_(new ResourceLocation(MODID, "puppet_clone").toString()));

    /**
     * The icon comes from spellTabIcon, and the content lambda loops over SPELL_IDS so that each
     * listed spell adds one scroll per level.
     */
    public static final RegistryObject<CreativeModeTab> SPELLS_TAB = CREATIVE_MODE_TABS.register("spells", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.bielgg_spells.spells"))
            .m_257737_(ExampleMod::spellTabIcon)
            .m_257501_((params, output) -> {
                for (String spellId : SPELL_IDS) {
                    addScrollsForEveryLevel(output, spellId);
                }
            })
            .m_257652_());

    /**
     * Registered under the id bielgg_spells while its title key ends in items; the icon supplier
     * and content lambda call get() on ShadowMagicRegistry objects, which requires
     * ShadowMagicRegistry.register to have run in the constructor.
     */
    public static final RegistryObject<CreativeModeTab> ITEMS_TAB = CREATIVE_MODE_TABS.register("bielgg_spells", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.bielgg_spells.items"))
            .m_257737_(() -> new ItemStack(ShadowMagicRegistry.ROARING_SPELLBOOK.get()))
            .m_257501_((params, output) -> {
                // Entries are added in this listed order: the mod's own items first, then the
                // spawn egg and missing item from BrokenScriptRegistry, then the optional roaring
                // items.
                output.m_246326_(ShadowMagicRegistry.ROARING_SPELLBOOK.get());
                output.m_246326_(ShadowMagicRegistry.SHADOW_ORB.get());
                output.m_246326_(ShadowMagicRegistry.LOST_INGOT.get());
                output.m_246326_(ShadowMagicRegistry.ROARING_SMITHING_TEMPLATE.get());
                output.m_246326_(ShadowMagicRegistry.DELTA_RUNE.get());
                output.m_246326_(ShadowMagicRegistry.UNSTABLE_RUNE.get());
                output.m_246326_(ShadowMagicRegistry.UNSTABLE_ORB.get());
                output.m_246326_(ShadowMagicRegistry.UNSTABLE_SPELLBOOK.get());
                output.m_246326_(ShadowMagicRegistry.SCRIPT_FRAGMENT.get());
                output.m_246326_(ShadowMagicRegistry.TASKONTROL_RING.get());
                output.m_246326_(ShadowMagicRegistry.BROKEN_HEAD.get());
                output.m_246326_(ShadowMagicRegistry.BROKEN_CHESTPLATE.get());
                output.m_246326_(ShadowMagicRegistry.BROKEN_LEGS.get());
                output.m_246326_(ShadowMagicRegistry.BROKEN_FEETS.get());
                output.m_246326_(ShadowMagicRegistry.ROARING_KNIGHT_HELMET.get());
                output.m_246326_(ShadowMagicRegistry.ROARING_KNIGHT_CHESTPLATE.get());
                output.m_246326_(ShadowMagicRegistry.ROARING_KNIGHT_LEGGINGS.get());
                output.m_246326_(ShadowMagicRegistry.ROARING_KNIGHT_BOOTS.get());
                output.m_246326_(BrokenScriptRegistry.BROKEN_SCRIPT_SPAWN_EGG.get());
                output.m_246326_(BrokenScriptRegistry.MISSING_ITEM.get());
                // Roaring mod items are looked up by registry id and skipped when absent
                acceptRegisteredItem(output, "roaring:living_shadow");
                acceptRegisteredItem(output, "roaring:shadow_crystal");
                acceptRegisteredItem(output, "roaring:shadow_mantle_chestplate");
                acceptRegisteredItem(output, "roaring:roaring_blade_tool");
            })
            .m_257652_());

    /**
     * All registers are attached to the mod bus here, during mod construction, so their entries
     * exist before the tab and attribute code calls get() on them.
     */
    public ExampleMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        ENTITY_TYPES.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        PARTICLE_TYPES.register(modEventBus);
        BrokenScriptRegistry.register(modEventBus);
        ShadowMagicRegistry.register(modEventBus);

        // registerEntityAttributes is an instance method, so it is bound to this object; the
        // modification handler is static and passed as a method reference.
        modEventBus.addListener(this::registerEntityAttributes);
        modEventBus.addListener(ExampleMod::entityAttributeModification);
        // Created only for what its constructor does; the instance is not stored anywhere.
        new SpellsModule();
    }

    /**
     * Maps each living entity type to a finished attribute set. The knight and the shade reuse the
     * builders from the roaring mod's entity classes, and the Broken Script types use their own
     * createAttributes methods.
     */
    private void registerEntityAttributes(EntityAttributeCreationEvent event) {
        event.put(SUMMONED_KNIGHT.get(), RoaringKnightEntity.createAttributes().m_22265_());
        event.put(SUMMONED_SHADE.get(), ShadeEntity.createAttributes().m_22265_());
        event.put(PUPPET_CLONE.get(), ShadeEntity.createAttributes().m_22265_());
        event.put(BrokenScriptRegistry.BROKEN_SCRIPT.get(), BrokenScriptEntity.createAttributes().m_22265_());
        event.put(BrokenScriptRegistry.CORRUPTED_CLONE.get(), CorruptedCloneEntity.createAttributes().m_22265_());
        event.put(BrokenScriptRegistry.BROKEN_SCRIPT_PHASE_TWO.get(), BrokenScriptPhase2Entity.createAttributes().m_22265_());
        event.put(BrokenScriptRegistry.BROKEN_SCRIPT_WEAK_POINT.get(), BrokenScriptWeakPointEntity.createAttributes().m_22265_());
        // The mirror clone gets the plain Monster attribute set from m_33035_.
        event.put(EntityRegistry.MIRROR_CLONE.get(), Monster.m_33035_().m_22265_());
    }

    /**
     * Adds the shadow and unstable spell power and magic resist attributes to every entity type
     * that the event lists, so any such entity can hold values for all four.
     */
    public static void entityAttributeModification(EntityAttributeModificationEvent event) {
        event.getTypes().forEach(entityType -> {
            event.add(entityType, ShadowMagicRegistry.SHADOW_SPELL_POWER.get());
            event.add(entityType, ShadowMagicRegistry.SHADOW_MAGIC_RESIST.get());
            event.add(entityType, ShadowMagicRegistry.UNSTABLE_SPELL_POWER.get());
            event.add(entityType, ShadowMagicRegistry.UNSTABLE_MAGIC_RESIST.get());
        });
    }

    /**
     * Uses a level 1 roaring scroll as the tab icon; when m_41619_ is true for that stack, the
     * roaring spellbook is shown instead.
     */
    private static ItemStack spellTabIcon() {
        ItemStack stack = createScroll("bielgg_spells:roaring", 1);
        return stack.m_41619_() ? new ItemStack(ShadowMagicRegistry.ROARING_SPELLBOOK.get()) : stack;
    }

    /**
     * Skips the spell entirely if OptionalSpellDependencies reports it unavailable or the registry
     * answers with none(); the availability check comes first, so getSpell is only asked about
     * spells that pass it.
     */
    private static void addScrollsForEveryLevel(CreativeModeTab.Output output, String spellId) {
        ResourceLocation spellResource = new ResourceLocation(spellId);
        if (!OptionalSpellDependencies.isSpellAvailable(spellResource)) {
            return;
        }

        AbstractSpell spell = SpellRegistry.getSpell(spellResource);
        if (spell == SpellRegistry.none()) {
            return;
        }

        // Levels are clamped so the loop starts at 1 and always runs at least once. A spell with
        // min 0 and max 5 yields levels 1 through 5, which is five scrolls, and one with min 3 and
        // max 2 yields a single level 3 scroll.
        int minLevel = Math.max(1, spell.getMinLevel());
        int maxLevel = Math.max(minLevel, spell.getMaxLevel());
        for (int level = minLevel; level <= maxLevel; level++) {
            ItemStack stack = createScroll(spell, level);
            // Stacks for which m_41619_ is true are left out of the tab.
            if (!stack.m_41619_()) {
                output.m_246342_(stack);
            }
        }
    }

    /**
     * String overload used by spellTabIcon; an id that the registry maps to none() returns
     * f_41583_ instead of a scroll.
     */
    private static ItemStack createScroll(String spellId, int level) {
        AbstractSpell spell = SpellRegistry.getSpell(new ResourceLocation(spellId));
        if (spell == SpellRegistry.none()) {
            return ItemStack.f_41583_;
        }

        return createScroll(spell, level);
    }

    /**
     * The scroll item is looked up by the irons_spellbooks:scroll id on every call; if the
     * registry returns null, f_41583_ is returned and no spell data is written.
     */
    private static ItemStack createScroll(AbstractSpell spell, int level) {
        Item scrollItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation("irons_spellbooks", "scroll"));
        if (scrollItem == null) {
            return ItemStack.f_41583_;
        }

        ItemStack stack = new ItemStack(scrollItem);
        // createScrollContainer writes the spell and level into the new stack, which is then
        // returned to the caller.
        ISpellContainer.createScrollContainer(spell, level, stack);
        return stack;
    }

    /**
     * Adds the item only when the registry lookup returns something other than null or
     * Items.f_41852_, so an id with no registered item adds nothing to the tab.
     */
    private static void acceptRegisteredItem(CreativeModeTab.Output output, String itemId) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemId));
        if (item != null && item != Items.f_41852_) {
            output.m_246326_(item);
        }
    }
}
