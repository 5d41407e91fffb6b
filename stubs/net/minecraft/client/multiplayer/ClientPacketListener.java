// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;

import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;

/** The client's connection; send hands each packet to the server. */
public class ClientPacketListener {
    private final Consumer<ServerboundSetCreativeModeSlotPacket> server;

    public ClientPacketListener(Consumer<ServerboundSetCreativeModeSlotPacket> server) {
        this.server = server;
    }

    /**
     * Takes only this packet type, unlike Minecraft, whose send takes any packet.
     */
    public void send(ServerboundSetCreativeModeSlotPacket packet) {
        server.accept(packet);
    }
}
