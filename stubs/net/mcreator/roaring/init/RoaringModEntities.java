// Stand-in for the Roaring mod's RoaringModEntities: its entity types (namespace roaring) and their attributes.
package net.mcreator.roaring.init;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.mcreator.roaring.entity.*;
import net.mcreator.roaring.procedures.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class RoaringModEntities {
    public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "roaring");
    private static final List<RegistryObject<? extends EntityType<? extends Monster>>> PLAIN = new ArrayList<>();
    public static final RegistryObject<EntityType<RoaringKnightEntity>> ROARING_KNIGHT = reg("roaring_knight", RoaringKnightEntity::new, 0.8f, 2.6f, false);
    public static final RegistryObject<EntityType<ShadeEntity>> SHADE = reg("shade", ShadeEntity::new, 0.6f, 1.8f, false);
    public static final RegistryObject<EntityType<RoaringProcedureEntity>> ROARING_KNIGHT_INTRO = tick("roaring_knight_intro", RoaringModEntities::introTick),
            DARK_CRYSTAL = tick("dark_crystal", DarkCrystalOnEntityTickUpdateProcedure::execute), STAR_CRYSTAL = tick("star_crystal", StarCrystalOnEntityTickUpdateProcedure::execute),
            BULLET = tick("bullet", BulletOnEntityTickUpdateProcedure::execute), BEAM = tick("beam", null), DARK_FOUNTAIN = tick("dark_fountain", null),
            NORTH_TO_SOUTH_SLASH = slash("north_to_south_slash"), WEST_TO_EAST_SLASH = slash("west_to_east_slash"),
            NORTHWEST_TO_SOUTHEAST_SLASH = slash("northwest_to_southeast_slash"), NORTHEAST_TO_SOUTHWEST_SLASH = slash("northeast_to_southwest_slash"),
            NORTH_TO_SOUTH_QUICK_SLASH = quick("north_to_south_quick_slash"), WEST_TO_EAST_QUICK_SLASH = quick("west_to_east_quick_slash"),
            NORTHWEST_TO_SOUTHEAST_QUICK_SLASH = quick("northwest_to_southeast_quick_slash"), NORTHEAST_TO_SOUTHWEST_QUICKSLASH = quick("northeast_to_southwest_quickslash"),
            BETWEEN_QUICK_SLASH_NORTH_TO_NORTH_WEST = quick("between_quick_slash_north_to_north_west"), BETWEEN_QUICK_SLASH_NORTHWEST_TO_WEST = quick("between_quick_slash_northwest_to_west"),
            BETWEEN_QUICK_SLASH_WEST_TO_SOUTHWEST = quick("between_quick_slash_west_to_southwest"), BETWEEN_QUICK_SLASH_SOUTHWEST_TO_SOUTH = quick("between_quick_slash_southwest_to_south");
    public static final RegistryObject<EntityType<FountainEntity>> FOUNTAIN = reg("fountain", FountainEntity::new, 1.0f, 2.0f, true);
    public static final RegistryObject<EntityType<DarkPrismEntity>> DARK_PRISM = reg("dark_prism", DarkPrismEntity::new, 0.6f, 1.2f, true);
    public static final RegistryObject<EntityType<RoaringBladeEntity>> ROARING_BLADE = blade("roaring_blade", RoaringBladeEntity::new);
    public static final RegistryObject<EntityType<RoaringBladeNorthEntity>> ROARING_BLADE_NORTH = blade("roaring_blade_north", RoaringBladeNorthEntity::new);
    public static final RegistryObject<EntityType<RoaringBladeEastEntity>> ROARING_BLADE_EAST = blade("roaring_blade_east", RoaringBladeEastEntity::new);
    public static final RegistryObject<EntityType<RoaringBladeWestEntity>> ROARING_BLADE_WEST = blade("roaring_blade_west", RoaringBladeWestEntity::new);
    public static final RegistryObject<EntityType<RoaringBladeNortheastEntity>> ROARING_BLADE_NORTHEAST = blade("roaring_blade_northeast", RoaringBladeNortheastEntity::new);
    public static final RegistryObject<EntityType<RoaringBladeNorthwestEntity>> ROARING_BLADE_NORTHWEST = blade("roaring_blade_northwest", RoaringBladeNorthwestEntity::new);
    public static final RegistryObject<EntityType<RoaringBladeSoutheastEntity>> ROARING_BLADE_SOUTHEAST = blade("roaring_blade_southeast", RoaringBladeSoutheastEntity::new);
    public static final RegistryObject<EntityType<RoaringBladeSouthwestEntity>> ROARING_BLADE_SOUTHWEST = blade("roaring_blade_southwest", RoaringBladeSouthwestEntity::new);
    public static final RegistryObject<EntityType<StarShardEntity>> STAR_SHARD = REGISTRY.register("star_shard", () -> EntityType.Builder.<StarShardEntity>m_20704_(StarShardEntity::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20712_("star_shard"));

    private static <T extends Monster> RegistryObject<EntityType<T>> reg(String id, EntityType.EntityFactory<T> factory, float w, float h, boolean plain) {
        RegistryObject<EntityType<T>> r = REGISTRY.register(id, () -> EntityType.Builder.m_20704_(factory, MobCategory.MONSTER).m_20699_(w, h).m_20712_(id));
        if (plain) PLAIN.add(r);
        return r;
    }
    private static RegistryObject<EntityType<RoaringProcedureEntity>> tick(String id, Consumer<Entity> procedure) { return reg(id, (t, l) -> new RoaringProcedureEntity(t, l, procedure), 0.6f, 0.6f, true); }
    private static RegistryObject<EntityType<RoaringProcedureEntity>> slash(String id) { return tick(id, DirectionalSlashOnEntityTickUpdateProcedure::execute); }
    private static RegistryObject<EntityType<RoaringProcedureEntity>> quick(String id) { return tick(id, DirectionalQuickSlashOnEntityTickUpdateProcedure::execute); }
    private static <T extends RoaringBladeEntity> RegistryObject<EntityType<T>> blade(String id, EntityType.EntityFactory<T> factory) { return reg(id, factory, 0.6f, 0.6f, true); }
    // The intro becomes the knight after its 60-tick animation.
    private static void introTick(Entity intro) {
        if (!(intro.m_9236_() instanceof ServerLevel level) || intro.f_19797_ < 60 || intro.m_213877_()) return;
        RoaringKnightEntity knight = ROARING_KNIGHT.get().m_20615_(level);
        intro.m_146870_();
        if (knight == null) return;
        knight.m_7678_(intro.m_20185_(), intro.m_20186_(), intro.m_20189_(), intro.m_146908_(), 0);
        level.m_7967_(knight);
    }
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(ROARING_KNIGHT.get(), RoaringKnightEntity.createAttributes().m_22265_());
        event.put(SHADE.get(), ShadeEntity.createAttributes().m_22265_());
        for (RegistryObject<? extends EntityType<? extends Monster>> r : PLAIN) event.put(r.get(), Monster.m_33035_().m_22265_());
    }
}
