/*
 * Makes blocks registered as roaring:shadow_block immune to breaking and to explosions. Both
 * events are handled at the highest priority, so the protection applies before lower-priority
 * handlers run.
 */
package com.example.chaotic_world_content.roaring;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class RoaringShadowBlockEvents {

    private static final ResourceLocation SHADOW_BLOCK_ID = new ResourceLocation("roaring", "shadow_block");

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // The check goes by registry id, so every state of the block is protected and the break is
        // stopped entirely.
        if (isShadowBlock(event.getState().m_60734_())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        // Positions are removed from the affected list rather than canceling the explosion, so the
        // blast and all other blocks are still affected.
        event.getAffectedBlocks().removeIf(pos ->
                isShadowBlock(event.getLevel().m_8055_(pos).m_60734_()));
    }

    private static boolean isShadowBlock(Block block) {
        ResourceLocation blockId = ForgeRegistries.BLOCKS.getKey(block);
        // A block with no registry key compares unequal here and is treated as an ordinary block.
        return SHADOW_BLOCK_ID.equals(blockId);
    }
}
