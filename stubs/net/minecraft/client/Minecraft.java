// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.client;

import net.minecraft.server.MinecraftServer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** The integrated server of a singleplayer world; null on a multiplayer server. */
    public MinecraftServer singleplayerServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }
}
