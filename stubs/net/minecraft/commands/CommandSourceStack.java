// Stand-in for Minecraft 1.20.1's CommandSourceStack: only the members this mod calls.
package net.minecraft.commands;

import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    public final Entity entity;
    public final int permission;
    public final boolean silent;
    public CommandSourceStack(Entity entity, int permission, boolean silent) { this.entity = entity; this.permission = permission; this.silent = silent; }
    /**
     * Always returns a new stack, where Minecraft returns the same one when the level is
     * unchanged.
     */
    public CommandSourceStack m_81325_(int level) { return new CommandSourceStack(entity, level, silent); }
    public CommandSourceStack m_81324_() { return new CommandSourceStack(entity, permission, true); }
}
