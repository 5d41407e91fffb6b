// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Who runs a server command: here always a player. */
public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        player.sendSystemMessage(message.get());
    }

    /**
     * Never throws, unlike Minecraft, where a source that is not a player throws.
     */
    public ServerPlayer getPlayerOrException() {
        return player;
    }

    public boolean hasPermission(int level) {
        return player.permissionLevel >= level;
    }

    public RegistryAccess registryAccess() {
        return player.level().registryAccess();
    }
}
