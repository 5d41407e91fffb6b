/*
 * Client entrypoint that registers the client-side znbt command at client startup, separately from
 * the server registration.
 */
package dev.pelbevio.znbteditor.client;

import dev.pelbevio.znbteditor.command.ClientZnbtCommand;

import net.fabricmc.api.ClientModInitializer;

public class ZnbtEditorClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Register the client-side command
        ClientZnbtCommand.register();
    }
}
