package com.example.chaotic_world_content.brokenscript;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptEntity;
import java.lang.reflect.Field;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.loading.FMLLoader;

// The Broken Script tests' arena: a cleared overworld with one sturdy player, the boss, its private fight state
final class Arena {
    private Arena() {
    }

    // The only player, at (0.5, 0, 0.5) looking south, with 1000 health so that the fight can run its course
    static ServerPlayer fighter() {
        // Iterates a copy, as the server's player list shrinks while players are taken out.
        for (ServerPlayer p : List.copyOf(FMLLoader.server().m_6846_().m_11314_())) FMLLoader.server().m_6846_().m_11286_(p);
        // TestHost.level keeps players, hence the removal above.
        TestHost.level();
        ServerPlayer player = TestHost.player();
        player.m_21051_(Attributes.f_22276_).m_22100_(1000.0);
        player.m_21153_(1000.0F);
        return player;
    }

    // Phase one at (x, 0, z) facing north
    static BrokenScriptEntity boss(double x, double z) {
        BrokenScriptEntity boss = BrokenScriptRegistry.BROKEN_SCRIPT.get().m_20615_(FMLLoader.overworld());
        // Yaw 180 is north here.
        boss.m_7678_(x, 0.0, z, 180.0F, 0.0F);
        FMLLoader.overworld().m_7967_(boss);
        return boss;
    }

    static DamageSource hit(Player player) {
        return player.m_269291_().m_269075_(player);
    }

    static <T> List<T> all(Class<T> type) {
        return FMLLoader.overworld().entities.stream().filter(e -> type.isInstance(e) && !e.m_213877_()).map(type::cast).toList();
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String field) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    // Sets a private int of the fight, as the attack scheduler's random roll would
    static void set(Object owner, String field, int value) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.setInt(owner, value);
    }
}
