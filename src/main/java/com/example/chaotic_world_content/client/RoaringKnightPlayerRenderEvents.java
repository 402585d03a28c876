/*
 * Hides the player model parts covered by Roaring Knight armor pieces during each player render.
 * When all four pieces are worn, it also draws up to eleven faded, tinted copies of the player
 * along their recent path. The Pre handler stores the current visibility flags in SNAPSHOTS and
 * then hides parts; the Post handler restores them and draws the afterimages. Each afterimage
 * re-invokes the renderer with renderingAfterimage set, so the nested Pre and Post passes leave
 * the model alone. Per-player trail samples live in PLAYER_TRAILS and are advanced at most once
 * per player tick, however many frames are drawn.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.roaring.armor.RoaringKnightArmorItem;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells", value = Dist.CLIENT)
public class RoaringKnightPlayerRenderEvents {
    /**
     * Caps both the samples kept per player and the afterimages drawn in one frame.
     */
    private static final int MAX_AFTERIMAGES = 11;
    /**
     * With a value of 1, the modulo test in updatePlayerTrail passes on every tick.
     */
    private static final int SNAPSHOT_EVERY_TICKS = 1;
    private static final float AFTERIMAGE_RED = 0.32F;
    private static final float AFTERIMAGE_GREEN = 0.34F;
    private static final float AFTERIMAGE_BLUE = 0.36F;
    /**
     * Alpha of a brand-new sample before the quadratic fade is applied.
     */
    private static final float ALPHA_START = 0.24F;
    /**
     * Samples older than this many ticks are pruned, both in updatePlayerTrail and while drawing.
     */
    private static final float LIFETIME_TICKS = 16.0F;
    /**
     * A new sample is recorded only once the player is at least this far from the last sample's
     * spawn position.
     */
    private static final double MIN_MOVE_DISTANCE = 0.035D;
    /**
     * Movement between consecutive ticks below this distance counts as standing still and clears
     * the trail.
     */
    private static final double STILL_DISTANCE = 0.008D;
    private static final Map<UUID, PlayerTrailState> PLAYER_TRAILS = new HashMap<>();
    /**
     * Identity keys mean each model instance gets its own snapshot, whatever the model's equals
     * does.
     */
    private static final Map<PlayerModel<AbstractClientPlayer>, VisibilitySnapshot> SNAPSHOTS =
            new IdentityHashMap<>();

    // Set while the afterimages re-render the player so the Pre/Post handlers skip those passes
    private static boolean renderingAfterimage;

    @SubscribeEvent
    public static void hidePlayerPartsForRoaringKnightArmor(RenderPlayerEvent.Pre event) {
        if (renderingAfterimage) {
            return;
        }

        var player = event.getEntity();
        var model = event.getRenderer().m_7200_();
        boolean helmet = isRoaringKnightArmor(player.m_6844_(EquipmentSlot.HEAD));
        boolean chest = isRoaringKnightArmor(player.m_6844_(EquipmentSlot.CHEST));
        boolean legs = isRoaringKnightArmor(player.m_6844_(EquipmentSlot.LEGS));
        boolean boots = isRoaringKnightArmor(player.m_6844_(EquipmentSlot.FEET));

        if (!helmet && !chest && !legs && !boots) {
            return;
        }

        // The snapshot is taken before any change, so Post restores the exact prior flags,
        // including parts that were already hidden for other reasons. Boots alone still take a
        // snapshot but hide nothing.
        SNAPSHOTS.put(model, new VisibilitySnapshot(model));

        // The helmet hides the head and hat layers.
        if (helmet) {
            setVisible(false, model.f_102808_, model.f_102809_);
        }

        // The chestplate hides the body, jacket, both arms and both sleeves, in the same order the
        // snapshot records them.
        if (chest) {
            setVisible(
                    false,
                    model.f_102810_,
                    model.f_103378_,
                    model.f_102811_,
                    model.f_102812_,
                    model.f_103375_,
                    model.f_103374_
            );
        }

        // Leggings hide both legs and both pants layers.
        if (legs) {
            setVisible(false, model.f_102813_, model.f_102814_, model.f_103377_, model.f_103376_);
        }
    }

    @SubscribeEvent
    public static void restorePlayerPartsAfterRoaringKnightArmor(RenderPlayerEvent.Post event) {
        if (renderingAfterimage) {
            return;
        }

        var model = event.getRenderer().m_7200_();
        // Removing the entry keeps the map from growing. It is null when Pre took no snapshot
        // because no armor piece was worn.
        VisibilitySnapshot snapshot = SNAPSHOTS.remove(model);

        if (snapshot != null) {
            snapshot.restore(model);
        }

        // This runs after the restore; because Pre skips the nested passes, the afterimages draw
        // the model with its restored visibility.
        renderRoaringKnightAfterimages(event);
    }

    private static boolean isRoaringKnightArmor(ItemStack stack) {
        return stack.m_41720_() instanceof RoaringKnightArmorItem;
    }

    private static void renderRoaringKnightAfterimages(RenderPlayerEvent.Post event) {
        // Without the full set, the trail is discarded, so re-equipping the set starts with an
        // empty trail instead of stale samples.
        if (!(event.getEntity() instanceof AbstractClientPlayer player) || !hasFullRoaringKnightSet(player)) {
            PLAYER_TRAILS.remove(event.getEntity().m_20148_());
            return;
        }

        PlayerTrailState trail = updatePlayerTrail(player, event.getPartialTick());
        if (trail.samples.isEmpty()) {
            return;
        }

        var poseStack = event.getPoseStack();
        // Each copy is translated by its sample position minus this position, relative to the pose
        // stack the event already placed at the player.
        Vec3 currentPosition = player.m_20318_(event.getPartialTick());
        int renderedAfterimages = 0;

        // The flag is set before any nested render and cleared in finally, so an exception cannot
        // leave the Pre and Post handlers disabled.
        renderingAfterimage = true;
        RenderSystem.enableBlend();
        // Batched vertices are drawn with the shader colour set when the batch ends: each afterimage is drawn while its colour is set
        MultiBufferSource.BufferSource batch = event.getMultiBufferSource() instanceof MultiBufferSource.BufferSource buffers ? buffers : null;
        if (batch != null) batch.m_109911_();

        try {
            Iterator<PlayerTrailSample> iterator = trail.samples.iterator();
            while (iterator.hasNext()) {
                PlayerTrailSample sample = iterator.next();
                // Age is counted in ticks including the partial tick. A sample recorded this tick
                // has age equal to partialTick, so it is skipped only when partialTick is 0.
                float age = player.f_19797_ + event.getPartialTick() - sample.tick;
                if (age <= 0.0F) {
                    continue;
                }

                if (age > LIFETIME_TICKS) {
                    // Expired samples are removed through the iterator, which is safe while
                    // walking the deque.
                    iterator.remove();
                    continue;
                }

                // For example, age 8 gives life 0.5, fade 0.25 and alpha 0.06. Age 12 gives fade
                // 0.0625 and alpha 0.015, which is under 0.025 and skipped. Samples older than
                // about 10.8 ticks are kept but not drawn.
                float life = Mth.m_14036_(age / LIFETIME_TICKS, 0.0F, 1.0F);
                float inverse = 1.0F - life;
                float fade = inverse * inverse;
                float alpha = ALPHA_START * fade;
                if (alpha <= 0.025F) {
                    continue;
                }

                // Only copies actually drawn count toward MAX_AFTERIMAGES.
                renderedAfterimages++;
                Vec3 delta = sample.position.m_82546_(currentPosition);
                poseStack.m_85836_();
                poseStack.m_85837_(delta.f_82479_, delta.f_82480_, delta.f_82481_);
                // Scale runs from 1.0 for a fresh sample down to 0.985 for a fully faded one.
                float taper = 0.985F + (fade * 0.015F);
                poseStack.m_85841_(taper, taper, taper);
                RenderSystem.setShaderColor(AFTERIMAGE_RED, AFTERIMAGE_GREEN, AFTERIMAGE_BLUE, alpha);
                // 15728880 is full-bright packed light
                event.getRenderer().m_7392_(
                        player,
                        sample.bodyYaw,
                        event.getPartialTick(),
                        poseStack,
                        event.getMultiBufferSource(),
                        15728880
                );
                // The batch is flushed right after this copy, while its tint is still set, and
                // before the colour is reset to white.
                if (batch != null) batch.m_109911_();
                RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
                poseStack.m_85849_();

                if (renderedAfterimages >= MAX_AFTERIMAGES) {
                    break;
                }
            }
        } finally {
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            renderingAfterimage = false;
        }
    }

    /**
     * Called every frame; it refreshes lastSeen each time, but the sampling below runs only once
     * per value of player.f_19797_.
     */
    private static PlayerTrailState updatePlayerTrail(AbstractClientPlayer player, float partialTick) {
        PlayerTrailState trail = PLAYER_TRAILS.computeIfAbsent(player.m_20148_(), ignored -> new PlayerTrailState());
        trail.lastSeen = player.m_9236_().m_46467_();
        if (trail.lastTick == player.f_19797_) {
            return trail;
        }

        Vec3 currentPosition = player.m_20182_();
        // Samples are pruned by whole-tick age here; drawing prunes again using partial ticks.
        trail.samples.removeIf(sample -> player.f_19797_ - sample.tick > LIFETIME_TICKS);

        // Standing still drops the whole trail
        if (trail.lastTickPosition != null && currentPosition.m_82554_(trail.lastTickPosition) < STILL_DISTANCE) {
            trail.samples.clear();
            trail.lastSpawnPosition = currentPosition;
            trail.lastTickPosition = currentPosition;
            trail.lastTick = player.f_19797_;
            return trail;
        }

        // The first tick after a reset only records a spawn position, so the first sample appears
        // one tick later at the earliest.
        if (trail.lastSpawnPosition == null) {
            trail.lastSpawnPosition = currentPosition;
        } else if (player.f_19797_ % SNAPSHOT_EVERY_TICKS == 0
                && currentPosition.m_82554_(trail.lastSpawnPosition) >= MIN_MOVE_DISTANCE) {
            // The sample takes the interpolated position and yaw from the first frame rendered in
            // this tick. Its yaw is passed as the yaw argument when the copy is drawn.
            trail.samples.addLast(new PlayerTrailSample(
                    player.m_20318_(partialTick),
                    player.f_19797_,
                    getBodyYaw(player, partialTick)
            ));
            trail.lastSpawnPosition = currentPosition;

            // The oldest samples are dropped first, so at most MAX_AFTERIMAGES remain.
            while (trail.samples.size() > MAX_AFTERIMAGES) {
                trail.samples.pollFirst();
            }
        }

        trail.lastTickPosition = currentPosition;
        trail.lastTick = player.f_19797_;
        // Forget trails of players that have not been rendered for a while
        PLAYER_TRAILS.entrySet().removeIf(entry -> entry.getValue().lastSeen + 80 < player.m_9236_().m_46467_());
        return trail;
    }

    private static float getBodyYaw(LivingEntity entity, float partialTick) {
        return Mth.m_14189_(partialTick, entity.f_20884_, entity.f_20883_);
    }

    /**
     * All four slots are required here, whereas hiding parts works per piece.
     */
    private static boolean hasFullRoaringKnightSet(LivingEntity entity) {
        return isRoaringKnightArmor(entity.m_6844_(EquipmentSlot.HEAD))
                && isRoaringKnightArmor(entity.m_6844_(EquipmentSlot.CHEST))
                && isRoaringKnightArmor(entity.m_6844_(EquipmentSlot.LEGS))
                && isRoaringKnightArmor(entity.m_6844_(EquipmentSlot.FEET));
    }

    private static void setVisible(boolean visible, ModelPart... parts) {
        for (ModelPart part : parts) {
            part.f_104207_ = visible;
        }
    }

    /**
     * lastTick starts at -1 so the first update never matches the tick guard. Both position fields
     * stay null until the first tick.
     */
    private static class PlayerTrailState {
        private final Deque<PlayerTrailSample> samples = new ArrayDeque<>();
        private Vec3 lastSpawnPosition;
        private Vec3 lastTickPosition;
        private int lastTick = -1;
        private long lastSeen;
    }

    private record PlayerTrailSample(Vec3 position, int tick, float bodyYaw) {
    }

    /**
     * Holds the visibility flag of each of the twelve parts that the Pre handler may hide,
     * captured and written back in the same field order.
     */
    private record VisibilitySnapshot(
            boolean head,
            boolean hat,
            boolean body,
            boolean jacket,
            boolean rightArm,
            boolean leftArm,
            boolean rightSleeve,
            boolean leftSleeve,
            boolean rightLeg,
            boolean leftLeg,
            boolean rightPants,
            boolean leftPants
    ) {
        private VisibilitySnapshot(PlayerModel<AbstractClientPlayer> model) {
            this(
                    model.f_102808_.f_104207_,
                    model.f_102809_.f_104207_,
                    model.f_102810_.f_104207_,
                    model.f_103378_.f_104207_,
                    model.f_102811_.f_104207_,
                    model.f_102812_.f_104207_,
                    model.f_103375_.f_104207_,
                    model.f_103374_.f_104207_,
                    model.f_102813_.f_104207_,
                    model.f_102814_.f_104207_,
                    model.f_103377_.f_104207_,
                    model.f_103376_.f_104207_
            );
        }

        private void restore(PlayerModel<AbstractClientPlayer> model) {
            model.f_102808_.f_104207_ = head;
            model.f_102809_.f_104207_ = hat;
            model.f_102810_.f_104207_ = body;
            model.f_103378_.f_104207_ = jacket;
            model.f_102811_.f_104207_ = rightArm;
            model.f_102812_.f_104207_ = leftArm;
            model.f_103375_.f_104207_ = rightSleeve;
            model.f_103374_.f_104207_ = leftSleeve;
            model.f_102813_.f_104207_ = rightLeg;
            model.f_102814_.f_104207_ = leftLeg;
            model.f_103377_.f_104207_ = rightPants;
            model.f_103376_.f_104207_ = leftPants;
        }
    }
}
