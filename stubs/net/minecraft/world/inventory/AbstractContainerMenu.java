// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.world.inventory;

/** The menu a server player has open; broadcastChanges sends its slots to the client. */
public class AbstractContainerMenu {
    private final Runnable synchronizer;

    public AbstractContainerMenu(Runnable synchronizer) {
        this.synchronizer = synchronizer;
    }

    public void broadcastChanges() {
        // Only runs the callback.
        synchronizer.run();
    }
}
