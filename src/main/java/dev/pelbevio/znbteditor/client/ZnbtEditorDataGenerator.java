/*
 * Data-generation entrypoint that creates one pack and attaches no providers.
 */
package dev.pelbevio.znbteditor.client;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

public class ZnbtEditorDataGenerator implements DataGeneratorEntrypoint {
    @Override
    public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
        // The returned pack is discarded, so nothing is added to it.
        fabricDataGenerator.createPack();
    }
}
