/*
 * Hooks the Roaring knight boss and related items into this mod's shadow magic through Forge
 * events. When an intro knight joins a server level, its join handler stores either a copy of its
 * persistent tags or a health bonus in two static maps keyed by the intro's block position. A
 * knight that later joins at that same position consumes the entry: it is either replaced by a
 * summoned knight or given extra health. The damage handlers cancel all harm to players under
 * Shaded, cut dark damage for Shadow Mantle wearers, and scale knight, shade, prism and blade
 * damage by shadow spell power. Other handlers rewrite weapon attributes, suppress summon drops
 * and clear ultra penumbra debuffs once that cast ends.
 */
package com.example.chaotic_world_content.roaring;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.entity.SummonedRoaringKnightEntity;
import com.example.chaotic_world_content.entity.SummonedShadeEntity;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber
public class RoaringIntegrationEvents {
    /**
     * Keyed by exact block position, so a bonus only carries over if the knight joins at the very
     * block where its intro joined.
     */
    private static final Map<BlockPos, Float> PENDING_BOSS_HEALTHS = new HashMap<>();
    /**
     * Holds a copy of a chaos-summoned intro's persistent tags, consumed by the next regular
     * knight that joins at the same block.
     */
    private static final Map<BlockPos, CompoundTag> PENDING_SUMMONS = new HashMap<>();


    private static MobEffect cachedShadedEffect = null;

    /**
     * Resolved lazily from the registry. If roaring:shaded is not registered, the cache stays
     * null, every call repeats the lookup, and all the Shaded checks are skipped.
     */
    private static MobEffect getShadedEffect() {
        if (cachedShadedEffect == null) {
            cachedShadedEffect = ForgeRegistries.MOB_EFFECTS.getValue(
                    new ResourceLocation("roaring", "shaded"));
        }
        return cachedShadedEffect;
    }

    /**
     * Falls back to 1.0 when the entity's attribute map lacks shadow spell power, so multiplying
     * damage by the result leaves it unchanged.
     */
    private static double getShadowSpellPowerOrDefault(LivingEntity livingEntity) {
        return livingEntity.m_21204_().m_22171_(ShadowMagicRegistry.SHADOW_SPELL_POWER.get())
                ? livingEntity.m_21133_(ShadowMagicRegistry.SHADOW_SPELL_POWER.get())
                : 1.0D;
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Joins on a client-side level are ignored, so the pending maps are only touched on the
        // server.
        if (event.getLevel().m_5776_()) return;

        if (!(event.getEntity() instanceof LivingEntity living)) return;

        Entity entity = event.getEntity();
        ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());

        if (entityId == null) return;


        if (entityId.toString().equals("roaring:roaring_knight_intro")) {


            // Summons carry the ChaosSummon flag. Their tags are copied here so that ChaosSummoner
            // and ChaosSummonLevel are still available when the knight itself appears.
            if (entity.getPersistentData().m_128471_("ChaosSummon")) {
                PENDING_SUMMONS.put(entity.m_20183_(), entity.getPersistentData().m_6426_());
            } else {

                // Uses the nearest player within 128 blocks. If there is none, no bonus is stored,
                // and the knight branch later repeats the same search.
                Player player = event.getLevel().m_45930_(entity, 128.0D);
                if (player != null) {


                    // The bonus is half the player's max health times 500; a player with 20 max
                    // health gives 10 * 500 = 5000 extra health.
                    float bonus = (player.m_21233_() / 2.0f) * 500.0f;
                    PENDING_BOSS_HEALTHS.put(entity.m_20183_(), bonus);
                }
            }
        } else if (entityId.toString().equals("roaring:roaring_knight")) {


            // Keeps a summoned knight from being handled here, where it would be replaced or
            // boosted a second time.
            if (entity instanceof SummonedRoaringKnightEntity) return;



            // The knight takes its intro's place: only the intro pending there was summoned for it
            CompoundTag pendingTags = PENDING_SUMMONS.get(entity.m_20183_());
            // A pending summon counts only when one was stored for this exact block position.
            // Otherwise the knight gets the ordinary health boost in the else branch.
            BlockPos pendingKey = pendingTags != null ? entity.m_20183_() : null;

            if (pendingKey != null && pendingTags != null) {
                PENDING_SUMMONS.remove(pendingKey);


                // Canceling the join and removing the entity keeps this knight out of the world.
                // The summoned replacement copies its position and rotation instead.
                event.setCanceled(true);
                entity.m_146870_();

                if (event.getLevel() instanceof ServerLevel serverLevel) {
                    SummonedRoaringKnightEntity newSummon = ExampleMod.SUMMONED_KNIGHT.get().m_20615_(serverLevel);
                    if (newSummon != null) {
                        newSummon.m_7678_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), entity.m_146909_());


                        // Tags without a summoner UUID still produce a knight, just with no owner
                        // set here. The owner-based damage scaling and the five-knight cap then do
                        // not apply to it.
                        if (pendingTags.m_128441_("ChaosSummoner")) {
                            UUID oldSummonerUUID = pendingTags.m_128342_("ChaosSummoner");


                            newSummon.setSummoner(oldSummonerUUID, pendingTags.m_128451_("ChaosSummonLevel"));
                        }


                        // A missing ChaosSummonLevel reads as 0 and gives no bonus. Level 3 gives
                        // 3 * 500 = 1500 added health.
                        int summonLevel = pendingTags.m_128451_("ChaosSummonLevel");


                        float bonusHp = summonLevel * 500.0f;

                        var hpAttr = newSummon.m_21051_(Attributes.f_22276_);
                        if (hpAttr != null) {


                            hpAttr.m_22125_(new AttributeModifier(
                                    UUID.fromString("22222222-2222-3333-4444-555555555555"),
                                    "Summon Knight Health",
                                    bonusHp,
                                    AttributeModifier.Operation.ADDITION
                            ));


                            // Health is refilled to the raised maximum; without this the summon
                            // would spawn at its pre-bonus health.
                            newSummon.m_21153_(newSummon.m_21233_());
                        }

                        // The knight is added before the cap check, so the search below counts the
                        // new knight too.
                        serverLevel.m_7967_(newSummon);


                        List<SummonedRoaringKnightEntity> nearbySummons = serverLevel.m_6443_(
                                SummonedRoaringKnightEntity.class,
                                newSummon.m_20191_().m_82400_(128),
                                knight -> knight.getSummoner() == newSummon.getSummoner() && knight.getSummoner() != null
                        );

                        // Caps each owner at five knights in range. With seven matches, indices 0
                        // and 1 are removed after sorting, leaving five.
                        if (nearbySummons.size() > 5) {

                            // Sorts by f_19797_ from highest to lowest, so the knights with the
                            // largest values are the ones removed.
                            nearbySummons.sort((a, b) -> Integer.compare(b.f_19797_, a.f_19797_));

                            for (int i = 0; i < nearbySummons.size() - 5; i++) {
                                nearbySummons.get(i).m_146870_();
                            }
                        }
                    }
                }
            } else {
                // The persistent flag makes the boost apply at most once per knight, even if the
                // same entity joins again.
                if (!living.getPersistentData().m_128471_("shadow_boost_applied")) {
                    living.getPersistentData().m_128379_("shadow_boost_applied", true);

                    // Prefers the bonus recorded from the intro at this exact block, removing it
                    // so it is used only once.
                    Float bonus = PENDING_BOSS_HEALTHS.remove(entity.m_20183_());
                    // Without a recorded bonus, the same formula is applied using the player
                    // nearest the knight. If there is none, the flag is still set, so this knight
                    // never gets a boost.
                    if (bonus == null) {
                        Player player = event.getLevel().m_45930_(living, 128.0D);
                        if (player != null) {
                            bonus = (player.m_21233_() / 2.0f) * 500.0f;
                        }
                    }

                    if (bonus != null) {
                        var hpAttr = living.m_21051_(Attributes.f_22276_);
                        if (hpAttr != null) {
                            hpAttr.m_22125_(new AttributeModifier(
                                    UUID.fromString("11111111-2222-3333-4444-555555555555"),
                                    "Shadow Knight Health Boost",
                                    bonus,
                                    AttributeModifier.Operation.ADDITION
                            ));
                            living.m_21153_(living.m_21233_());
                        }
                    }
                }
            }
        }
    }

    /**
     * Rewrites main-hand attributes for three items by registry id. Other slots and other items
     * pass through untouched.
     */
    @SubscribeEvent
    public static void onAttributeModifier(ItemAttributeModifierEvent event) {
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(event.getItemStack().m_41720_());
        if (itemId == null) return;

        if (itemId.toString().equals("roaring:roaring_blade_tool")) {
            if (event.getSlotType() == EquipmentSlot.MAINHAND) {
                // All existing main-hand modifiers of the blade are dropped first, so only the
                // four added below remain.
                event.clearModifiers();


                event.addModifier(Attributes.f_22281_, new AttributeModifier(
                        UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF"),
                        "Weapon modifier",
                        49.0,
                        AttributeModifier.Operation.ADDITION));

                event.addModifier(Attributes.f_22283_, new AttributeModifier(
                        UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3"),
                        "Weapon modifier",
                        -2.4,
                        AttributeModifier.Operation.ADDITION));


                // MULTIPLY_BASE adds a fraction of the base value. Here 0.5 raises shadow spell
                // power by half its base, and 0.2 raises shadow magic resist by a fifth of its
                // base.
                event.addModifier(ShadowMagicRegistry.SHADOW_SPELL_POWER.get(), new AttributeModifier(
                        UUID.fromString("D84C1C60-6302-4A7B-BD21-FF5A737CC34D"),
                        "Shadow Spell Power",
                        0.5,
                        AttributeModifier.Operation.MULTIPLY_BASE));

                event.addModifier(ShadowMagicRegistry.SHADOW_MAGIC_RESIST.get(), new AttributeModifier(
                        UUID.fromString("E95D2D71-7413-5B8C-CE32-006B848DD45E"),
                        "Shadow Magic Resist",
                        0.2,
                        AttributeModifier.Operation.MULTIPLY_BASE));
            }
        }
        else if (itemId.toString().equals("lethality:hf_meowrasama") || itemId.toString().equals("lethality:hf_meowrasama_unsheathed")) {
            if (event.getSlotType() == EquipmentSlot.MAINHAND) {
                // Unlike the blade branch, only f_22281_ modifiers are removed before the new one
                // is added, so the sword's other attribute modifiers are kept.
                event.removeAttribute(Attributes.f_22281_);
                event.addModifier(Attributes.f_22281_, new AttributeModifier(
                        UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF"),
                        "Weapon modifier",
                        99.0,
                        AttributeModifier.Operation.ADDITION));
            }
        }
        else if (itemId.toString().equals("lethality:starlight")) {
            if (event.getSlotType() == EquipmentSlot.MAINHAND) {
                event.removeAttribute(Attributes.f_22281_);
                event.addModifier(Attributes.f_22281_, new AttributeModifier(
                        UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF"),
                        "Weapon modifier",
                        19.0,
                        AttributeModifier.Operation.ADDITION));
            }
        }
    }

    /**
     * Shaded players are protected at three stages (attack, hurt and damage), each at the highest
     * priority. Lower-priority handlers that do not receive canceled events never see the hit.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(LivingAttackEvent event) {
        MobEffect shadedEffect = getShadedEffect();
        if (shadedEffect != null && event.getEntity() instanceof Player &&
                event.getEntity().m_21023_(shadedEffect)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        MobEffect shadedEffect = getShadedEffect();
        if (shadedEffect != null && event.getEntity() instanceof Player &&
                event.getEntity().m_21023_(shadedEffect)) {
            event.setCanceled(true);
            // The amount is also zeroed, so any handler that still reads the canceled event sees
            // no damage.
            event.setAmount(0);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        // Handle Shaded effect at highest priority
        MobEffect shadedEffect = getShadedEffect();
        if (shadedEffect != null && event.getEntity() instanceof Player &&
                event.getEntity().m_21023_(shadedEffect)) {
            event.setCanceled(true);
            event.setAmount(0);
            // Returning skips both the mantle reduction and the damage scaling below.
            return;
        }

        LivingEntity victim = event.getEntity();

        // The Shadow Mantle cuts dark damage to 60%, so a 10-point hit becomes 6. Damage counts as
        // dark when its direct entity comes from the roaring namespace or, failing that, when it
        // is a shadow-school spell.
        if (hasFunctionalShadowMantle(victim)) {

            // Damage with no direct entity is never reduced here, even when it comes from a shadow
            // spell.
            if (event.getSource().m_7640_() != null) {
                Entity direct = event.getSource().m_7640_();
                boolean isDark = false;

                ResourceLocation directId = ForgeRegistries.ENTITY_TYPES.getKey(direct.m_6095_());
                if (directId != null && directId.m_135827_().equals("roaring")) {
                    isDark = true;
                } else if (event.getSource() instanceof SpellDamageSource sd && sd.spell() != null) {
                    isDark = sd.spell().getSchoolType() == ShadowMagicRegistry.SHADOW.get();
                }

                if (isDark) {
                    event.setAmount(event.getAmount() * 0.6f);
                }
            }
        }

        // Boost outgoing damage from Roaring mod
        if (event.getSource().m_7640_() != null) {
            // Every reduction and boost multiplies the amount, so their order does not change the
            // result. Only the prism self-hit check cancels the event outright.
            Entity direct = event.getSource().m_7640_();
            ResourceLocation directId = ForgeRegistries.ENTITY_TYPES.getKey(direct.m_6095_());
            // The causing entity can differ from the direct one for projectiles. The summon and
            // prism checks read the causing entity, while the blade check reads the direct one.
            Entity shooter = event.getSource().m_7639_();

            // Scale damage dealt by summons with their owner's shadow spell power
            if (shooter instanceof SummonedRoaringKnightEntity) {
                SummonedRoaringKnightEntity knight = (SummonedRoaringKnightEntity) shooter;
                Player player = knight.getSummoner();
                // With no summoner found, the knight's damage is left as it is.
                if (player != null) {
                    double shadowPower = getShadowSpellPowerOrDefault(player);
                    event.setAmount(event.getAmount() * (float)shadowPower);
                }
            }
            else if (shooter instanceof SummonedShadeEntity) {
                SummonedShadeEntity shade = (SummonedShadeEntity) shooter;
                Player player = shade.getSummoner();
                if (player != null) {
                    double shadowPower = getShadowSpellPowerOrDefault(player);
                    int summonLevel = shade.getPersistentData().m_128451_("ChaosSummonLevel");
                    // Each shade level adds 0.05 on top of the owner's power. Power 1.0 at level 4
                    // gives 1.0 + 0.2 = 1.2, so a 10-point hit deals 12.
                    shadowPower += summonLevel * 0.05;
                    event.setAmount(event.getAmount() * (float)shadowPower);
                }
            }


            if (directId != null && (directId.toString().equals("roaring:prism") ||
                    directId.toString().equals("roaring:dark_prism"))) {

                if (shooter instanceof SummonedRoaringKnightEntity) {
                    SummonedRoaringKnightEntity knight = (SummonedRoaringKnightEntity) shooter;
                    Player player = knight.getSummoner();
                    // A summoned knight's prism that hits its own summoner, matched by UUID, deals
                    // no damage.
                    if (player != null && player.m_20148_().equals(victim.m_20148_())) {
                        event.setCanceled(true);
                        return;
                    }
                }

                // Knights and shades are excluded because their damage was already scaled above.
                // Any other living shooter scales prism damage by its own power, which is 1.0 if
                // it lacks the attribute.
                if (!(shooter instanceof SummonedRoaringKnightEntity) &&
                        !(shooter instanceof SummonedShadeEntity) &&
                        shooter instanceof LivingEntity) {
                    LivingEntity livingShooter = (LivingEntity) shooter;
                    double shadowPower = getShadowSpellPowerOrDefault(livingShooter);
                    event.setAmount(event.getAmount() * (float)shadowPower);
                }
            }


            // Reads the item in the direct attacker's main hand, so the blade bonus applies to
            // hits where the living holder is the direct entity.
            if (direct instanceof LivingEntity) {
                LivingEntity living = (LivingEntity) direct;
                ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(
                        living.m_21205_().m_41720_());
                if (itemId != null && itemId.toString().equals("roaring:roaring_blade_tool")) {
                    double shadowPower = getShadowSpellPowerOrDefault(living);
                    event.setAmount(event.getAmount() * (float)shadowPower);
                }
            }
        }
    }


    /**
     * Only players qualify, and only when the mantle item is registered and Curios provides a
     * handler for them. An entity without a handler counts as not wearing the mantle.
     */
    private static boolean hasFunctionalShadowMantle(LivingEntity entity) {
        if (!(entity instanceof Player)) return false;

        Item mantle = ForgeRegistries.ITEMS.getValue(ShadowMantleCurioCompat.SHADOW_MANTLE);
        if (mantle == null) return false;

        return CuriosApi.getCuriosHelper().getCuriosHandler(entity).map(handler -> {

            boolean hasBodySlot = handler.getCurios().containsKey("body");

            // Any matching stack in an accepted slot is enough; mantles found in other slots are
            // ignored.
            return handler.findCurios(mantle).stream().anyMatch(result -> {
                String slot = result.slotContext().identifier();


                // Falls back to the necklace slot when no body slot exists
                return "body".equals(slot) || (!hasBodySlot && "necklace".equals(slot));
            });
        }).orElse(false);
    }

    @SubscribeEvent
    public static void onSummonDrops(LivingDropsEvent event) {
        // Both summon types drop nothing on death, because the whole drops event is canceled.
        if (event.getEntity() instanceof SummonedRoaringKnightEntity ||
                event.getEntity() instanceof SummonedShadeEntity) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();

        // Runs for every living entity on each server tick, but does work only for entities
        // carrying the casting_ultra_penumbra flag.
        if (entity.m_9236_().m_5776_()) return;

        if (entity.getPersistentData().m_128471_("casting_ultra_penumbra")) {
            MagicData magicData = MagicData.getPlayerMagicData(entity);

            // The flag is cleared once the entity has no magic data, is no longer casting, or is
            // casting a different spell. The stun and Shaded effects are removed along with it.
            if (magicData == null || !magicData.isCasting() ||
                    !magicData.getCastingSpellId().equals("bielgg_spells:ultra_penumbra")) {

                entity.getPersistentData().m_128473_("casting_ultra_penumbra");

                // Remove debuffs
                MobEffect stun = ForgeRegistries.MOB_EFFECTS.getValue(
                        new ResourceLocation("relics", "stun"));
                // Each effect is looked up by id and skipped when it is not registered.
                if (stun != null) {
                    entity.m_21195_(stun);
                }

                MobEffect shaded = getShadedEffect();
                if (shaded != null) {
                    entity.m_21195_(shaded);
                }
            }
        }
    }
}
