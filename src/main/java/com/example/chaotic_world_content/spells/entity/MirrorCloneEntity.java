/*
 * Defines a spell-casting mob that copies a living entity (attributes, health, worn gear, effects,
 * curios and the active spells of a player's spell book) and then fights beside the entity whose
 * UUID it stores as owner. Ownership sits in synced entity data and is rewritten into
 * persistent-data markers each server tick. The ally check built on that ownership feeds the
 * damage filter, the target setter and the target goals. Each server tick first cleans and strips
 * items, then runs the inherited tick inside a handler that discards the clone on an upgrade-data
 * crash, then counts down the cooldowns that the nested goal classes read and reset. Items are
 * used through one fake player cached per server level.
 */
package com.example.chaotic_world_content.spells.entity;

import com.example.chaotic_world_content.brokenscript.BrokenScriptCloneManager;
import com.example.chaotic_world_content.entity.SummonTargeting;
import com.example.chaotic_world_content.entity.SummonedRoaringKnightEntity;
import com.example.chaotic_world_content.entity.SummonedShadeEntity;
import com.example.chaotic_world_content.spells.registry.EntityRegistry;
import com.mojang.authlib.GameProfile;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.api.spells.SpellSlot;
import io.redspace.ironsspellbooks.entity.mobs.MagicSummon;
import io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob.AbstractSpellCastingMob;
import io.redspace.ironsspellbooks.item.SpellBook;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Extends the spell-casting mob so the casting goal can call the inherited initiateCastSpell and
 * isCasting. Only the two accessors below are synced to clients. Spells, cooldowns and lifetime
 * stay on this instance and persist through the save and load overrides.
 */
public class MirrorCloneEntity extends AbstractSpellCastingMob {
   /**
    * Synced owner UUID. When it is empty, getOwner returns null and every owner comparison in the
    * ally check fails, so an ownerless clone has no owner-derived allies.
    */
   public static final EntityDataAccessor<Optional<UUID>> OWNER_UUID_DATA;
   /**
    * Synced flag. When set, the target setter also asks BrokenScriptCloneManager whether a target
    * is allowed, and boostCloneMobility pins movement speed at 0.28 instead of raising it.
    */
   public static final EntityDataAccessor<Boolean> BROKEN_SCRIPT_CLONE_DATA;
   private static final Logger LOGGER;
   /**
    * Spells the casting goal chooses from, as (spell, level) pairs with the empty spell skipped.
    * Filled by copyFrom, copySpellsFromPlayer or the load override.
    */
   public final List<SpellData> knownSpells = new ArrayList();
   /**
    * Per-spell countdowns keyed by string. The tick lowers each entry by one and removes it once
    * it has reached zero.
    */
   private final Map<String, Integer> spellCooldowns = new HashMap();
   /**
    * Supernova casts per target UUID. It never holds more than one entry, because moving to a new
    * target clears it before counting.
    */
   private final Map<UUID, Integer> supernovaCastCounts = new HashMap();
   private UUID lastSupernovaTarget = null;
   private int castCooldown = 0;
   /**
    * Shared by the ranged goal and the weapon goal. It gates both the start of item use and bow
    * releases.
    */
   private int weaponUseCooldown = 0;
   /**
    * Gates the weapon-bound spell in CloneWeaponCombatGoal. The goal sets it to 30 to 59 ticks
    * after each cast.
    */
   private int weaponSpellCooldown = 0;
   /**
    * Single identity given to every fake player made here. bindItemToClone also writes its id into
    * owner-style item tags, so every clone presents the same profile to items.
    */
   public static final GameProfile STATIC_FAKE_PROFILE = new GameProfile(UUID.fromString("41C82C87-7AfB-4024-BA57-13D2C99CAE77"), "[MirrorClone]");
   /**
    * Keys are weak, so a level that is no longer referenced drops out of the cache together with
    * its entry.
    */
   private static final WeakHashMap<ServerLevel, WeakReference<FakePlayer>> FAKE_PLAYERS = new WeakHashMap();
   /**
    * Stays -1 unless a saved tag holds an int; the save and load overrides are the only places
    * that touch it.
    */
   private int lifetimeTicks = -1;
   /**
    * Serialised form of the copied spells, as compounds with id and level. It is saved as it
    * stands and rebuilt into knownSpells on load.
    */
   private ListTag storedSpellsTag = new ListTag();
   /**
    * False until copyFrom has copied effects. While false, the effect override turns very long
    * effects into infinite ones.
    */
   private boolean hasInitialized = false;
   /**
    * Ticks before tryUseActivatedItem may run again: 18 after a consuming use, 8 after any other
    * result and 20 after a throw.
    */
   private int activatedItemCooldown = 0;

   /**
    * Raises follow range to 100, then boostCloneMobility lifts it again to its 128 floor, so a
    * fresh clone ends at 128.
    */
   public MirrorCloneEntity(EntityType<MirrorCloneEntity> type, Level level) {
      super(type, level);
      AttributeInstance follow = this.m_21051_(Attributes.f_22277_);
      if (follow != null) {
         follow.m_22100_(100.0);
      }

      this.boostCloneMobility();
   }

   /**
    * Owner constructor. It stores the owner's UUID in synced data, takes the owner's display name
    * and writes the persistent summon markers before any tick runs.
    */
   public MirrorCloneEntity(Level level, LivingEntity owner) {
      this(EntityRegistry.MIRROR_CLONE.get(), level);
      this.f_19804_.m_135381_(OWNER_UUID_DATA, Optional.of(owner.m_20148_()));
      this.m_6593_(owner.m_5446_());
      this.m_20340_(true);
      this.markAsOwnerSummon(owner.m_20148_());
   }

   /**
    * Registers both synced fields with defaults: no owner and not a broken-script clone. This must
    * happen before either accessor is read.
    */
   protected void m_8097_() {
      super.m_8097_();
      this.f_19804_.m_135372_(OWNER_UUID_DATA, Optional.empty());
      this.f_19804_.m_135372_(BROKEN_SCRIPT_CLONE_DATA, false);
   }

   public UUID getOwnerUUID() {
      return this.f_19804_.m_135370_(OWNER_UUID_DATA).orElse(null);
   }

   /**
    * Null clears the synced owner but leaves any earlier ChaosSummon markers in persistent data. A
    * non-null UUID also rewrites those markers.
    */
   public void setOwnerUUID(UUID uuid) {
      if (uuid == null) {
         this.f_19804_.m_135381_(OWNER_UUID_DATA, Optional.empty());
      } else {
         this.f_19804_.m_135381_(OWNER_UUID_DATA, Optional.of(uuid));
         this.markAsOwnerSummon(uuid);
      }

   }

   public boolean isBrokenScriptClone() {
      return this.f_19804_.m_135370_(BROKEN_SCRIPT_CLONE_DATA);
   }

   public void setBrokenScriptClone(boolean brokenScriptClone) {
      this.f_19804_.m_135381_(BROKEN_SCRIPT_CLONE_DATA, brokenScriptClone);
   }

   /**
    * Writes the flag and the summoner UUID that the ally check reads from other entities. This
    * lets clones and other summons tagged the same way by one owner recognise each other. A null
    * owner writes nothing.
    */
   private void markAsOwnerSummon(UUID owner) {
      if (owner != null) {
         this.getPersistentData().m_128379_("ChaosSummon", true);
         this.getPersistentData().m_128362_("ChaosSummoner", owner);
      }
   }

   /**
    * Resolves the owner by UUID only on a server level. It returns null on the client, when no
    * such entity is loaded, or when the entity is not living, so every caller must handle null.
    */
   @Nullable
   public LivingEntity getOwner() {
      UUID uuid = this.getOwnerUUID();
      if (uuid != null && this.m_9236_() instanceof ServerLevel) {
         ServerLevel serverWorld = (ServerLevel)this.m_9236_();
         Entity entity = serverWorld.m_8791_(uuid);
         return entity instanceof LivingEntity ? (LivingEntity)entity : null;
      } else {
         return null;
      }
   }

   /**
    * Lower numbers win. Spell casting outranks the two weapon goals, which share priority 4, and
    * plain melee comes after them. Orbiting the owner runs only when nothing is targeted. Target
    * choice prefers defending the owner, then copying the owner's target, then retaliation, then
    * nearby monsters, and last the monster nearest the owner.
    */
   protected void m_8099_() {
      this.f_21345_.m_25352_(1, new FloatGoal(this));
      this.f_21345_.m_25352_(3, new CloneSpellCastingGoal(this));
      this.f_21345_.m_25352_(4, new CloneWeaponCombatGoal(this));
      this.f_21345_.m_25352_(4, new CloneRangedAttackGoal(this, 2.15, 14, 18.0F));
      this.f_21345_.m_25352_(5, new MeleeAttackGoal(this, 2.25, true));
      this.f_21345_.m_25352_(6, new OrbitOwnerGoal(this, 2.2, 3.0F, 5.0F));
      this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
      this.f_21346_.m_25352_(1, new CloneDefendOwnerGoal(this));
      this.f_21346_.m_25352_(2, new CloneCopyOwnerTargetGoal(this));
      this.f_21346_.m_25352_(3, new HurtByTargetGoal(this, new Class[0]));
      // Monsters are chosen only when SummonTargeting accepts them and the ally check does not
      // count them as allies.
      this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, Monster.class, 10, false, false, (e) -> {
         return e != null && SummonTargeting.isValidLivingTarget(e) && !this.m_7307_(e);
      }));
      this.f_21346_.m_25352_(5, new CloneProtectOwnerGoal(this));
   }

   /**
    * Ally check, tried in order: itself, entities SummonTargeting rules out, the inherited rule,
    * and clones sharing a non-null owner. After those, and only when this clone has an owner, it
    * accepts the owner itself and anything tied to that owner by summoner id, ChaosSummoner
    * marker, MagicSummon summoner, tame owner or a summon-like type path.
    */
   public boolean m_7307_(Entity other) {
      if (other == this) {
         return true;
      } else if (SummonTargeting.isInvalidSummonTarget(other)) {
         return true;
      } else if (super.m_7307_(other)) {
         return true;
      } else if (other instanceof MirrorCloneEntity) {
         MirrorCloneEntity otherClone = (MirrorCloneEntity)other;
         UUID myOwner = this.getOwnerUUID();
         UUID theirOwner = otherClone.getOwnerUUID();
         // Two ownerless clones are not allies, because a null owner never matches.
         return myOwner != null && myOwner.equals(theirOwner);
      } else {
         UUID owner = this.getOwnerUUID();
         boolean sameSummoner;
         if (owner != null) {
            if (other.m_20148_().equals(owner)) {
               return true;
            }

            if (other instanceof SummonedRoaringKnightEntity) {
               SummonedRoaringKnightEntity knight = (SummonedRoaringKnightEntity)other;
               if (owner.equals(knight.getSummonerId())) {
                  return true;
               }
            }

            if (other instanceof SummonedShadeEntity) {
               SummonedShadeEntity shade = (SummonedShadeEntity)other;
               if (owner.equals(shade.getSummonerId())) {
                  return true;
               }
            }

            // Needs the flag, the UUID key and a matching value. A marker whose flag is set but
            // whose summoner differs does not count.
            sameSummoner = other.getPersistentData().m_128471_("ChaosSummon") && other.getPersistentData().m_128403_("ChaosSummoner") && owner.equals(other.getPersistentData().m_128342_("ChaosSummoner"));
            if (sameSummoner) {
               return true;
            }

            if (other instanceof MagicSummon) {
               MagicSummon magic = (MagicSummon)other;
               if (magic.getSummoner() != null && magic.getSummoner().m_20148_().equals(owner)) {
                  return true;
               }
            }

            if (other instanceof TamableAnimal && owner.equals(((TamableAnimal)other).m_21805_())) {
               return true;
            }

            if (other instanceof Mob) {
               Mob mob = (Mob)other;
               ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
               if (id != null) {
                  // For example, an id path such as ghost_summon with no current target is an
                  // ally. The same mob is not an ally while it targets the owner or this clone.
                  String idPath = id.m_135815_().toLowerCase();
                  // Summon-like mobs from other mods count as allies unless they are fighting the owner or this clone
                  boolean potentiallySummon = idPath.contains("summon") || idPath.contains("shade") || idPath.contains("forsaken") || idPath.contains("roaring_knight");
                  if (potentiallySummon) {
                     LivingEntity mobTarget = mob.m_5448_();
                     if (mobTarget == null) {
                        return true;
                     }

                     if (!mobTarget.m_20148_().equals(owner) && !mobTarget.m_20148_().equals(this.m_20148_())) {
                        return true;
                     }
                  }
               }
            }
         }

         // Reached by ownerless clones for anything not caught above, and by owned clones when no
         // rule matched.
         return false;
      }
   }

   /**
    * Damage whose causing entity is an ally is dropped and reported as not applied. Damage with no
    * causing entity goes straight to the parent.
    */
   public boolean m_6469_(DamageSource source, float amount) {
      Entity attacker = source.m_7639_();
      return attacker != null && this.m_7307_(attacker) ? false : super.m_6469_(source, amount);
   }

   /**
    * The server-side cleanup runs before the inherited tick, so item tags and stripped slots are
    * settled before equipment is processed.
    */
   public void m_8119_() {
      if (!this.m_9236_().f_46443_) {
         this.sanitizeCloneItems();
         this.stripAvaritiaItems();
         this.boostCloneMobility();
      }

      // An exception from the inherited tick is swallowed only when handleCloneItemTickCrash
      // recognises it and discards the clone. Any other exception is rethrown unchanged, and the
      // rest of this tick is skipped either way.
      try {
         super.m_8119_();
      } catch (RuntimeException exception) {
         if (this.handleCloneItemTickCrash(exception)) {
            return;
         }

         throw exception;
      }

      // Each cooldown falls by one per tick and stops at zero.
      if (this.castCooldown > 0) {
         --this.castCooldown;
      }

      if (this.weaponUseCooldown > 0) {
         --this.weaponUseCooldown;
      }

      if (this.weaponSpellCooldown > 0) {
         --this.weaponSpellCooldown;
      }

      if (this.activatedItemCooldown > 0) {
         --this.activatedItemCooldown;
      }

      // Removing through the iterator avoids concurrent modification. An entry at 2 becomes 1,
      // then 0, and is removed on the third tick.
      Iterator<Map.Entry<String, Integer>> it = this.spellCooldowns.entrySet().iterator();

      while(it.hasNext()) {
         Map.Entry<String, Integer> entry = it.next();
         if (entry.getValue() > 0) {
            entry.setValue(entry.getValue() - 1);
         } else {
            it.remove();
         }
      }

      LivingEntity target = this.m_5448_();
      if (target != null && target.m_6084_()) {
         this.m_21563_().m_24960_(target, 30.0F, 30.0F);
      }

      // Regenerates 1.5% of max mana per tick while below max. With 1000 max mana that is 15 per
      // tick, so an empty pool refills in about 67 ticks.
      MagicData data = MagicData.getPlayerMagicData(this);
      if (data != null) {
         float maxMana = (float)this.m_21133_(AttributeRegistry.MAX_MANA.get());
         if (data.getMana() < maxMana) {
            data.addMana(maxMana * 0.015F);
         }
      }

      if (!this.m_9236_().f_46443_) {
         LivingEntity owner = this.getOwner();
         // 400 is a squared distance. A clone with no target that is more than 20 blocks from its
         // owner moves to the owner's position.
         if (owner != null && this.m_5448_() == null && this.m_20280_(owner) > 400.0) {
            this.m_6021_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
         }

         // Rewriting the markers every tick restores them if the persistent data lost them.
         UUID ownerUUID = this.getOwnerUUID();
         if (ownerUUID != null) {
            this.markAsOwnerSummon(ownerUUID);
         }
      }

   }

   /**
    * Writes lifetime, the broken-script flag, the spell list and the owner. The owner key is left
    * out when no owner is set, so loading then keeps the default empty owner.
    */
   public void m_7380_(CompoundTag tag) {
      super.m_7380_(tag);
      tag.m_128405_("LifetimeTicks", this.lifetimeTicks);
      tag.m_128379_("BrokenScriptClone", this.isBrokenScriptClone());
      tag.m_128365_("StoredSpells", this.storedSpellsTag);
      UUID ownerUUID = this.getOwnerUUID();
      if (ownerUUID != null) {
         tag.m_128362_("OwnerUUID", ownerUUID);
      }

   }

   /**
    * Tag type 3 is an int, so a missing or differently typed LifetimeTicks keeps -1.
    */
   public void m_7378_(CompoundTag tag) {
      super.m_7378_(tag);
      if (tag.m_128425_("LifetimeTicks", 3)) {
         this.lifetimeTicks = tag.m_128451_("LifetimeTicks");
      }

      this.setBrokenScriptClone(tag.m_128471_("BrokenScriptClone"));
      // Type 10 selects compounds. Ids that resolve to the empty spell are left out of knownSpells
      // but stay in storedSpellsTag and are saved again.
      this.storedSpellsTag = tag.m_128437_("StoredSpells", 10);
      this.knownSpells.clear();
      for(int i = 0; i < this.storedSpellsTag.size(); ++i) {
         CompoundTag spellTag = this.storedSpellsTag.m_128728_(i);
         AbstractSpell spell = SpellRegistry.getSpell(spellTag.m_128461_("id"));
         if (spell != SpellRegistry.none()) {
            this.knownSpells.add(new SpellData(spell, spellTag.m_128451_("level")));
         }
      }

      if (tag.m_128403_("OwnerUUID")) {
         this.f_19804_.m_135381_(OWNER_UUID_DATA, Optional.of(tag.m_128342_("OwnerUUID")));
         this.markAsOwnerSummon(tag.m_128342_("OwnerUUID"));
      }

      // Cleans upgrade tags on the server right after loading, before the first tick can process
      // the loaded equipment.
      if (!this.m_9236_().f_46443_) {
         this.sanitizeCloneItems();
      }

   }

   /**
    * Effects whose registry path contains shaded are refused outright. Every accepted effect is
    * passed to the parent as a new instance. Before copying finishes, a 40000-tick effect becomes
    * duration -1; afterwards it keeps 40000.
    */
   public boolean m_147207_(MobEffectInstance effect, @Nullable Entity source) {
      ResourceLocation effectId = ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_());
      if (effectId != null && effectId.m_135815_().toLowerCase().contains("shaded")) {
         return false;
      } else {
         if (!this.hasInitialized) {
            // Before copying finishes, very long or infinite effects are kept as infinite
            int duration = effect.m_19557_();
            if (duration < 0 || duration >= 32767) {
               MobEffectInstance infiniteEffect = new MobEffectInstance(effect.m_19544_(), -1, effect.m_19564_(), effect.m_19571_(), effect.m_19572_(), effect.m_19575_());
               return super.m_147207_(infiniteEffect, source);
            }
         }

         return super.m_147207_(new MobEffectInstance(effect), source);
      }
   }

   /**
    * Builds a fake player the first time a level asks, or after the cached one was collected, and
    * reuses it otherwise. Every clone in a level shares it, so callers reposition and re-equip it
    * before each use.
    */
   public static FakePlayer getFakePlayer(ServerLevel level) {
      // Held weakly: a fake player keeps its level, the map's key, alive
      WeakReference<FakePlayer> cached = FAKE_PLAYERS.get(level);
      FakePlayer fakePlayer = cached == null ? null : cached.get();
      if (fakePlayer == null) {
         fakePlayer = new FakePlayer(level, STATIC_FAKE_PROFILE);
         FAKE_PLAYERS.put(level, new WeakReference<>(fakePlayer));
      }
      return fakePlayer;
   }

   /**
    * Swings first. On a landed hit against a living target it runs the held stack's hit callback
    * with the fake player as attacker at the clone's position. Any exception there is ignored, so
    * the attack result still returns.
    */
   public boolean m_7327_(Entity target) {
      this.m_21011_(InteractionHand.MAIN_HAND, true);
      boolean hit = super.m_7327_(target);
      if (hit && target instanceof LivingEntity) {
         LivingEntity livingTarget = (LivingEntity)target;
         if (this.m_9236_() instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel)this.m_9236_();
            ItemStack mainhand = this.m_21205_();
            if (!mainhand.m_41619_() && !this.isTaczGun(mainhand)) {
               try {
                  FakePlayer fp = getFakePlayer(serverLevel);
                  fp.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
                  // The clone's own stack, not a copy, goes into the fake player's hand, and the
                  // callback runs on that same stack.
                  fp.m_21008_(InteractionHand.MAIN_HAND, mainhand);
                  mainhand.m_41640_(livingTarget, fp);
               } catch (Exception ignored) {
               }
            }
         }
      }

      return hit;
   }

   public boolean canUseActivatedItem() {
      return this.activatedItemCooldown <= 0;
   }

   /**
    * Simulates a right-click. The fake player takes the clone's position, yaw, pitch and head
    * rotation and holds a copy of the stack, then the item's use method runs with it. Only a
    * consuming result replaces the clone's main hand, with the returned stack rebound, cleaned and
    * copied.
    */
   public void tryUseActivatedItem(ServerLevel serverLevel, LivingEntity target) {
      ItemStack mainhand = this.m_21205_();
      if (!mainhand.m_41619_() && !this.isAvaritiaItem(mainhand) && !this.isTaczGun(mainhand)) {
         try {
            // Items are used through a fake player standing in for the clone
            FakePlayer fp = getFakePlayer(serverLevel);
            UUID ownerId = this.getOwnerUUID();
            // Tagging the fake player with the same markers makes the ally check treat the fake
            // player itself as belonging to this owner.
            fp.getPersistentData().m_128379_("ChaosSummon", true);
            if (ownerId != null) {
               fp.getPersistentData().m_128362_("ChaosSummoner", ownerId);
            }

            fp.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
            fp.m_146922_(this.m_146908_());
            fp.m_146926_(this.m_146909_());
            fp.f_20885_ = this.f_20885_;
            // Because the hand holds a copy, the use call cannot change the clone's stack
            // directly; only the write-back below can.
            fp.m_21008_(InteractionHand.MAIN_HAND, mainhand.m_41777_());
            InteractionResultHolder<ItemStack> result = mainhand.m_41720_().m_7203_(serverLevel, fp, InteractionHand.MAIN_HAND);
            if (result.m_19089_().m_19077_()) {
               this.m_21011_(InteractionHand.MAIN_HAND, true);
               ItemStack resultStack = result.m_19095_();
               if (!resultStack.m_41619_()) {
                  this.bindItemToClone(resultStack);
                  this.sanitizeCloneItem(resultStack);
                  this.m_21008_(InteractionHand.MAIN_HAND, resultStack.m_41777_());
               }

               this.activatedItemCooldown = 18;
            } else {
               this.activatedItemCooldown = 8;
            }
         } catch (Throwable ignored) {
            this.activatedItemCooldown = 20;
         }

      }
   }

   /**
    * Null always clears the target. A non-null target is ignored and the old target kept when it
    * is a clone with the same owner, fails SummonTargeting, or counts as an ally. A broken-script
    * clone instead clears its target when the manager rejects the new one.
    */
   public void m_6710_(@Nullable LivingEntity target) {
      if (target != null) {
         if (this.isBrokenScriptClone() && !BrokenScriptCloneManager.canCloneTarget(target)) {
            super.m_6710_(null);
            return;
         }

         if (target instanceof MirrorCloneEntity) {
            MirrorCloneEntity otherClone = (MirrorCloneEntity)target;
            UUID myOwner = this.getOwnerUUID();
            UUID theirOwner = otherClone.getOwnerUUID();
            if (myOwner != null && myOwner.equals(theirOwner)) {
               return;
            }
         }

         if (!SummonTargeting.isValidLivingTarget(target)) {
            return;
         }

         if (this.m_7307_(target)) {
            return;
         }
      }

      super.m_6710_(target);
   }

   public boolean isTaczGun(ItemStack stack) {
      return false;
   }

   /**
    * Acts only on stacks that already carry a tag and only when this clone has an owner. Each of
    * the three owner keys is overwritten with the fake profile id only if it is already present,
    * so no new keys are added.
    */
   private void bindItemToClone(ItemStack stack) {
      if (stack.m_41782_()) {
         CompoundTag tag = stack.m_41783_();
         UUID ownerID = this.getOwnerUUID();
         if (ownerID != null) {
            ownerID.toString();
            // Owner-bound items are rebound to the shared fake profile
            if (tag.m_128403_("MAHOU_CASTER_UUID")) {
               tag.m_128362_("MAHOU_CASTER_UUID", STATIC_FAKE_PROFILE.getId());
            }

            if (tag.m_128403_("Owner")) {
               tag.m_128362_("Owner", STATIC_FAKE_PROFILE.getId());
            }

            if (tag.m_128403_("owner")) {
               tag.m_128362_("owner", STATIC_FAKE_PROFILE.getId());
            }
         }

      }
   }

   /**
    * Order matters. Attributes are copied before health so the copied health is not clamped by the
    * default max. boostCloneMobility then runs after them so its floors win over copied speed and
    * follow range. Effects are copied before hasInitialized is set.
    */
   public void copyFrom(LivingEntity original) {
      if (original.m_21204_() != null) {
         for(AttributeInstance originalInst : original.m_21204_().m_22170_()) {
            Attribute attribute = originalInst.m_22099_();
            AttributeInstance myInst = this.m_21051_(attribute);
            if (myInst != null) {
               // Copies the base value and adds each modifier the clone lacks, so a second copy
               // does not duplicate modifiers. Modifiers only the clone has are kept.
               myInst.m_22100_(originalInst.m_22115_());

               for(AttributeModifier mod : originalInst.m_22122_()) {
                  if (!myInst.m_22109_(mod)) {
                     myInst.m_22125_(mod);
                  }
               }
            }
         }
      }

      this.m_21153_(original.m_21223_());
      this.boostCloneMobility();

      // Worn stacks are copied, rebound and cleaned, while avaritia items are skipped and their
      // slot left as it was. An empty armour slot on a player is filled from the best matching
      // armour piece in the inventory.
      for(EquipmentSlot slot : EquipmentSlot.values()) {
         ItemStack originalStack = original.m_6844_(slot);
         if (!originalStack.m_41619_()) {
            if (!this.isAvaritiaItem(originalStack)) {
               ItemStack cloneStack = originalStack.m_41777_();
               this.bindItemToClone(cloneStack);
               this.sanitizeCloneItem(cloneStack);
               this.m_8061_(slot, cloneStack);
            }
         } else if (slot.m_20743_() == EquipmentSlot.Type.ARMOR && original instanceof Player) {
            ItemStack bestArmor = this.findBestArmor((Player)original, slot);
            if (!bestArmor.m_41619_()) {
               ItemStack cloneStack = bestArmor.m_41777_();
               this.sanitizeCloneItem(cloneStack);
               this.m_8061_(slot, cloneStack);
            }
         }
      }

      for(MobEffectInstance effect : original.m_21220_()) {
         this.m_7292_(new MobEffectInstance(effect));
      }

      // From here on, long effects applied to the clone keep their real duration.
      this.hasInitialized = true;
      this.m_6593_(original.m_5446_());
      // Spells come from the first spell book in a curio slot, else from the first spell book in
      // the main inventory.
      this.knownSpells.clear();
      if (original instanceof Player) {
         Player player = (Player)original;
         Consumer<ItemStack> processSpellBook = (spellBookStack) -> {
            ISpellContainer spellContainer = ISpellContainer.get(spellBookStack);
            if (spellContainer != null) {
               for(SpellSlot spellSlot : spellContainer.getActiveSpells()) {
                  AbstractSpell spell = spellSlot.getSpell();
                  if (spell != SpellRegistry.none()) {
                     this.knownSpells.add(new SpellData(spell, spellSlot.getLevel()));
                     CompoundTag spellTag = new CompoundTag();
                     spellTag.m_128359_("id", spell.getSpellId());
                     spellTag.m_128405_("level", spellSlot.getLevel());
                     this.storedSpellsTag.add(spellTag);
                  }
               }
            }

         };

         // A failure of any kind in the curio lookup is ignored, and the inventory fallback below
         // still runs.
         try {
            CuriosApi.getCuriosHelper().findFirstCurio(player, (candidate) -> {
               return !candidate.m_41619_() && candidate.m_41720_() instanceof SpellBook;
            }).ifPresent((result) -> {
               processSpellBook.accept(result.stack());
            });
         } catch (Throwable ignored) {
         }

         // Without a spell book in a curio slot, the first one in the inventory is used
         if (this.knownSpells.isEmpty()) {
            for(ItemStack stack : player.m_150109_().f_35974_) {
               if (!stack.m_41619_() && stack.m_41720_() instanceof SpellBook) {
                  processSpellBook.accept(stack);
                  break;
               }
            }
         }
      }

      // Curios are copied after spells, so the debug summary below lists what actually landed in
      // the clone's curio slots.
      this.copyCuriosFrom(original);
      // Sends the player a chat summary of copied spells, armour, main hand, health, armour value,
      // max mana and curios. The section-sign codes colour the text.
      if (original instanceof Player) {
         Player player = (Player)original;
         StringBuilder debug = new StringBuilder("§d[Mirroring Clone Debug]§r\n");
         debug.append("§eSpells Copied:§r ").append(this.knownSpells.size()).append("\n");

         for(SpellData sd : this.knownSpells) {
            debug.append(" - ").append(sd.getSpell().getSpellId()).append(" (Lvl ").append(sd.getLevel()).append(")\n");
         }

         debug.append("§eArmor:§r\n");

         for(EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
               ItemStack stack = this.m_6844_(slot);
               debug.append(" - ").append(slot.m_20751_()).append(": ").append(stack.m_41619_() ? "None" : stack.m_41786_().getString()).append("\n");
            }
         }

         debug.append("§eMainhand:§r ").append(this.m_21205_().m_41619_() ? "None" : this.m_21205_().m_41786_().getString()).append("\n");
         debug.append("§eStats:§r\n");
         debug.append(" - HP: ").append(this.m_21233_()).append("\n");
         debug.append(" - Armor: ").append(this.m_21230_()).append("\n");
         // The max-mana line appears only when the clone has that attribute.
         if (this.m_21051_(AttributeRegistry.MAX_MANA.get()) != null) {
            debug.append(" - Max Mana: ").append(this.m_21133_(AttributeRegistry.MAX_MANA.get())).append("\n");
         }

         debug.append("§eCurios Copied:§r\n");
         CuriosApi.getCuriosHelper().getCuriosHandler(this).ifPresent((curiosHandler) -> {
            curiosHandler.getCurios().forEach((id, stacks) -> {
               for(int i = 0; i < stacks.getStacks().getSlots(); ++i) {
                  ItemStack stack = stacks.getStacks().getStackInSlot(i);
                  if (!stack.m_41619_()) {
                     debug.append(" - [").append(id).append("] ").append(stack.m_41786_().getString()).append("\n");
                  }
               }

            });
         });
         player.m_213846_(Component.m_237113_(debug.toString()));
      }

   }

   /**
    * Rebuilds both spell lists from scratch. The inventory is searched only when the curio book
    * gave no spells, and that search stops at the first spell book found there.
    */
   public void copySpellsFromPlayer(Player player) {
      this.knownSpells.clear();
      this.storedSpellsTag = new ListTag();
      Consumer<ItemStack> processSpellBook = (spellBookStack) -> {
         ISpellContainer spellContainer = ISpellContainer.get(spellBookStack);
         if (spellContainer != null) {
            for(SpellSlot spellSlot : spellContainer.getActiveSpells()) {
               AbstractSpell spell = spellSlot.getSpell();
               if (spell != SpellRegistry.none()) {
                  this.knownSpells.add(new SpellData(spell, spellSlot.getLevel()));
                  CompoundTag spellTag = new CompoundTag();
                  spellTag.m_128359_("id", spell.getSpellId());
                  spellTag.m_128405_("level", spellSlot.getLevel());
                  this.storedSpellsTag.add(spellTag);
               }
            }
         }

      };

      try {
         CuriosApi.getCuriosHelper().findFirstCurio(player, (candidate) -> {
            return !candidate.m_41619_() && candidate.m_41720_() instanceof SpellBook;
         }).ifPresent((result) -> {
            processSpellBook.accept(result.stack());
         });
      } catch (Throwable ignored) {
      }

      if (this.knownSpells.isEmpty()) {
         for(ItemStack stack : player.m_150109_().f_35974_) {
            if (!stack.m_41619_() && stack.m_41720_() instanceof SpellBook) {
               processSpellBook.accept(stack);
               return;
            }
         }
      }

   }

   /**
    * Runs every server tick over every equipment slot and every curio slot, so upgrade tags added
    * at any time are removed on the next tick.
    */
   private void sanitizeCloneItems() {
      for(EquipmentSlot slot : EquipmentSlot.values()) {
         this.sanitizeCloneItem(this.m_6844_(slot));
      }

      CuriosApi.getCuriosHelper().getCuriosHandler(this).ifPresent((curiosHandler) -> {
         curiosHandler.getCurios().values().forEach((stacksHandler) -> {
            IDynamicStackHandler stacks = stacksHandler.getStacks();

            for(int slot = 0; slot < stacks.getSlots(); ++slot) {
               this.sanitizeCloneItem(stacks.getStackInSlot(slot));
            }

         });
      });
   }

   /**
    * Removes both top-level upgrade keys, then scans the rest recursively. Stacks without a tag
    * are left alone.
    */
   private void sanitizeCloneItem(ItemStack stack) {
      if (!stack.m_41619_() && stack.m_41782_()) {
         CompoundTag root = stack.m_41783_();
         if (root == null) {
            return;
         }

         root.m_128473_("irons_spellbooks:upgrade_data");
         root.m_128473_("ISBUpgrades");
         this.removeMalformedUpgradeTags(root);
      }
   }

   /**
    * Iterates over a copy of the key set, so removing keys inside the loop is allowed. Matching
    * ignores case, so a key like Weapon_UPGRADE_DATA is removed. Nested compounds are searched at
    * any depth, but list tags are not entered.
    */
   private void removeMalformedUpgradeTags(CompoundTag tag) {
      for(String key : new ArrayList<>(tag.m_128431_())) {
         String normalizedKey = key.toLowerCase(Locale.ROOT);
         if (normalizedKey.contains("upgrade_data") || normalizedKey.equals("isbupgrades")) {
            tag.m_128473_(key);
         } else if (tag.m_128423_(key) instanceof CompoundTag) {
            this.removeMalformedUpgradeTags((CompoundTag)tag.m_128423_(key));
         }
      }

   }

   /**
    * Acts only on the server and only for crashes traced to the upgrade-data class. It empties
    * every slot before removing the clone so no bad stack stays on it.
    */
   private boolean handleCloneItemTickCrash(RuntimeException exception) {
      if (!this.m_9236_().f_46443_ && this.isIronUpgradeDataCrash(exception)) {
         LOGGER.warn("Discarding MirrorClone with invalid Iron's upgrade data to prevent a world-load crash", exception);
         this.clearCloneItems();
         this.m_146870_();
         return true;
      } else {
         return false;
      }
   }

   // Detects crashes thrown from Iron's UpgradeData anywhere in the cause chain
   private boolean isIronUpgradeDataCrash(Throwable throwable) {
      // Walks the whole cause chain. For example, a wrapper exception whose cause was thrown
      // inside UpgradeData matches even when its own trace does not.
      for(Throwable current = throwable; current != null; current = current.getCause()) {
         for(StackTraceElement element : current.getStackTrace()) {
            if ("io.redspace.ironsspellbooks.api.item.UpgradeData".equals(element.getClassName())) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Sets every equipment and curio slot to the empty stack. Nothing is dropped.
    */
   private void clearCloneItems() {
      for(EquipmentSlot slot : EquipmentSlot.values()) {
         this.m_8061_(slot, ItemStack.f_41583_);
      }

      CuriosApi.getCuriosHelper().getCuriosHandler(this).ifPresent((curiosHandler) -> {
         curiosHandler.getCurios().values().forEach((stacksHandler) -> {
            IDynamicStackHandler stacks = stacksHandler.getStacks();

            for(int slot = 0; slot < stacks.getSlots(); ++slot) {
               stacks.setStackInSlot(slot, ItemStack.f_41583_);
            }

         });
      });
   }

   /**
    * Follow range is only ever raised, to 128. Movement speed is forced to 0.28 for broken-script
    * clones even when higher, and otherwise raised to at least 0.58. For example, a copied speed
    * of 0.1 becomes 0.58, while 0.7 stays 0.7.
    */
   private void boostCloneMobility() {
      AttributeInstance follow = this.m_21051_(Attributes.f_22277_);
      if (follow != null && follow.m_22115_() < 128.0) {
         follow.m_22100_(128.0);
      }

      AttributeInstance speed = this.m_21051_(Attributes.f_22279_);
      if (speed != null && this.isBrokenScriptClone()) {
         speed.m_22100_(0.28);
      } else if (speed != null && speed.m_22115_() < 0.58) {
         speed.m_22100_(0.58);
      }

   }

   /**
    * Same base-plus-missing-modifiers copy that copyFrom does inline, for one attribute. It does
    * nothing when either side lacks the attribute.
    */
   private void copyAttribute(LivingEntity original, Attribute attribute) {
      AttributeInstance originalInst = original.m_21051_(attribute);
      AttributeInstance myInst = this.m_21051_(attribute);
      if (originalInst != null && myInst != null) {
         myInst.m_22100_(originalInst.m_22115_());

         for(AttributeModifier mod : originalInst.m_22122_()) {
            if (!myInst.m_22109_(mod)) {
               myInst.m_22125_(mod);
            }
         }

      }
   }

   /**
    * Copies only the base value, leaving the clone's modifiers as they are.
    */
   private void copyAttributeBaseOnly(LivingEntity original, Attribute attribute) {
      AttributeInstance originalInst = original.m_21051_(attribute);
      AttributeInstance myInst = this.m_21051_(attribute);
      if (originalInst != null && myInst != null) {
         myInst.m_22100_(originalInst.m_22115_());
      }
   }

   // Scores armor by defense, toughness and number of enchantments
   private ItemStack findBestArmor(Player player, EquipmentSlot slot) {
      ItemStack best = ItemStack.f_41583_;
      double bestScore = -1.0;

      // Scans only the player's main inventory list and returns the original stack; copyFrom
      // copies it before equipping.
      for(ItemStack stack : player.m_150109_().f_35974_) {
         if (stack.m_41720_() instanceof ArmorItem) {
            ArmorItem armor = (ArmorItem)stack.m_41720_();
            if (armor.m_40402_() == slot && !this.isAvaritiaItem(stack)) {
               // Slot defense plus toughness, plus half a point per enchantment. For example,
               // defense 8, toughness 2 and three enchantments score 8 + 2 + 1.5 = 11.5.
               double score = (double)armor.m_40401_().m_7366_(armor.m_266204_()) + (double)armor.m_40401_().m_6651_();
               score += (double)EnchantmentHelper.m_44831_(stack).size() * 0.5;
               // Strict comparison keeps the earlier stack on ties. Since bestScore starts at -1,
               // any matching piece beats none.
               if (score > bestScore) {
                  bestScore = score;
                  best = stack;
               }
            }
         }
      }

      return best;
   }

   /**
    * These empty overrides, together with the two null-returning ones below, spawn no item
    * entities, so copied gear is not dropped into the world.
    */
   protected void m_6668_(DamageSource source) {
   }

   protected void m_5907_() {
   }

   protected void m_7472_(DamageSource source, int damage, boolean killedByPlayer) {
   }

   /**
    * Returns null instead of spawning an item entity.
    */
   public ItemEntity m_19983_(ItemStack stack) {
      return null;
   }

   public ItemEntity m_5552_(ItemStack stack, float f) {
      return null;
   }

   /**
    * Matches by registry namespace alone: any item whose id namespace is avaritia. An empty stack
    * never matches.
    */
   private boolean isAvaritiaItem(ItemStack stack) {
      if (stack.m_41619_()) {
         return false;
      } else {
         ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
         return id != null && "avaritia".equals(id.m_135827_());
      }
   }

   /**
    * Runs every server tick, so such an item equipped or placed in a curio slot later is deleted
    * on the next tick rather than dropped.
    */
   private void stripAvaritiaItems() {
      for(EquipmentSlot slot : EquipmentSlot.values()) {
         ItemStack stack = this.m_6844_(slot);
         if (!stack.m_41619_() && this.isAvaritiaItem(stack)) {
            this.m_8061_(slot, ItemStack.f_41583_);
         }
      }

      CuriosApi.getCuriosHelper().getCuriosHandler(this).ifPresent((curiosHandler) -> {
         curiosHandler.getCurios().values().forEach((stacksHandler) -> {
            IDynamicStackHandler stacks = stacksHandler.getStacks();

            for(int slot = 0; slot < stacks.getSlots(); ++slot) {
               ItemStack stack = stacks.getStackInSlot(slot);
               if (!stack.m_41619_() && this.isAvaritiaItem(stack)) {
                  stacks.setStackInSlot(slot, ItemStack.f_41583_);
               }
            }

         });
      });
   }

   /**
    * Empties every clone curio slot first, then copies each original slot by identifier and index.
    * Items whose clone slot is missing or too short are dropped, except that a body item can go
    * into an empty chest slot. Empty or avaritia originals clear the matching clone slot.
    */
   private void copyCuriosFrom(LivingEntity original) {
      CuriosApi.getCuriosHelper().getCuriosHandler(original).ifPresent((originalHandler) -> {
         CuriosApi.getCuriosHelper().getCuriosHandler(this).ifPresent((cloneHandler) -> {
            cloneHandler.getCurios().values().forEach((stacksHandler) -> {
               IDynamicStackHandler stacks = stacksHandler.getStacks();

               for(int i = 0; i < stacks.getSlots(); ++i) {
                  stacks.setStackInSlot(i, ItemStack.f_41583_);
               }

            });

            for(Map.Entry<String, ICurioStacksHandler> entry : originalHandler.getCurios().entrySet()) {
               String identifier = entry.getKey();
               ICurioStacksHandler originalStacksHandler = entry.getValue();
               ICurioStacksHandler cloneStacksHandler = cloneHandler.getCurios().get(identifier);
               IDynamicStackHandler stacks = originalStacksHandler.getStacks();
               if (cloneStacksHandler == null) {
                  LOGGER.info("Clone missing Curios slot: " + identifier);
               } else {
                  LOGGER.info("Clone found Curios slot: " + identifier + " (Slots: " + cloneStacksHandler.getStacks().getSlots() + ")");
               }

               for(int i = 0; i < stacks.getSlots(); ++i) {
                  ItemStack stack = stacks.getStackInSlot(i);
                  if (!stack.m_41619_() && !this.isAvaritiaItem(stack)) {
                     ItemStack cloneStack = stack.m_41777_();
                     this.bindItemToClone(cloneStack);
                     this.sanitizeCloneItem(cloneStack);
                     // For example, if the original's handler has 2 stacks but the clone's has 1,
                     // the item at index 1 is skipped.
                     if (cloneStacksHandler != null && cloneStacksHandler.getStacks().getSlots() > i) {
                        cloneStacksHandler.getStacks().setStackInSlot(i, cloneStack);
                     } else if (identifier.equals("body") && this.m_6844_(EquipmentSlot.CHEST).m_41619_()) {
                        LOGGER.info("Fallback: Putting Curios item from " + identifier + " into CHEST slot");
                        this.m_8061_(EquipmentSlot.CHEST, cloneStack);
                     }
                  } else if (cloneStacksHandler != null && cloneStacksHandler.getStacks().getSlots() > i) {
                     cloneStacksHandler.getStacks().setStackInSlot(i, ItemStack.f_41583_);
                  }
               }
            }
         });
      });
   }

   /**
    * Prefers the first active spell of a spell container. Otherwise it reads an ISB_Spell id from
    * the tag, with level from ISB_SpellLevel when that is an int, else 1, and never below 1. It
    * returns null for empty or avaritia stacks, a blank id or an id that resolves to the empty
    * spell.
    */
   @Nullable
   private SpellData getWeaponSpellData(ItemStack stack) {
      if (!stack.m_41619_() && !this.isAvaritiaItem(stack)) {
         if (ISpellContainer.isSpellContainer(stack)) {
            ISpellContainer container = ISpellContainer.get(stack);
            List<SpellSlot> spells = container.getActiveSpells();
            if (!spells.isEmpty()) {
               return spells.get(0).spellData();
            }
         }

         CompoundTag tag = stack.m_41783_();
         if (tag != null && tag.m_128441_("ISB_Spell")) {
            String id = tag.m_128461_("ISB_Spell");
            if (id != null && !id.isEmpty()) {
               int level = tag.m_128425_("ISB_SpellLevel", 3) ? tag.m_128451_("ISB_SpellLevel") : 1;
               AbstractSpell spell = SpellRegistry.getSpell(new ResourceLocation(id));
               if (spell != SpellRegistry.none()) {
                  return new SpellData(spell, Math.max(1, level));
               }
            }
         }

         return null;
      } else {
         return null;
      }
   }

   static {
      // Accessors are created once against this class, with an optional UUID and a boolean
      // serializer that match the declared types.
      OWNER_UUID_DATA = SynchedEntityData.m_135353_(MirrorCloneEntity.class, EntityDataSerializers.f_135041_);
      BROKEN_SCRIPT_CLONE_DATA = SynchedEntityData.m_135353_(MirrorCloneEntity.class, EntityDataSerializers.f_135035_);
      LOGGER = LoggerFactory.getLogger("MirrorClone");
   }

   /**
    * Bow-style combat. It keeps within an 18-block radius, strafes once the target has been
    * visible for 20 ticks, and releases the drawn item after 20 ticks of use.
    */
   static class CloneRangedAttackGoal extends Goal {
      private final MirrorCloneEntity entity;
      private final double speedModifier;
      private final int attackIntervalMin;
      private final float attackRadiusSqr;
      private int seeTime;
      private boolean strafingClockwise;
      private boolean strafingBackwards;
      private int strafingTime = -1;

      /**
       * Radius is stored squared, so 18 becomes 324 for comparison with squared distances.
       */
      public CloneRangedAttackGoal(MirrorCloneEntity entity, double speed, int interval, float radius) {
         this.entity = entity;
         this.speedModifier = speed;
         this.attackIntervalMin = interval;
         this.attackRadiusSqr = radius * radius;
         this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
      }

      public boolean m_8036_() {
         LivingEntity target = this.entity.m_5448_();
         if (target != null && target.m_6084_()) {
            ItemStack stack = this.entity.m_21205_();
            if (stack.m_41619_()) {
               return false;
            } else if (this.entity.isTaczGun(stack)) {
               return false;
            } else {
               // Weapons with positive attack damage are left to the melee goals
               boolean isMelee = false;

               // Any positive attack-damage modifier for the main hand marks the item as melee and
               // hands it to the melee goals.
               for(AttributeModifier mod : stack.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_)) {
                  if (mod.m_22218_() > 0.0) {
                     isMelee = true;
                     break;
                  }
               }

               if (isMelee) {
                  return false;
               } else {
                  // Otherwise the goal needs a projectile weapon or an item with a positive use
                  // duration.
                  return stack.m_41720_() instanceof ProjectileWeaponItem || stack.m_41779_() > 0;
               }
            }
         } else {
            return false;
         }
      }

      /**
       * Continues while canUse holds or a path is still running, but only while the held item has
       * a positive use duration.
       */
      public boolean m_8045_() {
         return (this.m_8036_() || !this.entity.m_21573_().m_26571_()) && this.entity.m_21205_().m_41779_() > 0;
      }

      public void m_8056_() {
         super.m_8056_();
         this.entity.m_21561_(true);
      }

      /**
       * On stop it clears the flag set on start, resets the visibility count and cancels any item
       * use in progress.
       */
      public void m_8041_() {
         super.m_8041_();
         this.entity.m_21561_(false);
         this.seeTime = 0;
         this.entity.m_5810_();
      }

      public void m_8037_() {
         LivingEntity target = this.entity.m_5448_();
         if (target != null) {
            double distSqr = this.entity.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_());
            boolean canSee = this.entity.m_21574_().m_148306_(target);
            // seeTime counts visible ticks upward and hidden ticks downward and resets to zero
            // whenever visibility flips. After 5 visible ticks, losing sight gives 0, then -1.
            boolean seen = this.seeTime > 0;
            if (canSee != seen) {
               this.seeTime = 0;
            }

            if (canSee) {
               ++this.seeTime;
            } else {
               --this.seeTime;
            }

            // Within 18 blocks and after 20 visible ticks the clone stops pathing and strafes.
            // Otherwise it paths to the target, and -1 turns strafing off.
            if (distSqr <= (double)this.attackRadiusSqr && this.seeTime >= 20) {
               this.entity.m_21573_().m_26573_();
               ++this.strafingTime;
            } else {
               this.entity.m_21573_().m_5624_(target, this.speedModifier);
               this.strafingTime = -1;
            }

            // Every 20 strafing ticks each direction flips independently with 30% chance.
            if (this.strafingTime >= 20) {
               if ((double)this.entity.m_217043_().m_188501_() < 0.3) {
                  this.strafingClockwise = !this.strafingClockwise;
               }

               if ((double)this.entity.m_217043_().m_188501_() < 0.3) {
                  this.strafingBackwards = !this.strafingBackwards;
               }

               this.strafingTime = 0;
            }

            if (this.strafingTime > -1) {
               // Backs away inside 9 blocks (0.25 × 324 = 81) and closes in beyond about 15.6
               // blocks (0.75 × 324 = 243). Between those distances the last choice stands.
               if (distSqr > (double)(this.attackRadiusSqr * 0.75F)) {
                  this.strafingBackwards = false;
               } else if (distSqr < (double)(this.attackRadiusSqr * 0.25F)) {
                  this.strafingBackwards = true;
               }

               this.entity.m_21566_().m_24988_(this.strafingBackwards ? -0.5F : 0.5F, this.strafingClockwise ? 0.5F : -0.5F);
               this.entity.m_21391_(target, 30.0F, 30.0F);
            } else {
               this.entity.m_21563_().m_24960_(target, 30.0F, 30.0F);
            }

            // While drawing, it gives up after more than 60 hidden ticks, or releases after 20
            // ticks of use when visible and then waits 14 ticks. When idle, it starts drawing once
            // the shared cooldown, which this goal also decrements, runs out.
            if (this.entity.m_6117_()) {
               if (!canSee && this.seeTime < -60) {
                  this.entity.m_5810_();
               } else if (canSee) {
                  int useTicks = this.entity.m_21252_();
                  if (useTicks >= 20) {
                     this.entity.m_21253_();
                     this.entity.weaponUseCooldown = this.attackIntervalMin;
                  }
               }
            } else if (--this.entity.weaponUseCooldown <= 0 && this.seeTime >= -60) {
               this.entity.m_6672_(InteractionHand.MAIN_HAND);
            }

         }
      }
   }

   /**
    * Sets no control flags, so it runs alongside the movement and weapon goals instead of blocking
    * them.
    */
   static class CloneSpellCastingGoal extends Goal {
      private final MirrorCloneEntity entity;
      private int attackTime;

      public CloneSpellCastingGoal(MirrorCloneEntity entity) {
         this.entity = entity;
      }

      public boolean m_8036_() {
         return this.entity.m_5448_() != null && !this.entity.knownSpells.isEmpty();
      }

      /**
       * Keeps running while a cast is in progress even after the target is lost, so a cast is not
       * cut off.
       */
      public boolean m_8045_() {
         return this.entity.m_5448_() != null && !this.entity.knownSpells.isEmpty() || this.entity.isCasting();
      }

      public void m_8037_() {
         LivingEntity target = this.entity.m_5448_();
         if (target != null) {
            this.entity.m_21563_().m_24960_(target, 30.0F, 30.0F);
            if (this.attackTime > 0) {
               --this.attackTime;
            }

            // A new spell is picked only when the timer is done, the target is in view and no cast
            // is running.
            if (this.attackTime <= 0 && this.entity.m_21574_().m_148306_(target) && !this.entity.isCasting() && !this.entity.knownSpells.isEmpty()) {
               // Summoning and cloning spells are never cast by the clone
               List<SpellData> allowedSpells = new ArrayList();

               for(SpellData sd : this.entity.knownSpells) {
                  String id = sd.getSpell().getSpellId();
                  if (!id.contains("summon") && !id.contains("raise_dead") && !id.contains("spectral_hammer") && !id.contains("mirroring") && !id.contains("the_final_breath") && !id.equals("bielgg_spells:roaring")) {
                     allowedSpells.add(sd);
                  }
               }

               if (allowedSpells.isEmpty()) {
                  return;
               }

               // Uniform pick among allowed spells. With 4 allowed, the index is 0 to 3.
               SpellData selection = allowedSpells.get(this.entity.m_217043_().m_188503_(allowedSpells.size()));
               String spellId = selection.getSpell().getSpellId();
               // Supernova is limited to two casts on the same target
               if (spellId.equals("traveloptics:supernova")) {
                  // A new target resets the counts. On the same target the first two casts go
                  // through and the third pick returns without resetting attackTime, so another
                  // pick happens next tick.
                  if (target.m_20148_().equals(this.entity.lastSupernovaTarget)) {
                     int count = this.entity.supernovaCastCounts.getOrDefault(target.m_20148_(), 0);
                     if (count >= 2) {
                        return;
                     }
                  } else {
                     this.entity.lastSupernovaTarget = target.m_20148_();
                     this.entity.supernovaCastCounts.clear();
                  }

                  this.entity.supernovaCastCounts.merge(target.m_20148_(), 1, Integer::sum);
               }

               this.entity.initiateCastSpell(selection.getSpell(), selection.getLevel());
               // Waits 40 to 69 ticks before the next pick.
               this.attackTime = 40 + this.entity.m_217043_().m_188503_(30);
            }

         }
      }
   }

   /**
    * Drives the main-hand item in three independent ways, each with its own cooldown and range:
    * the spell bound to the weapon, the item's right-click action, and starting its use animation.
    */
   static class CloneWeaponCombatGoal extends Goal {
      private final MirrorCloneEntity entity;

      public CloneWeaponCombatGoal(MirrorCloneEntity entity) {
         this.entity = entity;
      }

      public boolean m_8036_() {
         if (this.entity.m_9236_().f_46443_) {
            return false;
         } else if (this.entity.m_5448_() == null) {
            return false;
         } else {
            ItemStack mainhand = this.entity.m_21205_();
            if (!mainhand.m_41619_() && !this.entity.isAvaritiaItem(mainhand)) {
               if (this.entity.isTaczGun(mainhand)) {
                  return false;
               } else {
                  // Starts when either cooldown is ready, because the tick handles both paths.
                  return this.entity.weaponUseCooldown <= 0 || this.entity.weaponSpellCooldown <= 0;
               }
            } else {
               return false;
            }
         }
      }

      public void m_8037_() {
         if (this.entity.m_9236_() instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel)this.entity.m_9236_();
            LivingEntity target = this.entity.m_5448_();
            if (target != null) {
               this.entity.m_21563_().m_24960_(target, 30.0F, 30.0F);
               ItemStack mainhand = this.entity.m_21205_();
               if (!mainhand.m_41619_() && !this.entity.isAvaritiaItem(mainhand) && !this.entity.isTaczGun(mainhand)) {
                  // Squared distances: the weapon spell within 16 blocks (256), the right-click
                  // action within 18 (324), and starting use within 8 (64). All three require line
                  // of sight.
                  double dist2 = this.entity.m_20280_(target);
                  if (this.entity.m_142582_(target)) {
                     SpellData weaponSpell = this.entity.getWeaponSpellData(mainhand);
                     if (weaponSpell != null && this.entity.weaponSpellCooldown <= 0 && dist2 <= 256.0) {
                        // Tops up mana so the weapon spell can always be cast
                        MagicData magicData = MagicData.getPlayerMagicData(this.entity);
                        // For example, a 40-mana spell with 25 mana left sets mana to 50 before
                        // casting.
                        if (magicData.getMana() < weaponSpell.getSpell().getManaCost(weaponSpell.getLevel())) {
                           magicData.setMana(weaponSpell.getSpell().getManaCost(weaponSpell.getLevel()) + 10);
                        }

                        // Calls the spell's onCast directly with the MOB cast source, skipping
                        // initiateCastSpell, then waits 30 to 59 ticks.
                        weaponSpell.getSpell().onCast(this.entity.m_9236_(), weaponSpell.getLevel(), this.entity, CastSource.MOB, magicData);
                        this.entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        this.entity.weaponSpellCooldown = 30 + this.entity.m_217043_().m_188503_(30);
                     }

                     if (this.entity.canUseActivatedItem() && dist2 <= 324.0) {
                        this.entity.tryUseActivatedItem(serverLevel, target);
                     }

                     if (this.entity.weaponUseCooldown <= 0 && dist2 <= 64.0 && !this.entity.m_6117_()) {
                        this.entity.m_6672_(InteractionHand.MAIN_HAND);
                        // Next use start comes after 18 to 35 ticks.
                        this.entity.weaponUseCooldown = 18 + this.entity.m_217043_().m_188503_(18);
                        this.entity.m_21011_(InteractionHand.MAIN_HAND, true);
                     }

                  }
               }
            }
         }
      }
   }

   /**
    * Idle movement. It runs only while the owner is alive and the clone has no target, and it
    * takes the move and look flags.
    */
   static class OrbitOwnerGoal extends Goal {
      private final MirrorCloneEntity entity;
      private final LivingEntity owner;
      private final double speedModifier;
      private final float minDistance;
      private final float maxDistance;
      private double angleDeg = 0.0;

      public OrbitOwnerGoal(MirrorCloneEntity entity, double speed, float min, float max) {
         this.entity = entity;
         this.owner = entity.getOwner();
         this.speedModifier = speed;
         this.minDistance = min;
         this.maxDistance = max;
         this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
      }

      public boolean m_8036_() {
         LivingEntity owner = this.entity.getOwner();
         return owner != null && owner.m_6084_() && this.entity.m_5448_() == null;
      }

      public void m_8037_() {
         LivingEntity owner = this.entity.getOwner();
         if (owner != null) {
            // Circles the owner at a fixed radius, advancing two degrees per tick
            this.angleDeg += 2.0;
            // The angle wraps at 360, so one full circle takes 180 ticks, about 9 seconds.
            if (this.angleDeg >= 360.0) {
               this.angleDeg = 0.0;
            }

            double rad = Math.toRadians(this.angleDeg);
            double radius = 3.0;
            double tx = owner.m_20185_() + Math.cos(rad) * radius;
            double tz = owner.m_20189_() + Math.sin(rad) * radius;
            // The point is re-issued every tick at the owner's current height, so the circle
            // follows a moving owner.
            this.entity.m_21573_().m_26519_(tx, owner.m_20186_(), tz, this.speedModifier);
            this.entity.m_21563_().m_24960_(owner, 10.0F, (float)this.entity.m_8132_());
         }

      }
   }

   /**
    * Whenever the owner's hurt-by timestamp changes, it targets the owner's last attacker if that
    * attacker is valid, visible to the checks and not an ally.
    */
   static class CloneDefendOwnerGoal extends TargetGoal {
      private final MirrorCloneEntity clone;
      private LivingEntity attacker;
      private int timestamp;

      public CloneDefendOwnerGoal(MirrorCloneEntity clone) {
         super(clone, false);
         this.clone = clone;
         this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
      }

      public boolean m_8036_() {
         LivingEntity owner = this.clone.getOwner();
         if (owner == null) {
            return false;
         } else {
            this.attacker = owner.m_21188_();
            int time = owner.m_21213_();
            // Comparing timestamps means each hit on the owner can trigger at most one retarget,
            // even if the attacker stays the same.
            return time != this.timestamp && SummonTargeting.isValidLivingTarget(this.attacker) && this.m_26150_(this.attacker, TargetingConditions.f_26872_) && !this.clone.m_7307_(this.attacker);
         }
      }

      public void m_8056_() {
         this.f_26135_.m_6710_(this.attacker);
         LivingEntity owner = this.clone.getOwner();
         if (owner != null) {
            // Recording the timestamp after setting the target stops canUse from firing again
            // until the owner is hurt again.
            this.timestamp = owner.m_21213_();
         }

         super.m_8056_();
      }
   }

   /**
    * Same timestamp pattern as CloneDefendOwnerGoal, but it follows the entity the owner last hurt
    * rather than the entity that hurt the owner.
    */
   static class CloneCopyOwnerTargetGoal extends TargetGoal {
      private final MirrorCloneEntity clone;
      private LivingEntity target;
      private int timestamp;

      public CloneCopyOwnerTargetGoal(MirrorCloneEntity clone) {
         super(clone, false);
         this.clone = clone;
         this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
      }

      public boolean m_8036_() {
         LivingEntity owner = this.clone.getOwner();
         if (owner == null) {
            return false;
         } else {
            this.target = owner.m_21214_();
            int time = owner.m_21215_();
            return time != this.timestamp && SummonTargeting.isValidLivingTarget(this.target) && this.m_26150_(this.target, TargetingConditions.f_26872_) && !this.clone.m_7307_(this.target);
         }
      }

      public void m_8056_() {
         this.f_26135_.m_6710_(this.target);
         LivingEntity owner = this.clone.getOwner();
         if (owner != null) {
            this.timestamp = owner.m_21215_();
         }

         super.m_8056_();
      }
   }

   /**
    * Last-resort target goal. It scans for monsters near the owner every tick while nothing is
    * targeted, and after an empty scan it waits 20 ticks before trying again.
    */
   static class CloneProtectOwnerGoal extends TargetGoal {
      private final MirrorCloneEntity clone;
      private LivingEntity threat;
      private int cooldown = 0;

      public CloneProtectOwnerGoal(MirrorCloneEntity clone) {
         super(clone, false);
         this.clone = clone;
         this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
      }

      public boolean m_8036_() {
         if (this.cooldown > 0) {
            --this.cooldown;
            return false;
         } else {
            LivingEntity owner = this.clone.getOwner();
            if (owner != null && this.clone.m_5448_() == null) {
               // Targets the monster closest to the owner within 30 blocks
               AABB searchArea = owner.m_20191_().m_82400_(30.0);
               List<Monster> nearbyMonsters = this.clone.m_9236_().m_6443_(Monster.class, searchArea, (mob) -> {
                  return SummonTargeting.isValidLivingTarget(mob) && !this.clone.m_7307_(mob) && mob.m_20280_(owner) < 900.0;
               });
               if (nearbyMonsters.isEmpty()) {
                  this.cooldown = 20;
                  return false;
               } else {
                  // Picks the monster nearest the owner, not the one nearest the clone.
                  this.threat = nearbyMonsters.stream().min((a, b) -> {
                     return Double.compare(a.m_20280_(owner), b.m_20280_(owner));
                  }).orElse(null);
                  return this.threat != null;
               }
            } else {
               return false;
            }
         }
      }

      public void m_8056_() {
         this.f_26135_.m_6710_(this.threat);
         super.m_8056_();
      }
   }
}
