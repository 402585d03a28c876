// Stand-in for GeckoLib 4's GeoArmorRenderer: only the members this mod calls.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

@SuppressWarnings("rawtypes")
public class GeoArmorRenderer<T extends net.minecraft.world.item.Item & software.bernie.geckolib.core.animatable.GeoAnimatable> extends net.minecraft.client.model.HumanoidModel implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected T animatable;
    protected Entity currentEntity;
    protected ItemStack currentStack;
    protected EquipmentSlot currentSlot;
    protected float scaleWidth = 1, scaleHeight = 1;
    private BakedGeoModel bakedModel;
    public GeoArmorRenderer(GeoModel<T> model) { super(Minecraft.m_91087_().m_167973_().m_171103_(ModelLayers.f_171164_)); this.model = model; }
    public GeoArmorRenderer<T> withScale(float scale) { return withScale(scale, scale); }
    public GeoArmorRenderer<T> withScale(float width, float height) { scaleWidth = width; scaleHeight = height; return this; }
    public GeoArmorRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) { renderLayers.add(layer); return this; }
    @SuppressWarnings("unchecked")
    public void prepForRender(Entity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> baseModel) { currentEntity = entity; currentStack = stack; currentSlot = slot; animatable = (T) stack.m_41720_(); }
    private GeoBone bone(String name) { return bakedModel == null ? null : bakedModel.getBone(name).orElse(null); }
    public GeoBone getHeadBone() { return bone("armorHead"); }
    public GeoBone getBodyBone() { return bone("armorBody"); }
    public GeoBone getRightArmBone() { return bone("armorRightArm"); }
    public GeoBone getLeftArmBone() { return bone("armorLeftArm"); }
    public GeoBone getRightLegBone() { return bone("armorRightLeg"); }
    public GeoBone getLeftLegBone() { return bone("armorLeftLeg"); }
    public GeoBone getRightBootBone() { return bone("armorRightBoot"); }
    public GeoBone getLeftBootBone() { return bone("armorLeftBoot"); }
    // bone visibility only matters to drawing cubes, and none are drawn (see actuallyRender)
    protected void setBoneVisible(GeoBone bone, boolean visible) { }
    protected void setAllBonesVisible(boolean visible) { }
    protected void applyBoneVisibilityBySlot(EquipmentSlot slot) { }
    public void m_7695_(PoseStack pose, VertexConsumer ignored, int light, int overlay, float r, float g, float b, float a) {
        MultiBufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_();
        RenderType type = RenderType.m_110431_(model.getTextureResource(animatable));
        VertexConsumer buffer = ItemRenderer.m_115184_(buffers, type, false, currentStack.m_41790_());
        bakedModel = model.getBakedModel(model.getModelResource(animatable));
        pose.m_85836_();
        // The partial tick is fixed at 0 here; GeckoLib passes the frame's partial tick.
        preRender(pose, animatable, bakedModel, buffers, buffer, false, 0, light, overlay, r, g, b, a);
        actuallyRender(pose, animatable, bakedModel, type, buffers, buffer, false, 0, light, overlay, r, g, b, a);
        for (GeoRenderLayer<T> layer : renderLayers) layer.render(pose, animatable, bakedModel, type, buffers, buffer, 0, light, overlay);
        pose.m_85849_();
    }
    /**
     * Unlike GeckoLib's, this copies no base-model transforms onto the bones; it only scales and
     * calls the empty visibility hook.
     */
    public void preRender(PoseStack pose, T animatable, BakedGeoModel model, MultiBufferSource buffers, VertexConsumer buffer, boolean isReRender, float partialTick, int light, int overlay, float r, float g, float b, float a) {
        bakedModel = model;
        if (!isReRender) pose.m_85841_(scaleWidth, scaleHeight, scaleWidth);
        if (currentSlot != null) applyBoneVisibilityBySlot(currentSlot);
    }
    // cubes are not baked (only the bones are read), so nothing is drawn
    public void actuallyRender(PoseStack pose, T animatable, BakedGeoModel model, RenderType type, MultiBufferSource buffers, VertexConsumer buffer, boolean isReRender, float partialTick, int light, int overlay, float r, float g, float b, float a) { }
}
