/*
 * Makes a spell from another spellbook addon drop Cataclysm wither missiles straight down. The
 * injected cast-tick handler scatters a volley over the cast's target area on a fixed cadence,
 * then cancels the spell's own tick. The overwritten shootMissiles nudges a given point at random.
 * Both paths end in spawnCurrentMissile, which builds and adds each missile.
 */
package com.example.chaotic_world_content.mixin.cataclysm_spellbooks;

import com.github.L_Ender.cataclysm.entity.projectile.Wither_Missile_Entity;
import com.github.L_Ender.cataclysm.init.ModEntities;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.spells.TargetAreaCastData;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.acetheeldritchking.cataclysm_spellbooks.spells.technomancy.AerialAssaultSpell", remap = false)
public abstract class AerialAssaultSpellMixin {
	@Inject(method = "onServerCastTick", at = @At("HEAD"), cancellable = true)
	private void bielggSpells$forceCurrentWitherMissiles(Level level, int spellLevel, LivingEntity caster,
														 MagicData magicData, CallbackInfo ci) {
		if (level.f_46443_ || magicData == null) {
			return;
		}

		if (!(magicData.getAdditionalCastData() instanceof TargetAreaCastData targetAreaCastData)) {
			return;
		}

		// A volley fires on every fourth tick counted from the end. With 7 or 3 ticks remaining
		// the sum is 8 or 4 and missiles spawn, while 6, 5 and 4 spawn nothing.
		if ((magicData.getCastDurationRemaining() + 1) % 4 == 0) {
			// The radius is a fifth of spell power, with a floor of 1.5. Power 20 gives 4.0, while
			// power 5 would give 1.0 and is raised to 1.5.
			float radius = Math.max(1.5f, ((AbstractSpell) (Object) this).getSpellPower(spellLevel, caster) / 5.0F);
			Vec3 center = targetAreaCastData.getCenter();

			// Each volley has one missile per spell level, and still one when spellLevel is zero
			// or negative.
			for (int i = 0; i < Math.max(1, spellLevel); i++) {
				double angle = caster.m_217043_().m_188500_() * (float) (Math.PI * 2.0D);
				// Using the square root of the draw, rather than the draw itself, spreads points
				// over the disk's area instead of crowding them at the centre.
				double distance = Math.sqrt(caster.m_217043_().m_188500_()) * radius;
				Vec3 spawnPos = new Vec3(
						center.f_82479_ + Math.cos(angle) * distance,
						center.f_82480_ + 16.0D + caster.m_217043_().m_188500_() * 8.0D,
						center.f_82481_ + Math.sin(angle) * distance
				);
				spawnCurrentMissile(level, caster, spellLevel, spawnPos);
			}
		}

		// Both paths that pass the guards cancel, so the original tick never runs for a
		// target-area cast, even on ticks that spawn nothing.
		ci.cancel();
	}

	@Overwrite(remap = false)
	public void shootMissiles(Level level, LivingEntity caster, int spellLevel, Vec3 spawnPos) {
		if (level.f_46443_) {
			return;
		}

		// The point is lifted by 0.25, and each horizontal draw is centred by subtracting 0.5
		// before it is scaled by 0.65.
		Vec3 randomizedSpawn = spawnPos.m_82520_(
				(caster.m_217043_().m_188500_() - 0.5D) * 0.65D,
				0.25D,
				(caster.m_217043_().m_188500_() - 0.5D) * 0.65D
		);
		spawnCurrentMissile(level, caster, spellLevel, randomizedSpawn);
	}

	private void spawnCurrentMissile(Level level, LivingEntity caster, int spellLevel, Vec3 spawnPos) {
		// Each missile is aimed straight down with a matching downward velocity of 0.55, and its
		// damage is half the spell power.
		Vec3 direction = new Vec3(0.0D, -1.0D, 0.0D);
		Wither_Missile_Entity missile = new Wither_Missile_Entity(
				ModEntities.WITHER_MISSILE.get(),
				caster,
				spawnPos.f_82479_,
				spawnPos.f_82480_,
				spawnPos.f_82481_,
				direction,
				((AbstractSpell) (Object) this).getSpellPower(spellLevel, caster) * 0.5F,
				level
		);
		missile.m_20242_(true);
		missile.m_20334_(0.0D, -0.55D, 0.0D);
		missile.accelerationPower = 0.16D;
		level.m_7967_(missile);
	}
}
