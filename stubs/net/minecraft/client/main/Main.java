// Stand-in game (stubs/): starts the mod from fabric.mod.json as Fabric Loader would, holds one player
// in a small world as Minecraft would, and takes typed chat lines from standard input.
package net.minecraft.client.main;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.Filterable;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.WritableBookContent;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.item.equipment.trim.TrimPattern;
import net.minecraft.world.level.Level;

/**
 * Modes: singleplayer (the default; an integrated server), multiplayer (a remote server that gets
 * the client's creative-slot packets), server (a client without the mod: every command runs on the
 * server) and datagen (runs the data generators). --survival makes the client player a survival one.
 */
public class Main {
    public final MinecraftServer server;
    public final ServerPlayer serverPlayer;
    /** The client player; null in the server and datagen modes, where the client has no mod. */
    public final LocalPlayer player;
    /** The client's command tree and source; null where the client has no mod. */
    public final CommandDispatcher<FabricClientCommandSource> clientDispatcher;
    public final FabricClientCommandSource clientSource;
    private final PrintStream out;

    public static void main(String[] args) throws IOException {
        String mode = args.length > 0 && !args[0].startsWith("--") ? args[0] : "singleplayer";
        Main game = new Main(mode, !Arrays.asList(args).contains("--survival"), System.out);
        if (mode.equals("datagen")) return;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            game.type(line);
        }
    }

    public Main(String mode, boolean creative, PrintStream out) throws IOException {
        if (!List.of("singleplayer", "multiplayer", "server", "datagen").contains(mode)) {
            throw new IllegalArgumentException("Unknown mode: " + mode + " (singleplayer, multiplayer, server or datagen)");
        }
        this.out = out;
        boolean client = mode.equals("singleplayer") || mode.equals("multiplayer");
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (ModInitializer entrypoint : create(entrypoints, "main", ModInitializer.class)) {
            entrypoint.onInitialize();
        }
        if (client) {
            for (ClientModInitializer entrypoint : create(entrypoints, "client", ClientModInitializer.class)) {
                entrypoint.onInitializeClient();
            }
        }
        if (mode.equals("datagen")) {
            generate(create(entrypoints, "fabric-datagen", DataGeneratorEntrypoint.class));
        }

        RegistryAccess registries = createRegistries();
        Commands commands = new Commands();
        CommandRegistrationCallback.EVENT.invoker().register(commands.getDispatcher(), new CommandBuildContext(),
                mode.equals("singleplayer") ? Commands.CommandSelection.INTEGRATED : Commands.CommandSelection.DEDICATED);
        server = new MinecraftServer(commands);
        UUID uuid = UUID.randomUUID();
        Level level = new Level(registries);
        Consumer<Component> chat = message -> out.println(message.getString());
        serverPlayer = new ServerPlayer(uuid, level, chat);
        server.getPlayerList().getPlayers().add(serverPlayer);
        if (client) {
            clientDispatcher = new CommandDispatcher<>();
            ClientCommandRegistrationCallback.EVENT.invoker().register(clientDispatcher, new CommandBuildContext());
            // The server puts each creative-slot packet's stack into that slot of its inventory menu
            player = new LocalPlayer(uuid, level, chat, new ClientPacketListener(packet ->
                    serverPlayer.getInventory().setItem(packet.slotNum() - InventoryMenu.USE_ROW_SLOT_START, packet.itemStack().copy())), creative);
            // The creative-slot handler just above stores the stack with no check of game mode or
            // slot range, which a Minecraft server makes before accepting such a packet.
            clientSource = () -> player;
            serverPlayer.containerMenu = new AbstractContainerMenu(() ->
                    player.getInventory().setSelectedItem(serverPlayer.getMainHandItem().copy()));
        } else {
            clientDispatcher = null;
            player = null;
            clientSource = null;
            serverPlayer.containerMenu = new AbstractContainerMenu(() -> { });
        }
        Minecraft.getInstance().singleplayerServer = mode.equals("singleplayer") ? server : null;
        // Both players start out holding a diamond sword, where a new player in Minecraft starts
        // with an empty hand.
        hold("diamond_sword");
    }

    private static <T> List<T> create(JsonObject entrypoints, String key, Class<T> type) {
        List<T> created = new ArrayList<>();
        JsonArray classNames = entrypoints.getAsJsonArray(key);
        if (classNames == null) return created;
        for (JsonElement className : classNames) {
            try {
                // Each entry must be a plain class name with a no-argument constructor; Fabric
                // Loader also accepts object entries with a value field and Class::member
                // references.
                created.add(type.cast(Class.forName(className.getAsString()).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create entrypoint " + className, e);
            }
        }
        return created;
    }

    private void generate(List<DataGeneratorEntrypoint> entrypoints) throws IOException {
        FabricDataGenerator generator = new FabricDataGenerator();
        for (DataGeneratorEntrypoint entrypoint : entrypoints) {
            entrypoint.onInitializeDataGenerator(generator);
        }
        // Files go to a new temporary folder on each run, whereas Fabric's data generation writes
        // to the folder its output-dir system property names.
        Path output = Files.createTempDirectory("datagen");
        int providers = 0;
        for (FabricDataGenerator.Pack pack : generator.packs) {
            for (Consumer<Path> provider : pack.providers) {
                provider.accept(output);
                providers++;
            }
        }
        try (Stream<Path> files = Files.walk(output)) {
            out.println("Data generation: " + generator.packs.size() + " pack(s), " + providers + " provider(s), "
                    + files.filter(Files::isRegularFile).count() + " file(s) written to " + output);
        }
    }

    private static RegistryAccess createRegistries() {
        // These registries hold only the ids listed below, where Minecraft's hold every built-in
        // and data-pack entry.
        RegistryAccess registries = new RegistryAccess();
        register(registries, Registries.ENCHANTMENT, Enchantment::new, "sharpness", "unbreaking", "mending", "protection", "efficiency");
        register(registries, Registries.ATTRIBUTE, Attribute::new, "armor", "attack_damage", "attack_speed", "max_health", "movement_speed");
        register(registries, Registries.MOB_EFFECT, MobEffect::new, "speed", "strength", "regeneration", "night_vision");
        register(registries, Registries.TRIM_MATERIAL, TrimMaterial::new, "gold", "iron", "diamond", "netherite");
        register(registries, Registries.TRIM_PATTERN, TrimPattern::new, "coast", "sentry", "dune", "wild");
        register(registries, Registries.DAMAGE_TYPE, DamageType::new, "in_fire", "on_fire", "lava", "fall")
                .bindTag(TagKey.create(Registries.DAMAGE_TYPE, Identifier.parse("is_fire")),
                        Identifier.parse("in_fire"), Identifier.parse("on_fire"), Identifier.parse("lava"));
        return registries;
    }

    private static <T> Registry<T> register(RegistryAccess registries, ResourceKey<Registry<T>> key, Supplier<T> value, String... ids) {
        Registry<T> registry = registries.add(key);
        for (String id : ids) {
            registry.register(Identifier.parse(id), value.get());
        }
        return registry;
    }

    /** One typed line: a /command, hold ITEM or tab PARTIAL. */
    public void type(String line) {
        if (line.startsWith("/")) {
            run(line.substring(1));
        } else if (line.startsWith("hold ")) {
            hold(line.substring(5).trim());
        } else if (line.startsWith("tab ")) {
            suggest(line.substring(4));
            return;
        } else {
            if (!line.isBlank()) out.println("Error: type /command, hold ITEM or tab PARTIAL");
            return;
        }
        out.println("Held: " + serverPlayer.getMainHandItem());
    }

    // As Fabric does, a command whose root the client knows runs on the client, any other on the server
    private boolean isClientCommand(String command) {
        return clientDispatcher != null && clientDispatcher.getRoot().getChild(command.split(" ", 2)[0]) != null;
    }

    private void run(String command) {
        try {
            if (isClientCommand(command)) {
                clientDispatcher.execute(command, clientSource);
            } else {
                // The command runs straight on the server player's source, where a Minecraft
                // client sends it to the server in a packet.
                server.getCommands().getDispatcher().execute(command, serverPlayer.createCommandSourceStack());
            }
            // Tasks queued by the command run here, right after it, where a running Minecraft
            // server works through its queue in its own tick loop.
            server.runAllTasks();
        } catch (CommandSyntaxException e) {
            out.println("Error: " + e.getMessage());
        } catch (RuntimeException e) {
            out.println("Error: " + e);
        }
    }

    /** A fresh stack on both sides: a sword with its attack modifiers, a signed book, an empty writable one, or a plain item. */
    private void hold(String id) {
        Item item = new Item(Identifier.parse(id));
        ItemStack stack = new ItemStack(item);
        // Stacks carry only the components set below; in Minecraft a diamond sword's attack
        // modifiers come with the item's default components.
        if (item.equals(Items.DIAMOND_SWORD)) {
            Registry<Attribute> attributes = serverPlayer.level().registryAccess().lookupOrThrow(Registries.ATTRIBUTE);
            stack.set(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.builder()
                    .add(attribute(attributes, "attack_damage"), new AttributeModifier(Identifier.parse("base_attack_damage"), 6.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                    .add(attribute(attributes, "attack_speed"), new AttributeModifier(Identifier.parse("base_attack_speed"), -2.4, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                    .build());
        } else if (item.equals(Items.WRITTEN_BOOK)) {
            stack.set(DataComponents.WRITTEN_BOOK_CONTENT, new WrittenBookContent(Filterable.passThrough("A Tale"), "Steve", 0,
                    List.of(Filterable.passThrough(Component.literal("Once upon a time"))), true));
        } else if (item.equals(Items.WRITABLE_BOOK)) {
            stack.set(DataComponents.WRITABLE_BOOK_CONTENT, new WritableBookContent(List.of()));
        }
        serverPlayer.getInventory().setSelectedItem(stack);
        if (player != null) player.getInventory().setSelectedItem(stack.copy());
    }

    private static Holder<Attribute> attribute(Registry<Attribute> attributes, String id) {
        return attributes.get(Identifier.parse(id)).orElseThrow();
    }

    private void suggest(String partial) {
        String input = partial.startsWith("/") ? partial.substring(1) : partial;
        Suggestions suggestions = isClientCommand(input)
                ? clientDispatcher.getCompletionSuggestions(input, clientSource).join()
                : server.getCommands().getDispatcher().getCompletionSuggestions(input, serverPlayer.createCommandSourceStack()).join();
        if (suggestions.list().isEmpty()) out.println("(no suggestions)");
        for (Suggestion suggestion : suggestions.list()) {
            out.println(suggestion.tooltip() == null ? suggestion.text() : suggestion.text() + "  -  " + suggestion.tooltip().getString());
        }
    }
}
