/*
 * Declares, as static fields, everything the shadow and unstable magic content adds under the
 * bielgg_spells namespace: percentage attributes for spell power and resistance, three spell
 * schools, items including spellbooks, upgrade orbs and two armor sets, and the spells themselves.
 * Each entry is a supplier handed to one of four DeferredRegister instances, so nothing is built
 * when the class loads. The suppliers run only after register(IEventBus) has attached those
 * registers to the mod event bus and the matching registry events fire. Schools tie the pieces
 * together by pointing at a focus tag, a power attribute, a resist attribute, a cast sound and a
 * damage type key declared here, while tags, damage types and upgrade orb types are only keys
 * naming entries that this class does not create.
 */
package com.example.chaotic_world_content.roaring;

import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.roaring.armor.RoaringKnightArmorItem;
import com.example.chaotic_world_content.roaring.armor.RoaringKnightArmorMaterial;
import com.example.chaotic_world_content.roaring.spells.BeamOfFearSpell;
import com.example.chaotic_world_content.roaring.spells.CrystalBarrageSpell;
import com.example.chaotic_world_content.roaring.spells.CuttingVortexSpell;
import com.example.chaotic_world_content.roaring.spells.DarkFanSpell;
import com.example.chaotic_world_content.roaring.spells.GlintSpell;
import com.example.chaotic_world_content.roaring.spells.KnifeDanceSpell;
import com.example.chaotic_world_content.roaring.spells.PrismRainSpell;
import com.example.chaotic_world_content.roaring.spells.PuppetingSpell;
import com.example.chaotic_world_content.roaring.spells.RapidCutSpell;
import com.example.chaotic_world_content.roaring.spells.RoaringSpell;
import com.example.chaotic_world_content.roaring.spells.ShadowControlSpell;
import com.example.chaotic_world_content.roaring.spells.StarShardSpell;
import com.example.chaotic_world_content.roaring.spells.SummonKnightSpell;
import com.example.chaotic_world_content.roaring.spells.SummonShadeSpell;
import com.example.chaotic_world_content.roaring.spells.UltraPenumbraSpell;
import com.example.chaotic_world_content.roaring.spells.VoidSlashSpell;
import com.example.chaotic_world_content.unstable.TaskontrolRingItem;
import com.example.chaotic_world_content.unstable.UnstableSchoolType;
import com.example.chaotic_world_content.unstable.UnstableSpellbookItem;
import com.example.chaotic_world_content.unstable.armor.BrokenArmorItem;
import com.example.chaotic_world_content.unstable.spells.EarthCorruptionSpell;
import com.example.chaotic_world_content.unstable.spells.FileCollectionSpell;
import com.example.chaotic_world_content.unstable.spells.GlitchProjectilesSpell;
import com.example.chaotic_world_content.unstable.spells.LaserEX3Spell;
import com.example.chaotic_world_content.unstable.spells.MultiTaskSpell;
import com.example.chaotic_world_content.unstable.spells.UnstableBlinkSpell;
import com.example.chaotic_world_content.unstable.spells.UnstableBombardmentSpell;

import io.redspace.ironsspellbooks.api.attribute.MagicPercentAttribute;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.item.UpgradeOrbItem;
import io.redspace.ironsspellbooks.item.armor.UpgradeOrbType;
import io.redspace.ironsspellbooks.registries.SoundRegistry;
import io.redspace.ironsspellbooks.registries.UpgradeOrbTypeRegistry;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Has no instance members; its RegistryObject fields can be read from anywhere, but one yields a
 * value only after its register has been attached through register(IEventBus) and the registry
 * event has run.
 */
public class ShadowMagicRegistry {
  // 注册属性、法术类型、物品和法术
  public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.Keys.ATTRIBUTES, "bielgg_spells");
  /**
   * Targets the schools registry under the irons_spellbooks namespace, so the SchoolType entries
   * below go into that mod's registry while carrying bielgg_spells ids.
   */
  public static final DeferredRegister<SchoolType> SCHOOLS = DeferredRegister.create(ResourceKey.m_135788_(new ResourceLocation("irons_spellbooks", "schools")), "bielgg_spells");
  public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "bielgg_spells");
  /**
   * Base value 1.0 inside a -100 to 100 range, the usual ranged-attribute argument order; this
   * shadow power attribute and the resist below are both handed to SHADOW and SHADOW_CRYSTAL, so
   * anything that changes them affects both schools.
   */
  public static final RegistryObject<Attribute> SHADOW_SPELL_POWER = ATTRIBUTES.register("shadow_spell_power", () -> new MagicPercentAttribute("attribute.bielgg_spells.shadow_spell_power", 1.0, -100.0, 100.0).m_22084_(true));
  public static final RegistryObject<Attribute> SHADOW_MAGIC_RESIST = ATTRIBUTES.register("shadow_magic_resist", () -> new MagicPercentAttribute("attribute.bielgg_spells.shadow_magic_resist", 1.0, -100.0, 100.0).m_22084_(true));

  /**
   * The unstable pair uses the same bounds as the shadow pair and is handed only to the UNSTABLE
   * school.
   */
  public static final RegistryObject<Attribute> UNSTABLE_SPELL_POWER = ATTRIBUTES.register("unstable_spell_power", () -> new MagicPercentAttribute("attribute.bielgg_spells.unstable_spell_power", 1.0, -100.0, 100.0).m_22084_(true));
  public static final RegistryObject<Attribute> UNSTABLE_MAGIC_RESIST = ATTRIBUTES.register("unstable_magic_resist", () -> new MagicPercentAttribute("attribute.bielgg_spells.unstable_magic_resist", 1.0, -100.0, 100.0).m_22084_(true));

  // 注册物品标签（Custom item tags for focus items）
  public static final TagKey<Item> SHADOW_FOCUS = ItemTags.create(new ResourceLocation("bielgg_spells", "shadow_focus"));
  /**
   * Shadow crystal gets a focus tag of its own even though it otherwise mirrors the shadow school,
   * so the two schools can accept different focus items.
   */
  public static final TagKey<Item> SHADOW_CRYSTAL_FOCUS = ItemTags.create(new ResourceLocation("bielgg_spells", "shadow_crystal_focus"));
  public static final TagKey<Item> UNSTABLE_FOCUS = ItemTags.create(new ResourceLocation("bielgg_spells", "unstable_focus"));

  // 定义伤害类型资源键
  public static final ResourceKey<DamageType> SHADOW_MAGIC_DAMAGE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("bielgg_spells", "shadow_magic"));
  /**
   * Both damage keys only name entries by id; no damage type is created here, and the schools
   * receive the key rather than a damage type object.
   */
  public static final ResourceKey<DamageType> UNSTABLE_MAGIC_DAMAGE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("bielgg_spells", "unstable_magic"));

  // 升级球类型
  public static final ResourceKey<UpgradeOrbType> SHADOW_UPGRADE_ORB_TYPE = ResourceKey.m_135785_(UpgradeOrbTypeRegistry.UPGRADE_ORB_REGISTRY_KEY, new ResourceLocation("bielgg_spells", "shadow_power"));
  /**
   * Same pattern for upgrade orb types: these keys are handed to SHADOW_ORB and UNSTABLE_ORB,
   * linking each orb item to the orb type named shadow_power or unstable_power.
   */
  public static final ResourceKey<UpgradeOrbType> UNSTABLE_UPGRADE_ORB_TYPE = ResourceKey.m_135785_(UpgradeOrbTypeRegistry.UPGRADE_ORB_REGISTRY_KEY, new ResourceLocation("bielgg_spells", "unstable_power"));

  // 注册法术学派
  public static final RegistryObject<SchoolType> SHADOW = SCHOOLS.register("shadow", () -> new SchoolType(new ResourceLocation("bielgg_spells", "shadow"), SHADOW_FOCUS, Component.m_237115_("school.bielgg_spells.shadow").m_130948_(Style.f_131099_.m_131140_(ChatFormatting.WHITE).m_131136_(true)), SHADOW_SPELL_POWER, SHADOW_MAGIC_RESIST, SoundRegistry.ENDER_CAST, SHADOW_MAGIC_DAMAGE));
  /**
   * Differs from SHADOW only in its id and focus tag: it reuses the shadow translation key, the
   * white bold style, both shadow attributes, the ender cast sound and the shadow damage key, so
   * editing any of these on SHADOW leaves this school unchanged unless it is edited too.
   */
  public static final RegistryObject<SchoolType> SHADOW_CRYSTAL = SCHOOLS.register("shadow_crystal", () -> new SchoolType(new ResourceLocation("bielgg_spells", "shadow_crystal"), SHADOW_CRYSTAL_FOCUS, Component.m_237115_("school.bielgg_spells.shadow").m_130948_(Style.f_131099_.m_131140_(ChatFormatting.WHITE).m_131136_(true)), SHADOW_SPELL_POWER, SHADOW_MAGIC_RESIST, SoundRegistry.ENDER_CAST, SHADOW_MAGIC_DAMAGE));

  /**
   * Built as UnstableSchoolType rather than the base SchoolType and styled light purple and bold;
   * the sound slot, which the shadow schools fill with the ender cast sound, takes
   * BrokenScriptRegistry.GLITCH_TELEPORT instead.
   */
  public static final RegistryObject<SchoolType> UNSTABLE = SCHOOLS.register("unstable", () -> new UnstableSchoolType(new ResourceLocation("bielgg_spells", "unstable"),
          UNSTABLE_FOCUS,
          Component.m_237115_("school.bielgg_spells.unstable").m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD),
          UNSTABLE_SPELL_POWER,
          UNSTABLE_MAGIC_RESIST,
          BrokenScriptRegistry.GLITCH_TELEPORT,
          UNSTABLE_MAGIC_DAMAGE));

  // 注册物品
  public static final RegistryObject<Item> ROARING_SPELLBOOK = ITEMS.register("roaring_spellbook", RoaringSpellbookItem::new);
  /**
   * The two orb items differ only in rarity and in the orb type key passed in; that key, not the
   * item id, links the item to its upgrade orb type.
   */
  public static final RegistryObject<Item> SHADOW_ORB = ITEMS.register("shadow_orb", () -> new UpgradeOrbItem(new Item.Properties().m_41497_(Rarity.UNCOMMON), SHADOW_UPGRADE_ORB_TYPE));
  /**
   * Plain items with no behaviour of their own; only their Rarity differs, from UNCOMMON for the
   * smithing template to EPIC for the unstable rune and script fragment.
   */
  public static final RegistryObject<Item> LOST_INGOT = ITEMS.register("lost_ingot", () -> new Item(new Item.Properties().m_41497_(Rarity.RARE)));
  public static final RegistryObject<Item> ROARING_SMITHING_TEMPLATE = ITEMS.register("roaring_smithing_template", () -> new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
  public static final RegistryObject<Item> DELTA_RUNE = ITEMS.register("delta_rune", () -> new Item(new Item.Properties().m_41497_(Rarity.RARE)));
  public static final RegistryObject<Item> UNSTABLE_RUNE = ITEMS.register("unstable_rune", () -> new Item(new Item.Properties().m_41497_(Rarity.EPIC)));
  public static final RegistryObject<Item> UNSTABLE_ORB = ITEMS.register("unstable_orb", () -> new UpgradeOrbItem(new Item.Properties().m_41497_(Rarity.EPIC), UNSTABLE_UPGRADE_ORB_TYPE));
  /**
   * Both spellbooks are built through no-argument constructor references, so their item properties
   * are set inside those classes rather than here.
   */
  public static final RegistryObject<Item> UNSTABLE_SPELLBOOK = ITEMS.register("unstable_spellbook", UnstableSpellbookItem::new);
  public static final RegistryObject<Item> SCRIPT_FRAGMENT = ITEMS.register("script_fragment", () -> new Item(new Item.Properties().m_41497_(Rarity.EPIC)));
  /**
   * Unlike the spellbooks, TaskontrolRingItem receives the properties built here, EPIC rarity
   * included.
   */
  public static final RegistryObject<Item> TASKONTROL_RING = ITEMS.register("taskontrol_ring", () -> new TaskontrolRingItem(new Item.Properties().m_41497_(Rarity.EPIC)));

  // 崩坏装备
  public static final RegistryObject<Item> BROKEN_HEAD = ITEMS.register("broken_head", () -> new BrokenArmorItem(ArmorItem.Type.HELMET, new Item.Properties().m_41497_(Rarity.EPIC)));
  /**
   * All four broken pieces are EPIC and pass only a slot type and properties, with no armor
   * material given here, unlike the roaring knight set. Item ids are stored in saved worlds, so
   * renaming one such as broken_feets would leave existing stacks pointing at an id that no longer
   * exists.
   */
  public static final RegistryObject<Item> BROKEN_CHESTPLATE = ITEMS.register("broken_chestplate", () -> new BrokenArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41497_(Rarity.EPIC)));
  public static final RegistryObject<Item> BROKEN_LEGS = ITEMS.register("broken_legs", () -> new BrokenArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().m_41497_(Rarity.EPIC)));
  public static final RegistryObject<Item> BROKEN_FEETS = ITEMS.register("broken_feets", () -> new BrokenArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().m_41497_(Rarity.EPIC)));

  // 咆哮骑士装备
  public static final RegistryObject<Item> ROARING_KNIGHT_HELMET = ITEMS.register("roaring_knight_helmet", () -> new RoaringKnightArmorItem(RoaringKnightArmorMaterial.INSTANCE, ArmorItem.Type.HELMET, new Item.Properties().m_41497_(Rarity.EPIC)));
  /**
   * Every roaring knight piece shares the single RoaringKnightArmorMaterial.INSTANCE, so a change
   * to that material alters all four slots at once.
   */
  public static final RegistryObject<Item> ROARING_KNIGHT_CHESTPLATE = ITEMS.register("roaring_knight_chestplate", () -> new RoaringKnightArmorItem(RoaringKnightArmorMaterial.INSTANCE, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41497_(Rarity.EPIC)));
  public static final RegistryObject<Item> ROARING_KNIGHT_LEGGINGS = ITEMS.register("roaring_knight_leggings", () -> new RoaringKnightArmorItem(RoaringKnightArmorMaterial.INSTANCE, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41497_(Rarity.EPIC)));
  public static final RegistryObject<Item> ROARING_KNIGHT_BOOTS = ITEMS.register("roaring_knight_boots", () -> new RoaringKnightArmorItem(RoaringKnightArmorMaterial.INSTANCE, ArmorItem.Type.BOOTS, new Item.Properties().m_41497_(Rarity.EPIC)));

  // 注册法术
  public static final DeferredRegister<AbstractSpell> SPELLS = DeferredRegister.create(SpellRegistry.SPELL_REGISTRY_KEY, "bielgg_spells");
  /**
   * Static fields initialise in text order, so SPELLS must stay declared above these register
   * calls; naming it by simple name from an earlier initializer would not compile. Each spell is
   * created through a no-argument constructor reference when the spell registry event fires.
   */
  public static final RegistryObject<AbstractSpell> CRYSTAL_BARRAGE = SPELLS.register("crystal_barrage", CrystalBarrageSpell::new);
  public static final RegistryObject<AbstractSpell> PRISM_RAIN = SPELLS.register("prism_rain", PrismRainSpell::new);
  public static final RegistryObject<AbstractSpell> KNIFE_DANCE = SPELLS.register("knife_dance", KnifeDanceSpell::new);
  public static final RegistryObject<AbstractSpell> VOID_SLASH = SPELLS.register("void_slash", VoidSlashSpell::new);

  public static final RegistryObject<AbstractSpell> STAR_SHARD = SPELLS.register("star_shard", StarShardSpell::new);
  public static final RegistryObject<AbstractSpell> RAPID_CUT = SPELLS.register("rapid_cut", RapidCutSpell::new);
  public static final RegistryObject<AbstractSpell> CUTTING_VORTEX = SPELLS.register("cutting_vortex", CuttingVortexSpell::new);
  public static final RegistryObject<AbstractSpell> PUPPETING = SPELLS.register("puppeting", PuppetingSpell::new);
  public static final RegistryObject<AbstractSpell> GLINT = SPELLS.register("glint", GlintSpell::new);

  public static final RegistryObject<AbstractSpell> BEAM_OF_FEAR = SPELLS.register("beam_of_fear", BeamOfFearSpell::new);
  public static final RegistryObject<AbstractSpell> DARK_FAN = SPELLS.register("dark_fan", DarkFanSpell::new);
  public static final RegistryObject<AbstractSpell> SHADOW_CONTROL = SPELLS.register("shadow_control", ShadowControlSpell::new);
  public static final RegistryObject<AbstractSpell> ULTRA_PENUMBRA = SPELLS.register("ultra_penumbra", UltraPenumbraSpell::new);
  public static final RegistryObject<AbstractSpell> SUMMON_KNIGHT = SPELLS.register("summon_knight", SummonKnightSpell::new);
  public static final RegistryObject<AbstractSpell> SUMMON_SHADE = SPELLS.register("summon_shade", SummonShadeSpell::new);
  /**
   * Registered under the id roaring, not roaring_spell, so any lookup by id has to use roaring.
   */
  public static final RegistryObject<AbstractSpell> ROARING_SPELL = SPELLS.register("roaring", RoaringSpell::new);

  // 不稳定学派法术
  public static final RegistryObject<AbstractSpell> LASER_EX3 = SPELLS.register("laser_ex3", LaserEX3Spell::new);
  /**
   * Nothing in these registrations ties a spell to a school; the grouping under the unstable
   * heading is made by the comment alone.
   */
  public static final RegistryObject<AbstractSpell> GLITCH_PROJECTILES = SPELLS.register("glitch_projectiles", GlitchProjectilesSpell::new);
  public static final RegistryObject<AbstractSpell> FILE_COLLECTION = SPELLS.register("file_collection", FileCollectionSpell::new);
  public static final RegistryObject<AbstractSpell> EARTH_CORRUPTION = SPELLS.register("earth_corruption", EarthCorruptionSpell::new);
  public static final RegistryObject<AbstractSpell> UNSTABLE_BLINK = SPELLS.register("unstable_blink", UnstableBlinkSpell::new);
  public static final RegistryObject<AbstractSpell> UNSTABLE_BOMBARDMENT = SPELLS.register("unstable_bombardment", UnstableBombardmentSpell::new);
  public static final RegistryObject<AbstractSpell> MULTI_TASK = SPELLS.register("multi_task", MultiTaskSpell::new);

  // 将所有DeferredRegister注册到事件总线
  public static void register(IEventBus modEventBus) {
    // Each DeferredRegister takes effect only once attached to the bus passed in, which has to be
    // the mod event bus where registry events fire; a register left out here would leave every one
    // of its RegistryObjects empty.
    ATTRIBUTES.register(modEventBus);
    SCHOOLS.register(modEventBus);
    ITEMS.register(modEventBus);
    // SPELLS is attached last, but the order of these four calls does not set the order in which
    // entries are created; that follows the order the registry events fire in.
    SPELLS.register(modEventBus);
  }
}
