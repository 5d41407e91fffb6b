// Fabric stand-in (stubs/): a plain replacement of the Fabric API the mod calls, so that its code runs in the stand-in game.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
