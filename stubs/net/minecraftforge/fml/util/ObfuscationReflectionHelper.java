// Stand-in for Forge 47 (Minecraft 1.20.1)'s ObfuscationReflectionHelper: only the members this mod calls.
package net.minecraftforge.fml.util;

public class ObfuscationReflectionHelper {
    @SuppressWarnings("unchecked") public static <T, E> T getPrivateValue(Class<? super E> classToAccess, E instance, String fieldName) {
        try { java.lang.reflect.Field f = classToAccess.getDeclaredField(fieldName); f.setAccessible(true); return (T) f.get(instance); }
        catch (ReflectiveOperationException e) { throw new RuntimeException("Unable to access field " + fieldName + " on " + classToAccess.getName(), e); }
    }
}
