/*
 * Checks two Roaring behaviours as the mod changes them. A fountain raised as the Beam of Fear's
 * visual must never spawn dark fountains and must render with a darker texture, while an ordinary
 * fountain in the same level still does both the usual way. Roaring's client boss bar must track
 * only plain knights, and only when the client tick runs on the thread the test itself uses. A
 * plain fountain and a plain knight act as controls alongside the mod's variants.
 */
package com.example.chaotic_world_content.mixins;

import static com.example.chaotic_world_content.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.entity.SummonedRoaringKnightEntity;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import net.mcreator.roaring.client.boss.RoaringKnightBossBar;
import net.mcreator.roaring.entity.FountainEntity;
import net.mcreator.roaring.entity.RoaringKnightEntity;
import net.mcreator.roaring.entity.model.FountainModel;
import net.mcreator.roaring.init.RoaringModEntities;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.loading.FMLLoader;
import org.junit.jupiter.api.Test;

// J39: the Roaring fountain used as the Beam of Fear's visual stays frozen and black; summoned knights don't drive Roaring's boss bar
class BeamFountainAndKnightBarTest {
    private static long darkFountainsNear(ServerLevel level, Entity e) {
        // Counts DARK_FOUNTAIN entities that are not removed and whose m_20280_ to e is under 16.
        return level.entities.stream().filter(d -> d.m_6095_() == RoaringModEntities.DARK_FOUNTAIN.get() && !d.m_213877_() && d.m_20280_(e) < 16).count();
    }

    @Test
    void beamVisualFountainSkipsRoaringsTickAndTurnsBlack() {
        ServerLevel level = level();
        ServerPlayer caster = player();
        caster.m_150110_().f_35937_ = true;
        // The plain fountain at x 12.5 is the control: its normal tick must still raise a dark
        // fountain, and that fountain lands near it rather than near the caster.
        FountainEntity plain = RoaringModEntities.FOUNTAIN.get().m_20615_(level);
        plain.m_6034_(12.5, 0, 0.5);
        level.m_7967_(plain);
        assertTrue(ShadowMagicRegistry.BEAM_OF_FEAR.get().castSpell(level, 1, caster, CastSource.SPELLBOOK, true));
        // the beam raises its fountain after the 60-tick cast; Roaring's fountain tick would raise a dark fountain on its 20th tick
        for (int i = 0; i < 100; i++) {
            tick(1);
            // Checked every tick, so a dark fountain that appeared and was removed again would
            // still fail the test.
            assertEquals(0, darkFountainsNear(level, caster), "tick " + i);
        }
        FountainEntity visual = (FountainEntity) level.entities.stream().filter(e -> e instanceof FountainEntity && e != plain).findFirst().orElseThrow();
        // The visual fountain has lived past 20 ticks and is still alive, so the point at which
        // the plain fountain's tick raises a dark fountain has passed without one appearing.
        assertTrue(visual.f_19797_ > 20 && visual.m_6084_());
        assertEquals(1, darkFountainsNear(level, plain));
        FountainModel model = new FountainModel();
        assertEquals(new ResourceLocation("roaring", "textures/entities/fountain_5_.png"), model.getTextureResource(visual));
        assertEquals(new ResourceLocation("roaring", "textures/entities/fountain.png"), model.getTextureResource(plain));
    }

    @Test
    void onlyPlainKnightsDriveTheClientBossBarOnTheRenderThread() throws InterruptedException {
        Minecraft mc = FMLLoader.client();
        ClientLevel level = mc.f_91073_;
        RoaringKnightEntity plain = RoaringModEntities.ROARING_KNIGHT.get().m_20615_(level);
        SummonedRoaringKnightEntity summoned = ExampleMod.SUMMONED_KNIGHT.get().m_20615_(level);
        for (RoaringKnightEntity knight : new RoaringKnightEntity[]{plain, summoned}) {
            knight.m_21153_(500);
            level.m_7967_(knight);
        }
        mc.m_91398_();
        // Both knights have 500 health; the plain one's bar reads 0.5, so the bar divides by 1000,
        // and 250 would read 0.25.
        assertEquals(0.5f, RoaringKnightBossBar.BARS.get(plain.m_20148_()).getValue());
        assertFalse(RoaringKnightBossBar.BARS.containsKey(summoned.m_20148_()));
        // a client tick off the render thread leaves Roaring's bars alone
        plain.m_21153_(250);
        // The same client tick is run on a separate thread and joined, so the bar is read only
        // after that tick finishes; staying at 0.5 shows it was not updated.
        Thread other = new Thread(mc::m_91398_);
        other.start();
        other.join();
        assertEquals(0.5f, RoaringKnightBossBar.BARS.get(plain.m_20148_()).getValue());
    }
}
