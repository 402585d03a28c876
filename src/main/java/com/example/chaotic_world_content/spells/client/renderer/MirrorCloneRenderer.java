/*
 * Renders mirror clones as players, using a wide-arm player model with armor, held-item and Curios
 * layers. The texture is chosen per entity each time it is asked for. Broken-script clones get an
 * animated frame keyed on their tick counter. Other clones borrow the owner's skin when the client
 * has player info for the owner, then fall back to the default skin derived from the owner UUID,
 * and finally to one derived from the clone's own UUID.
 */
package com.example.chaotic_world_content.spells.client.renderer;

import com.example.chaotic_world_content.client.brokenscript.BrokenScriptTextures;
import com.example.chaotic_world_content.spells.entity.MirrorCloneEntity;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

import top.theillusivec4.curios.client.render.CuriosLayer;

public class MirrorCloneRenderer extends HumanoidMobRenderer<MirrorCloneEntity, PlayerModel<MirrorCloneEntity>> {

    public MirrorCloneRenderer(EntityRendererProvider.Context context) {
        // Standard (wide-arm) player model
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.5f);
        
        // Armor is drawn with two separate humanoid models, each built from its own model layer,
        // so inner and outer armor pieces can use different geometry.
        this.m_115326_(new HumanoidArmorLayer<>(this,
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)),
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_)),
                context.m_266367_()));
                
        this.m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
        
        // Curios accessories layer
        this.m_115326_(new CuriosLayer<>(this));
    }

    @Override
    public ResourceLocation m_5478_(MirrorCloneEntity entity) {
        // Broken script clone uses an animated texture driven by the tick count.
        if (entity.isBrokenScriptClone()) {
            // The frame is a pure function of the tick count, so the texture animates as the clone
            // ages without the renderer keeping any state.
            return BrokenScriptTextures.frame(entity.f_19797_);
        }

        // Try to get skin from Owner UUID first
        UUID ownerUUID = entity.getOwnerUUID();
        // A clone with no stored owner skips the owner lookups and goes straight to its own UUID's
        // default skin.
        if (ownerUUID != null) {
            // Any exception thrown during the client-side lookup is swallowed, so one failed
            // lookup costs only the owner skin and never the frame.
            try {
                PlayerInfo playerInfo = Minecraft.m_91087_().m_91403_().m_104949_(ownerUUID);
                if (playerInfo != null) {
                    return playerInfo.m_105337_();
                }
                // Fallback to generated default skin for owner
                return DefaultPlayerSkin.m_118627_(ownerUUID);
            } catch (Exception e) {
                // Fall through to the clone's own skin
            }
        }
        
        // Fallback to clone's own UUID
        return DefaultPlayerSkin.m_118627_(entity.m_20148_());
    }
}
