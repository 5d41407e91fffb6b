// Fabric stand-in (stubs/): a plain replacement of the Fabric API the mod calls, so that its code runs in the stand-in game.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.client.player.LocalPlayer;

public interface FabricClientCommandSource {
    LocalPlayer getPlayer();
}
