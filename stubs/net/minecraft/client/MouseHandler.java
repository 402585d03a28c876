// Stand-in for Minecraft 1.20.1's MouseHandler: only the members this mod calls.
package net.minecraft.client;

import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class MouseHandler {
    private final Minecraft minecraft;
    public double f_91507_, f_91508_;
    public MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }
    public void m_91530_(long window, int button, int action, int modifiers) {
        // Only presses while a screen is open are handled; Minecraft also routes releases and
        // in-game clicks.
        if (action != 1 || minecraft.f_91080_ == null) return;
        double x = f_91507_ / minecraft.m_91268_().guiScale, y = f_91508_ / minecraft.m_91268_().guiScale;
        if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(minecraft.f_91080_, x, y, button))) minecraft.f_91080_.m_6375_(x, y, button);
    }
    public void m_91526_(long window, double xOffset, double yOffset) {
        double x = f_91507_ / minecraft.m_91268_().guiScale, y = f_91508_ / minecraft.m_91268_().guiScale;
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_6050_(x, y, yOffset);
        else if (minecraft.f_91074_ != null) MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(yOffset, x, y));
    }
}
