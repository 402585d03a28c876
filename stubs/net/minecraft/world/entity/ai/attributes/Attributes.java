// Stand-in for Minecraft 1.20.1's Attributes: the vanilla attributes with their defaults and ranges.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    /**
     * Vanilla also holds the horse jump strength and zombie reinforcement attributes, which are
     * absent here.
     */
    public static final Attribute f_22276_ = r("max_health", 20, 1, 1024, true), f_22277_ = r("follow_range", 32, 0, 2048, false), f_22278_ = r("knockback_resistance", 0, 0, 1, false),
        f_22279_ = r("movement_speed", 0.7, 0, 1024, true), f_22280_ = r("flying_speed", 0.4, 0, 1024, true), f_22281_ = r("attack_damage", 2, 0, 2048, false),
        f_22282_ = r("attack_knockback", 0, 0, 5, false), f_22283_ = r("attack_speed", 4, 0, 1024, true), f_22284_ = r("armor", 0, 0, 30, true),
        f_22285_ = r("armor_toughness", 0, 0, 20, true), f_22286_ = r("luck", 0, -1024, 1024, true);
    private static Attribute r(String id, double def, double min, double max, boolean sync) { return new RangedAttribute("attribute.name.generic." + id, def, min, max).m_22084_(sync); }
}
