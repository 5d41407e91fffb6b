// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.server.level;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public AbstractContainerMenu containerMenu;
    /** An operator's level: the world's owner in singleplayer, an opped player on a server. */
    public int permissionLevel = 4;

    public ServerPlayer(UUID uuid, Level level, Consumer<Component> chat) {
        super(uuid, level, chat);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this);
    }
}
