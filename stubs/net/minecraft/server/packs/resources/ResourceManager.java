// Stand-in for Minecraft 1.20.1's ResourceManager: only the members this mod calls.
package net.minecraft.server.packs.resources;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    Optional<Resource> m_213713_(ResourceLocation location);
    ResourceManager CLASSPATH_ASSETS = l -> Optional.ofNullable(ResourceManager.class.getClassLoader().getResource("assets/" + l.m_135827_() + "/" + l.m_135815_())).map(Resource::new);
}
