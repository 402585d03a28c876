// Stand-in for Minecraft 1.20.1's EntityModelSet: only the members this mod calls.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    public static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYERS = new HashMap<>(Map.of(
            ModelLayers.f_171162_, () -> LayerDefinition.m_171565_(PlayerModel.mesh(false), 64, 64),
            ModelLayers.f_171166_, () -> LayerDefinition.m_171565_(PlayerModel.mesh(true), 64, 64),
            ModelLayers.f_171164_, () -> LayerDefinition.m_171565_(HumanoidModel.mesh(), 64, 32),
            ModelLayers.f_171165_, () -> LayerDefinition.m_171565_(HumanoidModel.mesh(), 64, 32)));
    public ModelPart m_171103_(ModelLayerLocation layer) {
        Supplier<LayerDefinition> definition = LAYERS.get(layer);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
        // Builds the part anew on each call, whereas Minecraft bakes layers once when resources
        // load.
        return definition.get().m_171564_();
    }
}
