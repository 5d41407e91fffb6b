package dev.pelbevio.znbteditor.command;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.IntStream;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.ChatFormatting;
import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.Filterable;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.DamageResistant;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.WritableBookContent;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.item.equipment.trim.TrimPattern;

/**
 * Client-side command implementation for znbteditor.
 * Edits the player's held item locally by syncing changes to the server.
 */
public class ClientZnbtCommand {

    private static final SimpleCommandExceptionType NO_ITEM =
        new SimpleCommandExceptionType(Component.literal("You must hold an item in your main hand."));
    private static final SimpleCommandExceptionType NOT_BOOK =
        new SimpleCommandExceptionType(Component.literal("The held item is not a book item."));
    private static final SimpleCommandExceptionType NOT_SIGNED_BOOK =
        new SimpleCommandExceptionType(Component.literal("The held item is not a signed book."));
    private static final SimpleCommandExceptionType NOT_CREATIVE =
        new SimpleCommandExceptionType(Component.literal("Creative mode required on multiplayer servers."));

    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            // Every alias gets the identical command tree, so a change here applies to all six
            // roots.
            List<LiteralArgumentBuilder<FabricClientCommandSource>> roots = List.of(
                    ClientCommands.literal("znbteditor"),
                    ClientCommands.literal("znbt"),
                    ClientCommands.literal("zne"),
                    ClientCommands.literal("edit"),
                    ClientCommands.literal("nbt"),
                    ClientCommands.literal("editor")
            );

            for (LiteralArgumentBuilder<FabricClientCommandSource> cmd : roots) {
                dispatcher.register(
                        cmd.executes(ClientZnbtCommand::executeHelp)
                                .then(ClientCommands.literal("lore")
                                        .then(ClientCommands.literal("set")
                                                .then(ClientCommands.argument("line", IntegerArgumentType.integer(1, ItemLore.MAX_LINES))
                                                        .suggests(SUGGEST_LORE_LINE)
                                                        .then(ClientCommands.argument("text", StringArgumentType.greedyString())
                                                                .suggests(SUGGEST_LORE_TEXT)
                                                                .executes(ClientZnbtCommand::executeLoreSet))))
                                        .then(ClientCommands.literal("add")
                                                .then(ClientCommands.argument("text", StringArgumentType.greedyString())
                                                        .executes(ClientZnbtCommand::executeLoreAdd)))
                                        .then(ClientCommands.literal("remove")
                                                .then(ClientCommands.argument("line", IntegerArgumentType.integer(1))
                                                        .suggests(SUGGEST_LORE_LINE_EXISTING)
                                                        .executes(ClientZnbtCommand::executeLoreRemove))))
                                .then(ClientCommands.literal("rename")
                                        .then(ClientCommands.argument("name", StringArgumentType.greedyString())
                                                .suggests(SUGGEST_ITEM_NAME)
                                                .executes(ClientZnbtCommand::executeRename)))
                                .then(ClientCommands.literal("fire-resistance")
                                        .then(ClientCommands.argument("value", BoolArgumentType.bool())
                                                .executes(ClientZnbtCommand::executeFireResistance)))
                                .then(ClientCommands.literal("unbreakable")
                                        .then(ClientCommands.argument("value", BoolArgumentType.bool())
                                                .executes(ClientZnbtCommand::executeUnbreakable)))
                                .then(ClientCommands.literal("rarity")
                                        .then(ClientCommands.argument("value", StringArgumentType.word())
                                                .suggests(SUGGEST_RARITY)
                                                .executes(ClientZnbtCommand::executeRarity)))
                                .then(ClientCommands.literal("glint")
                                        .then(ClientCommands.argument("value", BoolArgumentType.bool())
                                                .executes(ClientZnbtCommand::executeGlint)))
                                .then(ClientCommands.literal("damage")
                                        .then(ClientCommands.argument("value", IntegerArgumentType.integer(0))
                                                .executes(ClientZnbtCommand::executeDamage)))
                                .then(ClientCommands.literal("count")
                                        .then(ClientCommands.literal("max")
                                                .then(ClientCommands.argument("value", IntegerArgumentType.integer(1, Item.ABSOLUTE_MAX_STACK_SIZE))
                                                        .suggests(SUGGEST_COUNT_MAX)
                                                        .executes(ClientZnbtCommand::executeCountMax)))
                                        .then(ClientCommands.literal("set")
                                                .then(ClientCommands.argument("value", IntegerArgumentType.integer(1, Item.ABSOLUTE_MAX_STACK_SIZE))
                                                        .executes(ClientZnbtCommand::executeCountSet))))
                                .then(ClientCommands.literal("color")
                                        .then(ClientCommands.argument("value", StringArgumentType.greedyString())
                                                .executes(ClientZnbtCommand::executeColor)))
                                .then(ClientCommands.literal("hide")
                                        .then(ClientCommands.literal("tooltips")
                                                .then(ClientCommands.argument("value", BoolArgumentType.bool())
                                                        .executes(ClientZnbtCommand::executeHideTooltips)))
                                        .then(ClientCommands.literal("attributes")
                                                .then(ClientCommands.argument("value", BoolArgumentType.bool())
                                                        .executes(ClientZnbtCommand::executeHideAttributes)))
                                        .then(ClientCommands.literal("enchants")
                                                .then(ClientCommands.argument("value", BoolArgumentType.bool())
                                                        .executes(ClientZnbtCommand::executeHideEnchants)))
                                        .then(ClientCommands.literal("unbreakable")
                                                .then(ClientCommands.argument("value", BoolArgumentType.bool())
                                                        .executes(ClientZnbtCommand::executeHideUnbreakable)))
                                        .then(ClientCommands.literal("all")
                                                .then(ClientCommands.argument("value", BoolArgumentType.bool())
                                                        .executes(ClientZnbtCommand::executeHideAll))))
                                .then(ClientCommands.literal("food")
                                        .then(ClientCommands.argument("nutrition", IntegerArgumentType.integer(0))
                                                .then(ClientCommands.argument("saturation", IntegerArgumentType.integer(0))
                                                        .executes(ClientZnbtCommand::executeFood)
                                                        .then(ClientCommands.argument("eat_time", StringArgumentType.string())
                                                                .executes(ClientZnbtCommand::executeFoodWithTime)))))
                                .then(ClientCommands.literal("enchant")
                                        .then(ClientCommands.argument("enchantment", StringArgumentType.string())
                                                .suggests(SUGGEST_ENCHANTMENT)
                                                .then(ClientCommands.argument("level", IntegerArgumentType.integer(1, 255))
                                                        .executes(ClientZnbtCommand::executeEnchant))))
                                .then(ClientCommands.literal("attribute")
                                        .then(ClientCommands.literal("set")
                                                .then(ClientCommands.argument("attribute", StringArgumentType.string())
                                                        .suggests(SUGGEST_ATTRIBUTE)
                                                        .then(ClientCommands.argument("value", StringArgumentType.string())
                                                                .executes(ClientZnbtCommand::executeAttributeSet))))
                                        .then(ClientCommands.literal("add")
                                                .then(ClientCommands.argument("attribute", StringArgumentType.string())
                                                        .suggests(SUGGEST_ATTRIBUTE)
                                                        .then(ClientCommands.argument("value", StringArgumentType.string())
                                                                .executes(ClientZnbtCommand::executeAttributeAdd))))
                                        .then(ClientCommands.literal("multiply")
                                                .then(ClientCommands.argument("attribute", StringArgumentType.string())
                                                        .suggests(SUGGEST_ATTRIBUTE)
                                                        .then(ClientCommands.argument("value", StringArgumentType.string())
                                                                .executes(ClientZnbtCommand::executeAttributeMultiply))))
                                        .then(ClientCommands.literal("reset")
                                                .then(ClientCommands.argument("attribute", StringArgumentType.string())
                                                        .suggests(SUGGEST_ATTRIBUTE)
                                                        .executes(ClientZnbtCommand::executeAttributeReset))))
                                .then(ClientCommands.literal("potion")
                                        .then(ClientCommands.literal("add")
                                                .then(ClientCommands.argument("effect", StringArgumentType.string())
                                                        .suggests(SUGGEST_EFFECT)
                                                        .then(ClientCommands.argument("duration", IntegerArgumentType.integer(0))
                                                                .then(ClientCommands.argument("amplifier", IntegerArgumentType.integer(0))
                                                                        .executes(ClientZnbtCommand::executePotionAdd)))))
                                        .then(ClientCommands.literal("remove")
                                                .then(ClientCommands.argument("number", IntegerArgumentType.integer(1))
                                                        .executes(ClientZnbtCommand::executePotionRemove)))
                                        .then(ClientCommands.literal("set")
                                                .then(ClientCommands.argument("number", IntegerArgumentType.integer(1))
                                                        .then(ClientCommands.argument("effect", StringArgumentType.string())
                                                                .suggests(SUGGEST_EFFECT)
                                                                .then(ClientCommands.argument("duration", IntegerArgumentType.integer(0))
                                                                        .then(ClientCommands.argument("amplifier", IntegerArgumentType.integer(0))
                                                                                .executes(ClientZnbtCommand::executePotionSet)))))))
                                .then(ClientCommands.literal("trim")
                                        .then(ClientCommands.argument("material", StringArgumentType.string())
                                                .suggests(SUGGEST_TRIM_MATERIAL)
                                                .then(ClientCommands.argument("pattern", StringArgumentType.string())
                                                        .suggests(SUGGEST_TRIM_PATTERN)
                                                        .executes(ClientZnbtCommand::executeTrim))))
                                .then(ClientCommands.literal("book")
                                        .then(ClientCommands.literal("author")
                                                .then(ClientCommands.argument("author", StringArgumentType.greedyString())
                                                        .suggests(SUGGEST_BOOK_AUTHOR)
                                                        .executes(ClientZnbtCommand::executeBookAuthor)))
                                        .then(ClientCommands.literal("name")
                                                .then(ClientCommands.argument("name", StringArgumentType.greedyString())
                                                        .suggests(SUGGEST_BOOK_TITLE)
                                                        .executes(ClientZnbtCommand::executeBookName)))
                                        .then(ClientCommands.literal("edit")
                                                .then(ClientCommands.argument("page", IntegerArgumentType.integer(1, WritableBookContent.MAX_PAGES))
                                                        .suggests(SUGGEST_BOOK_PAGE_NUM)
                                                        .then(ClientCommands.argument("text", StringArgumentType.greedyString())
                                                                .suggests(SUGGEST_BOOK_PAGE)
                                                                .executes(ClientZnbtCommand::executeBookEdit))))
                                        .then(ClientCommands.literal("writable")
                                                .executes(ClientZnbtCommand::executeBookWritable)))
                );
            }
        });
    }

    // --- Help ---

    private static int executeHelp(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        executeHelp(player);
        return 1;
    }

    public static void executeHelp(LocalPlayer player) {
        MutableComponent help = Component.literal("");
        help.append(Component.literal("--- zNBTEditor Help ---").withStyle(ChatFormatting.GOLD));
        help.append(Component.literal("\n/znbteditor lore set <line> <text>").withStyle(ChatFormatting.AQUA));
        help.append(Component.literal(" - Set item lore line").withStyle(ChatFormatting.GRAY));
        help.append(Component.literal("\n/znbteditor lore add <text>").withStyle(ChatFormatting.AQUA));
        help.append(Component.literal(" - Add lore line").withStyle(ChatFormatting.GRAY));
        help.append(Component.literal("\n/znbteditor lore remove <line>").withStyle(ChatFormatting.AQUA));
        help.append(Component.literal(" - Remove lore line").withStyle(ChatFormatting.GRAY));
        help.append(Component.literal("\n/znbteditor rename <name>").withStyle(ChatFormatting.AQUA));
        help.append(Component.literal(" - Rename item").withStyle(ChatFormatting.GRAY));
        help.append(Component.literal("\n/znbteditor fire-resistance <true/false>").withStyle(ChatFormatting.AQUA));
        help.append(Component.literal(" - Toggle fire resistance").withStyle(ChatFormatting.GRAY));
        help.append(Component.literal("\n/znbteditor unbreakable <true/false>").withStyle(ChatFormatting.AQUA));
        help.append(Component.literal(" - Toggle unbreakable").withStyle(ChatFormatting.GRAY));
        help.append(Component.literal("\n/znbteditor rarity <rarity>").withStyle(ChatFormatting.AQUA));
        help.append(Component.literal(" - Set item rarity (COMMON, UNCOMMON, RARE, EPIC)").withStyle(ChatFormatting.GRAY));
        help.append(Component.literal("\n/znbteditor glint <true/false>").withStyle(ChatFormatting.AQUA));
        help.append(Component.literal(" - Toggle enchant glint").withStyle(ChatFormatting.GRAY));
        help.append(Component.literal("\n/znbteditor damage <value>").withStyle(ChatFormatting.AQUA));
        help.append(Component.literal(" - Set item damage/durability").withStyle(ChatFormatting.GRAY));
        help.append(Component.literal("\n/znbteditor count max <value>").withStyle(ChatFormatting.AQUA));
        help.append(Component.literal(" - Set max stack size (1-99)").withStyle(ChatFormatting.GRAY));
        help.append(Component.literal("\n/znbteditor count set <value>").withStyle(ChatFormatting.AQUA));
        help.append(Component.literal(" - Set stack count (1-99)").withStyle(ChatFormatting.GRAY));
        help.append(Component.literal("\n/znbteditor color <color>").withStyle(ChatFormatting.AQUA));
        help.append(Component.literal(" - Set dye color (&#hex or &code)").withStyle(ChatFormatting.GRAY));
        help.append(Component.literal("\n/znbteditor hide <type> <true/false>").withStyle(ChatFormatting.AQUA));
        help.append(Component.literal(" - Hide/show tooltips/attributes/enchants/unbreakable/all").withStyle(ChatFormatting.GRAY));
        help.append(Component.literal("\n/znbteditor food <nutrition> <saturation> [eat_time]").withStyle(ChatFormatting.AQUA));
        help.append(Component.literal(" - Set food stats (eat_time: 1.6s, 32t, 1600ms)").withStyle(ChatFormatting.GRAY));
        help.append(Component.literal("\n/znbteditor enchant <enchantment> <level>").withStyle(ChatFormatting.AQUA));
        help.append(Component.literal(" - Add enchantment (max 255)").withStyle(ChatFormatting.GRAY));
        help.append(Component.literal("\n/znbteditor attribute set|add|multiply <attr> <value>").withStyle(ChatFormatting.AQUA));
        help.append(Component.literal(" - Modify attribute (use -inf/inf)").withStyle(ChatFormatting.GRAY));
        help.append(Component.literal("\n/znbteditor attribute reset <attr>").withStyle(ChatFormatting.AQUA));
        help.append(Component.literal(" - Remove all modifiers for an attribute").withStyle(ChatFormatting.GRAY));
        help.append(Component.literal("\n/znbteditor potion add|remove|set <effect> <dur> <amp>").withStyle(ChatFormatting.AQUA));
        help.append(Component.literal(" - Edit potion effects").withStyle(ChatFormatting.GRAY));
        help.append(Component.literal("\n/znbteditor trim <material> <pattern>").withStyle(ChatFormatting.AQUA));
        help.append(Component.literal(" - Apply armor trim").withStyle(ChatFormatting.GRAY));
        help.append(Component.literal("\n/znbteditor book author <author>").withStyle(ChatFormatting.AQUA));
        help.append(Component.literal(" - Set book author").withStyle(ChatFormatting.GRAY));
        help.append(Component.literal("\n/znbteditor book name <name>").withStyle(ChatFormatting.AQUA));
        help.append(Component.literal(" - Set book title").withStyle(ChatFormatting.GRAY));
        help.append(Component.literal("\n/znbteditor book edit <page> <text>").withStyle(ChatFormatting.AQUA));
        help.append(Component.literal(" - Edit book page").withStyle(ChatFormatting.GRAY));
        help.append(Component.literal("\n/znbteditor book writable").withStyle(ChatFormatting.AQUA));
        help.append(Component.literal(" - Convert to writable").withStyle(ChatFormatting.GRAY));
        help.append(Component.literal("\n  "));
        help.append(Component.literal("\nAliases: /znbt, /zne, /edit, /nbt, /editor").withStyle(ChatFormatting.DARK_GRAY));
        // Two "&#" prefixes before the first letters keep that span in one colour before the
        // gradient starts.
        help.append(Component.literal("\n").append(ZnbtCommand.colorize("&#00F000b&#00F000y &#00F000Q&#00F000u&#2BF32Bi&#55F555l&#80F880l&#AAFAAAo&#D5FDD5r&#FFFFFFn")));
        player.sendSystemMessage(help);
    }

    // --- Helpers ---

    private static final Map<Integer, String> COLOR_TO_CODE = new HashMap<>();
    private static final Map<Character, ChatFormatting> CHAR_TO_FORMATTING = new HashMap<>();
    private static void addColor(char code, ChatFormatting fmt) {
        CHAR_TO_FORMATTING.put(code, fmt);
        COLOR_TO_CODE.put(fmt.getColor(), String.valueOf(code));
    }
    /**
     * Swaps section signs for ampersands so suggested text uses the same code style the commands
     * accept.
     */
    private static String ampersand(String input) { return input.replace('§', '&'); }

    static {
        addColor('0', ChatFormatting.BLACK);
        addColor('1', ChatFormatting.DARK_BLUE);
        addColor('2', ChatFormatting.DARK_GREEN);
        addColor('3', ChatFormatting.DARK_AQUA);
        addColor('4', ChatFormatting.DARK_RED);
        addColor('5', ChatFormatting.DARK_PURPLE);
        addColor('6', ChatFormatting.GOLD);
        addColor('7', ChatFormatting.GRAY);
        addColor('8', ChatFormatting.DARK_GRAY);
        addColor('9', ChatFormatting.BLUE);
        addColor('a', ChatFormatting.GREEN);
        addColor('b', ChatFormatting.AQUA);
        addColor('c', ChatFormatting.RED);
        addColor('d', ChatFormatting.LIGHT_PURPLE);
        addColor('e', ChatFormatting.YELLOW);
        addColor('f', ChatFormatting.WHITE);
    }

    /**
     * Turns a component back into "&" codes so suggestions show text the user can re-enter. Each
     * styled segment gets its colour first, then one code per active decoration, then the text.
     */
    private static String toLegacy(Component text) {
        StringBuilder sb = new StringBuilder();
        text.visit((style, string) -> {
            TextColor color = style.getColor();
            if (color != null) {
                // Named colours reuse their single-character code; any other RGB value is written
                // as "&#" plus six lowercase hex digits, e.g. 0xFF8800 as "&#ff8800".
                String code = COLOR_TO_CODE.get(color.getValue());
                if (code != null) sb.append('&').append(code);
                else sb.append("&#").append(String.format("%06x", color.getValue()));
            }
            if (style.isBold()) sb.append("&l");
            if (style.isItalic()) sb.append("&o");
            if (style.isUnderlined()) sb.append("&n");
            if (style.isStrikethrough()) sb.append("&m");
            if (style.isObfuscated()) sb.append("&k");
            sb.append(string);
            return Optional.empty();
        }, Style.EMPTY);
        return sb.toString();
    }

    /**
     * Every edit works on the main-hand stack itself, not a copy, so changes show locally even
     * before syncing. An empty hand is a command error.
     */
    private static ItemStack getStack(LocalPlayer player) throws CommandSyntaxException {
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) throw NO_ITEM.create();
        return stack;
    }

    /**
     * Pushes an edited stack to wherever the authoritative copy lives. Every edit command calls
     * this after mutating the held stack; skipping it leaves the change client-only.
     */
    private static void syncItem(LocalPlayer player, ItemStack stack) throws CommandSyntaxException {
        Minecraft client = Minecraft.getInstance();
        // An integrated server means singleplayer or an opened LAN world; the server-side
        // inventory is then written directly instead of going through a packet.
        if (client.getSingleplayerServer() != null) {
            syncServer(player, stack);
        } else {
            syncCreative(player, stack);
        }
    }

    /**
     * Writes a copy of the edited stack into the matching server player's selected slot on the
     * server thread and broadcasts the menu change back to the client. It does nothing silently if
     * there is no integrated server or the player is not found on it.
     */
    private static void syncServer(LocalPlayer player, ItemStack stack) throws CommandSyntaxException {
        Minecraft client = Minecraft.getInstance();
        MinecraftServer server = client.getSingleplayerServer();
        if (server == null) return;
        UUID playerUuid = player.getUUID();
        ItemStack copy = stack.copy();
        server.execute(() -> {
            ServerPlayer serverPlayer = server.getPlayerList().getPlayer(playerUuid);
            if (serverPlayer == null) return;
            serverPlayer.getInventory().setSelectedItem(copy);
            // Without the broadcast the client keeps showing its own copy until the next unrelated
            // container update.
            serverPlayer.containerMenu.broadcastChanges();
        });
    }

    private static RegistryAccess getRegistryAccess(LocalPlayer player) {
        return player.level().registryAccess();
    }

    private static void syncCreative(LocalPlayer player, ItemStack stack) throws CommandSyntaxException {
        // Outside singleplayer the edit only reaches the server through the creative-mode slot
        // packet, so survival players are rejected before anything is sent.
        if (!player.isCreative()) throw NOT_CREATIVE.create();
        // The creative-slot packet uses inventory-menu slot numbering, where the hotbar starts at
        // 36; e.g. selected hotbar slot 2 is sent as slot 38.
        int slot = InventoryMenu.USE_ROW_SLOT_START + player.getInventory().getSelectedSlot();
        player.connection.send(new ServerboundSetCreativeModeSlotPacket(slot, stack));
        player.sendSystemMessage(Component.literal("Item updated."));
    }

    private static final SuggestionProvider<FabricClientCommandSource> SUGGEST_ITEM_NAME =
            (ctx, builder) -> {
                try {
                    ItemStack stack = ctx.getSource().getPlayer().getMainHandItem();
                    Component name = stack.get(DataComponents.CUSTOM_NAME);
                    builder.suggest(ampersand(name != null ? toLegacy(name) : toLegacy(stack.getHoverName())));
                } catch (Exception ignored) {}
                return builder.buildFuture();
            };

    private static final SuggestionProvider<FabricClientCommandSource> SUGGEST_LORE_LINE =
            (ctx, builder) -> {
                try {
                    ItemStack stack = ctx.getSource().getPlayer().getMainHandItem();
                    ItemLore lore = stack.get(DataComponents.LORE);
                    int lines = lore != null ? lore.lines().size() : 0;
                    // Offers one number past the last lore line so a new line can be appended;
                    // with no lore that is just "1".
                    IntStream.rangeClosed(1, Math.max(lines + 1, 1)).forEach(i -> {
                        String tooltip = (lore != null && i - 1 < lore.lines().size())
                                ? ampersand(toLegacy(lore.lines().get(i - 1)))
                                : "(empty)";
                        builder.suggest(String.valueOf(i), Component.literal(tooltip));
                    });
                } catch (Exception ignored) {}
                return builder.buildFuture();
            };

    private static final SuggestionProvider<FabricClientCommandSource> SUGGEST_LORE_LINE_EXISTING =
            (ctx, builder) -> {
                try {
                    ItemStack stack = ctx.getSource().getPlayer().getMainHandItem();
                    ItemLore lore = stack.get(DataComponents.LORE);
                    int lines = lore != null ? lore.lines().size() : 0;
                    // Only existing lines are offered, since remove cannot target a line that is
                    // absent.
                    IntStream.rangeClosed(1, lines).forEach(i -> {
                        String tooltip = ampersand(toLegacy(lore.lines().get(i - 1)));
                        builder.suggest(String.valueOf(i), Component.literal(tooltip));
                    });
                } catch (Exception ignored) {}
                return builder.buildFuture();
            };

    private static final SuggestionProvider<FabricClientCommandSource> SUGGEST_LORE_TEXT =
            (ctx, builder) -> {
                try {
                    ItemStack stack = ctx.getSource().getPlayer().getMainHandItem();
                    int line = IntegerArgumentType.getInteger(ctx, "line");
                    ItemLore lore = stack.get(DataComponents.LORE);
                    // Suggests the current text of the chosen line so it can be edited in place;
                    // lines beyond the end get nothing.
                    if (lore != null && line - 1 < lore.lines().size()) {
                        builder.suggest(ampersand(toLegacy(lore.lines().get(line - 1))));
                    }
                } catch (Exception ignored) {}
                return builder.buildFuture();
            };

    private static final SuggestionProvider<FabricClientCommandSource> SUGGEST_BOOK_AUTHOR =
            (ctx, builder) -> {
                try {
                    ItemStack stack = ctx.getSource().getPlayer().getMainHandItem();
                    WrittenBookContent book = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
                    if (book != null) {
                        builder.suggest(ZnbtCommand.fromLegacy(book.author()));
                    }
                } catch (Exception ignored) {}
                return builder.buildFuture();
            };

    private static final SuggestionProvider<FabricClientCommandSource> SUGGEST_BOOK_TITLE =
            (ctx, builder) -> {
                try {
                    ItemStack stack = ctx.getSource().getPlayer().getMainHandItem();
                    WrittenBookContent book = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
                    if (book != null) {
                        builder.suggest(ZnbtCommand.fromLegacy(book.title().raw()));
                    }
                } catch (Exception ignored) {}
                return builder.buildFuture();
            };

    private static final SuggestionProvider<FabricClientCommandSource> SUGGEST_BOOK_PAGE_NUM =
            (ctx, builder) -> {
                try {
                    ItemStack stack = ctx.getSource().getPlayer().getMainHandItem();
                    WrittenBookContent written = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
                    WritableBookContent writable = stack.get(DataComponents.WRITABLE_BOOK_CONTENT);
                    int pages = 0;
                    if (written != null) pages = written.pages().size();
                    else if (writable != null) pages = writable.pages().size();
                    // Like lore, offers one page past the end. Written pages are components and
                    // are turned into codes; writable pages are already plain strings.
                    IntStream.rangeClosed(1, Math.max(pages + 1, 1)).forEach(i -> {
                        String tooltip;
                        if (written != null && i - 1 < written.pages().size()) {
                            tooltip = ampersand(toLegacy(written.pages().get(i - 1).raw()));
                        } else if (writable != null && i - 1 < writable.pages().size()) {
                            tooltip = ZnbtCommand.fromLegacy(writable.pages().get(i - 1).raw());
                        } else {
                            tooltip = "(empty)";
                        }
                        builder.suggest(String.valueOf(i), Component.literal(tooltip));
                    });
                } catch (Exception ignored) {}
                return builder.buildFuture();
            };

    private static final SuggestionProvider<FabricClientCommandSource> SUGGEST_BOOK_PAGE =
            (ctx, builder) -> {
                try {
                    ItemStack stack = ctx.getSource().getPlayer().getMainHandItem();
                    int page = IntegerArgumentType.getInteger(ctx, "page");
                    WrittenBookContent written = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
                    WritableBookContent writable = stack.get(DataComponents.WRITABLE_BOOK_CONTENT);
                    if (written != null && page - 1 < written.pages().size()) {
                        builder.suggest(ampersand(toLegacy(written.pages().get(page - 1).raw())));
                    } else if (writable != null && page - 1 < writable.pages().size()) {
                        builder.suggest(ZnbtCommand.fromLegacy(writable.pages().get(page - 1).raw()));
                    }
                } catch (Exception ignored) {}
                return builder.buildFuture();
            };

    private static final SuggestionProvider<FabricClientCommandSource> SUGGEST_COUNT_MAX =
            (ctx, builder) -> {
                try {
                    ItemStack stack = ctx.getSource().getPlayer().getMainHandItem();
                    Integer val = stack.get(DataComponents.MAX_STACK_SIZE);
                    if (val != null) builder.suggest(String.valueOf(val));
                } catch (Exception ignored) {}
                return builder.buildFuture();
            };

    private static final SuggestionProvider<FabricClientCommandSource> SUGGEST_RARITY =
            (ctx, builder) -> {
                for (Rarity r : Rarity.values()) {
                    builder.suggest(r.name(), Component.literal(r.name()).withStyle(r.color()));
                }
                return builder.buildFuture();
            };

    private static final SuggestionProvider<FabricClientCommandSource> SUGGEST_ENCHANTMENT =
            (ctx, builder) -> {
                try {
                    LocalPlayer player = ctx.getSource().getPlayer();
                    Registry<Enchantment> registry = getRegistryAccess(player).lookupOrThrow(Registries.ENCHANTMENT);
                    for (Identifier key : registry.keySet()) {
                        builder.suggest(key.getPath());
                    }
                } catch (Exception ignored) {}
                return builder.buildFuture();
            };

    private static final SuggestionProvider<FabricClientCommandSource> SUGGEST_ATTRIBUTE =
            (ctx, builder) -> {
                try {
                    LocalPlayer player = ctx.getSource().getPlayer();
                    Registry<Attribute> registry = getRegistryAccess(player).lookupOrThrow(Registries.ATTRIBUTE);
                    for (Identifier key : registry.keySet()) {
                        builder.suggest(key.getPath());
                    }
                } catch (Exception ignored) {}
                return builder.buildFuture();
            };

    private static final SuggestionProvider<FabricClientCommandSource> SUGGEST_EFFECT =
            (ctx, builder) -> {
                try {
                    LocalPlayer player = ctx.getSource().getPlayer();
                    Registry<MobEffect> registry = getRegistryAccess(player).lookupOrThrow(Registries.MOB_EFFECT);
                    for (Identifier key : registry.keySet()) {
                        builder.suggest(key.getPath());
                    }
                } catch (Exception ignored) {}
                return builder.buildFuture();
            };

    private static final SuggestionProvider<FabricClientCommandSource> SUGGEST_TRIM_MATERIAL =
            (ctx, builder) -> {
                try {
                    LocalPlayer player = ctx.getSource().getPlayer();
                    Registry<TrimMaterial> registry = getRegistryAccess(player).lookupOrThrow(Registries.TRIM_MATERIAL);
                    for (Identifier key : registry.keySet()) {
                        builder.suggest(key.getPath());
                    }
                } catch (Exception ignored) {}
                return builder.buildFuture();
            };

    private static final SuggestionProvider<FabricClientCommandSource> SUGGEST_TRIM_PATTERN =
            (ctx, builder) -> {
                try {
                    LocalPlayer player = ctx.getSource().getPlayer();
                    Registry<TrimPattern> registry = getRegistryAccess(player).lookupOrThrow(Registries.TRIM_PATTERN);
                    for (Identifier key : registry.keySet()) {
                        builder.suggest(key.getPath());
                    }
                } catch (Exception ignored) {}
                return builder.buildFuture();
            };

    public static void executeLoreSet(LocalPlayer player, int line, String text) throws CommandSyntaxException {
        ItemStack stack = getStack(player);
        Component colored = ZnbtCommand.colorize(text);
        ItemLore lore = stack.get(DataComponents.LORE);
        List<Component> lines = lore != null ? new ArrayList<>(lore.lines()) : new ArrayList<>();
        int index = line - 1;
        while (lines.size() <= index) lines.add(Component.literal(""));
        lines.set(index, colored);
        stack.set(DataComponents.LORE, new ItemLore(lines));
        syncItem(player, stack);
        player.sendSystemMessage(Component.literal("Set lore line " + line + "."));
    }

    private static int executeLoreSet(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        int line = IntegerArgumentType.getInteger(context, "line");
        String text = StringArgumentType.getString(context, "text");
        executeLoreSet(player, line, text);
        return 1;
    }

    public static void executeLoreAdd(LocalPlayer player, String text) throws CommandSyntaxException {
        ItemStack stack = getStack(player);
        Component colored = ZnbtCommand.colorize(text);
        ItemLore lore = stack.get(DataComponents.LORE);
        List<Component> lines = lore != null ? new ArrayList<>(lore.lines()) : new ArrayList<>();
        lines.add(colored);
        stack.set(DataComponents.LORE, new ItemLore(lines));
        syncItem(player, stack);
        player.sendSystemMessage(Component.literal("Added lore line " + lines.size() + "."));
    }

    private static int executeLoreAdd(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        String text = StringArgumentType.getString(context, "text");
        executeLoreAdd(player, text);
        return 1;
    }

    public static void executeLoreRemove(LocalPlayer player, int line) throws CommandSyntaxException {
        ItemStack stack = getStack(player);
        ItemLore lore = stack.get(DataComponents.LORE);
        // Line numbers start at 1 (the argument has minimum 1), so only the upper bound needs
        // checking.
        if (lore == null || lore.lines().size() < line) {
            player.sendSystemMessage(Component.literal("Lore line " + line + " does not exist."));
            return;
        }
        List<Component> lines = new ArrayList<>(lore.lines());
        lines.remove(line - 1);
        // Removing the last line drops the lore component instead of storing an empty list.
        if (lines.isEmpty()) {
            stack.remove(DataComponents.LORE);
        } else {
            stack.set(DataComponents.LORE, new ItemLore(lines));
        }
        syncItem(player, stack);
        player.sendSystemMessage(Component.literal("Removed lore line " + line + "."));
    }

    private static int executeLoreRemove(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        int line = IntegerArgumentType.getInteger(context, "line");
        executeLoreRemove(player, line);
        return 1;
    }

    // --- Rename ---

    public static void executeRename(LocalPlayer player, String name) throws CommandSyntaxException {
        ItemStack stack = getStack(player);
        Component colored = ZnbtCommand.colorize(name);
        stack.set(DataComponents.CUSTOM_NAME, colored);
        syncItem(player, stack);
        player.sendSystemMessage(Component.literal("Item renamed."));
    }

    private static int executeRename(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        String name = StringArgumentType.getString(context, "name");
        executeRename(player, name);
        return 1;
    }

    // --- Fire Resistance ---

    public static void executeFireResistance(LocalPlayer player, boolean value) throws CommandSyntaxException {
        ItemStack stack = getStack(player);
        if (value) {
            // Resistance is given for the whole fire damage-type tag, so the lookup throws if the
            // tag is not present in the registry.
            TagKey<DamageType> fireTag = TagKey.create(Registries.DAMAGE_TYPE, Identifier.fromNamespaceAndPath("minecraft", "is_fire"));
            var damageReg = getRegistryAccess(player).lookupOrThrow(Registries.DAMAGE_TYPE);
            stack.set(DataComponents.DAMAGE_RESISTANT, new DamageResistant(damageReg.getOrThrow(fireTag).key()));
            syncItem(player, stack);
            player.sendSystemMessage(Component.literal("Fire resistance enabled."));
        } else {
            stack.remove(DataComponents.DAMAGE_RESISTANT);
            syncItem(player, stack);
            player.sendSystemMessage(Component.literal("Fire resistance disabled."));
        }
    }

    private static int executeFireResistance(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        boolean value = BoolArgumentType.getBool(context, "value");
        executeFireResistance(player, value);
        return 1;
    }

    // --- Unbreakable ---

    public static void executeUnbreakable(LocalPlayer player, boolean value) throws CommandSyntaxException {
        ItemStack stack = getStack(player);
        if (value) {
            // Unbreakable is approximated by an enormous max damage and zero damage taken, not by
            // a separate unbreakable flag.
            stack.set(DataComponents.MAX_DAMAGE, Integer.MAX_VALUE);
            stack.remove(DataComponents.DAMAGE);
            syncItem(player, stack);
            player.sendSystemMessage(Component.literal("Unbreakable enabled."));
        } else {
            // Disabling puts both back to the item's defaults, so the item falls back to its
            // default durability and loses any damage it had.
            stack.set(DataComponents.MAX_DAMAGE, stack.getPrototype().get(DataComponents.MAX_DAMAGE));
            stack.set(DataComponents.DAMAGE, stack.getPrototype().get(DataComponents.DAMAGE));
            syncItem(player, stack);
            player.sendSystemMessage(Component.literal("Unbreakable disabled."));
        }
    }

    private static int executeUnbreakable(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        boolean value = BoolArgumentType.getBool(context, "value");
        executeUnbreakable(player, value);
        return 1;
    }

    // --- Count ---

    public static void executeCountMax(LocalPlayer player, int value) throws CommandSyntaxException {
        ItemStack stack = getStack(player);
        stack.set(DataComponents.MAX_STACK_SIZE, value);
        syncItem(player, stack);
        player.sendSystemMessage(Component.literal("Max stack size set to " + value + "."));
    }

    private static int executeCountMax(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        int value = IntegerArgumentType.getInteger(context, "value");
        executeCountMax(player, value);
        return 1;
    }

    public static void executeCountSet(LocalPlayer player, int value) throws CommandSyntaxException {
        ItemStack stack = getStack(player);
        stack.setCount(value);
        syncItem(player, stack);
        player.sendSystemMessage(Component.literal("Stack count set to " + value + "."));
    }

    private static int executeCountSet(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        int value = IntegerArgumentType.getInteger(context, "value");
        executeCountSet(player, value);
        return 1;
    }

    // --- Rarity ---

    public static void executeRarity(LocalPlayer player, String value) throws CommandSyntaxException {
        ItemStack stack = getStack(player);
        try {
            // valueOf needs the exact constant name; the caller upper-cases the argument first, so
            // "rare" works.
            Rarity rarity = Rarity.valueOf(value);
            stack.set(DataComponents.RARITY, rarity);
            syncItem(player, stack);
            player.sendSystemMessage(Component.literal("Rarity set to " + rarity.name() + ".").withStyle(rarity.color()));
        } catch (IllegalArgumentException e) {
            player.sendSystemMessage(Component.literal("Invalid rarity. Valid values: COMMON, UNCOMMON, RARE, EPIC"));
        }
    }

    private static int executeRarity(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        String value = StringArgumentType.getString(context, "value").toUpperCase();
        executeRarity(player, value);
        return 1;
    }

    // --- Glint ---

    public static void executeGlint(LocalPlayer player, boolean value) throws CommandSyntaxException {
        ItemStack stack = getStack(player);
        stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, value);
        syncItem(player, stack);
        player.sendSystemMessage(Component.literal(value ? "Glint enabled." : "Glint disabled."));
    }

    private static int executeGlint(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        boolean value = BoolArgumentType.getBool(context, "value");
        executeGlint(player, value);
        return 1;
    }

    // --- Damage ---

    public static void executeDamage(LocalPlayer player, int value) throws CommandSyntaxException {
        ItemStack stack = getStack(player);
        stack.set(DataComponents.DAMAGE, value);
        syncItem(player, stack);
        player.sendSystemMessage(Component.literal("Damage set to " + value + "."));
    }

    private static int executeDamage(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        int value = IntegerArgumentType.getInteger(context, "value");
        executeDamage(player, value);
        return 1;
    }

    // --- Color ---

    private static TextColor parseColor(String input) {
        // The first "&" code in the input wins: "&#rrggbb" needs six characters after the '#', and
        // "&0" to "&f" map to the legacy colours. Formatting codes like "&l" are skipped and
        // scanning continues.
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) == '&' && i + 1 < input.length()) {
                char code = Character.toLowerCase(input.charAt(i + 1));
                // If fewer than six characters follow "&#", the '#' is not a known colour code and
                // scanning moves on.
                if (code == '#' && i + 7 < input.length()) {
                    try {
                        return TextColor.fromRgb(Integer.parseInt(input.substring(i + 2, i + 8), 16));
                    } catch (NumberFormatException ignored) {
                        // A malformed hex after "&#" fails immediately instead of falling back to
                        // the plain-hex parse below.
                        return null;
                    }
                }
                ChatFormatting fmt = CHAR_TO_FORMATTING.get(code);
                if (fmt != null) return TextColor.fromLegacyFormat(fmt);
            }
        }
        try {
            // Fallback for plain hex such as "#ff8800" or "ff8800"; every '#' is stripped, and a
            // value wider than 32 bits or non-hex text gives null.
            return TextColor.fromRgb(Integer.parseInt(input.replace("#", ""), 16));
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    public static void executeColor(LocalPlayer player, String value) throws CommandSyntaxException {
        ItemStack stack = getStack(player);
        TextColor parsed = parseColor(value);
        if (parsed == null) {
            player.sendSystemMessage(Component.literal("Invalid color. Use &0-&f, &#rrggbb, or a hex value."));
            return;
        }
        stack.set(DataComponents.DYED_COLOR, new DyedItemColor(parsed.getValue()));
        syncItem(player, stack);
        player.sendSystemMessage(Component.literal("Dye color set."));
    }

    private static int executeColor(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        String value = StringArgumentType.getString(context, "value");
        executeColor(player, value);
        return 1;
    }

    // --- Hide Tooltips ---

    public static void executeHideTooltips(LocalPlayer player, boolean value) throws CommandSyntaxException {
        ItemStack stack = getStack(player);
        if (value) {
            // An empty hidden set with the first flag true hides the entire tooltip; "hide
            // tooltips" and "hide all" do the same thing.
            stack.set(DataComponents.TOOLTIP_DISPLAY, new TooltipDisplay(true, new LinkedHashSet<>()));
        } else {
            stack.remove(DataComponents.TOOLTIP_DISPLAY);
        }
        syncItem(player, stack);
        player.sendSystemMessage(Component.literal(value ? "Tooltips hidden." : "Tooltips shown."));
    }

    private static int executeHideTooltips(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        boolean value = BoolArgumentType.getBool(context, "value");
        executeHideTooltips(player, value);
        return 1;
    }

    public static void executeHideAttributes(LocalPlayer player, boolean value) {
        player.sendSystemMessage(Component.literal("Per-category hiding is not available in this version. Use 'hide tooltips' or 'hide all' instead."));
    }

    /**
     * Returns 0 so the command counts as not having done anything.
     */
    private static int executeHideAttributes(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        player.sendSystemMessage(Component.literal("Per-category hiding is not available in this version. Use 'hide tooltips' or 'hide all' instead."));
        return 0;
    }

    public static void executeHideEnchants(LocalPlayer player, boolean value) {
        player.sendSystemMessage(Component.literal("Per-category hiding is not available in this version. Use 'hide tooltips' or 'hide all' instead."));
    }

    private static int executeHideEnchants(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        player.sendSystemMessage(Component.literal("Per-category hiding is not available in this version. Use 'hide tooltips' or 'hide all' instead."));
        return 0;
    }

    public static void executeHideUnbreakable(LocalPlayer player, boolean value) {
        player.sendSystemMessage(Component.literal("Per-category hiding is not available in this version. Use 'hide tooltips' or 'hide all' instead."));
    }

    private static int executeHideUnbreakable(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        player.sendSystemMessage(Component.literal("Per-category hiding is not available in this version. Use 'hide tooltips' or 'hide all' instead."));
        return 0;
    }

    public static void executeHideAll(LocalPlayer player, boolean value) throws CommandSyntaxException {
        ItemStack stack = getStack(player);
        if (value) {
            stack.set(DataComponents.TOOLTIP_DISPLAY, new TooltipDisplay(true, new LinkedHashSet<>()));
        } else {
            stack.remove(DataComponents.TOOLTIP_DISPLAY);
        }
        syncItem(player, stack);
        player.sendSystemMessage(Component.literal(value ? "All tooltips hidden." : "All tooltips shown."));
    }

    private static int executeHideAll(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        boolean value = BoolArgumentType.getBool(context, "value");
        executeHideAll(player, value);
        return 1;
    }

    // --- Food ---

    public static float parseEatTime(String input) throws CommandSyntaxException {
        // Empty input falls back to the default of 1.6 seconds, which is 32 ticks.
        if (input == null || input.isEmpty()) return Consumable.DEFAULT_CONSUME_SECONDS;
        String lower = input.toLowerCase();
        float value;
        try {
            // "ms" is tested before "s" for the same reason; "1600ms" gives 1.6 seconds.
            if (lower.endsWith("ms")) {
                value = Float.parseFloat(lower.substring(0, lower.length() - 2)) / 1000f;
            } else if (lower.endsWith("ticks")) {
                value = Float.parseFloat(lower.substring(0, lower.length() - 5)) / SharedConstants.TICKS_PER_SECOND;
            } else if (lower.endsWith("t")) {
                value = Float.parseFloat(lower.substring(0, lower.length() - 1)) / SharedConstants.TICKS_PER_SECOND;
            } else if (lower.endsWith("secs")) {
                value = Float.parseFloat(lower.substring(0, lower.length() - 4));
            } else if (lower.endsWith("s")) {
                value = Float.parseFloat(lower.substring(0, lower.length() - 1));
            } else {
                // A value with no suffix is taken as seconds.
                value = Float.parseFloat(lower);
            }
        } catch (NumberFormatException e) {
            throw new SimpleCommandExceptionType(Component.literal("Invalid eat time. Use e.g. 1.6s, 32t or 1600ms.")).create();
        }
        // Zero, negative and NaN are not all caught: NaN compares false here and passes through.
        if (value <= 0) throw new SimpleCommandExceptionType(Component.literal("Eat time must be positive.")).create();
        return value;
    }

    public static void executeFood(LocalPlayer player, int nutrition, int saturation) throws CommandSyntaxException {
        executeFood(player, nutrition, saturation, Consumable.DEFAULT_CONSUME_SECONDS);
    }

    public static void executeFood(LocalPlayer player, int nutrition, int saturation, float eatTime) throws CommandSyntaxException {
        ItemStack stack = getStack(player);
        // Saturation arrives as an integer and is widened to the float field; the true flag lets
        // the item be eaten even when the player is not hungry.
        stack.set(DataComponents.FOOD, new FoodProperties(nutrition, saturation, true));
        // The consumable component is rebuilt with only the eat time, replacing any previous
        // consumable settings on the item.
        stack.set(DataComponents.CONSUMABLE, Consumable.builder().consumeSeconds(eatTime).build());
        syncItem(player, stack);
        player.sendSystemMessage(Component.literal("Food set: nutrition=" + nutrition + ", saturation=" + saturation + ", time=" + eatTime + "s."));
    }

    private static int executeFood(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        int nutrition = IntegerArgumentType.getInteger(context, "nutrition");
        int saturation = IntegerArgumentType.getInteger(context, "saturation");
        executeFood(player, nutrition, saturation, Consumable.DEFAULT_CONSUME_SECONDS);
        return 1;
    }

    private static int executeFoodWithTime(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        int nutrition = IntegerArgumentType.getInteger(context, "nutrition");
        int saturation = IntegerArgumentType.getInteger(context, "saturation");
        float eatTime = parseEatTime(StringArgumentType.getString(context, "eat_time"));
        executeFood(player, nutrition, saturation, eatTime);
        return 1;
    }

    // --- Enchant ---

    public static void executeEnchant(LocalPlayer player, String enchId, int level) throws CommandSyntaxException {
        Minecraft client = Minecraft.getInstance();
        // In singleplayer: delegate to the integrated server's command
        if (client.getSingleplayerServer() != null) {
            MinecraftServer server = client.getSingleplayerServer();
            if (server != null) {
                // The server task runs later on the server thread, so this method returns before
                // the enchantment is applied.
                server.execute(() -> {
                    ServerPlayer serverPlayer = server.getPlayerList().getPlayer(player.getUUID());
                    if (serverPlayer != null) {
                        try {
                            server.getCommands().getDispatcher().execute("znbteditor enchant " + enchId + " " + level,
                                    serverPlayer.createCommandSourceStack());
                        } catch (CommandSyntaxException e) {
                            serverPlayer.sendSystemMessage(Component.literal(e.getMessage()));
                        }
                    }
                });
                return;
            }
        }
        // Multiplayer: manual modification
        ItemStack stack = getStack(player);
        var registry = getRegistryAccess(player).lookupOrThrow(Registries.ENCHANTMENT);
        // Identifier.parse accepts a bare path such as "sharpness" and fills in the default
        // namespace, which matches the path-only suggestions.
        Optional<? extends Holder.Reference<Enchantment>> entry = registry.get(Identifier.parse(enchId));
        if (entry.isEmpty()) {
            player.sendSystemMessage(Component.literal("Enchantment not found: " + enchId));
            return;
        }
        ItemEnchantments ench = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        ItemEnchantments.Mutable builder = new ItemEnchantments.Mutable(ench);
        // Setting an enchantment already present replaces its level rather than adding to it.
        builder.set(entry.get(), level);
        stack.set(DataComponents.ENCHANTMENTS, builder.toImmutable());
        syncItem(player, stack);
        player.sendSystemMessage(Component.literal("Added enchantment " + enchId + " level " + level + "."));
    }

    private static int executeEnchant(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        String enchId = StringArgumentType.getString(context, "enchantment");
        int level = IntegerArgumentType.getInteger(context, "level");
        executeEnchant(player, enchId, level);
        return 1;
    }

    // --- Attribute ---

    private static double parseAttributeValue(String input) {
        input = input.trim().toLowerCase();
        // Accepts "inf", "infinite" and their negative forms; anything else goes to
        // Double.parseDouble, which throws NumberFormatException on bad text.
        if (input.equals("-inf") || input.equals("inf") || input.equals("-infinite") || input.equals("infinite")) {
            return input.startsWith("-") ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
        }
        // A comma is taken as a decimal separator, so "1,5" parses as 1.5.
        return Double.parseDouble(input.replace(",", "."));
    }

    public static void executeAttributeOp(LocalPlayer player, String attrId, String valueStr, AttributeModifier.Operation op, boolean replace) throws CommandSyntaxException {
        Minecraft client = Minecraft.getInstance();
        // In singleplayer: delegate to the integrated server's command
        if (client.getSingleplayerServer() != null) {
            MinecraftServer server = client.getSingleplayerServer();
            if (server != null) {
                // The server command is rebuilt from the flags: replace means "set", otherwise
                // ADD_VALUE maps to "add" and anything else to "multiply". The raw value text is
                // passed on unparsed.
                String cmd = "znbteditor attribute " + (replace ? "set" : (op == AttributeModifier.Operation.ADD_VALUE ? "add" : "multiply")) + " " + attrId + " " + valueStr;
                server.execute(() -> {
                    ServerPlayer serverPlayer = server.getPlayerList().getPlayer(player.getUUID());
                    if (serverPlayer != null) {
                        try {
                            server.getCommands().getDispatcher().execute(cmd, serverPlayer.createCommandSourceStack());
                        } catch (CommandSyntaxException e) {
                            serverPlayer.sendSystemMessage(Component.literal(e.getMessage()));
                        }
                    }
                });
                return;
            }
        }
        // Multiplayer: manual modification
        ItemStack stack = getStack(player);
        double value;
        try {
            value = parseAttributeValue(valueStr);
        } catch (NumberFormatException e) {
            player.sendSystemMessage(Component.literal("Invalid value. Use a number, or -inf/inf for infinite."));
            return;
        }
        var registry = getRegistryAccess(player).lookupOrThrow(Registries.ATTRIBUTE);
        Optional<? extends Holder.Reference<Attribute>> entry = registry.get(Identifier.parse(attrId));
        if (entry.isEmpty()) {
            player.sendSystemMessage(Component.literal("Attribute not found: " + attrId));
            return;
        }
        // The modifier id is derived from the attribute id, with ':' turned into '_', and a random
        // suffix, so repeated add or multiply on one attribute gives separate modifiers; e.g.
        // "minecraft:armor" becomes znbteditor:minecraft_armor_<uuid>.
        AttributeModifier modifier = new AttributeModifier(Identifier.fromNamespaceAndPath("znbteditor", attrId.replace(":", "_") + "_" + UUID.randomUUID()), value, op);
        // Modifiers always apply in any equipment slot.
        EquipmentSlotGroup slot = EquipmentSlotGroup.ANY;
        // "set" replaces every existing modifier for this attribute with the new one; modifiers
        // for other attributes are kept.
        if (replace) {
            ItemAttributeModifiers.Builder kept = ItemAttributeModifiers.builder();
            for (ItemAttributeModifiers.Entry mod : stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY).modifiers()) {
                if (!mod.attribute().equals(entry.get())) {
                    kept.add(mod.attribute(), mod.modifier(), mod.slot());
                }
            }
            ItemAttributeModifiers newComp = kept
                    .add(entry.get(), modifier, slot)
                    .build();
            stack.set(DataComponents.ATTRIBUTE_MODIFIERS, newComp);
        } else {
            ItemAttributeModifiers existing = stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
            ItemAttributeModifiers.Builder builder = ItemAttributeModifiers.builder();
            // The existing modifiers are copied one by one into a fresh builder because the
            // component is immutable.
            for (ItemAttributeModifiers.Entry mod : existing.modifiers()) {
                builder.add(mod.attribute(), mod.modifier(), mod.slot());
            }
            builder.add(entry.get(), modifier, slot);
            stack.set(DataComponents.ATTRIBUTE_MODIFIERS, builder.build());
        }
        syncItem(player, stack);
        player.sendSystemMessage(Component.literal("Attribute modified: " + attrId + " " + op.name() + " " + valueStr + "."));
    }

    private static int executeAttributeSet(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        String attrId = StringArgumentType.getString(context, "attribute");
        String valueStr = StringArgumentType.getString(context, "value");
        executeAttributeOp(player, attrId, valueStr, AttributeModifier.Operation.ADD_VALUE, true);
        return 1;
    }

    private static int executeAttributeAdd(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        String attrId = StringArgumentType.getString(context, "attribute");
        String valueStr = StringArgumentType.getString(context, "value");
        executeAttributeOp(player, attrId, valueStr, AttributeModifier.Operation.ADD_VALUE, false);
        return 1;
    }

    private static int executeAttributeMultiply(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        String attrId = StringArgumentType.getString(context, "attribute");
        String valueStr = StringArgumentType.getString(context, "value");
        executeAttributeOp(player, attrId, valueStr, AttributeModifier.Operation.ADD_MULTIPLIED_BASE, false);
        return 1;
    }

    // --- Attribute Reset ---

    public static void executeAttributeReset(LocalPlayer player, String attrId) throws CommandSyntaxException {
        Minecraft client = Minecraft.getInstance();
        // In singleplayer: delegate to the integrated server's command
        if (client.getSingleplayerServer() != null) {
            MinecraftServer server = client.getSingleplayerServer();
            if (server != null) {
                server.execute(() -> {
                    ServerPlayer serverPlayer = server.getPlayerList().getPlayer(player.getUUID());
                    if (serverPlayer != null) {
                        try {
                            server.getCommands().getDispatcher().execute("znbteditor attribute reset " + attrId,
                                    serverPlayer.createCommandSourceStack());
                        } catch (CommandSyntaxException e) {
                            serverPlayer.sendSystemMessage(Component.literal(e.getMessage()));
                        }
                    }
                });
                return;
            }
        }
        // Multiplayer: manual modification
        ItemStack stack = getStack(player);
        ItemAttributeModifiers existing = stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        var registry = getRegistryAccess(player).lookupOrThrow(Registries.ATTRIBUTE);
        Optional<? extends Holder.Reference<Attribute>> entry = registry.get(Identifier.parse(attrId));
        if (entry.isEmpty()) {
            player.sendSystemMessage(Component.literal("Attribute not found: " + attrId));
            return;
        }
        ItemAttributeModifiers.Builder builder = ItemAttributeModifiers.builder();
        for (ItemAttributeModifiers.Entry mod : existing.modifiers()) {
            // Removes every modifier for this attribute, whichever id or slot it has; modifiers
            // for other attributes are kept in order.
            if (!mod.attribute().equals(entry.get())) {
                builder.add(mod.attribute(), mod.modifier(), mod.slot());
            }
        }
        // The component is set even when it ends up empty, rather than removed.
        stack.set(DataComponents.ATTRIBUTE_MODIFIERS, builder.build());
        syncItem(player, stack);
        player.sendSystemMessage(Component.literal("Attribute reset: " + attrId + " modifiers removed."));
    }

    private static int executeAttributeReset(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        String attrId = StringArgumentType.getString(context, "attribute");
        executeAttributeReset(player, attrId);
        return 1;
    }

    // --- Potion ---

    public static void executePotionAdd(LocalPlayer player, String effectId, int duration, int amplifier) throws CommandSyntaxException {
        Minecraft client = Minecraft.getInstance();
        // In singleplayer: delegate to the integrated server's command
        if (client.getSingleplayerServer() != null) {
            MinecraftServer server = client.getSingleplayerServer();
            if (server != null) {
                server.execute(() -> {
                    ServerPlayer serverPlayer = server.getPlayerList().getPlayer(player.getUUID());
                    if (serverPlayer != null) {
                        try {
                            server.getCommands().getDispatcher().execute("znbteditor potion add " + effectId + " " + duration + " " + amplifier,
                                    serverPlayer.createCommandSourceStack());
                        } catch (CommandSyntaxException e) {
                            serverPlayer.sendSystemMessage(Component.literal(e.getMessage()));
                        }
                    }
                });
                return;
            }
        }
        // Multiplayer: manual modification
        ItemStack stack = getStack(player);
        var registry = getRegistryAccess(player).lookupOrThrow(Registries.MOB_EFFECT);
        Optional<? extends Holder.Reference<MobEffect>> entry = registry.get(Identifier.parse(effectId));
        if (entry.isEmpty()) {
            player.sendSystemMessage(Component.literal("Effect not found: " + effectId));
            return;
        }
        // Only custom effects are edited; the base potion, custom colour and name are carried over
        // unchanged.
        PotionContents potion = stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
        List<MobEffectInstance> effects = new ArrayList<>(potion.customEffects());
        effects.add(new MobEffectInstance(entry.get(), duration, amplifier));
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion.potion(), potion.customColor(), effects, potion.customName()));
        syncItem(player, stack);
        player.sendSystemMessage(Component.literal("Added effect " + effectId + "."));
    }

    /**
     * Unlike add and set, remove never delegates to the integrated server and always edits the
     * local stack.
     */
    public static void executePotionRemove(LocalPlayer player, int number) throws CommandSyntaxException {
        ItemStack stack = getStack(player);
        PotionContents potion = stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
        List<MobEffectInstance> effects = new ArrayList<>(potion.customEffects());
        // Numbers count custom effects from 1 and do not include effects of the base potion.
        if (number < 1 || number > effects.size()) {
            player.sendSystemMessage(Component.literal("Effect number " + number + " does not exist. Has " + effects.size() + " effects."));
            return;
        }
        effects.remove(number - 1);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion.potion(), potion.customColor(), effects, potion.customName()));
        syncItem(player, stack);
        player.sendSystemMessage(Component.literal("Removed effect " + number + "."));
    }

    public static void executePotionSet(LocalPlayer player, int number, String effectId, int duration, int amplifier) throws CommandSyntaxException {
        Minecraft client = Minecraft.getInstance();
        // In singleplayer: delegate to the integrated server's command
        if (client.getSingleplayerServer() != null) {
            MinecraftServer server = client.getSingleplayerServer();
            if (server != null) {
                server.execute(() -> {
                    ServerPlayer serverPlayer = server.getPlayerList().getPlayer(player.getUUID());
                    if (serverPlayer != null) {
                        try {
                            server.getCommands().getDispatcher().execute("znbteditor potion set " + number + " " + effectId + " " + duration + " " + amplifier,
                                    serverPlayer.createCommandSourceStack());
                        } catch (CommandSyntaxException e) {
                            serverPlayer.sendSystemMessage(Component.literal(e.getMessage()));
                        }
                    }
                });
                return;
            }
        }
        // Multiplayer: manual modification
        ItemStack stack = getStack(player);
        PotionContents potion = stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
        List<MobEffectInstance> effects = new ArrayList<>(potion.customEffects());
        // The number is checked before the effect id so that a bad index is reported first.
        if (number < 1 || number > effects.size()) {
            player.sendSystemMessage(Component.literal("Effect number " + number + " does not exist. Has " + effects.size() + " effects."));
            return;
        }
        var registry = getRegistryAccess(player).lookupOrThrow(Registries.MOB_EFFECT);
        Optional<? extends Holder.Reference<MobEffect>> entry = registry.get(Identifier.parse(effectId));
        if (entry.isEmpty()) {
            player.sendSystemMessage(Component.literal("Effect not found: " + effectId));
            return;
        }
        effects.set(number - 1, new MobEffectInstance(entry.get(), duration, amplifier));
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion.potion(), potion.customColor(), effects, potion.customName()));
        syncItem(player, stack);
        player.sendSystemMessage(Component.literal("Set effect " + number + " to " + effectId + "."));
    }

    private static int executePotionAdd(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        String effectId = StringArgumentType.getString(context, "effect");
        int duration = IntegerArgumentType.getInteger(context, "duration");
        int amplifier = IntegerArgumentType.getInteger(context, "amplifier");
        executePotionAdd(player, effectId, duration, amplifier);
        return 1;
    }

    private static int executePotionRemove(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        int number = IntegerArgumentType.getInteger(context, "number");
        executePotionRemove(player, number);
        return 1;
    }

    private static int executePotionSet(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        int number = IntegerArgumentType.getInteger(context, "number");
        String effectId = StringArgumentType.getString(context, "effect");
        int duration = IntegerArgumentType.getInteger(context, "duration");
        int amplifier = IntegerArgumentType.getInteger(context, "amplifier");
        executePotionSet(player, number, effectId, duration, amplifier);
        return 1;
    }

    // --- Trim ---

    public static void executeTrim(LocalPlayer player, String materialId, String patternId) throws CommandSyntaxException {
        Minecraft client = Minecraft.getInstance();
        // In singleplayer: delegate to the integrated server's command
        if (client.getSingleplayerServer() != null) {
            MinecraftServer server = client.getSingleplayerServer();
            if (server != null) {
                server.execute(() -> {
                    ServerPlayer serverPlayer = server.getPlayerList().getPlayer(player.getUUID());
                    if (serverPlayer != null) {
                        try {
                            server.getCommands().getDispatcher().execute("znbteditor trim " + materialId + " " + patternId,
                                    serverPlayer.createCommandSourceStack());
                        } catch (CommandSyntaxException e) {
                            serverPlayer.sendSystemMessage(Component.literal(e.getMessage()));
                        }
                    }
                });
                return;
            }
        }
        // Multiplayer: manual modification
        ItemStack stack = getStack(player);
        var matReg = getRegistryAccess(player).lookupOrThrow(Registries.TRIM_MATERIAL);
        var patReg = getRegistryAccess(player).lookupOrThrow(Registries.TRIM_PATTERN);
        Optional<? extends Holder.Reference<TrimMaterial>> matEntry = matReg.get(Identifier.parse(materialId));
        Optional<? extends Holder.Reference<TrimPattern>> patEntry = patReg.get(Identifier.parse(patternId));
        if (matEntry.isEmpty()) {
            player.sendSystemMessage(Component.literal("Trim material not found: " + materialId));
            return;
        }
        if (patEntry.isEmpty()) {
            player.sendSystemMessage(Component.literal("Trim pattern not found: " + patternId));
            return;
        }
        stack.set(DataComponents.TRIM, new ArmorTrim(matEntry.get(), patEntry.get()));
        syncItem(player, stack);
        player.sendSystemMessage(Component.literal("Armor trim applied."));
    }

    private static int executeTrim(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        String materialId = StringArgumentType.getString(context, "material");
        String patternId = StringArgumentType.getString(context, "pattern");
        executeTrim(player, materialId, patternId);
        return 1;
    }

    // --- Book ---

    public static void executeBookAuthor(LocalPlayer player, String author) throws CommandSyntaxException {
        ItemStack stack = getStack(player);
        WrittenBookContent book = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
        if (book == null) throw NOT_SIGNED_BOOK.create();
        // Only the author changes; title, generation, pages and resolved state are kept. The
        // author is stored as a legacy-coded string.
        WrittenBookContent updated = new WrittenBookContent(
                book.title(),
                ZnbtCommand.legacyColorize(author),
                book.generation(),
                book.pages(),
                book.resolved()
        );
        stack.set(DataComponents.WRITTEN_BOOK_CONTENT, updated);
        syncItem(player, stack);
        player.sendSystemMessage(Component.literal("Book author set."));
    }

    private static int executeBookAuthor(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        String author = StringArgumentType.getString(context, "author");
        executeBookAuthor(player, author);
        return 1;
    }

    public static void executeBookName(LocalPlayer player, String name) throws CommandSyntaxException {
        ItemStack stack = getStack(player);
        WrittenBookContent book = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
        if (book == null) throw NOT_SIGNED_BOOK.create();
        // The title is stored unfiltered, so a filtered variant of the old title is dropped.
        WrittenBookContent updated = new WrittenBookContent(
                Filterable.passThrough(ZnbtCommand.legacyColorize(name)),
                book.author(),
                book.generation(),
                book.pages(),
                book.resolved()
        );
        stack.set(DataComponents.WRITTEN_BOOK_CONTENT, updated);
        syncItem(player, stack);
        player.sendSystemMessage(Component.literal("Book name set."));
    }

    private static int executeBookName(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        String name = StringArgumentType.getString(context, "name");
        executeBookName(player, name);
        return 1;
    }

    public static void executeBookEdit(LocalPlayer player, int page, String text) throws CommandSyntaxException {
        ItemStack stack = getStack(player);
        WrittenBookContent written = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
        WritableBookContent writable = stack.get(DataComponents.WRITABLE_BOOK_CONTENT);
        // A written book takes precedence when both book components are present; writable pages
        // hold legacy-coded strings rather than components.
        if (written != null) {
            Component colored = ZnbtCommand.colorize(text);
            List<Filterable<Component>> pages = new ArrayList<>(written.pages());
            int index = page - 1;
            // Editing past the last page pads the gap with empty pages, as lore set does with
            // lines.
            while (pages.size() <= index) {
                pages.add(Filterable.passThrough(Component.literal("")));
            }
            pages.set(index, Filterable.passThrough(colored));
            stack.set(DataComponents.WRITTEN_BOOK_CONTENT, new WrittenBookContent(
                    written.title(),
                    written.author(),
                    written.generation(),
                    pages,
                    written.resolved()
            ));
        } else if (writable != null) {
            String legacyText = ZnbtCommand.legacyColorize(text);
            List<Filterable<String>> pages = new ArrayList<>(writable.pages());
            int index = page - 1;
            while (pages.size() <= index) {
                pages.add(Filterable.passThrough(""));
            }
            pages.set(index, Filterable.passThrough(legacyText));
            stack.set(DataComponents.WRITABLE_BOOK_CONTENT, new WritableBookContent(pages));
        } else {
            throw NOT_BOOK.create();
        }
        syncItem(player, stack);
        player.sendSystemMessage(Component.literal("Set book page " + page + "."));
    }

    private static int executeBookEdit(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        int page = IntegerArgumentType.getInteger(context, "page");
        String text = StringArgumentType.getString(context, "text");
        executeBookEdit(player, page, text);
        return 1;
    }

    public static void executeBookWritable(LocalPlayer player) throws CommandSyntaxException {
        ItemStack stack = getStack(player);
        WrittenBookContent book = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
        if (book == null) throw NOT_SIGNED_BOOK.create();
        List<Filterable<String>> writablePages = new ArrayList<>();
        for (Filterable<Component> page : book.pages()) {
            // Pages are flattened to plain text with getString, so colour and formatting are lost
            // on conversion.
            writablePages.add(Filterable.passThrough(page.raw().getString()));
        }
        // A new writable-book stack replaces the held item, keeping only the count; every other
        // component on the original is dropped.
        ItemStack writableStack = new ItemStack(Items.WRITABLE_BOOK, stack.getCount());
        writableStack.set(DataComponents.WRITABLE_BOOK_CONTENT, new WritableBookContent(writablePages));
        syncItem(player, writableStack);
        player.sendSystemMessage(Component.literal("Book converted to writable."));
    }

    private static int executeBookWritable(CommandContext<FabricClientCommandSource> context) throws CommandSyntaxException {
        var player = context.getSource().getPlayer();
        executeBookWritable(player);
        return 1;
    }
}
