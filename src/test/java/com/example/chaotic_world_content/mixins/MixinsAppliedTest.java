package com.example.chaotic_world_content.mixins;

import static com.example.chaotic_world_content.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.mcreator.roaring.init.RoaringModEntities;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.loading.FMLLoader;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

// Issue 4: booting the mod applies every mixin of its config to its target; a Roaring procedure run on its entity's tick runs the mod's code
class MixinsAppliedTest {
    private static InputStream resource(String name) {
        // Uses the same loader as Class.forName below, so mixin bytes and targets come from one
        // place.
        return ClassLoader.getSystemClassLoader().getResourceAsStream(name);
    }

    // the targets named by a mixin's @Mixin annotation (read from its bytes: a mixin class may not be loaded itself)
    private static List<String> targets(String mixin) throws Exception {
        ClassNode node = new ClassNode();
        // Only annotations are needed, so method bodies are skipped.
        try (InputStream in = resource(mixin.replace('.', '/') + ".class")) { new ClassReader(in).accept(node, ClassReader.SKIP_CODE); }
        List<String> out = new ArrayList<>();
        // @Mixin is not kept at runtime, so it sits among the invisible annotations. Its values
        // alternate name and value; both class literals (Type) and string targets come as lists
        // and are collected.
        for (AnnotationNode a : node.invisibleAnnotations) if (a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;"))
            for (int i = 0; i < a.values.size(); i += 2) if (a.values.get(i + 1) instanceof List<?> l)
                for (Object v : l) out.add(v instanceof Type t ? t.getClassName() : (String) v);
        return out;
    }

    @Test
    void everyMixinOfTheConfigIsAppliedToItsTarget() throws Exception {
        FMLLoader.boot();
        JsonObject config;
        try (InputStream in = resource("bielgg_spells.mixins.json")) { config = JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject(); }
        List<String> mixins = new ArrayList<>();
        // Both the common and the client arrays are checked, each name prefixed with the config's
        // package.
        for (String side : List.of("mixins", "client")) config.getAsJsonArray(side).forEach(e -> mixins.add(config.get("package").getAsString() + "." + e.getAsString()));
        // The config holds 13 mixins in all; adding or removing one means updating this count.
        assertEquals(13, mixins.size());
        for (String mixin : mixins) {
            List<String> targets = targets(mixin);
            assertFalse(targets.isEmpty(), mixin);
            for (String target : targets) {
                // loading the target applies its mixins; one whose target member is missing fails the load (required, defaultRequire 1)
                Class<?> c = Class.forName(target, true, ClassLoader.getSystemClassLoader());
                // @MixinMerged on a merged method names its mixin, so this proves that this
                // particular mixin landed, not just some mixin.
                assertTrue(Arrays.stream(c.getDeclaredMethods()).map(m -> m.getAnnotation(MixinMerged.class)).anyMatch(m -> m != null && m.mixin().equals(mixin)),
                        mixin + " not applied to " + target);
            }
        }
    }

    @Test
    void roaringProcedureOnItsEntityTickRunsTheModsCode() {
        ServerLevel level = level();
        ServerPlayer owner = player();
        // a star crystal with an owner flies by its stored velocity, counting its life; one without an owner is dropped
        Entity crystal = RoaringModEntities.STAR_CRYSTAL.get().m_20615_(level), stray = RoaringModEntities.STAR_CRYSTAL.get().m_20615_(level);
        crystal.m_6034_(5.5, 3, 5.5);
        crystal.getPersistentData().m_128362_("ownerUUID", owner.m_20148_());
        crystal.getPersistentData().m_128347_("vx", 0.25);
        level.m_7967_(crystal);
        // This crystal has no owner tag, so it must be dropped.
        level.m_7967_(stray);
        tick(4);
        // Four ticks give life 4, one per tick. The height stays at 3 because the stored velocity
        // is only along x.
        assertEquals(4, crystal.getPersistentData().m_128451_("life"));
        assertTrue(crystal.m_20185_() > 5.5);
        assertEquals(3.0, crystal.m_20186_(), 1e-9);
        assertTrue(stray.m_213877_());
    }
}
