// Stand-in for Minecraft 1.20.1's SpawnEggItem: only the members this mod calls.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public class SpawnEggItem extends Item {
    public static final Map<EntityType<? extends Mob>, SpawnEggItem> BY_ID = new IdentityHashMap<>();
    private final EntityType<?> defaultType;
    public SpawnEggItem(EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Properties p) {
        super(p); defaultType = type;
        if (type != null) BY_ID.put(type, this);
    }
    public EntityType<?> m_43228_(net.minecraft.nbt.CompoundTag tag) { return defaultType; }
    // used on a block: the egg's entity appears on the clicked face (in the clicked block if it is air) and the egg is spent
    public net.minecraft.world.InteractionResult m_6225_(net.minecraft.world.item.context.UseOnContext ctx) {
        if (!(ctx.m_43725_() instanceof net.minecraft.server.level.ServerLevel level)) return net.minecraft.world.InteractionResult.SUCCESS;
        net.minecraft.core.BlockPos pos = level.m_8055_(ctx.m_8083_()).m_60795_() ? ctx.m_8083_() : ctx.m_8083_().m_121945_(ctx.m_43719_());
        net.minecraft.world.entity.Entity e = m_43228_(ctx.m_43722_().m_41783_()).m_20615_(level);
        if (e == null) return net.minecraft.world.InteractionResult.PASS;
        e.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360.0F, 0.0F);
        if (level.m_7967_(e)) ctx.m_43722_().m_41774_(1);
        return net.minecraft.world.InteractionResult.CONSUME;
    }
}
