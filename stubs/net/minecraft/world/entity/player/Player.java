// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.world.entity.player;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player {
    private final UUID uuid;
    private final Level level;
    private final Consumer<Component> chat;
    private final Inventory inventory = new Inventory();

    /** chat receives each system message the player is sent. */
    protected Player(UUID uuid, Level level, Consumer<Component> chat) {
        this.uuid = uuid;
        this.level = level;
        this.chat = chat;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        return inventory.getSelectedItem();
    }

    public void sendSystemMessage(Component message) {
        chat.accept(message);
    }
}
