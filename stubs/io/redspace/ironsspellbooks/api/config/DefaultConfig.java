// Stand-in for Iron's Spells 'n Spellbooks's DefaultConfig: only the members this mod calls.
package io.redspace.ironsspellbooks.api.config;

import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import net.minecraft.resources.ResourceLocation;

public class DefaultConfig {
    public SpellRarity minRarity = SpellRarity.COMMON;
    public ResourceLocation schoolResource;
    public int maxLevel = 1;
    public double cooldownInSeconds;
    public boolean enabled = true, allowCrafting = true;
    public DefaultConfig setMinRarity(SpellRarity r) { minRarity = r; return this; }
    public DefaultConfig setSchoolResource(ResourceLocation r) { schoolResource = r; return this; }
    public DefaultConfig setMaxLevel(int l) { maxLevel = l; return this; }
    public DefaultConfig setCooldownSeconds(double s) { cooldownInSeconds = s; return this; }
    public DefaultConfig setAllowCrafting(boolean b) { allowCrafting = b; return this; }
    public DefaultConfig build() { return this; }
}
