/*
 * Sets a sleeping flag on an object of unknown type through reflection. It tries three setter
 * names in turn. If none of them works, it writes the flag into the entity's persistent data
 * instead.
 */
package com.example.chaotic_world_content.compat.cataclysm;

import java.lang.reflect.Method;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

public final class CataclysmSpellbooksCompat {
    private CataclysmSpellbooksCompat() {
    }

    public static void setPhantomAncientRemnantSleep(final Object entity, final boolean sleeping) {
        if (entity == null) {
            return;
        }

        // Stops at the first setter that runs without throwing, so the remaining names are not
        // tried.
        if (tryBooleanMethod(entity, "setSleep", sleeping)
            || tryBooleanMethod(entity, "setSleeping", sleeping)
            || tryBooleanMethod(entity, "setAsleep", sleeping)) {
            return;
        }

        // Reached only when all three setters failed. An object that is not an entity is left
        // unchanged, and all three key spellings get the same value.
        if (entity instanceof Entity minecraftEntity) {
            CompoundTag data = minecraftEntity.getPersistentData();
            data.m_128379_("Sleep", sleeping);
            data.m_128379_("sleep", sleeping);
            data.m_128379_("Sleeping", sleeping);
        }
    }

    /**
     * Any reflective or runtime failure, including one thrown inside the setter itself, is
     * returned as false rather than passed on.
     */
    private static boolean tryBooleanMethod(final Object target, final String methodName, final boolean value) {
        try {
            Method method = findBooleanMethod(target.getClass(), methodName);
            method.setAccessible(true);
            method.invoke(target, value);
            return true;
        } catch (final ReflectiveOperationException | RuntimeException ignored) {
            return false;
        }
    }

    /**
     * Walks up the superclass chain, so a setter declared on a parent class, even a private one,
     * is found. The first match from the subclass upward wins.
     */
    private static Method findBooleanMethod(final Class<?> type, final String methodName) throws NoSuchMethodException {
        Class<?> current = type;
        while (current != null) {
            try {
                return current.getDeclaredMethod(methodName, boolean.class);
            } catch (final NoSuchMethodException ignored) {
                current = current.getSuperclass();
            }
        }
        throw new NoSuchMethodException(methodName);
    }
}
