/*
 * Defines a flying boss whose 5000-point pool is split into 1024 base health plus absorption, and
 * getScriptHealth reads the two together. On the server, each update breaks the blocks it touches
 * and queues a special attack once it has a target and the cooldown has passed. The same update
 * refreshes the boss bar and a cycling glitched name. Callers then use canStartSpecialAttack,
 * beginSpecialAttack and finishSpecialAttack in that order. When the pool reaches 5 percent, after
 * damage or during an update, it spawns BrokenScriptPhase2Entity in its place, hands over targets
 * and clones, and removes itself. It can also carry one captured living entity as a passenger.
 */
package com.example.chaotic_world_content.brokenscript.entity;

import com.example.chaotic_world_content.brokenscript.BrokenScriptCloneManager;
import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.brokenscript.ai.EarthCorruptionGoal;
import com.example.chaotic_world_content.brokenscript.ai.FileCollectionGoal;
import com.example.chaotic_world_content.brokenscript.ai.GlitchBodyGoal;
import com.example.chaotic_world_content.brokenscript.ai.LaserEX3Goal;
import com.example.chaotic_world_content.brokenscript.ai.ShardStormGoal;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class BrokenScriptEntity extends Monster {
    public static final String GRABBED_BY_SCRIPT = "ExampleDevGrabbedByBrokenScript";

    /**
     * These ids are the values held by selectedSpecialAttack and activeSpecialAttack, where -1
     * means none, and callers pass them to canStartSpecialAttack, beginSpecialAttack and
     * finishSpecialAttack.
     */
    public static final int ATTACK_GLITCH_BODY = 0;
    public static final int ATTACK_FILE_COLLECTION = 1;
    public static final int ATTACK_SHARD_STORM = 2;
    public static final int ATTACK_EARTH_CORRUPTION = 3;
    public static final int ATTACK_LASER_EX3 = 4;

    /**
     * Combined pool of health plus absorption; the phase-two threshold is 5 percent of it, which
     * is 250, and the boss bar shows the pool divided by it.
     */
    public static final float SCRIPT_MAX_HEALTH = 5000.0F;

    /**
     * Base health used for the attribute and set in the constructor; the rest of the pool, 5000 -
     * 1024 = 3976, is held as absorption.
     */
    private static final float VANILLA_HEALTH = 1024.0F;
    /**
     * Cached once so the name cycle can index it with floorMod.
     */
    private static final BossEvent.BossBarColor[] BOSS_BAR_COLORS = BossEvent.BossBarColor.values();

    /**
     * Starts at variant 0 in yellow; the update cycles its name and color from there.
     */
    private final ServerBossEvent bossBar = new ServerBossEvent(
            buildGlitchedName(0),
            BossEvent.BossBarColor.YELLOW,
            BossEvent.BossBarOverlay.PROGRESS
    );

    /**
     * -1 means nothing is queued; selectNextSpecialAttack sets it and beginSpecialAttack clears
     * it.
     */
    private int selectedSpecialAttack = -1;
    /**
     * -1 means nothing is running; while it holds an id, no new attack is queued or started.
     */
    private int activeSpecialAttack = -1;
    /**
     * Value that f_19797_ must reach before the next attack is queued; 60 delays the first one,
     * and finishSpecialAttack pushes it forward.
     */
    private int nextSpecialAttackTick = 60;

    /**
     * Guards the swap to phase two so damage and the update can't both start it; it is reset if
     * spawning fails.
     */
    private boolean transforming;

    public BrokenScriptEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);

        Component deco = Component.m_237113_("|||||")
                .m_130944_(ChatFormatting.YELLOW, ChatFormatting.OBFUSCATED);

        Component name = Component.m_237113_(" THE_BR0K3N_SCRIPT ")
                .m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD);

        this.m_6593_(Component.m_237119_().m_7220_(deco).m_7220_(name).m_7220_(deco));
        this.m_20340_(true);

        this.m_21530_();

        // Health above the vanilla cap is kept as absorption.
        this.m_21153_(VANILLA_HEALTH);
        // With 1024 health and 3976 absorption, getScriptHealth starts at the full 5000.
        this.m_7911_(SCRIPT_MAX_HEALTH - VANILLA_HEALTH);

        this.f_21342_ = new FlyingMoveControl(this, 10, false);
    }

    /**
     * The max-health attribute is only the 1024 base, so healScriptHealth sends anything above it
     * into absorption.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, VANILLA_HEALTH)
                .m_22268_(Attributes.f_22279_, 0.45D)
                .m_22268_(Attributes.f_22280_, 0.6D)
                .m_22268_(Attributes.f_22281_, 8.0D)
                .m_22268_(Attributes.f_22284_, 50.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22277_, 64.0D);
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.m_26440_(false);
        navigation.m_7008_(true);
        navigation.m_26443_(true);
        return navigation;
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));

        // The attack goals sit at priorities 1 to 3, above melee at 4; LaserEX3Goal and
        // EarthCorruptionGoal share priorities 1 and 2 with the first two.
        this.f_21345_.m_25352_(1, new GlitchBodyGoal(this));
        this.f_21345_.m_25352_(2, new FileCollectionGoal(this));
        this.f_21345_.m_25352_(3, new ShardStormGoal(this));

        this.f_21345_.m_25352_(1, new LaserEX3Goal(this));
        this.f_21345_.m_25352_(2, new EarthCorruptionGoal(this));

        this.f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.2D, true));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomFlyingGoal(this, 1.0D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));

        // Players are targeted first, and the second goal takes any living entity; both filter
        // through isValidEnemy, so the boss, its phase-two form, weak points and clones are
        // skipped.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(
                this,
                Player.class,
                1,
                false,
                false,
                this::isValidEnemy
        ));

        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(
                this,
                LivingEntity.class,
                1,
                false,
                false,
                this::isValidEnemy
        ));

        this.f_21346_.m_25352_(3, new HurtByTargetGoal(this));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();

        // This branch is server-only work; its threshold check also catches a drop to 5 percent
        // that did not come through m_6469_.
        if (!this.m_9236_().f_46443_) {
            this.destroyTouchedBlocks();

            if (!this.transforming && this.getScriptHealth() <= SCRIPT_MAX_HEALTH * 0.05F) {
                this.transformIntoPhaseTwo();
                // Returning ends this update once the swap has been tried; after a successful swap
                // the bar is already cleared.
                return;
            }

            this.selectNextSpecialAttack();

            // For example, a pool of 2500 shows as 0.5; max keeps the fraction from going below 0.
            this.bossBar.m_142711_(Math.max(0.0F, this.getScriptHealth() / SCRIPT_MAX_HEALTH));

            // Every 4 ticks of f_19797_, variant grows by one, so 40 gives variant 10. The variant
            // picks the glitch pattern and, wrapped by floorMod, the bar color, and the entity
            // name is set to the same component.
            if (this.f_19797_ % 4 == 0) {
                int variant = this.f_19797_ / 4;

                Component name = buildGlitchedName(variant);

                this.bossBar.m_6456_(name);
                this.bossBar.m_6451_(BOSS_BAR_COLORS[Math.floorMod(variant, BOSS_BAR_COLORS.length)]);

                this.m_6593_(name);
            }
        }

        // Particles run only in the opposite case to the block above, when f_46443_ is true.
        if (!this.m_9236_().f_46443_) {
            return;
        }

        // Two particles are spawned per update. With draws in 0 to 1, they sit within 1.75
        // horizontally and up to 5 above the position, and their vertical speed of 0.03 to 0.11
        // makes them drift upward.
        for (int i = 0; i < 2; i++) {
            double x = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * 3.5D;
            double y = this.m_20186_() + this.f_19796_.m_188500_() * 5.0D;
            double z = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * 3.5D;

            double dx = (this.f_19796_.m_188500_() - 0.5D) * 0.08D;
            double dy = 0.03D + this.f_19796_.m_188500_() * 0.08D;
            double dz = (this.f_19796_.m_188500_() - 0.5D) * 0.08D;

            this.m_9236_().m_7106_(
                    BrokenScriptRegistry.GLITCH_PARTICLE.get(),
                    x,
                    y,
                    z,
                    dx,
                    dy,
                    dz
            );
        }
    }

    private void destroyTouchedBlocks() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // The box is grown by 0.12 so that blocks merely touching the hitbox also count.
        AABB bossBox = this.m_20191_().m_82400_(0.12D);
        int broken = 0;

        for (BlockPos pos : BlockPos.m_121940_(
                BlockPos.m_274561_(bossBox.f_82288_, bossBox.f_82289_, bossBox.f_82290_),
                BlockPos.m_274561_(bossBox.f_82291_, bossBox.f_82292_, bossBox.f_82293_)
        )) {
            // For example, with the box bottom at 64.0, the block at y 63 has its top at 64.0 <=
            // 64.25 and is kept, while the block at y 64 reaches 65 and is broken.
            double blockLevel = pos.m_123342_() + 1.0D;

            // Skip blocks the boss is only standing on.
            if (blockLevel <= this.m_20191_().f_82289_ + 0.25D) {
                continue;
            }

            BlockState state = serverLevel.m_8055_(pos);

            if (state.m_60795_() || state.m_60800_(serverLevel, pos) < 0.0F) {
                continue;
            }

            serverLevel.m_7471_(pos, false);

            broken++;

            // At most 48 blocks are broken per call, which bounds the work for a large box.
            if (broken >= 48) {
                return;
            }
        }
    }

    @Override
    public boolean m_142582_(Entity entity) {
        // Returns true for any non-null entity whose m_6084_ is true; nothing else is checked.
        return entity != null && entity.m_6084_();
    }

    private void selectNextSpecialAttack() {
        // Queuing waits for a target, for no queued or running attack, and for f_19797_ to reach
        // nextSpecialAttackTick.
        if (this.m_5448_() == null) {
            return;
        }

        if (this.activeSpecialAttack >= 0 || this.selectedSpecialAttack >= 0) {
            return;
        }

        if (this.f_19797_ < this.nextSpecialAttackTick) {
            return;
        }

        // The result of m_188503_(5) becomes the queued id and stays queued until a caller passes
        // that same id to beginSpecialAttack.
        this.selectedSpecialAttack = this.f_19796_.m_188503_(5);
    }

    /**
     * Returns true only for the queued id, with a living target and nothing running, so only one
     * id can start at a time.
     */
    public boolean canStartSpecialAttack(int attackId) {
        return this.m_5448_() != null
                && this.m_5448_().m_6084_()
                && this.activeSpecialAttack < 0
                && this.selectedSpecialAttack == attackId;
    }

    /**
     * Moves the id from queued to running, and also calls m_26573_ on the navigation from
     * m_21573_.
     */
    public void beginSpecialAttack(int attackId) {
        this.activeSpecialAttack = attackId;
        this.selectedSpecialAttack = -1;
        this.m_21573_().m_26573_();
    }

    /**
     * Ids other than the running one are ignored, so a finish from another caller can't clear it.
     * For example, finishing at f_19797_ 1000 sets the next queue point to 1070 plus the
     * m_188503_(151) result.
     */
    public void finishSpecialAttack(int attackId) {
        if (this.activeSpecialAttack == attackId) {
            this.activeSpecialAttack = -1;
            this.nextSpecialAttackTick = this.f_19797_ + 70 + this.f_19796_.m_188503_(151);
        }
    }

    /**
     * m_7310_ uses this to decide who may ride. Unlike isValidEnemy, it excludes
     * CorruptedCloneEntity and adds the m_6779_ check, but it doesn't exclude the phase-two form
     * or weak points. target must be non-null.
     */
    public boolean canCapture(LivingEntity target) {
        return target != this
                && !(target instanceof BrokenScriptEntity)
                && !(target instanceof CorruptedCloneEntity)
                && !BrokenScriptCloneManager.isClone(target)
                && target.m_6084_()
                && this.m_6779_(target);
    }

    public boolean isValidEnemy(LivingEntity target) {
        return target != null
                && target.m_6084_()
                && target != this
                && !(target instanceof BrokenScriptEntity)
                && !(target instanceof BrokenScriptPhase2Entity)
                && !(target instanceof BrokenScriptWeakPointEntity)
                && !BrokenScriptCloneManager.isClone(target);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage is applied first so the threshold test sees the reduced pool. For example, a pool
        // of 300 hit for 60 leaves 240, which is at or below 250 and triggers the swap.
        boolean hurt = super.m_6469_(source, amount);

        if (!this.m_9236_().f_46443_
                && !this.transforming
                && this.getScriptHealth() <= SCRIPT_MAX_HEALTH * 0.05F) {
            this.transformIntoPhaseTwo();
        }

        return hurt;
    }

    private void transformIntoPhaseTwo() {
        // This stops a second start in the same tick from both damage and the update.
        if (this.transforming || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        this.transforming = true;

        BrokenScriptPhase2Entity phaseTwo = BrokenScriptRegistry.BROKEN_SCRIPT_PHASE_TWO.get().m_20615_(serverLevel);

        // Clearing transforming on either failure lets a later update or hit try again.
        if (phaseTwo == null) {
            this.transforming = false;
            return;
        }

        phaseTwo.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), this.m_146909_());
        // Phase two takes over this entity's position, rotation and current target.
        phaseTwo.setInitialTarget(this.m_5448_());

        if (!serverLevel.m_7967_(phaseTwo)) {
            this.transforming = false;
            return;
        }

        // Mobs within 160 of the hitbox that target this entity are pointed at phase two instead.
        for (Mob mob : serverLevel.m_45976_(Mob.class, this.m_20191_().m_82400_(160.0D))) {
            if (mob.m_5448_() == this) {
                mob.m_6710_(phaseTwo);
            }
        }

        BrokenScriptCloneManager.reassignOwnedClones(
                serverLevel,
                this,
                phaseTwo
        );

        // The boss bar is handled before this entity's own removal calls.
        this.bossBar.m_7706_();

        this.m_20153_();

        this.m_146870_();
    }

    public float getScriptHealth() {
        // At spawn this is 1024 + 3976 = 5000.
        return this.m_21223_() + this.m_6103_();
    }

    public void healScriptHealth(float amount) {
        // Base health is filled first, and any overflow goes to absorption, capped at
        // SCRIPT_MAX_HEALTH minus m_21233_. For example, with m_21233_ 1024, health 1000 and
        // absorption 3950, healing 100 adds 24 health and sets absorption to min(3976, 4026) =
        // 3976.
        float missing = this.m_21233_() - this.m_21223_();
        float healedNormal = Math.min(amount, missing);

        if (healedNormal > 0.0F) {
            this.m_5634_(healedNormal);
        }

        float overflow = amount - healedNormal;

        if (overflow > 0.0F) {
            float maxAbsorption = SCRIPT_MAX_HEALTH - this.m_21233_();
            this.m_7911_(Math.min(maxAbsorption, this.m_6103_() + overflow));
        }
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
    }

    @Override
    public boolean canRiderInteract() {
        return false;
    }

    @Override
    public boolean shouldRiderSit() {
        return true;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    protected boolean m_7310_(Entity passenger) {
        // Only one passenger is allowed at a time, and only a living one that canCapture accepts.
        return this.m_20197_().isEmpty()
                && passenger instanceof LivingEntity living
                && this.canCapture(living);
    }

    @Override
    protected boolean m_269011_() {
        return true;
    }

    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction moveFunction) {
        // The passenger is held at the boss's x and z, at 0.45 of m_20206_ above its y; for
        // example, 2.25 when m_20206_ is 5.
        if (this.m_20363_(passenger)) {
            moveFunction.m_20372_(
                    passenger,
                    this.m_20185_(),
                    this.m_20186_() + this.m_20206_() * 0.45D,
                    this.m_20189_()
            );
        }
    }

    /**
     * Boss bar membership follows these two callbacks: the player is added here and removed in
     * m_6452_.
     */
    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.bossBar.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossBar.m_6539_(player);
    }

    @Override
    protected SoundEvent m_7515_() {
        return BrokenScriptRegistry.BROKEN_SCRIPT_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return BrokenScriptRegistry.BROKEN_SCRIPT_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return BrokenScriptRegistry.BROKEN_SCRIPT_DEATH.get();
    }

    @Override
    protected float m_6121_() {
        return 0.62F;
    }

    private static Component buildGlitchedName(int variant) {
        String text = "THE_BR0K3N_SCRIPT";

        Component name = Component.m_237113_("|||||")
                .m_130944_(ChatFormatting.OBFUSCATED, ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE);

        for (int i = 0; i < text.length(); i++) {
            boolean glitchedLetter = Math.floorMod(variant * 13 + i * 7, 11) < 3;
            ChatFormatting color = Math.floorMod(variant + i, 3) == 0
                    ? ChatFormatting.LIGHT_PURPLE
                    : ChatFormatting.YELLOW;

            Component ch = Component.m_237113_(String.valueOf(text.charAt(i)))
                    .m_130944_(color, ChatFormatting.BOLD);

            if (glitchedLetter) {
                ch = ch.m_6881_().m_130944_(color, ChatFormatting.BOLD, ChatFormatting.OBFUSCATED);
            }

            name = name.m_6881_().m_7220_(ch);
        }

        return name.m_6881_().m_7220_(Component.m_237113_("|||||")
                .m_130944_(ChatFormatting.OBFUSCATED, ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE));
    }
}
