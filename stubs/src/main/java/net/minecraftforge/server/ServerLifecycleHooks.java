// Stand-in for Forge's ServerLifecycleHooks: the server that is running.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    private static MinecraftServer current;

    /**
     * Stays null until setCurrentServer is called, unlike Forge, which sets it when a server
     * starts.
     */
    public static MinecraftServer getCurrentServer() { return current; }
    public static void setCurrentServer(MinecraftServer server) { current = server; }
    private ServerLifecycleHooks() {}
}
