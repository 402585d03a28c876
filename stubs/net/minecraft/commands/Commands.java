// Stand-in for Minecraft 1.20.1's Commands: commands run through it are only recorded on the server.
package net.minecraft.commands;

import net.minecraft.server.MinecraftServer;

public class Commands {
    final MinecraftServer server;
    public Commands(MinecraftServer server) { this.server = server; }
    /**
     * Returns 1 for any command, unlike the game, which returns the command's result.
     */
    public int m_230957_(CommandSourceStack source, String command) { server.commandsRun.add(new MinecraftServer.Ran(source, command.startsWith("/") ? command.substring(1) : command)); return 1; }
}
