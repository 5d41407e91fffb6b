// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.client.player;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection;
    private final boolean creative;

    public LocalPlayer(UUID uuid, Level level, Consumer<Component> chat, ClientPacketListener connection, boolean creative) {
        super(uuid, level, chat);
        this.connection = connection;
        this.creative = creative;
    }

    /**
     * Fixed when built, while Minecraft reads the player's current game mode.
     */
    public boolean isCreative() {
        return creative;
    }
}
