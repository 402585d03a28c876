// Stand-in for Mojang's libraries (Minecraft 1.20.1)'s Window: only the members this mod calls.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class Window {
    public int width = 854, height = 480;
    public double guiScale = 2;
    public final Set<Integer> keysDown = new HashSet<>();
    public int m_85445_() { return (int) Math.ceil(width / guiScale); }
    public int m_85446_() { return (int) Math.ceil(height / guiScale); }
}
