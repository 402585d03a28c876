// Stand-in for Forge 47 (Minecraft 1.20.1)'s EntityJoinLevelEvent: only the members this mod calls.
package net.minecraftforge.event.entity;

@net.minecraftforge.eventbus.api.Cancelable
public class EntityJoinLevelEvent extends net.minecraftforge.event.entity.EntityEvent {
    private final net.minecraft.world.level.Level level;
    public EntityJoinLevelEvent(net.minecraft.world.entity.Entity entity, net.minecraft.world.level.Level level) { super(entity); this.level = level; }
    public net.minecraft.world.level.Level getLevel() { return level; }
}
