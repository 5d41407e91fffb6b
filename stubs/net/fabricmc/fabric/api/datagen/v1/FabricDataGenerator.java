// Fabric stand-in (stubs/): a plain replacement of the Fabric API the mod calls, so that its code runs in the stand-in game.
package net.fabricmc.fabric.api.datagen.v1;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class FabricDataGenerator {
    public final List<Pack> packs = new ArrayList<>();

    public Pack createPack() {
        Pack pack = new Pack();
        packs.add(pack);
        return pack;
    }

    /** A pack of data providers; each provider writes its files into the output folder it is given. */
    public static class Pack {
        public final List<Consumer<Path>> providers = new ArrayList<>();
    }
}
