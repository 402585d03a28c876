// Stand-in for Forge's client launch target: boots the host (mods, registries, server, client) and prints what each installed mod registered, one line per registry.
package net.minecraftforge.fml.loading;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.RegistryManager;

public class Main {
    public static void main(String[] args) {
        FMLLoader.boot();
        for (var key : RegistryManager.ACTIVE.getRegistryKeys()) {
            var ids = RegistryManager.ACTIVE.getRegistry(key).getKeys().stream().filter(id -> !id.m_135827_().equals("minecraft") && ModList.get().isLoaded(id.m_135827_())).map(Object::toString).sorted().toList();
            if (!ids.isEmpty()) System.out.println(key.m_135782_() + " (" + ids.size() + "): " + String.join(", ", ids));
        }
        System.out.println("server levels: " + FMLLoader.server().levels.keySet() + ", players: " + FMLLoader.server().m_6846_().m_11314_().size());
    }
}
