// Stand-in for Forge 47 (Minecraft 1.20.1)'s RenderPlayerEvent: only the members this mod calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.player.Player;

public abstract class RenderPlayerEvent extends net.minecraftforge.event.entity.player.PlayerEvent {
    private final PlayerRenderer renderer;
    private final float partialTick;
    private final PoseStack poseStack;
    private final MultiBufferSource multiBufferSource;
    /**
     * The packed light is dropped here, although Forge's event returns it from getPackedLight.
     */
    protected RenderPlayerEvent(Player player, PlayerRenderer renderer, float partialTick, PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight) {
        super(player); this.renderer = renderer; this.partialTick = partialTick; this.poseStack = poseStack; this.multiBufferSource = multiBufferSource;
    }
    public PlayerRenderer getRenderer() { return renderer; }
    public float getPartialTick() { return partialTick; }
    public PoseStack getPoseStack() { return poseStack; }
    public MultiBufferSource getMultiBufferSource() { return multiBufferSource; }
    @net.minecraftforge.eventbus.api.Cancelable public static class Pre extends RenderPlayerEvent { public Pre(Player p, PlayerRenderer r, float pt, PoseStack ps, MultiBufferSource b, int l) { super(p, r, pt, ps, b, l); } }
    public static class Post extends RenderPlayerEvent { public Post(Player p, PlayerRenderer r, float pt, PoseStack ps, MultiBufferSource b, int l) { super(p, r, pt, ps, b, l); } }
}
