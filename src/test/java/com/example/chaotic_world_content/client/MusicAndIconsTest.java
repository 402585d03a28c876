package com.example.chaotic_world_content.client;

import static org.junit.jupiter.api.Assertions.*;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptEntity;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptPhase2Entity;
import java.lang.reflect.Field;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.fml.loading.FMLLoader;
import org.junit.jupiter.api.Test;

// J47: the Broken Script music follows the boss's phase; the Unstable spell icons are animated frame by frame
class MusicAndIconsTest {
    static final Minecraft mc = FMLLoader.client();

    // the sounds playing after a client tick: "id" or "id looping"
    static List<String> playing() {
        // Every call advances the client by one tick before listing the active sounds.
        mc.m_91398_();
        return mc.m_91106_().active.stream().map(s -> s.m_7904_() + (((AbstractSoundInstance) s).m_7775_() ? " looping" : "")).toList();
    }

    static List<String> track(SoundEvent sound, boolean loops) {
        return List.of(sound.m_11660_() + (loops ? " looping" : ""));
    }

    @Test
    @SuppressWarnings("unchecked")
    void musicByPhaseAndAnimatedIcons() throws ReflectiveOperationException {
        TestHost.player();
        mc.f_91074_.m_20242_(true);
        // No boss yet, so no music.
        assertEquals(List.of(), playing());
        BrokenScriptEntity boss = BrokenScriptRegistry.BROKEN_SCRIPT.get().m_20615_(mc.f_91073_);
        boss.m_6034_(0.5, 0.0, 20.5);
        mc.f_91073_.m_7967_(boss);
        assertEquals(track(BrokenScriptRegistry.BROKEN_SCRIPT_PHASE_ONE_MUSIC.get(), true), playing());
        // Still exactly one entry on the next tick: the loop keeps playing and is not added a
        // second time.
        assertEquals(track(BrokenScriptRegistry.BROKEN_SCRIPT_PHASE_ONE_MUSIC.get(), true), playing()); // not started again

        // the second phase (its state synced from the server) takes over: intro while gathering, then the theme
        BrokenScriptPhase2Entity phaseTwo = BrokenScriptRegistry.BROKEN_SCRIPT_PHASE_TWO.get().m_20615_(mc.f_91073_);
        phaseTwo.m_6034_(0.5, 0.0, 20.5);
        mc.f_91073_.m_7967_(phaseTwo);
        // STATE is a private static accessor; it is set on the client copy of the entity data, as
        // the server's sync would.
        Field state = BrokenScriptPhase2Entity.class.getDeclaredField("STATE");
        state.setAccessible(true);
        phaseTwo.m_20088_().m_135381_((EntityDataAccessor<Integer>) state.get(null), BrokenScriptPhase2Entity.STATE_GATHER);
        // With both bosses present only one track plays: phase two's intro replaces phase one's
        // loop.
        assertEquals(track(BrokenScriptRegistry.BROKEN_SCRIPT_PHASE_TWO_INTRO.get(), false), playing());
        phaseTwo.m_20088_().m_135381_((EntityDataAccessor<Integer>) state.get(null), BrokenScriptPhase2Entity.STATE_ACTIVE);
        assertEquals(track(BrokenScriptRegistry.BROKEN_SCRIPT_PHASE_TWO_THEME.get(), true), playing());
        boss.m_146870_();
        phaseTwo.m_146870_();
        // With no boss left every track stops.
        assertEquals(List.of(), playing());

        // each Unstable icon is a DynamicTexture under its path, a new 16x16 frame of its strip uploaded every 2 ticks
        DynamicTexture icon = (DynamicTexture) mc.m_91097_().m_118506_(new ResourceLocation("bielgg_spells", "textures/gui/spell_icons/laser_ex3.png"));
        // Width 16 is one frame of the strip.
        assertEquals(16, icon.m_117991_().m_84982_());
        int uploads = icon.uploads;
        // 8 ticks at one new frame every 2 ticks: 4 uploads.
        for (int i = 0; i < 8; i++) mc.m_91398_();
        assertEquals(uploads + 4, icon.uploads);
    }
}
