// Stand-in for Forge 47 (Minecraft 1.20.1)'s GenericEvent: an event whose listeners are filtered by a type argument.
package net.minecraftforge.eventbus.api;

public class GenericEvent<T> extends Event {
    private final java.lang.reflect.Type type;
    public GenericEvent(Class<T> type) { this.type = type; }
    public java.lang.reflect.Type getGenericType() { return type; }
}
