// Stand-in for Minecraft 1.20.1's AbstractContainerMenu: only the members this mod calls.
package net.minecraft.world.inventory;

import java.util.*;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    protected AbstractContainerMenu(Object menuType, int containerId) { }
    protected Slot m_38897_(Slot s) { f_38839_.add(s); return s; }
}
