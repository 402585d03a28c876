// Stand-in for Minecraft 1.20.1's Level: only the members this mod calls.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = dim("overworld"), f_46429_ = dim("the_nether"), f_46430_ = dim("the_end");
    static ResourceKey<Level> dim(String p) { return ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation(p)); }
    public record Particle(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { }
    public record Sound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { }
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    public final List<Entity> entities = new ArrayList<>();
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    public final List<Particle> particles = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final ResourceKey<Level> dimension;
    public MinecraftServer server;
    public long gameTime;
    protected Scoreboard scoreboard;
    protected Level(boolean clientSide, ResourceKey<Level> dimension) { f_46443_ = clientSide; this.dimension = dimension; }
    public boolean m_5776_() { return f_46443_; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public MinecraftServer m_7654_() { return server; }
    public RegistryAccess m_9598_() { return server == null ? null : server.m_206579_(); }
    public <T> net.minecraft.core.HolderGetter<T> m_246945_(ResourceKey<? extends net.minecraft.core.Registry<? extends T>> key) { return m_9598_().<T>m_175515_(key)::m_7745_; }
    private DamageSources damageSources;
    public DamageSources m_269111_() { return damageSources != null ? damageSources : (damageSources = new DamageSources(m_9598_())); }
    public long m_46467_() { return gameTime; }
    public Scoreboard m_6188_() { return scoreboard != null ? scoreboard : server != null ? server.m_129896_() : (scoreboard = new Scoreboard()); }
    /**
     * The build range is fixed for every dimension here; Minecraft takes it from the dimension
     * type, so the Nether and End start at 0.
     */
    public int m_141937_() { return -64; }
    public int m_151558_() { return 320; }
    public boolean m_7967_(Entity e) {
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.EntityJoinLevelEvent(e, this))) return false;
        if (!entities.contains(e)) entities.add(e);
        return true;
    }
    public List<? extends Player> m_6907_() { return entities.stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList(); }
    public Player m_46003_(UUID id) { for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p; return null; }
    /**
     * Unlike Minecraft, this skips the source entity but not spectators, and a tie in distance
     * goes to the later player.
     */
    public Player m_45930_(Entity from, double dist) {
        Player best = null; double bd = dist < 0 ? Double.MAX_VALUE : dist * dist;
        for (Player p : m_6907_()) { double d = p.m_20280_(from); if (p != from && d <= bd) { bd = d; best = p; } }
        return best;
    }
    public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> pred) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities)) if (cls.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && pred.test(cls.cast(e))) out.add(cls.cast(e));
        return out;
    }
    public <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) { return m_6443_(cls, box, e -> true); }
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> pred) { return m_6443_(Entity.class, box, e -> e != except && pred.test(e)); }
    public List<Entity> m_45933_(Entity except, AABB box) { return m_6249_(except, box, e -> true); }
    public boolean m_45786_(Entity e) { return m_45756_(e, e.m_20191_()); }
    /**
     * Only blocks are tested, each colliding one as a full cube; Minecraft also checks block
     * shapes, colliding entities and the world border.
     */
    public boolean m_45756_(Entity e, AABB box) {
        for (int x = (int) Math.floor(box.f_82288_); x < box.f_82291_; x++) for (int y = (int) Math.floor(box.f_82289_); y < box.f_82292_; y++) for (int z = (int) Math.floor(box.f_82290_); z < box.f_82293_; z++)
            if (solid(m_8055_(new BlockPos(x, y, z)))) return false;
        return true;
    }
    public BlockState m_8055_(BlockPos pos) { BlockState s = blocks.get(pos); return s == null ? Blocks.f_50016_.m_49966_() : s; }
    /**
     * Always true here; Minecraft checks whether the chunk holding the position is loaded.
     */
    public boolean m_46805_(BlockPos pos) { return true; }
    public boolean m_46855_(AABB box) { return false; }
    public int m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types type, int x, int z) {
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) if (!m_8055_(new BlockPos(x, y, z)).m_60795_()) return y + 1;
        return m_141937_();
    }
    /**
     * Flags are ignored and the result is always true; Minecraft returns false when nothing
     * changes or the position is outside the world.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (state == null || state.m_60795_()) blocks.remove(pos); else blocks.put(pos, state);
        if (state == null || !state.m_155947_()) blockEntities.remove(pos);
        return true;
    }
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }
    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, null, 3); }
    public boolean m_46961_(BlockPos pos, boolean drop) { boolean had = !m_8055_(pos).m_60795_(); m_7731_(pos, null, 3); return had; }
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    public void m_46747_(BlockPos pos) { blockEntities.remove(pos); }
    /**
     * Samples the segment every 1/20 block and treats colliding blocks as full cubes, so the hit
     * point lies inside the block; Minecraft traces block shapes exactly and heeds the block and
     * fluid modes.
     */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.from, d = ctx.to.m_82546_(from); double len = d.m_82553_();
        int steps = (int) Math.ceil(len * 20);
        for (int i = 0; i <= steps; i++) {
            Vec3 p = steps == 0 ? from : from.m_82549_(d.m_82490_((double) i / steps));
            BlockPos bp = BlockPos.m_274446_(p);
            if (solid(m_8055_(bp))) return new BlockHitResult(p, face(d), bp, i == 0);
        }
        return BlockHitResult.m_82426_(ctx.to, face(d), BlockPos.m_274446_(ctx.to));
    }
    static boolean solid(BlockState s) { return !s.m_60795_() && s.m_60734_().properties.hasCollision; }
    static Direction face(Vec3 d) {
        double ax = Math.abs(d.f_82479_), ay = Math.abs(d.f_82480_), az = Math.abs(d.f_82481_);
        if (ax >= ay && ax >= az) return d.f_82479_ > 0 ? Direction.WEST : Direction.EAST;
        if (ay >= az) return d.f_82480_ > 0 ? Direction.DOWN : Direction.UP;
        return d.f_82481_ > 0 ? Direction.NORTH : Direction.SOUTH;
    }
    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) { particles.add(new Particle(type, x, y, z, 1, dx, dy, dz, 0)); }
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(new Sound(player, x, y, z, sound, source, volume, pitch)); }
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { m_6263_(player, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch); }
}
