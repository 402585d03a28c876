/*
 * Cancels damage whose source leads back to a mirror clone or a tagged summon when the victim
 * belongs to that same owner. The attack event and the later hurt event both run one shared check
 * at highest priority, so blocked hits are stopped before lower-priority handlers act, and the
 * hurt handler also zeroes the amount. The owner UUID comes either from a clone's owner field or
 * from a summon's ChaosSummoner persistent-data tag.
 */
package com.example.chaotic_world_content.spells.entity;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Mirror clones must not be able to damage their owner, the owner's other clones or the owner's summons. */
@Mod.EventBusSubscriber(modid = "bielgg_spells")
public class MirrorCloneFriendlyFireEvents {

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(LivingAttackEvent event) {
        if (isFriendlyCloneDamage(event.getSource().m_7639_(), event.getSource().m_7640_(), event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (isFriendlyCloneDamage(event.getSource().m_7639_(), event.getSource().m_7640_(), event.getEntity())) {
            event.setCanceled(true);
            // The amount is zeroed as well as cancelled, so anything that still reads this event
            // sees no damage.
            event.setAmount(0f);
        }
    }

    private static boolean isFriendlyCloneDamage(Entity attacker,
                                                 Entity direct,
                                                 LivingEntity victim) {
        // Either entity of the damage source can identify the owner; when both do, the first one
        // passed wins, and a clone with no owner falls through to the second.
        UUID ownerId = ownerFromMirrorCloneSource(attacker);
        if (ownerId == null) ownerId = ownerFromMirrorCloneSource(direct);
        if (ownerId == null) return false;

        // This catches the owner being hit by their own clone or summon.
        if (victim.m_20148_().equals(ownerId)) return true;
        if (victim instanceof MirrorCloneEntity clone && ownerId.equals(clone.getOwnerUUID())) return true;

        // Summons belonging to the same owner are protected as well.
        return victim.getPersistentData().m_128471_("ChaosSummon")
                && victim.getPersistentData().m_128403_("ChaosSummoner")
                && ownerId.equals(victim.getPersistentData().m_128342_("ChaosSummoner"));
    }

    private static UUID ownerFromMirrorCloneSource(Entity source) {
        if (source instanceof MirrorCloneEntity clone) return clone.getOwnerUUID();
        // A tagged summon dealing damage is treated like a clone: its summoner becomes the owner,
        // so summons also can't hurt the owner, the owner's clones or sibling summons.
        if (source != null && source.getPersistentData().m_128471_("ChaosSummon")
                && source.getPersistentData().m_128403_("ChaosSummoner")) {
            return source.getPersistentData().m_128342_("ChaosSummoner");
        }
        // Returned for a null source, or for any entity that is neither a clone nor a tagged
        // summon, which means no protection applies.
        return null;
    }
}
