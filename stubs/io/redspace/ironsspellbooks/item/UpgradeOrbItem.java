// Stand-in for Iron's Spells 'n Spellbooks's UpgradeOrbItem: only the members this mod calls.
package io.redspace.ironsspellbooks.item;

import io.redspace.ironsspellbooks.item.armor.UpgradeOrbType;
import net.minecraft.resources.ResourceKey;

public class UpgradeOrbItem extends net.minecraft.world.item.Item {
    private final ResourceKey<UpgradeOrbType> upgradeType;
    public UpgradeOrbItem(Properties properties, ResourceKey<UpgradeOrbType> upgradeType) { super(properties); this.upgradeType = upgradeType; }
    public ResourceKey<UpgradeOrbType> getUpgradeOrbType() { return upgradeType; }
}
