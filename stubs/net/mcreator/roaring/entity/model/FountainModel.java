// Stand-in for the Roaring mod's FountainModel (a GeckoLib model): the texture follows the fountain's texture key.
package net.mcreator.roaring.entity.model;

import net.mcreator.roaring.entity.FountainEntity;
import net.minecraft.resources.ResourceLocation;

public class FountainModel {
    public ResourceLocation getTextureResource(FountainEntity entity) { return new ResourceLocation("roaring", "textures/entities/" + entity.getTexture() + ".png"); }
}
