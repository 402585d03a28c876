/*
 * Runs the server-side effects of a full BrokenArmorItem set, driven by Forge events. Player state
 * is shared in three static collections: BROKEN_SOULS for players in the broken-soul state,
 * FORCED_DEATHS for deaths that must not be intercepted, and HEALING_BLOCKS for orbiting heal
 * entities. onDeath enters the broken-soul state instead of letting a full-set player die.
 * onPlayerTick then keeps that state in place until it times out or onAttacked counts a third hit
 * and kills the player. Outside that state, a ratio of two player values sets attribute bonuses,
 * random teleports, bomb spawns and healing blocks, and onServerTick drives those blocks.
 */
package com.example.chaotic_world_content.unstable.armor;

import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.brokenscript.entity.BrokenSoulEntity;
import com.example.chaotic_world_content.brokenscript.entity.CorruptedBlockProjectileEntity;
import com.example.chaotic_world_content.brokenscript.entity.UnstableBombEntity;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.unstable.UnstableFallProtectionEvents;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BrokenArmorEvents {
    /**
     * Fixed modifier IDs, one per attribute, so updateModifier can remove and replace its own
     * modifier each tick without stacking.
     */
    private static final UUID GENERAL_POWER = UUID.fromString("4c41e900-0000-4000-8000-000000000001");
    private static final UUID UNSTABLE_POWER = UUID.fromString("4c41e900-0000-4000-8000-000000000002");
    private static final UUID UNSTABLE_RESIST = UUID.fromString("4c41e900-0000-4000-8000-000000000003");

    /**
     * Entries are added by createHealingBlock and advanced and removed only by onServerTick.
     */
    private static final List<HealingBlock> HEALING_BLOCKS = new ArrayList<>();
    /**
     * In-memory map keyed by player UUID. ACTIVE_TAG mirrors it in persistent data so onLogin can
     * undo a state this map no longer holds.
     */
    private static final Map<UUID, BrokenSoulState> BROKEN_SOULS = new HashMap<>();
    /**
     * A UUID is added by killBrokenSoul just before its lethal damage and removed by onDeath, so
     * that death passes through both handlers untouched.
     */
    private static final Set<UUID> FORCED_DEATHS = new HashSet<>();

    /**
     * COOLDOWN_TAG holds an absolute game time rather than a countdown, so cooldownRemaining needs
     * only a subtraction.
     */
    private static final String COOLDOWN_TAG = "ExampleSpellsBrokenSoulCooldown";
    private static final String ACTIVE_TAG = "ExampleSpellsBrokenSoulActive";
    /**
     * Both durations are in ticks: the soul lasts 600 and the cooldown is 2400, counted from the
     * start of the soul.
     */
    private static final int SOUL_DURATION = 600;
    private static final int COOLDOWN_DURATION = 2_400;

    private BrokenArmorEvents() {}

    /**
     * Runs at HIGHEST priority so it can cancel attacks before other handlers act. A broken soul
     * takes no damage at all, and a full-set player may instead teleport away, leaving a bomb
     * behind.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttacked(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().f_46443_) {
            return;
        }
        // Returns early so the lethal damage from killBrokenSoul is neither cancelled nor turned
        // into a teleport.
        if (FORCED_DEATHS.contains(player.m_20148_())) {
            return;
        }

        BrokenSoulState soul = BROKEN_SOULS.get(player.m_20148_());
        if (soul != null) {
            event.setCanceled(true);
            // Only hits from a living source other than the player count. Each one raises the
            // sound pitch, so after two hits it is 1.15 + 2 * 0.12 = 1.39.
            if (event.getSource().m_7639_() instanceof LivingEntity attacker && attacker != player) {
                soul.hits++;
                if (player.m_9236_() instanceof ServerLevel level) {
                    level.m_8767_(BrokenScriptRegistry.GLITCH_PARTICLE.get(), player.m_20185_(),
                            player.m_20186_() + 1.1, player.m_20189_(), 24, 0.65, 0.9, 0.65, 0.1);
                    player.m_5496_(BrokenScriptRegistry.BROKEN_SCRIPT_HURT.get(), 0.38F, 1.15F + soul.hits * 0.12F);
                }
                // The third counted hit ends the soul as a real death.
                if (soul.hits >= 3 && player instanceof ServerPlayer serverPlayer) {
                    killBrokenSoul(serverPlayer, soul);
                }
            }
            return;
        }

        if (!BrokenArmorItem.hasFullSet(player)) {
            return;
        }

        float ratio = player.m_21223_() / player.m_21233_();
        // Proceeds only when the draw falls below teleportChance. With a ratio of 0.3, that is a
        // 20% chance.
        if (player.m_217043_().m_188501_() >= teleportChance(ratio)) {
            return;
        }
        if (player.m_9236_() instanceof ServerLevel level) {
            Vec3 old = player.m_20182_();
            // Tries up to 16 random spots 6 to 16 blocks away horizontally, with a vertical offset
            // from a draw bounded by 5, minus 2. If every try fails, the attack goes through.
            for (int tries = 0; tries < 16; tries++) {
                double angle = player.m_217043_().m_188500_() * Math.PI * 2.0;
                double distance = 6.0 + player.m_217043_().m_188500_() * 10.0;
                double x = old.f_82479_ + Math.cos(angle) * distance;
                double y = old.f_82480_ + player.m_217043_().m_188503_(5) - 2.0;
                double z = old.f_82481_ + Math.sin(angle) * distance;
                if (player.m_20984_(x, y, z, true)) {
                    // The bomb gets zero velocity, so spawnBomb leaves it unlaunched at the spot
                    // the player left.
                    spawnBomb(level, player, old, Vec3.f_82478_);
                    player.m_5496_(BrokenScriptRegistry.GLITCH_TELEPORT.get(), 0.5F, 1.15F);
                    event.setCanceled(true);
                    return;
                }
            }
        }
    }

    /**
     * Fires only when the player is both the direct and the indirect source of the damage, which
     * limits it to the player's own direct hits.
     */
    @SubscribeEvent
    public static void onMelee(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof Player player) || event.getSource().m_7640_() != player
                || player.m_9236_().f_46443_ || !BrokenArmorItem.hasFullSet(player)) {
            return;
        }
        float ratio = player.m_21223_() / player.m_21233_();
        // A ratio of 0.4 gives a 30% chance and 0.2 gives 45%. Above 0.5 the chance is 0, and the
        // method returns before drawing.
        float chance = ratio <= 0.25F ? 0.45F : ratio <= 0.5F ? 0.3F : 0.0F;
        if (chance <= 0.0F || player.m_217043_().m_188501_() >= chance || !(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // The bomb starts 1.2 blocks along the player's look vector from m_146892_ and is launched
        // along the same direction, scaled to 1.35.
        Vec3 spawn = player.m_146892_().m_82549_(player.m_20154_().m_82490_(1.2));
        spawnBomb(level, player, spawn, player.m_20154_().m_82490_(1.35));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) {
            return;
        }

        Player player = event.player;
        BrokenSoulState soul = BROKEN_SOULS.get(player.m_20148_());
        // While the soul is active the method returns here, so the attribute modifiers keep
        // whatever values they had before the soul began.
        if (soul != null && player instanceof ServerPlayer serverPlayer) {
            tickBrokenSoul(serverPlayer, soul);
            return;
        }

        float ratio = player.m_21223_() / player.m_21233_();
        boolean full = BrokenArmorItem.hasFullSet(player);
        // For example, a full set at ratio 0.6 gets general power 0.10 and no unstable bonuses. At
        // 0.4 it gets 0.20, 0.50 and 0.50. Without the full set, every modifier is removed.
        updateModifier(player.m_21051_(AttributeRegistry.SPELL_POWER.get()), GENERAL_POWER,
                full && ratio <= 0.5F ? 0.20 : full && ratio <= 0.7F ? 0.10 : 0.0);
        updateModifier(player.m_21051_(ShadowMagicRegistry.UNSTABLE_SPELL_POWER.get()), UNSTABLE_POWER,
                full && ratio <= 0.5F ? 0.50 : 0.0);
        updateModifier(player.m_21051_(ShadowMagicRegistry.UNSTABLE_MAGIC_RESIST.get()), UNSTABLE_RESIST,
                full && ratio <= 0.25F ? 0.80 : full && ratio <= 0.5F ? 0.50 : 0.0);

        // Healing blocks can only appear with a full set at ratio 0.25 or lower, on ticks where
        // f_19797_ is a multiple of 20, and then only with a 5% draw.
        if (!full || ratio > 0.25F || player.f_19797_ % 20 != 0 || player.m_217043_().m_188501_() >= 0.05F
                || !(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        createHealingBlock(level, player);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Iterator<HealingBlock> iterator = HEALING_BLOCKS.iterator();
        while (iterator.hasNext()) {
            HealingBlock healing = iterator.next();
            Player player = healing.level.m_46003_(healing.playerId);
            // Drops the entry when the owner is not found in the block's level or either m_6084_
            // check fails, and discards the block if it still passes its own check.
            if (player == null || !player.m_6084_() || !healing.block.m_6084_()) {
                if (healing.block.m_6084_()) {
                    healing.block.m_146870_();
                }
                iterator.remove();
                continue;
            }
            healing.ticks++;
            // The angle grows by 0.28 per tick on a 1.7-block circle, with a bobbing height of 1.3
            // ± 0.35.
            double angle = healing.ticks * 0.28;
            healing.block.setOrbitPosition(player.m_20182_().m_82520_(Math.cos(angle) * 1.7, 1.3 + Math.sin(angle * 0.7) * 0.35,
                    Math.sin(angle) * 1.7), (float) Math.toDegrees(angle));
            // After 24 ticks the angle is 6.72 radians, just over one full turn. The player then
            // gets a quarter of m_21233_ and the block is discarded.
            if (healing.ticks >= 24) {
                player.m_5634_(player.m_21233_() * 0.25F);
                healing.level.m_8767_(BrokenScriptRegistry.GLITCH_PARTICLE.get(), player.m_20185_(), player.m_20186_() + 1.0,
                        player.m_20189_(), 28, 0.6, 0.8, 0.6, 0.08);
                healing.block.m_146870_();
                iterator.remove();
            }
        }
    }

    /**
     * Runs at HIGHEST priority so the cancellation happens before other death handlers.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        UUID id = player.m_20148_();
        // Also clears the mark, so only the one death queued by killBrokenSoul is let through.
        if (FORCED_DEATHS.remove(id)) {
            return;
        }
        // Any death while the soul is active is cancelled, so the soul can only end by timeout, by
        // three hits or on logout.
        if (BROKEN_SOULS.containsKey(id)) {
            event.setCanceled(true);
            return;
        }
        // With no stored cooldown, cooldownRemaining returns 0 and the first death is intercepted.
        if (!BrokenArmorItem.hasFullSet(player) || cooldownRemaining(player) > 0L) {
            return;
        }
        event.setCanceled(true);
        beginBrokenSoul(player);
    }

    /**
     * Restores the player with resurrect on, so logging out never leaves the hidden, flying state
     * or a visual entity behind.
     */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        BrokenSoulState soul = BROKEN_SOULS.remove(player.m_20148_());
        if (soul != null) {
            restorePlayer(player, soul, true);
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        sendPatreonMessage(player);
        // restorePlayer always clears ACTIVE_TAG, so a tag still set here means the state ended
        // without a restore. It is reset to defaults instead of the saved state, because that
        // state is gone.
        if (persisted(player).m_128471_(ACTIVE_TAG)) {
            persisted(player).m_128473_(ACTIVE_TAG);
            player.m_6842_(false);
            player.m_20242_(false);
            player.m_150110_().f_35936_ = player.m_7500_() || player.m_5833_();
            player.m_150110_().f_35935_ = false;
            player.m_150110_().m_35943_(0.05F);
            player.m_6885_();
            player.m_21153_(Math.max(1.0F, player.m_21223_()));
        }
    }

    /**
     * Sends every player who logs in a chat message with a green, bold, underlined clickable link.
     */
    private static void sendPatreonMessage(ServerPlayer player) {
        Component link = Component.m_237113_("here")
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)
                        .m_131136_(true)
                        .m_131162_(true)
                        .m_131142_(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://www.patreon.com/cw/ExampleCreator")));
        player.m_213846_(Component.m_237113_("Thank you for downloading Example Spells! If you want to know every new update earlier, you can go check up my patreon ")
                .m_7220_(link)
                .m_7220_(Component.m_237113_(". Without you, this couldn't made to the way it is now! \uD83D\uDC9A")));
    }

    /**
     * Lets other code check the state. It reads the in-memory map only, not ACTIVE_TAG.
     */
    public static boolean isBrokenSoulActive(Player player) {
        return BROKEN_SOULS.containsKey(player.m_20148_());
    }

    private static void beginBrokenSoul(ServerPlayer player) {
        // The cooldown and ACTIVE_TAG are written first, so even a soul cut short keeps the
        // cooldown.
        long now = player.m_284548_().m_7654_().m_129783_().m_46467_();
        persisted(player).m_128356_(COOLDOWN_TAG, now + COOLDOWN_DURATION);
        persisted(player).m_128379_(ACTIVE_TAG, true);

        Set<UUID> attackers = new HashSet<>();
        // Records every mob within 160 blocks whose m_5448_ is this player, so tickBrokenSoul can
        // keep them targeting the player.
        for (Mob mob : player.m_284548_().m_6443_(Mob.class, player.m_20191_().m_82400_(160.0), mob -> mob.m_5448_() == player)) {
            attackers.add(mob.m_20148_());
        }

        // visualId stays null if the entity cannot be created or added to the level, and
        // restorePlayer then has nothing to remove.
        BrokenSoulEntity visual = BrokenScriptRegistry.BROKEN_SOUL.get().m_20615_(player.m_284548_());
        UUID visualId = null;
        if (visual != null) {
            visual.setOwner(player.m_20148_());
            visual.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
            if (player.m_284548_().m_7967_(visual)) {
                visualId = visual.m_20148_();
            }
        }

        // The flight fields and the m_20145_ value are captured before being overwritten below, so
        // restorePlayer can put them back.
        BrokenSoulState state = new BrokenSoulState(player.m_150110_().f_35936_, player.m_150110_().f_35935_,
                player.m_150110_().m_35942_(), player.m_20145_(), visualId, attackers);
        BROKEN_SOULS.put(player.m_20148_(), state);

        // Sets the value to 1 while the death is being cancelled.
        player.m_21153_(1.0F);
        player.m_6842_(true);
        player.m_20242_(true);
        player.m_150110_().f_35936_ = true;
        player.m_150110_().f_35935_ = true;
        player.m_150110_().m_35943_(0.025F);
        player.m_6885_();
        player.f_19802_ = 0;

        player.m_284548_().m_8767_(BrokenScriptRegistry.GLITCH_PARTICLE.get(), player.m_20185_(), player.m_20186_() + 1.0,
                player.m_20189_(), 90, 0.9, 1.2, 0.9, 0.16);
        player.m_5496_(BrokenScriptRegistry.BOMB_EXPLODE.get(), 0.65F, 0.58F);
    }

    private static void tickBrokenSoul(ServerPlayer player, BrokenSoulState state) {
        state.ticks++;
        // Reapplies the soul's settings every tick, so anything that changes them is undone on the
        // next tick.
        player.m_21153_(Math.max(1.0F, player.m_21223_()));
        player.m_6842_(true);
        player.m_20242_(true);
        player.m_150110_().f_35936_ = true;
        player.m_150110_().f_35935_ = true;
        player.m_150110_().m_35943_(0.025F);
        if (player.f_19797_ % 5 == 0) {
            player.m_6885_();
        }

        // Clamps speed: if the squared length is above 0.22², or 0.0484, the velocity is
        // normalized and rescaled to exactly 0.22.
        Vec3 velocity = player.m_20184_();
        double max = 0.22;
        if (velocity.m_82556_() > max * max) {
            player.m_20256_(velocity.m_82541_().m_82490_(max));
        }

        // Every 10 ticks each recorded mob is pointed at the player again. Mobs that are gone or
        // fail m_6084_ are dropped for good.
        if (state.ticks % 10 == 0) {
            Iterator<UUID> iterator = state.attackers.iterator();
            while (iterator.hasNext()) {
                Entity entity = player.m_284548_().m_8791_(iterator.next());
                if (entity instanceof Mob mob && mob.m_6084_()) {
                    mob.m_6710_(player);
                } else {
                    iterator.remove();
                }
            }
        }

        // At 600 ticks the entry is removed before the restore, so the next tick treats the player
        // normally.
        if (state.ticks >= SOUL_DURATION) {
            BROKEN_SOULS.remove(player.m_20148_());
            restorePlayer(player, state, true);
            player.m_284548_().m_8767_(BrokenScriptRegistry.GLITCH_PARTICLE.get(), player.m_20185_(),
                    player.m_20186_() + 1.0, player.m_20189_(), 110, 0.85, 1.25, 0.85, 0.12);
            player.m_5496_(BrokenScriptRegistry.FILE_COLLECTION_TRAP.get(), 0.7F, 0.72F);
        }
    }

    /**
     * The map entry is removed first, so onAttacked and onDeath do not cancel the lethal damage.
     * FORCED_DEATHS then lets it through both.
     */
    private static void killBrokenSoul(ServerPlayer player, BrokenSoulState state) {
        BROKEN_SOULS.remove(player.m_20148_());
        restorePlayer(player, state, false);
        FORCED_DEATHS.add(player.m_20148_());
        player.f_19802_ = 0;
        // The damage uses Float.MAX_VALUE from the source returned by m_269341_.
        player.m_6469_(player.m_269291_().m_269341_(), Float.MAX_VALUE);
    }

    /**
     * Undoes the soul for all three exits. Only the timeout and logout exits pass resurrect as
     * true.
     */
    private static void restorePlayer(ServerPlayer player, BrokenSoulState state, boolean resurrect) {
        persisted(player).m_128473_(ACTIVE_TAG);
        if (state.visualId != null && player.m_9236_() instanceof ServerLevel level) {
            Entity visual = level.m_8791_(state.visualId);
            if (visual != null) {
                visual.m_146870_();
            }
        }
        player.m_6842_(state.wasInvisible);
        player.m_20242_(false);
        player.m_150110_().f_35936_ = state.mayFly;
        // Flying is restored only if flight is still allowed, so the player is never left flying
        // without permission.
        player.m_150110_().f_35935_ = state.wasFlying && state.mayFly;
        player.m_150110_().m_35943_(state.flySpeed);
        player.m_6885_();
        // Sets the value to 1 and grants 200 ticks of fall protection, since gravity returns
        // wherever the soul was floating.
        if (resurrect) {
            player.m_21153_(1.0F);
            UnstableFallProtectionEvents.grantFallProtection(player, 200);
        }
    }

    /**
     * For example, a stored 12400 at time 11000 leaves 1400. Any time past the stored value gives
     * 0.
     */
    private static long cooldownRemaining(ServerPlayer player) {
        long now = player.m_284548_().m_7654_().m_129783_().m_46467_();
        return Math.max(0L, persisted(player).m_128454_(COOLDOWN_TAG) - now);
    }

    /**
     * Creates the compound under Player.PERSISTED_NBT_TAG if it is missing or of another type (NBT
     * type 10 is a compound), so reads and writes always reach the same tag.
     */
    private static CompoundTag persisted(Player player) {
        CompoundTag root = player.getPersistentData();
        if (!root.m_128425_(Player.PERSISTED_NBT_TAG, 10)) {
            root.m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());
        }
        return root.m_128469_(Player.PERSISTED_NBT_TAG);
    }

    private static void createHealingBlock(ServerLevel level, Player player) {
        BlockPos origin = player.m_20183_();
        BlockState state = level.m_8055_(origin.m_7495_());
        // When the block below passes m_60795_, a fixed fallback block state is used instead, so
        // the projectile always has a state to carry.
        if (state.m_60795_()) {
            state = Blocks.f_50493_.m_49966_();
        }
        CorruptedBlockProjectileEntity block = new CorruptedBlockProjectileEntity(level, player, state);
        block.m_20219_(Vec3.m_82512_(origin).m_82520_(0.0, 1.0, 0.0));
        // The block is tracked only if the level accepts it, so onServerTick never drives an
        // entity that is not in the level.
        if (level.m_7967_(block)) {
            HEALING_BLOCKS.add(new HealingBlock(level, player.m_20148_(), block));
        }
    }

    private static void spawnBomb(ServerLevel level, LivingEntity owner, Vec3 position, Vec3 velocity) {
        UnstableBombEntity bomb = new UnstableBombEntity(level, position.f_82479_, position.f_82480_, position.f_82481_);
        bomb.configureSpell(owner, ShadowMagicRegistry.UNSTABLE_BOMBARDMENT.get(), 24.0F);
        // A zero vector skips launch and leaves the bomb where it was placed.
        if (velocity.m_82556_() > 0.0) {
            bomb.launch(velocity, 32);
        }
        level.m_7967_(bomb);
    }

    /**
     * Thresholds are inclusive: ratio 0.25 gives 0.40, 0.5 gives 0.20, 0.7 gives 0.10, and
     * anything higher gives 0.05.
     */
    private static float teleportChance(float ratio) {
        if (ratio <= 0.25F) {
            return 0.40F;
        }
        if (ratio <= 0.5F) {
            return 0.20F;
        }
        if (ratio <= 0.7F) {
            return 0.10F;
        }
        return 0.05F;
    }

    /**
     * Does nothing when the player has no such attribute instance.
     */
    private static void updateModifier(AttributeInstance attribute, UUID id, double amount) {
        if (attribute == null) {
            return;
        }
        // Removing by ID before adding keeps at most one modifier per ID. An amount of 0 leaves
        // the attribute without it. MULTIPLY_BASE at 0.20 adds 20% of the base value.
        attribute.m_22120_(id);
        if (amount > 0.0) {
            attribute.m_22118_(new AttributeModifier(id, "Broken Full Set Threshold", amount,
                    AttributeModifier.Operation.MULTIPLY_BASE));
        }
    }

    /**
     * Holds the values restorePlayer needs, plus the soul's tick and hit counters. attackers is
     * trimmed as mobs go away.
     */
    private static final class BrokenSoulState {
        final boolean mayFly;
        final boolean wasFlying;
        final float flySpeed;
        final boolean wasInvisible;
        final UUID visualId;
        final Set<UUID> attackers;
        int ticks;
        int hits;

        BrokenSoulState(boolean mayFly, boolean wasFlying, float flySpeed, boolean wasInvisible,
                UUID visualId, Set<UUID> attackers) {
            this.mayFly = mayFly;
            this.wasFlying = wasFlying;
            this.flySpeed = flySpeed;
            this.wasInvisible = wasInvisible;
            this.visualId = visualId;
            this.attackers = attackers;
        }
    }

    /**
     * Links an orbiting block to its owner's UUID and level. ticks counts toward the 24-tick heal.
     */
    private static final class HealingBlock {
        final ServerLevel level;
        final UUID playerId;
        final CorruptedBlockProjectileEntity block;
        int ticks;

        HealingBlock(ServerLevel level, UUID playerId, CorruptedBlockProjectileEntity block) {
            this.level = level;
            this.playerId = playerId;
            this.block = block;
        }
    }
}
