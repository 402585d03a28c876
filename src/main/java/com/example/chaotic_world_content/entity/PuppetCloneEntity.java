/*
 * Runs a short-lived, gravity-free clone that serves a living owner, who is identified by a UUID
 * held in synced data and copied into persistent data. After construction a caller runs configure
 * with the owner and a spell level. From then on, each server-side update re-reads the owner and
 * counts down the clone's life. In each update the clone either circles the owner or, at most once
 * every 20 updates, teleports behind the target nearest the owner and deals shadow-magic damage.
 * The clone refuses all incoming damage, leaves no loot or experience, and saves its owner, level
 * and remaining life with its data.
 */
package com.example.chaotic_world_content.entity;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;

import java.util.Comparator;
import java.util.Optional;
import java.util.UUID;

import net.mcreator.roaring.entity.ShadeEntity;
import net.mcreator.roaring.init.RoaringModMobEffects;
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class PuppetCloneEntity extends ShadeEntity {
	/**
	 * Holds the owner UUID in synced data so both client and server see it; it stays empty until
	 * configure, a load or readOwnerFallback fills it.
	 */
	private static final EntityDataAccessor<Optional<UUID>> OWNER = SynchedEntityData.m_135353_(PuppetCloneEntity.class, EntityDataSerializers.f_135041_);
	/**
	 * Points into the damage-type registry; the key is looked up on each slash, not here.
	 */
	private static final ResourceKey<DamageType> SHADOW_DAMAGE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("bielgg_spells", "shadow_magic"));

	private int spellLevel = 1;
	/**
	 * Decremented before the clone acts in each server update, so a fresh clone acts 99 times and
	 * is removed on the 100th update.
	 */
	private int life = 100;
	/**
	 * Zero means ready to slash; it counts down every update, whether or not a target exists.
	 */
	private int slashCooldown = 0;

	public PuppetCloneEntity(EntityType<? extends ShadeEntity> type, Level level) {
		super((EntityType) type, level);
		this.m_20242_(true);
		this.f_19794_ = true;
	}

	/**
	 * Clamps the level to 1..5, so 7 becomes 5 and 0 becomes 1. It also writes the ChaosSummon
	 * markers that isValidTarget uses to skip fellow summons and that readOwnerFallback can
	 * recover from.
	 */
	public void configure(LivingEntity owner, int spellLevel) {
		this.f_19804_.m_135381_(OWNER, Optional.of(owner.m_20148_()));
		this.spellLevel = Math.max(1, Math.min(5, spellLevel));
		this.getPersistentData().m_128379_("ChaosSummon", true);
		this.getPersistentData().m_128362_("ChaosSummoner", owner.m_20148_());
		this.getPersistentData().m_128405_("PuppetSpellLevel", this.spellLevel);
		this.m_7292_(new MobEffectInstance(RoaringModMobEffects.SHADED.get(), 120, 0, false, false, true));
		AttributeInstance follow = this.m_21051_(Attributes.f_22277_);
		if (follow != null)
			follow.m_22100_(96.0);
	}

	public Optional<UUID> getOwnerId() {
		return this.f_19804_.m_135370_(OWNER);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(OWNER, Optional.empty());
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		// Only the server runs the logic below; the client gets just the inherited behaviour.
		if (this.m_9236_().m_5776_())
			return;
		ServerLevel level = (ServerLevel) this.m_9236_();
		// Recovers the owner and level from persistent data when the synced data lacks them.
		readOwnerFallback();
		Entity ownerEntity = getOwnerId().map(level::m_8791_).orElse(null);
		// The clone vanishes once its owner is gone or its lifetime runs out
		if (!(ownerEntity instanceof LivingEntity owner) || !owner.m_6084_() || --life <= 0) {
			this.m_146870_();
			return;
		}
		// Re-asserts the constructor's flags each update and renews a 10-update SHADED effect so
		// it never lapses while the clone lives.
		this.m_20242_(true);
		this.f_19794_ = true;
		this.m_7292_(new MobEffectInstance(RoaringModMobEffects.SHADED.get(), 10, 0, false, false, true));
		// Clears any target picked by inherited logic, so targets come only from findTarget.
		this.m_6710_(null);
		if (this.f_19797_ % 2 == 0) {
			level.m_8767_(RoaringModParticleTypes.FOUNTAINSMOKE.get(), this.m_20185_(), this.m_20186_() + this.m_20206_() * 0.52, this.m_20189_(), 5, this.m_20205_() * 0.35,
					this.m_20206_() * 0.35, this.m_20205_() * 0.35, 0.02);
		}
		// With no target the clone orbits. With a target it strikes only when the cooldown is
		// zero. Setting 20 and then decrementing in the same update gives exactly 20 updates
		// between slashes.
		LivingEntity target = findTarget(level, owner);
		if (target == null) {
			orbitOwner(owner);
		} else if (slashCooldown <= 0) {
			voidSlash(level, owner, target);
			slashCooldown = 20;
		}
		if (slashCooldown > 0)
			slashCooldown--;
	}

	/**
	 * Scans 36 blocks around the owner's box, not the clone's, and returns the valid candidate
	 * nearest the owner, or null.
	 */
	private LivingEntity findTarget(ServerLevel level, LivingEntity owner) {
		AABB scan = owner.m_20191_().m_82400_(36.0);
		return level.m_6443_(LivingEntity.class, scan, candidate -> isValidTarget(candidate, owner)).stream().min(Comparator.comparingDouble(candidate -> candidate.m_20280_(owner)))
				.orElse(null);
	}

	/**
	 * Rejects the owner, the clone itself, dead entities, tagged summons and creative or spectator
	 * players. A mob owner's current target is always accepted. Otherwise only an Enemy, or the
	 * entity the owner last hurt or was last hurt by, qualifies.
	 */
	private boolean isValidTarget(LivingEntity candidate, LivingEntity owner) {
		if (candidate == owner || candidate == this || !candidate.m_6084_() || candidate.getPersistentData().m_128471_("ChaosSummon"))
			return false;
		if (candidate instanceof Player player && (player.m_7500_() || player.m_5833_() || (owner instanceof Player && player.m_20148_().equals(owner.m_20148_()))))
			return false;
		if (owner instanceof Mob mob && candidate == mob.m_5448_())
			return true;
		return candidate instanceof Enemy || owner.m_21214_() == candidate || owner.m_21188_() == candidate;
	}

	/**
	 * The phase comes from the entity id (id × 1.7) and advances 0.16 radians per update, aiming
	 * at a point 2.4 blocks out and 0.65 up from the owner. Speed is 35% of the gap, so a 2-block
	 * gap gives 0.7 per update, easing in as the gap closes. The final flag pushes the motion to
	 * clients.
	 */
	private void orbitOwner(LivingEntity owner) {
		double angle = (this.m_19879_() * 1.7 + this.f_19797_ * 0.16) % (Math.PI * 2);
		Vec3 target = owner.m_20182_().m_82520_(Math.cos(angle) * 2.4, 0.65, Math.sin(angle) * 2.4);
		Vec3 motion = target.m_82546_(this.m_20182_()).m_82490_(0.35);
		this.m_20256_(motion);
		this.f_19812_ = true;
	}

	private void voidSlash(ServerLevel level, LivingEntity owner, LivingEntity target) {
		// Teleport just behind the target, facing it, then strike
		Vec3 behind = target.m_20182_().m_82546_(target.m_20154_().m_82541_().m_82490_(1.4)).m_82520_(0.0, 0.15, 0.0);
		this.m_6021_(behind.f_82479_, behind.f_82480_, behind.f_82481_);
		this.m_21391_(target, 90.0F, 90.0F);
		level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
				SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.warp")), SoundSource.PLAYERS, 1.0F, 1.0F);
		level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
				SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.slash")), SoundSource.PLAYERS, 1.0F, 1.0F);
		level.m_8767_(RoaringModParticleTypes.SLASH.get(), target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55, target.m_20189_(), 5, target.m_20205_() * 0.35,
				target.m_20206_() * 0.25, target.m_20205_() * 0.35, 0.0);
		// Computes 10 plus 5 per level, so level 1 gives 15 and level 5 gives 35. When the owner
		// has shadow spell power it multiplies by that value, so level 3 with power 1.2 gives 30.
		// The clone is the direct source and the owner is credited.
		float damage = (float) (10.0 + spellLevel * 5.0);
		if (owner.m_21204_().m_22171_(ShadowMagicRegistry.SHADOW_SPELL_POWER.get()))
			damage *= (float) owner.m_21133_(ShadowMagicRegistry.SHADOW_SPELL_POWER.get());
		target.m_6469_(new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(SHADOW_DAMAGE), this, owner), damage);
	}

	/**
	 * Refuses every hit, and the invulnerability check below returns true for every source.
	 */
	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		return false;
	}

	/**
	 * Never strikes an entity whose UUID matches the owner's; other targets use the inherited
	 * attack.
	 */
	@Override
	public boolean m_7327_(Entity target) {
		if (target instanceof LivingEntity living && getOwnerId().isPresent() && living.m_20148_().equals(getOwnerId().get()))
			return false;
		return super.m_7327_(target);
	}

	public boolean m_6673_(DamageSource source) {
		return true;
	}

	/**
	 * The empty bodies here and below, plus the zero return, leave no loot, equipment or
	 * experience.
	 */
	protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
	}

	protected void m_5907_() {
	}

	public int m_213860_() {
		return 0;
	}

	/**
	 * Writes the owner only when one is present. On load, a missing level or life keeps its
	 * default of 1 or 100, and a loaded level is not clamped.
	 */
	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		getOwnerId().ifPresent(owner -> tag.m_128362_("Owner", owner));
		tag.m_128405_("SpellLevel", spellLevel);
		tag.m_128405_("Life", life);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		if (tag.m_128403_("Owner")) {
			this.f_19804_.m_135381_(OWNER, Optional.of(tag.m_128342_("Owner")));
			this.getPersistentData().m_128362_("ChaosSummoner", tag.m_128342_("Owner"));
			this.getPersistentData().m_128379_("ChaosSummon", true);
		}
		if (tag.m_128441_("SpellLevel"))
			spellLevel = tag.m_128451_("SpellLevel");
		if (tag.m_128441_("Life"))
			life = tag.m_128451_("Life");
	}

	/**
	 * When the persistent level exists it overwrites the field every update, so it takes
	 * precedence over the saved SpellLevel tag.
	 */
	private void readOwnerFallback() {
		if (getOwnerId().isEmpty() && this.getPersistentData().m_128403_("ChaosSummoner"))
			this.f_19804_.m_135381_(OWNER, Optional.of(this.getPersistentData().m_128342_("ChaosSummoner")));
		if (this.getPersistentData().m_128441_("PuppetSpellLevel"))
			spellLevel = this.getPersistentData().m_128451_("PuppetSpellLevel");
	}
}
