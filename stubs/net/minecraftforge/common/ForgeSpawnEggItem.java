// Stand-in for Forge 47 (Minecraft 1.20.1)'s ForgeSpawnEggItem: a spawn egg whose entity type is a supplier read when used.
package net.minecraftforge.common;

import java.util.function.Supplier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public class ForgeSpawnEggItem extends net.minecraft.world.item.SpawnEggItem {
    private final Supplier<? extends EntityType<? extends Mob>> typeSupplier;
    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, net.minecraft.world.item.Item.Properties props) { super(null, backgroundColor, highlightColor, props); typeSupplier = type; }
    public EntityType<?> m_43228_(net.minecraft.nbt.CompoundTag tag) { return typeSupplier.get(); }
}
