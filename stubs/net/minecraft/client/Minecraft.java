// Stand-in for Minecraft 1.20.1's Minecraft: only the members this mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer(this);
    public final MouseHandler f_91067_ = new MouseHandler(this);
    public final ParticleEngine f_91061_ = new ParticleEngine();
    public final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ModelManager modelManager = new ModelManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ClientPacketListener connection = new ClientPacketListener();
    private final ResourceManager resourceManager = ResourceManager.CLASSPATH_ASSETS;
    public Minecraft() { instance = this; RenderSystem.renderThread = Thread.currentThread(); entityRenderDispatcher.m_6213_(resourceManager); }
    public static Minecraft m_91087_() { return instance; }
    public Window m_91268_() { return window; }
    public SoundManager m_91106_() { return soundManager; }
    public TextureManager m_91097_() { return textureManager; }
    public ResourceManager m_91098_() { return resourceManager; }
    public RenderBuffers m_91269_() { return renderBuffers; }
    public BlockRenderDispatcher m_91289_() { return blockRenderer; }
    public EntityModelSet m_167973_() { return entityModels; }
    public ModelManager m_91304_() { return modelManager; }
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
    public ClientPacketListener m_91403_() { return connection; }
    /**
     * Passing null just clears the screen here, whereas Minecraft puts up a title or death screen
     * when there is no level or the player is dead.
     */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }
    /**
     * Ticks only the screen, level, particles and sounds between the two tick events; Minecraft's
     * client tick also runs input, the player and rendering.
     */
    public void m_91398_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_86600_();
        if (f_91073_ != null) f_91073_.m_104804_();
        f_91061_.m_107388_();
        soundManager.m_120389_(false);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
    /**
     * Only posts the use-key event per hand, stopping at the first cancellation; unlike Minecraft,
     * it never performs the use itself.
     */
    public void m_91277_() { if (f_91074_ != null) for (InteractionHand hand : InteractionHand.values()) if (MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, f_91066_.f_92095_, hand))) return; }
}
