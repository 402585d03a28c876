// Stand-in for Minecraft 1.20.1's ResourceLocation: only the members this mod calls.
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace, path;
    public ResourceLocation(String id) { this(id.indexOf(':') >= 0 ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1)); }
    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace.isEmpty() ? "minecraft" : namespace; this.path = path;
        // Bad characters throw IllegalArgumentException here, not Minecraft's
        // ResourceLocationException, and one message covers both namespace and path.
        if (!this.namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9/._-]*")) throw new IllegalArgumentException("Non [a-z0-9/._-] character in resource location: " + this.namespace + ":" + path);
    }
    public static ResourceLocation m_135820_(String id) { try { return new ResourceLocation(id); } catch (IllegalArgumentException e) { return null; } }
    public String m_135827_() { return namespace; }
    public String m_135815_() { return path; }
    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public int compareTo(ResourceLocation o) { int c = path.compareTo(o.path); return c != 0 ? c : namespace.compareTo(o.namespace); }
}
