// Stand-in for Minecraft 1.20.1's EntityModel: only the members this mod calls.
package net.minecraft.client.model;

public abstract class EntityModel<T extends net.minecraft.world.entity.Entity> extends net.minecraft.client.model.Model {
    public abstract void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch);
    public void m_6839_(T entity, float limbSwing, float limbSwingAmount, float partialTick) { }
}
