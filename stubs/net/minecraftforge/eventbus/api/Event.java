// Stand-in for Forge 47 (Minecraft 1.20.1)'s Event: only the members this mod calls.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;
    public boolean isCanceled() { return canceled; }
    public void setCanceled(boolean cancel) { canceled = cancel; }
}
