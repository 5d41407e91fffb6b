/*
 * Server entrypoint that, at mod initialization, subscribes to Fabric's command registration event
 * so the znbt command joins the server dispatcher.
 */
package dev.pelbevio.znbteditor;

import dev.pelbevio.znbteditor.command.ZnbtCommand;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class ZnbtEditor implements ModInitializer {

    @Override
    public void onInitialize() {
        // Register the server-side command
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Only the dispatcher is passed on; registry access and environment are ignored.
            ZnbtCommand.register(dispatcher);
        });
    }
}
