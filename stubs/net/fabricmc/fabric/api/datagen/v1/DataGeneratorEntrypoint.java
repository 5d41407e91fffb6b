// Fabric stand-in (stubs/): a plain replacement of the Fabric API the mod calls, so that its code runs in the stand-in game.
package net.fabricmc.fabric.api.datagen.v1;

public interface DataGeneratorEntrypoint {
    void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator);
}
