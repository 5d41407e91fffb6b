package dev.pelbevio.znbteditor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

/** The stand-in game, started as the README starts it, with the lines typed into it. */
final class Game {
    /** The client with the mod in singleplayer and in multiplayer, and a client without it on a server. */
    static final List<String> MODES = List.of("singleplayer", "multiplayer", "server");

    final Main main;
    /**
     * Collects everything the game prints. It is emptied after every type call, so each call sees
     * only the output since the previous one.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    Game(String mode, boolean creative) throws IOException {
        // Autoflush is on, so every printed line is already in the buffer when type reads it.
        main = new Main(mode, creative, new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    static Game start(String mode) throws IOException {
        return new Game(mode, true);
    }

    /** Types the lines and gives back what was printed since the last call, the start included. */
    List<String> type(String... lines) {
        for (String line : lines) {
            main.type(line);
        }
        List<String> output = printed.toString(StandardCharsets.UTF_8).lines().toList();
        // Without this reset, the next call would return the earlier output again.
        printed.reset();
        return output;
    }

    /** The held stack as the server holds it. */
    ItemStack held() {
        // This is the server's copy of the stack. main.player is the client's copy, and it is null
        // in server mode.
        return main.serverPlayer.getMainHandItem();
    }

    <T> T held(DataComponentType<T> type) {
        return held().get(type);
    }
}
