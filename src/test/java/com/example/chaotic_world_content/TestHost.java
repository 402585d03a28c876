package com.example.chaotic_world_content;

import net.mcreator.roaring.entity.ShadeEntity;
import net.mcreator.roaring.init.RoaringModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.loading.FMLLoader;

// Boots the mod in the stand-in host (once per JVM) and gives a test a cleared overworld with a dirt floor at y = -1.
public final class TestHost {
    /**
     * Counts across the JVM so every player name stays unique between tests.
     */
    private static int players;

    private TestHost() {
    }

    public static ServerLevel level() {
        ServerLevel level = FMLLoader.overworld();
        // Players survive the clear, so a test needing a single player removes them itself, as
        // Arena.fighter does.
        level.entities.removeIf(e -> !(e instanceof ServerPlayer));
        level.blocks.clear();
        // −24..24 inclusive is 49 × 49 = 2401 floor blocks. Since blocks was emptied first, tests
        // compare blocks.size() with 49 * 49.
        for (int x = -24; x <= 24; x++)
            for (int z = -24; z <= 24; z++)
                level.m_46597_(new BlockPos(x, -1, z), Blocks.f_50493_.m_49966_());
        return level;
    }

    // A fresh player at (0.5, 0, 0.5) looking south (+z)
    public static ServerPlayer player() {
        ServerPlayer player = FMLLoader.addPlayer("Tester" + players++, 0.5, 0.0, 0.5);
        player.m_146922_(0.0F);
        player.m_146926_(0.0F);
        return player;
    }

    // A mob of the given type standing still at (x, 0, z)
    public static <T extends Mob> T mob(EntityType<T> type, double x, double z) {
        T mob = type.m_20615_(FMLLoader.overworld());
        mob.m_6034_(x, 0.0, z);
        mob.m_21557_(true);
        FMLLoader.overworld().m_7967_(mob);
        return mob;
    }

    // A still Roaring shade at (x, 0, z) with the given max and current health
    public static ShadeEntity shade(double x, double z, float health) {
        ShadeEntity mob = mob(RoaringModEntities.SHADE.get(), x, z);
        // Max first, since current health cannot exceed the max.
        mob.m_21051_(Attributes.f_22276_).m_22100_(health);
        mob.m_21153_(health);
        return mob;
    }

    public static void tick(int ticks) {
        // Each step ticks the whole server once.
        for (int i = 0; i < ticks; i++) FMLLoader.server().tickServer();
    }

    public static <T extends Entity> long count(Class<T> type) {
        // Removed entities may still be in the list, so they are filtered out.
        return FMLLoader.overworld().entities.stream().filter(e -> type.isInstance(e) && !e.m_213877_()).count();
    }
}
