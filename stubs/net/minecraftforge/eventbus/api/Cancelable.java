// Stand-in for Forge 47 (Minecraft 1.20.1)'s Cancelable: only the members this mod calls.
package net.minecraftforge.eventbus.api;

@java.lang.annotation.Inherited @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME) public @interface Cancelable {
}
