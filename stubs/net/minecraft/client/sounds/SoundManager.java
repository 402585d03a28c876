// Stand-in for Minecraft 1.20.1's SoundManager: only the members this mod calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
    public final List<SoundInstance> played = new ArrayList<>(), active = new ArrayList<>();
    public void m_120367_(SoundInstance sound) { played.add(sound); active.add(sound); }
    public boolean m_120403_(SoundInstance sound) { return active.contains(sound); }
    public void m_120386_(ResourceLocation id, SoundSource source) { active.removeIf(s -> (id == null || id.equals(s.m_7904_())) && (source == null || source == s.m_8070_())); }
    public void m_120389_(boolean paused) {
        if (paused) return;
        for (SoundInstance s : List.copyOf(active)) if (s instanceof TickableSoundInstance t && !t.m_7801_()) t.m_7788_();
        // Plain sounds leave the active list on the first unpaused tick, whereas Minecraft keeps
        // them active until playback ends.
        active.removeIf(s -> !(s instanceof TickableSoundInstance t) || t.m_7801_());
    }
}
