// Stand-in for Minecraft 1.20.1's DamageSource: a damage type holder with its direct and causing entities.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity causing, direct;
    /**
     * The position is dropped here; Minecraft keeps it as the source position.
     */
    public DamageSource(Holder<DamageType> type, Entity direct, Entity causing, Vec3 pos) { this.type = type; this.direct = direct; this.causing = causing; }
    public DamageSource(Holder<DamageType> type, Entity direct, Entity causing) { this(type, direct, causing, null); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null, null); }
    public Entity m_7639_() { return causing; }
    public Entity m_7640_() { return direct; }
    public Holder<DamageType> m_269150_() { return type; }
    public String m_19385_() { return type.value().msgId(); }
    public boolean m_276093_(ResourceKey<DamageType> key) { return type.is(key); }
    @Override public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
