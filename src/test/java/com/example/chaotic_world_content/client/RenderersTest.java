/*
 * Creates each entity type registered under the bielgg_spells namespace in the client level,
 * renders one frame per entity and checks which render types got vertices. The frame helper adds
 * the entity, clears the vertex counts, draws, then discards and removes the entity and returns a
 * copy, so each map holds that one entity's draw only. Some types are given state first so their
 * renderer has something to show. The same helper then compares a corrupted clone outside and
 * inside the clone team, and two particle types are spawned into the particle engine.
 */
package com.example.chaotic_world_content.client;

import static org.junit.jupiter.api.Assertions.*;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.brokenscript.BrokenScriptCloneManager;
import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.brokenscript.entity.*;
import com.example.chaotic_world_content.client.brokenscript.GlitchParticle;
import com.example.chaotic_world_content.client.particle.BeamFountainSmokeParticle;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

// J44: every entity type the mod registers is drawn by its renderer; the clone layer and the particle providers
class RenderersTest {
    static final Minecraft mc = FMLLoader.client();

    // one frame with the entity in the client level (as the server's entity sync puts it there): vertices per render type
    static Map<RenderType, Integer> frame(Entity entity) {
        mc.f_91073_.m_7967_(entity);
        mc.m_91269_().m_110104_().vertices.clear();
        mc.f_91063_.m_109093_(0.0F, 0L, true);
        // The entity is discarded and also taken out of the entities collection so that later
        // frames do not draw it.
        entity.m_146870_();
        mc.f_91073_.entities.remove(entity);
        // A copy is returned because the live map is cleared again on the next call.
        return Map.copyOf(mc.m_91269_().m_110104_().vertices);
    }

    @SuppressWarnings("unchecked")
    static void phase(BrokenScriptPhase2Entity boss, int state) throws ReflectiveOperationException {
        // STATE is a private static accessor, reached by reflection with a null instance; writing
        // it into the entity's synced data sets the boss's phase as a sync from the server would.
        Field field = BrokenScriptPhase2Entity.class.getDeclaredField("STATE");
        field.setAccessible(true);
        boss.m_20088_().m_135381_((EntityDataAccessor<Integer>) field.get(null), state);
    }

    @Test
    void everyEntityTypeIsDrawnByItsRenderer() throws ReflectiveOperationException {
        TestHost.player();
        Set<Object> effectOnly = Set.of(ExampleMod.ROARING_DOMAIN.get(), ExampleMod.CUTTING_VORTEX.get(), ExampleMod.BEAM_OF_FEAR.get());
        for (ResourceLocation id : ForgeRegistries.ENTITY_TYPES.getKeys()) {
            if (!id.m_135827_().equals("bielgg_spells")) continue;
            Entity entity = ForgeRegistries.ENTITY_TYPES.getValue(id).m_20615_(mc.f_91073_);
            entity.m_6034_(0.5, 0.0, 4.5);
            if (entity instanceof CorruptedBlockProjectileEntity block) block.setBlockState(BrokenScriptRegistry.BROKEN_SCRIPT_CORRUPTION.get().m_49966_());
            if (entity instanceof BrokenScriptLaserEntity laser) laser.updateVisual(entity.m_20182_(), new Vec3(0, 0, 1), 1.0F, true, 8.0F);
            if (entity instanceof BrokenScriptPhase2Entity boss) phase(boss, BrokenScriptPhase2Entity.STATE_ACTIVE);
            if (entity instanceof BrokenScriptIntroEntity) entity.f_19797_ = 210; // the corruption cubes appear after 200 ticks
            Map<RenderType, Integer> drawn = frame(entity);
            ResourceLocation texture = mc.m_91290_().m_114382_(entity).m_5478_(entity);
            // Effect-only types must draw nothing. Any other type needs at least 4 vertices, one
            // quad, under a render type carrying the texture its renderer reports.
            if (effectOnly.contains(entity.m_6095_())) assertTrue(drawn.isEmpty(), id + " drew " + drawn);
            else assertTrue(drawn.entrySet().stream().anyMatch(e -> texture.equals(e.getKey().texture()) && e.getValue() >= 4), id + " drew " + drawn);
        }
        // a clone in the bscript_clones team gets the glitch layer: its model is drawn twice
        CorruptedCloneEntity clone = BrokenScriptRegistry.CORRUPTED_CLONE.get().m_20615_(mc.f_91073_);
        // Summed over all render types: if the clone alone draws N vertices, the team member must
        // draw 2N, for example 120 alone and then 240.
        int alone = frame(clone).values().stream().mapToInt(Integer::intValue).sum();
        mc.f_91073_.m_6188_().m_6546_(clone.m_6302_(), mc.f_91073_.m_6188_().m_83492_(BrokenScriptCloneManager.TEAM_NAME));
        assertEquals(2 * alone, frame(clone).values().stream().mapToInt(Integer::intValue).sum());
        // the particle providers make the mod's particles
        mc.f_91073_.m_7106_(BrokenScriptRegistry.GLITCH_PARTICLE.get(), 0, 1, 0, 0, 0, 0);
        mc.f_91073_.m_7106_(ExampleMod.BEAM_FOUNTAIN_SMOKE.get(), 0, 1, 0, 0, 0, 0);
        // The indices rely on these two being the only particles in the list, kept in spawn order.
        assertInstanceOf(GlitchParticle.class, mc.f_91061_.particles.get(0));
        assertInstanceOf(BeamFountainSmokeParticle.class, mc.f_91061_.particles.get(1));
    }
}
