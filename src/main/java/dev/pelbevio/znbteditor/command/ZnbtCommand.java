/*
 * Builds a command tree, registered under six root names and limited to the gamemaster permission
 * level, that edits data components of the item in the executing player's main hand. Each editing
 * executor fetches that live stack through getStack, builds a new component from a mutable copy of
 * its current value, stores it, calls syncStack so the client sees the change, and reports with
 * sendSuccess. Suggestion providers read the same stack to offer current values, turning stored
 * text back into ampersand codes with toLegacy, fromLegacy and ampersand. Typed text goes through
 * colorize into styled components, or through legacyColorize into section-sign strings for
 * writable books.
 */
package dev.pelbevio.znbteditor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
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

import net.minecraft.ChatFormatting;
import net.minecraft.SharedConstants;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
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
 * Holds only static members and is never instantiated; register is the entry point that connects
 * the command tree to the executors and suggestion providers below.
 */
public class ZnbtCommand {

    /**
     * Thrown by getStack when the main hand is empty, so a command that starts with getStack stops
     * before any component is touched; the suggestion providers catch it and offer nothing.
     */
    private static final SimpleCommandExceptionType NO_ITEM = new SimpleCommandExceptionType(Component.literal("You must hold an item in your main hand."));
    /**
     * Thrown by executeBookEdit when the stack has neither written nor writable book content.
     */
    private static final SimpleCommandExceptionType NOT_BOOK = new SimpleCommandExceptionType(Component.literal("The held item is not a book item."));
    /**
     * Thrown by the book author, name and writable commands, which need existing written book
     * content to read from.
     */
    private static final SimpleCommandExceptionType NOT_SIGNED_BOOK = new SimpleCommandExceptionType(Component.literal("The held item is not a signed book."));

    /**
     * Maps a legacy format's RGB value to its code character; toLegacy uses it to prefer a short
     * code such as &c over &#rrggbb when a color matches one of the sixteen entries exactly.
     */
    private static final Map<Integer, String> COLOR_TO_CODE = new HashMap<>();
    /**
     * Maps a lowercase code character to its ChatFormatting for parseColor; addColor fills both
     * maps together, so for the sixteen colors each is the inverse of the other.
     */
    private static final Map<Character, ChatFormatting> CHAR_TO_FORMATTING = new HashMap<>();

    static {
        // Only the sixteen color codes '0' to '9' and 'a' to 'f' are registered; format codes such
        // as bold carry no color and are left out of both maps.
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
     * Keeps the two maps in step; getColor gives the format's RGB as an Integer, which becomes the
     * key that toLegacy looks up.
     */
    private static void addColor(char code, ChatFormatting fmt) {
        CHAR_TO_FORMATTING.put(code, fmt);
        COLOR_TO_CODE.put(fmt.getColor(), String.valueOf(code));
    }

    /**
     * Offers the current name as one editable suggestion: the custom name when set, otherwise the
     * displayed hover name, rendered to &-codes so it can be accepted and run through colorize
     * again.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_ITEM_NAME = (ctx, b) -> {
        try {
            ItemStack stack = getStack(ctx);
            Component name = stack.get(DataComponents.CUSTOM_NAME);
            b.suggest(ampersand(name != null ? toLegacy(name) : toLegacy(stack.getHoverName())));
        } catch (CommandSyntaxException ignored) {}
        return b.buildFuture();
    };

    /**
     * Suggests line numbers from 1 to one past the last lore line, each with that line's text as
     * tooltip; the extra number is the next free line and shows '(empty)'. With two lore lines it
     * offers 1, 2 and 3.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_LORE_LINE = (ctx, b) -> {
        try {
            ItemStack stack = getStack(ctx);
            ItemLore lore = stack.get(DataComponents.LORE);
            int lines = lore != null ? lore.lines().size() : 0;
            // With no lore, lines is 0 and the range is 1 to 1, offering a single '(empty)' slot.
            IntStream.rangeClosed(1, Math.max(lines + 1, 1)).forEach(i -> {
                // The bounds check keeps get inside the list; only the trailing extra number falls
                // through to the '(empty)' tooltip.
                String tooltip = lore != null && i - 1 < lore.lines().size()
                        ? ampersand(toLegacy(lore.lines().get(i - 1))) : "(empty)";
                b.suggest(String.valueOf(i), Component.literal(tooltip));
            });
        } catch (CommandSyntaxException ignored) {}
        return b.buildFuture();
    };

    /**
     * Suggests only lines that exist, for removal. With no lore, lines is 0, rangeClosed(1, 0) is
     * empty and the lambda never runs, so the null lore is never dereferenced.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_LORE_LINE_EXISTING = (ctx, b) -> {
        try {
            ItemStack stack = getStack(ctx);
            ItemLore lore = stack.get(DataComponents.LORE);
            int lines = lore != null ? lore.lines().size() : 0;
            IntStream.rangeClosed(1, lines).forEach(i -> {
                String tooltip = ampersand(toLegacy(lore.lines().get(i - 1)));
                b.suggest(String.valueOf(i), Component.literal(tooltip));
            });
        } catch (CommandSyntaxException ignored) {}
        return b.buildFuture();
    };

    /**
     * Prefills the text argument with the chosen line's current content in &-codes, so an edit
     * starts from the existing text; a line past the end, or no lore at all, gives no suggestion.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_LORE_TEXT = (ctx, b) -> {
        try {
            ItemStack stack = getStack(ctx);
            // Reads the already parsed line argument; this provider sits only below that argument,
            // so it is present.
            int line = IntegerArgumentType.getInteger(ctx, "line");
            ItemLore lore = stack.get(DataComponents.LORE);
            if (lore != null && line - 1 < lore.lines().size()) {
                b.suggest(ampersand(toLegacy(lore.lines().get(line - 1))));
            }
        } catch (CommandSyntaxException ignored) {}
        return b.buildFuture();
    };

    /**
     * Suggests the signed book's author with any section-sign codes rewritten as &-codes by
     * fromLegacy; a stack without written content gives no suggestion.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_BOOK_AUTHOR = (ctx, b) -> {
        try {
            ItemStack stack = getStack(ctx);
            WrittenBookContent book = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
            if (book != null) b.suggest(fromLegacy(book.author()));
        } catch (CommandSyntaxException ignored) {}
        return b.buildFuture();
    };

    /**
     * Uses the raw, unfiltered title, rewritten to &-codes the same way.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_BOOK_TITLE = (ctx, b) -> {
        try {
            ItemStack stack = getStack(ctx);
            WrittenBookContent book = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
            if (book != null) b.suggest(fromLegacy(book.title().raw()));
        } catch (CommandSyntaxException ignored) {}
        return b.buildFuture();
    };

    /**
     * Suggests page numbers up to one past the last page for either book kind; written content is
     * checked first, so a stack carrying both counts as written. Three pages give 1 to 4, the
     * fourth shown as '(empty)'.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_BOOK_PAGE_NUM = (ctx, b) -> {
        try {
            ItemStack stack = getStack(ctx);
            var written = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
            var writable = stack.get(DataComponents.WRITABLE_BOOK_CONTENT);
            int pages = 0;
            if (written != null) pages = written.pages().size();
            else if (writable != null) pages = writable.pages().size();
            IntStream.rangeClosed(1, Math.max(pages + 1, 1)).forEach(i -> {
                String tooltip;
                // Written pages are components and go through toLegacy; writable pages are plain
                // strings holding section-sign codes and only need fromLegacy.
                if (written != null && i - 1 < written.pages().size()) {
                    tooltip = ampersand(toLegacy(written.pages().get(i - 1).raw()));
                } else if (writable != null && i - 1 < writable.pages().size()) {
                    tooltip = fromLegacy(writable.pages().get(i - 1).raw());
                } else {
                    tooltip = "(empty)";
                }
                b.suggest(String.valueOf(i), Component.literal(tooltip));
            });
        } catch (CommandSyntaxException ignored) {}
        return b.buildFuture();
    };

    /**
     * Prefills the text argument with the chosen page in &-codes, in the same written-first order
     * as the page number suggestions.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_BOOK_PAGE = (ctx, b) -> {
        try {
            ItemStack stack = getStack(ctx);
            int page = IntegerArgumentType.getInteger(ctx, "page");
            var written = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
            var writable = stack.get(DataComponents.WRITABLE_BOOK_CONTENT);
            if (written != null && page - 1 < written.pages().size()) {
                b.suggest(ampersand(toLegacy(written.pages().get(page - 1).raw())));
            } else if (writable != null && page - 1 < writable.pages().size()) {
                b.suggest(fromLegacy(writable.pages().get(page - 1).raw()));
            }
        } catch (CommandSyntaxException ignored) {}
        return b.buildFuture();
    };

    private static final SuggestionProvider<CommandSourceStack> SUGGEST_MAX_STACK = (ctx, b) -> {
        try {
            ItemStack stack = getStack(ctx);
            Integer val = stack.get(DataComponents.MAX_STACK_SIZE);
            if (val != null) b.suggest(String.valueOf(val));
        } catch (CommandSyntaxException ignored) {}
        return b.buildFuture();
    };

    /**
     * Offers every Rarity constant by name, each tooltip drawn in that rarity's color; it needs no
     * held item.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_RARITY = (ctx, b) -> {
        for (Rarity r : Rarity.values()) {
            b.suggest(r.name(), Component.literal(r.name()).withStyle(r.color()));
        }
        return b.buildFuture();
    };

    /**
     * Suggests the max stack size the stack currently resolves to; when the component gives no
     * value, nothing is offered.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_COUNT_MAX = (ctx, b) -> {
        try {
            ItemStack stack = getStack(ctx);
            Integer val = stack.get(DataComponents.MAX_STACK_SIZE);
            if (val != null) b.suggest(String.valueOf(val));
        } catch (CommandSyntaxException ignored) {}
        return b.buildFuture();
    };

    /**
     * Suggests each enchantment by path only, without a namespace. The executor parses ids with
     * Identifier.parse, which falls back to the minecraft namespace, so 'sharpness' resolves as
     * minecraft:sharpness. Any exception, such as a missing registry, just leaves the list empty.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_ENCHANTMENT = (ctx, b) -> {
        try {
            Registry<Enchantment> registry = ctx.getSource().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
            for (var key : registry.keySet()) {
                b.suggest(key.getPath());
            }
        } catch (Exception ignored) {}
        return b.buildFuture();
    };

    /**
     * Same path-only listing as the enchantment provider, taken from the attribute registry for
     * attribute set, add, multiply and reset.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_ATTRIBUTE = (ctx, b) -> {
        try {
            Registry<Attribute> registry = ctx.getSource().registryAccess().lookupOrThrow(Registries.ATTRIBUTE);
            for (var key : registry.keySet()) {
                b.suggest(key.getPath());
            }
        } catch (Exception ignored) {}
        return b.buildFuture();
    };

    /**
     * Path-only listing of the mob effect registry, used by potion add and potion set.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_EFFECT = (ctx, b) -> {
        try {
            Registry<MobEffect> registry = ctx.getSource().registryAccess().lookupOrThrow(Registries.MOB_EFFECT);
            for (var key : registry.keySet()) {
                b.suggest(key.getPath());
            }
        } catch (Exception ignored) {}
        return b.buildFuture();
    };

    /**
     * Path-only listing of trim materials for the first trim argument.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_TRIM_MATERIAL = (ctx, b) -> {
        try {
            Registry<TrimMaterial> registry = ctx.getSource().registryAccess().lookupOrThrow(Registries.TRIM_MATERIAL);
            for (var key : registry.keySet()) {
                b.suggest(key.getPath());
            }
        } catch (Exception ignored) {}
        return b.buildFuture();
    };

    /**
     * Path-only listing of trim patterns for the second trim argument.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_TRIM_PATTERN = (ctx, b) -> {
        try {
            Registry<TrimPattern> registry = ctx.getSource().registryAccess().lookupOrThrow(Registries.TRIM_PATTERN);
            for (var key : registry.keySet()) {
                b.suggest(key.getPath());
            }
        } catch (Exception ignored) {}
        return b.buildFuture();
    };

    /**
     * Registers one identical tree under each of six root literals, so every alias supports the
     * same subcommands. The root requires the gamemaster permission level and runs executeHelp
     * when no subcommand follows.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Each pass builds fresh nodes from the same chain, so a change to the tree must stay
        // inside this loop to reach all six names. The lore set line is bounded by
        // ItemLore.MAX_LINES and book pages by WritableBookContent.MAX_PAGES, while lore remove
        // and potion numbers have only a lower bound and are checked by their executors.
        for (var cmd : List.of(Commands.literal("znbteditor"), Commands.literal("znbt"), Commands.literal("zne"), Commands.literal("edit"), Commands.literal("nbt"), Commands.literal("editor"))) {
            // Arguments built with StringArgumentType.string() accept one unquoted word or a
            // quoted string, and a namespaced id containing ':' must be quoted because Brigadier
            // does not allow that character unquoted. greedyString arguments take the rest of the
            // line, spaces included, so they always come last in their branch. food runs
            // executeFood without eat_time and executeFoodWithTime with it.
            dispatcher.register(cmd.requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS)).executes(ZnbtCommand::executeHelp)
                    .then(Commands.literal("lore")
                            .then(Commands.literal("set")
                                    .then(Commands.argument("line", IntegerArgumentType.integer(1, ItemLore.MAX_LINES))
                                            .suggests(SUGGEST_LORE_LINE)
                                            .then(Commands.argument("text", StringArgumentType.greedyString())
                                                    .suggests(SUGGEST_LORE_TEXT)
                                                    .executes(ZnbtCommand::executeLoreSet))))
                            .then(Commands.literal("add")
                                    .then(Commands.argument("text", StringArgumentType.greedyString())
                                            .executes(ZnbtCommand::executeLoreAdd)))
                            .then(Commands.literal("remove")
                                    .then(Commands.argument("line", IntegerArgumentType.integer(1))
                                            .suggests(SUGGEST_LORE_LINE_EXISTING)
                                            .executes(ZnbtCommand::executeLoreRemove))))
                    .then(Commands.literal("rename")
                            .then(Commands.argument("name", StringArgumentType.greedyString())
                                    .suggests(SUGGEST_ITEM_NAME)
                                    .executes(ZnbtCommand::executeRename)))
                    .then(Commands.literal("fire-resistance")
                            .then(Commands.argument("value", BoolArgumentType.bool())
                                    .executes(ZnbtCommand::executeFireResistance)))
                    .then(Commands.literal("unbreakable")
                            .then(Commands.argument("value", BoolArgumentType.bool())
                                    .executes(ZnbtCommand::executeUnbreakable)))
                    .then(Commands.literal("rarity")
                            .then(Commands.argument("value", StringArgumentType.word())
                                    .suggests(SUGGEST_RARITY)
                                    .executes(ZnbtCommand::executeRarity)))
                    .then(Commands.literal("glint")
                            .then(Commands.argument("value", BoolArgumentType.bool())
                                    .executes(ZnbtCommand::executeGlint)))
                    .then(Commands.literal("damage")
                            .then(Commands.argument("value", IntegerArgumentType.integer(0))
                                    .executes(ZnbtCommand::executeDamage)))
                    .then(Commands.literal("count")
                            .then(Commands.literal("max")
                                    .then(Commands.argument("value", IntegerArgumentType.integer(1, Item.ABSOLUTE_MAX_STACK_SIZE))
                                            .suggests(SUGGEST_COUNT_MAX)
                                            .executes(ZnbtCommand::executeCountMax)))
                            .then(Commands.literal("set")
                                    .then(Commands.argument("value", IntegerArgumentType.integer(1, Item.ABSOLUTE_MAX_STACK_SIZE))
                                            .executes(ZnbtCommand::executeCountSet))))
                    .then(Commands.literal("color")
                            .then(Commands.argument("value", StringArgumentType.greedyString())
                                    .executes(ZnbtCommand::executeColor)))
                    .then(Commands.literal("hide")
                            .then(Commands.literal("tooltips")
                                    .then(Commands.argument("value", BoolArgumentType.bool())
                                            .executes(ZnbtCommand::executeHideTooltips)))
                            .then(Commands.literal("attributes")
                                    .then(Commands.argument("value", BoolArgumentType.bool())
                                            .executes(ZnbtCommand::executeHideAttributes)))
                            .then(Commands.literal("enchants")
                                    .then(Commands.argument("value", BoolArgumentType.bool())
                                            .executes(ZnbtCommand::executeHideEnchants)))
                            .then(Commands.literal("unbreakable")
                                    .then(Commands.argument("value", BoolArgumentType.bool())
                                            .executes(ZnbtCommand::executeHideUnbreakable)))
                            .then(Commands.literal("all")
                                    .then(Commands.argument("value", BoolArgumentType.bool())
                                            .executes(ZnbtCommand::executeHideAll))))
                    .then(Commands.literal("food")
                            .then(Commands.argument("nutrition", IntegerArgumentType.integer(0))
                                    .then(Commands.argument("saturation", IntegerArgumentType.integer(0))
                                            .executes(ZnbtCommand::executeFood)
                                            .then(Commands.argument("eat_time", StringArgumentType.string())
                                                    .executes(ZnbtCommand::executeFoodWithTime)))))
                    .then(Commands.literal("enchant")
                            .then(Commands.argument("enchantment", StringArgumentType.string())
                                    .suggests(SUGGEST_ENCHANTMENT)
                                    .then(Commands.argument("level", IntegerArgumentType.integer(1, 255))
                                            .executes(ZnbtCommand::executeEnchant))))
                    .then(Commands.literal("attribute")
                            .then(Commands.literal("set")
                                    .then(Commands.argument("attribute", StringArgumentType.string())
                                            .suggests(SUGGEST_ATTRIBUTE)
                                            .then(Commands.argument("value", StringArgumentType.string())
                                                    .executes(ZnbtCommand::executeAttributeSet))))
                            .then(Commands.literal("add")
                                    .then(Commands.argument("attribute", StringArgumentType.string())
                                            .suggests(SUGGEST_ATTRIBUTE)
                                            .then(Commands.argument("value", StringArgumentType.string())
                                                    .executes(ZnbtCommand::executeAttributeAdd))))
                            .then(Commands.literal("multiply")
                                    .then(Commands.argument("attribute", StringArgumentType.string())
                                            .suggests(SUGGEST_ATTRIBUTE)
                                            .then(Commands.argument("value", StringArgumentType.string())
                                                    .executes(ZnbtCommand::executeAttributeMultiply))))
                            .then(Commands.literal("reset")
                                    .then(Commands.argument("attribute", StringArgumentType.string())
                                            .suggests(SUGGEST_ATTRIBUTE)
                                            .executes(ZnbtCommand::executeAttributeReset))))
                    .then(Commands.literal("potion")
                            .then(Commands.literal("add")
                                    .then(Commands.argument("effect", StringArgumentType.string())
                                            .suggests(SUGGEST_EFFECT)
                                            .then(Commands.argument("duration", IntegerArgumentType.integer(0))
                                                    .then(Commands.argument("amplifier", IntegerArgumentType.integer(0))
                                                            .executes(ZnbtCommand::executePotionAdd)))))
                            .then(Commands.literal("remove")
                                    .then(Commands.argument("number", IntegerArgumentType.integer(1))
                                            .executes(ZnbtCommand::executePotionRemove)))
                            .then(Commands.literal("set")
                                    .then(Commands.argument("number", IntegerArgumentType.integer(1))
                                            .then(Commands.argument("effect", StringArgumentType.string())
                                                    .suggests(SUGGEST_EFFECT)
                                                    .then(Commands.argument("duration", IntegerArgumentType.integer(0))
                                                            .then(Commands.argument("amplifier", IntegerArgumentType.integer(0))
                                                                    .executes(ZnbtCommand::executePotionSet)))))))
                    .then(Commands.literal("trim")
                            .then(Commands.argument("material", StringArgumentType.string())
                                    .suggests(SUGGEST_TRIM_MATERIAL)
                                    .then(Commands.argument("pattern", StringArgumentType.string())
                                            .suggests(SUGGEST_TRIM_PATTERN)
                                            .executes(ZnbtCommand::executeTrim))))
                    .then(Commands.literal("book")
                            .then(Commands.literal("author")
                                    .then(Commands.argument("author", StringArgumentType.greedyString())
                                            .suggests(SUGGEST_BOOK_AUTHOR)
                                            .executes(ZnbtCommand::executeBookAuthor)))
                            .then(Commands.literal("name")
                                    .then(Commands.argument("name", StringArgumentType.greedyString())
                                            .suggests(SUGGEST_BOOK_TITLE)
                                            .executes(ZnbtCommand::executeBookName)))
                            .then(Commands.literal("edit")
                                    .then(Commands.argument("page", IntegerArgumentType.integer(1, WritableBookContent.MAX_PAGES))
                                            .suggests(SUGGEST_BOOK_PAGE_NUM)
                                            .then(Commands.argument("text", StringArgumentType.greedyString())
                                                    .suggests(SUGGEST_BOOK_PAGE)
                                                    .executes(ZnbtCommand::executeBookEdit))))
                            .then(Commands.literal("writable")
                                    .executes(ZnbtCommand::executeBookWritable))));
        }
    }

    /**
     * Sends a fixed, colored usage summary; it reads no item, so it works with an empty hand or
     * from a source that is not a player. The last line is built with colorize like user text.
     */
    private static int executeHelp(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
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
        help.append(Component.literal("\n").append(colorize("&bBy Quillmark")));
        // sendSuccess takes a supplier of the message; false keeps it from being broadcast to
        // other operators.
        context.getSource().sendSuccess(() -> help, false);
        return 1;
    }

    /**
     * Replaces one lore line, creating the lore component when the item has none; the typed text
     * is styled by colorize first.
     */
    private static int executeLoreSet(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        int line = IntegerArgumentType.getInteger(context, "line");
        String text = StringArgumentType.getString(context, "text");
        Component colored = colorize(text);
        ItemLore lore = stack.get(DataComponents.LORE);
        List<Component> lines;
        // Works on a mutable copy of the current lines and then stores a new ItemLore, rather than
        // editing the component's own list.
        if (lore != null) {
            lines = new ArrayList<>(lore.lines());
        } else {
            lines = new ArrayList<>();
        }
        int index = line - 1;
        // Pad with empty lines so the requested line exists
        while (lines.size() <= index) {
            lines.add(Component.literal(""));
        }
        lines.set(index, colored);
        stack.set(DataComponents.LORE, new ItemLore(lines));
        syncStack(context, stack);
        context.getSource().sendSuccess(() -> Component.literal("Set lore line " + line + "."), false);
        return 1;
    }

    private static int executeLoreAdd(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        String text = StringArgumentType.getString(context, "text");
        Component colored = colorize(text);
        ItemLore lore = stack.get(DataComponents.LORE);
        List<Component> lines;
        if (lore != null) {
            lines = new ArrayList<>(lore.lines());
        } else {
            lines = new ArrayList<>();
        }
        lines.add(colored);
        stack.set(DataComponents.LORE, new ItemLore(lines));
        syncStack(context, stack);
        context.getSource().sendSuccess(() -> Component.literal("Added lore line " + lines.size() + "."), false);
        return 1;
    }

    /**
     * Deletes one lore line by its 1-based number. A number past the end, or a stack with no lore,
     * only gets a message and returns 0 with the item unchanged.
     */
    private static int executeLoreRemove(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        int line = IntegerArgumentType.getInteger(context, "line");
        ItemLore lore = stack.get(DataComponents.LORE);
        if (lore == null || lore.lines().size() < line) {
            context.getSource().sendSuccess(() -> Component.literal("Lore line " + line + " does not exist."), false);
            return 0;
        }
        List<Component> lines = new ArrayList<>(lore.lines());
        lines.remove(line - 1);
        // Removing the only remaining line drops the lore component entirely instead of storing an
        // empty list.
        if (lines.isEmpty()) {
            stack.remove(DataComponents.LORE);
        } else {
            stack.set(DataComponents.LORE, new ItemLore(lines));
        }
        syncStack(context, stack);
        context.getSource().sendSuccess(() -> Component.literal("Removed lore line " + line + "."), false);
        return 1;
    }

    /**
     * Stores the colorized text as the custom name, replacing any earlier one; input without
     * &-codes becomes a single unstyled literal part.
     */
    private static int executeRename(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        String name = StringArgumentType.getString(context, "name");
        Component colored = colorize(name);
        stack.set(DataComponents.CUSTOM_NAME, colored);
        syncStack(context, stack);
        context.getSource().sendSuccess(() -> Component.literal("Item renamed."), false);
        return 1;
    }

    /**
     * true makes the item resistant to the damage types in the is_fire damage type tag; false
     * removes the component.
     */
    private static int executeFireResistance(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        boolean value = BoolArgumentType.getBool(context, "value");
        if (value) {
            TagKey<DamageType> fireTag = TagKey.create(Registries.DAMAGE_TYPE, Identifier.fromNamespaceAndPath("minecraft", "is_fire"));
            Registry<DamageType> damageReg = context.getSource().registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE);
            // getOrThrow looks the tag up in the server's damage type registry and fails when it
            // is not bound there; its key is the same tag key, so only a tag the registry knows is
            // stored.
            stack.set(DataComponents.DAMAGE_RESISTANT, new DamageResistant(damageReg.getOrThrow(fireTag).key()));
            syncStack(context, stack);
            context.getSource().sendSuccess(() -> Component.literal("Fire resistance enabled."), false);
        } else {
            stack.remove(DataComponents.DAMAGE_RESISTANT);
            syncStack(context, stack);
            context.getSource().sendSuccess(() -> Component.literal("Fire resistance disabled."), false);
        }
        return 1;
    }

    /**
     * true raises MAX_DAMAGE to Integer.MAX_VALUE and clears the stored DAMAGE, so durability is
     * measured against the largest int; false copies both values back from the item type's
     * prototype.
     */
    private static int executeUnbreakable(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        boolean value = BoolArgumentType.getBool(context, "value");
        if (value) {
            stack.set(DataComponents.MAX_DAMAGE, Integer.MAX_VALUE);
            stack.remove(DataComponents.DAMAGE);
            syncStack(context, stack);
            context.getSource().sendSuccess(() -> Component.literal("Unbreakable enabled."), false);
        } else {
            // The prototype holds the item type's default components, so this returns durability
            // to what the item type defines.
            stack.set(DataComponents.MAX_DAMAGE, stack.getPrototype().get(DataComponents.MAX_DAMAGE));
            stack.set(DataComponents.DAMAGE, stack.getPrototype().get(DataComponents.DAMAGE));
            syncStack(context, stack);
            context.getSource().sendSuccess(() -> Component.literal("Unbreakable disabled."), false);
        }
        return 1;
    }

    /**
     * Overrides the per-stack max size within the argument's 1 to Item.ABSOLUTE_MAX_STACK_SIZE
     * range.
     */
    private static int executeCountMax(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        int value = IntegerArgumentType.getInteger(context, "value");
        stack.set(DataComponents.MAX_STACK_SIZE, value);
        syncStack(context, stack);
        context.getSource().sendSuccess(() -> Component.literal("Max stack size set to " + value + "."), false);
        return 1;
    }

    /**
     * Sets the count directly, within the argument's 1 to Item.ABSOLUTE_MAX_STACK_SIZE range.
     */
    private static int executeCountSet(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        int value = IntegerArgumentType.getInteger(context, "value");
        stack.setCount(value);
        syncStack(context, stack);
        context.getSource().sendSuccess(() -> Component.literal("Stack count set to " + value + "."), false);
        return 1;
    }

    /**
     * The word is upper-cased before Rarity.valueOf, so 'epic' finds EPIC. An unknown name only
     * sends a message listing the valid values; the item is left unchanged and the command still
     * returns 1.
     */
    private static int executeRarity(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        String value = StringArgumentType.getString(context, "value").toUpperCase();
        try {
            Rarity rarity = Rarity.valueOf(value);
            stack.set(DataComponents.RARITY, rarity);
            syncStack(context, stack);
            context.getSource().sendSuccess(() -> Component.literal("Rarity set to " + rarity.name() + ".").withStyle(rarity.color()), false);
        } catch (IllegalArgumentException e) {
            context.getSource().sendSuccess(() -> Component.literal("Invalid rarity. Valid values: COMMON, UNCOMMON, RARE, EPIC"), false);
        }
        return 1;
    }

    private static int executeGlint(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        boolean value = BoolArgumentType.getBool(context, "value");
        // Stores an explicit override in both cases: true forces the glint, false suppresses it
        // even on an enchanted item.
        stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, value);
        syncStack(context, stack);
        context.getSource().sendSuccess(() -> Component.literal(value ? "Glint enabled." : "Glint disabled."), false);
        return 1;
    }

    /**
     * Writes the damage value as given; the argument only enforces a minimum of 0.
     */
    private static int executeDamage(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        int value = IntegerArgumentType.getInteger(context, "value");
        stack.set(DataComponents.DAMAGE, value);
        syncStack(context, stack);
        context.getSource().sendSuccess(() -> Component.literal("Damage set to " + value + "."), false);
        return 1;
    }

    /**
     * Sets the dyed color from an &-code, &#rrggbb or bare hex value as read by parseColor; input
     * it cannot read sends a message and returns 0 without changing the item.
     */
    private static int executeColor(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        String value = StringArgumentType.getString(context, "value");
        TextColor parsed = parseColor(value);
        if (parsed == null) {
            context.getSource().sendSuccess(() -> Component.literal("Invalid color. Use &0-&f, &#rrggbb, or a hex value."), false);
            return 0;
        }
        // Only the packed RGB int of the parsed TextColor is kept; for &c this is the RED format's
        // color value.
        stack.set(DataComponents.DYED_COLOR, new DyedItemColor(parsed.getValue()));
        syncStack(context, stack);
        context.getSource().sendSuccess(() -> Component.literal("Dye color set."), false);
        return 1;
    }

    /**
     * Returns the color of the first usable &-code in the string, otherwise reads the whole input
     * as hex, otherwise null. '&#FF8800' gives 0xFF8800, '&c' gives the RED format's color, and
     * '#ff8800' or 'ff8800' reach the hex fallback and also give 0xFF8800.
     */
    private static TextColor parseColor(String input) {
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) == '&' && i + 1 < input.length()) {
                char code = Character.toLowerCase(input.charAt(i + 1));
                // i + 7 < length guarantees six characters after '&#': for '&#FF8800', i is 0 and
                // the substring covers indexes 2 to 7. Malformed hex here returns null at once,
                // without trying later codes or the fallback.
                if (code == '#' && i + 7 < input.length()) {
                    try {
                        return TextColor.fromRgb(Integer.parseInt(input.substring(i + 2, i + 8), 16));
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
                // Codes that are not among the sixteen colors, such as &l, are passed over and the
                // scan goes on.
                ChatFormatting fmt = CHAR_TO_FORMATTING.get(code);
                if (fmt != null) return TextColor.fromLegacyFormat(fmt);
            }
        }
        // Fall back to a plain hex value, with or without '#'
        try {
            // Every '#' is removed before parsing; text such as 'red' throws NumberFormatException
            // and gives null.
            return TextColor.fromRgb(Integer.parseInt(input.replace("#", ""), 16));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * true stores a TooltipDisplay that hides the whole tooltip with an empty set of hidden
     * components; false removes the component, which also discards any hidden set it held.
     */
    private static int executeHideTooltips(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        boolean value = BoolArgumentType.getBool(context, "value");
        if (value) {
            stack.set(DataComponents.TOOLTIP_DISPLAY, new TooltipDisplay(true, new LinkedHashSet<>()));
        } else {
            stack.remove(DataComponents.TOOLTIP_DISPLAY);
        }
        syncStack(context, stack);
        context.getSource().sendSuccess(() -> Component.literal(value ? "Tooltips hidden." : "Tooltips shown."), false);
        return 1;
    }

    /**
     * Changes nothing and returns 0, pointing the user to the whole-tooltip options;
     * executeHideEnchants and executeHideUnbreakable behave the same way.
     */
    private static int executeHideAttributes(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        context.getSource().sendSuccess(() -> Component.literal("Per-category hiding is not available in this version. Use 'hide tooltips' or 'hide all' instead."), false);
        return 0;
    }

    private static int executeHideEnchants(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        context.getSource().sendSuccess(() -> Component.literal("Per-category hiding is not available in this version. Use 'hide tooltips' or 'hide all' instead."), false);
        return 0;
    }

    private static int executeHideUnbreakable(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        context.getSource().sendSuccess(() -> Component.literal("Per-category hiding is not available in this version. Use 'hide tooltips' or 'hide all' instead."), false);
        return 0;
    }

    /**
     * Same effect as executeHideTooltips; only the confirmation text differs.
     */
    private static int executeHideAll(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        boolean value = BoolArgumentType.getBool(context, "value");
        if (value) {
            stack.set(DataComponents.TOOLTIP_DISPLAY, new TooltipDisplay(true, new LinkedHashSet<>()));
        } else {
            stack.remove(DataComponents.TOOLTIP_DISPLAY);
        }
        syncStack(context, stack);
        context.getSource().sendSuccess(() -> Component.literal(value ? "All tooltips hidden." : "All tooltips shown."), false);
        return 1;
    }

    // Parses an eat time in seconds; accepts ms, ticks/t, secs/s suffixes or a bare number of seconds
    private static float parseEatTime(String input) throws CommandSyntaxException {
        // Null or empty input gives Consumable.DEFAULT_CONSUME_SECONDS instead of an error.
        if (input == null || input.isEmpty()) return Consumable.DEFAULT_CONSUME_SECONDS;
        String lower = input.toLowerCase();
        float value;
        try {
            // Suffix order matters: 'ms', 'ticks' and 'secs' all end in 's', so each is tested
            // before the bare 's' case; otherwise '1600ms' would lose only its 's' and fail to
            // parse '1600m'.
            if (lower.endsWith("ms")) {
                // Example: '1600ms' gives 1600 / 1000 = 1.6 seconds.
                value = Float.parseFloat(lower.substring(0, lower.length() - 2)) / 1000.0F;
            } else if (lower.endsWith("ticks")) {
                // Tick counts are divided by SharedConstants.TICKS_PER_SECOND, so '32t' and
                // '32ticks' convert the same; at the standard 20 ticks per second both give 1.6
                // seconds.
                value = Float.parseFloat(lower.substring(0, lower.length() - 5)) / SharedConstants.TICKS_PER_SECOND;
            } else if (lower.endsWith("t")) {
                value = Float.parseFloat(lower.substring(0, lower.length() - 1)) / SharedConstants.TICKS_PER_SECOND;
            } else if (lower.endsWith("secs")) {
                value = Float.parseFloat(lower.substring(0, lower.length() - 4));
            } else if (lower.endsWith("s")) {
                value = Float.parseFloat(lower.substring(0, lower.length() - 1));
            } else {
                // A bare number is taken as seconds; the input was lower-cased first, so suffixes
                // match in any case.
                value = Float.parseFloat(lower);
            }
        } catch (NumberFormatException e) {
            throw new SimpleCommandExceptionType(Component.literal("Invalid eat time. Use e.g. 1.6s, 32t or 1600ms.")).create();
        }
        // Zero and negative times are rejected after parsing, so '-5s' parses to -5 and fails here
        // with a command error.
        if (value <= 0) throw new SimpleCommandExceptionType(Component.literal("Eat time must be positive.")).create();
        return value;
    }

    /**
     * Makes the item edible with the given nutrition and saturation, with can-always-eat set to
     * true, plus a consumable component using the default consume time. The int saturation widens
     * to the float the food record holds, and both components replace any earlier ones.
     */
    private static int executeFood(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        int nutrition = IntegerArgumentType.getInteger(context, "nutrition");
        int saturation = IntegerArgumentType.getInteger(context, "saturation");
        stack.set(DataComponents.FOOD, new FoodProperties(nutrition, saturation, true));
        stack.set(DataComponents.CONSUMABLE, Consumable.builder().consumeSeconds(Consumable.DEFAULT_CONSUME_SECONDS).build());
        syncStack(context, stack);
        context.getSource().sendSuccess(() -> Component.literal("Food set: nutrition=" + nutrition + ", saturation=" + saturation + ", time=1.6s."), false);
        return 1;
    }

    /**
     * Like executeFood but with a parsed eat time; parseEatTime throws before any component is
     * set, so a bad time leaves the item unchanged.
     */
    private static int executeFoodWithTime(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        int nutrition = IntegerArgumentType.getInteger(context, "nutrition");
        int saturation = IntegerArgumentType.getInteger(context, "saturation");
        float eatTime = parseEatTime(StringArgumentType.getString(context, "eat_time"));
        stack.set(DataComponents.FOOD, new FoodProperties(nutrition, saturation, true));
        stack.set(DataComponents.CONSUMABLE, Consumable.builder().consumeSeconds(eatTime).build());
        syncStack(context, stack);
        context.getSource().sendSuccess(() -> Component.literal("Food set: nutrition=" + nutrition + ", saturation=" + saturation + ", time=" + eatTime + "s."), false);
        return 1;
    }

    /**
     * Adds one enchantment at a level from 1 to 255; if the item already has it, the level is
     * replaced rather than stacked, and other enchantments are kept.
     */
    private static int executeEnchant(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        String enchId = StringArgumentType.getString(context, "enchantment");
        int level = IntegerArgumentType.getInteger(context, "level");
        Registry<Enchantment> registry = context.getSource().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        // Identifier.parse fills in the minecraft namespace for a bare path, matching the
        // path-only suggestions; an unknown id sends a message and returns 0.
        Optional<Holder.Reference<Enchantment>> entry = registry.get(Identifier.parse(enchId));
        if (entry.isEmpty()) {
            context.getSource().sendSuccess(() -> Component.literal("Enchantment not found: " + enchId), false);
            return 0;
        }
        ItemEnchantments ench = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        // The Mutable copy lets set change one entry, and toImmutable produces the new component
        // stored on the stack.
        ItemEnchantments.Mutable builder = new ItemEnchantments.Mutable(ench);
        builder.set(entry.get(), level);
        stack.set(DataComponents.ENCHANTMENTS, builder.toImmutable());
        syncStack(context, stack);
        context.getSource().sendSuccess(() -> Component.literal("Added enchantment " + enchId + " level " + level + "."), false);
        return 1;
    }

    /**
     * Accepts inf, -inf, infinite and -infinite in any case, and a comma as decimal separator, so
     * '1,5' becomes 1.5. Other unreadable text throws NumberFormatException for the caller to
     * report.
     */
    private static double parseAttributeValue(String input) {
        input = input.trim().toLowerCase();
        if (input.equals("-inf") || input.equals("inf") || input.equals("-infinite") || input.equals("infinite")) {
            return input.startsWith("-") ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
        }
        // Every comma becomes a dot, so '1,000' reads as 1.0, not one thousand.
        return Double.parseDouble(input.replace(",", "."));
    }

    /**
     * set replaces every modifier of the attribute with one ADD_VALUE modifier, add appends an
     * ADD_VALUE modifier and multiply appends an ADD_MULTIPLIED_BASE one; all three share
     * executeAttributeOp, whose boolean picks replace or append.
     */
    private static int executeAttributeSet(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        return executeAttributeOp(context, AttributeModifier.Operation.ADD_VALUE, true);
    }

    private static int executeAttributeAdd(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        return executeAttributeOp(context, AttributeModifier.Operation.ADD_VALUE, false);
    }

    /**
     * ADD_MULTIPLIED_BASE adds the base value times the amount, so 0.5 adds half of the
     * attribute's base.
     */
    private static int executeAttributeMultiply(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        return executeAttributeOp(context, AttributeModifier.Operation.ADD_MULTIPLIED_BASE, false);
    }

    /**
     * The value is parsed before the attribute is looked up, so a bad number is reported even when
     * the id is also wrong; both failures send a message and return 0 with the item unchanged.
     */
    private static int executeAttributeOp(CommandContext<CommandSourceStack> context, AttributeModifier.Operation op, boolean replace) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        String attrId = StringArgumentType.getString(context, "attribute");
        String valueStr = StringArgumentType.getString(context, "value");
        double value;
        try {
            value = parseAttributeValue(valueStr);
        } catch (NumberFormatException e) {
            context.getSource().sendSuccess(() -> Component.literal("Invalid value. Use a number, or -inf/inf for infinite."), false);
            return 0;
        }
        Registry<Attribute> registry = context.getSource().registryAccess().lookupOrThrow(Registries.ATTRIBUTE);
        Optional<Holder.Reference<Attribute>> entry = registry.get(Identifier.parse(attrId));
        if (entry.isEmpty()) {
            context.getSource().sendSuccess(() -> Component.literal("Attribute not found: " + attrId), false);
            return 0;
        }
        // The modifier id joins the attribute id, with ':' turned into '_', and a random UUID, so
        // each call gets a distinct id: 'minecraft:attack_damage' becomes
        // znbteditor:minecraft_attack_damage_ followed by the UUID. Repeated add calls therefore
        // stack rather than replace each other.
        AttributeModifier modifier = new AttributeModifier(Identifier.fromNamespaceAndPath("znbteditor", attrId.replace(":", "_") + "_" + UUID.randomUUID()), value, op);
        // The new modifier applies in every equipment slot group.
        EquipmentSlotGroup slot = EquipmentSlotGroup.ANY;
        // Replace mode rebuilds the list without any modifier of this attribute in any slot, then
        // appends the new one; other attributes keep their order and slots.
        if (replace) {
            ItemAttributeModifiers.Builder kept = ItemAttributeModifiers.builder();
            // Reads the modifiers the stack currently has, or ItemAttributeModifiers.EMPTY when it
            // has none.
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
            // Append mode copies each existing entry into a new builder and adds the new modifier
            // at the end.
            ItemAttributeModifiers existing = stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
            ItemAttributeModifiers.Builder builder = ItemAttributeModifiers.builder();
            for (ItemAttributeModifiers.Entry mod : existing.modifiers()) {
                builder.add(mod.attribute(), mod.modifier(), mod.slot());
            }
            builder.add(entry.get(), modifier, slot);
            stack.set(DataComponents.ATTRIBUTE_MODIFIERS, builder.build());
        }
        syncStack(context, stack);
        context.getSource().sendSuccess(() -> Component.literal("Attribute modified: " + attrId + " " + op.name() + " " + valueStr + "."), false);
        return 1;
    }

    /**
     * Removes every modifier for the attribute across all slots; the rebuilt component is stored
     * even when it ends up empty, rather than being removed from the stack.
     */
    private static int executeAttributeReset(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        String attrId = StringArgumentType.getString(context, "attribute");
        // existing is read before the id is checked, but an unknown attribute still returns 0
        // without writing anything.
        ItemAttributeModifiers existing = stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        Registry<Attribute> registry = context.getSource().registryAccess().lookupOrThrow(Registries.ATTRIBUTE);
        Optional<Holder.Reference<Attribute>> entry = registry.get(Identifier.parse(attrId));
        if (entry.isEmpty()) {
            context.getSource().sendSuccess(() -> Component.literal("Attribute not found: " + attrId), false);
            return 0;
        }
        ItemAttributeModifiers.Builder builder = ItemAttributeModifiers.builder();
        for (ItemAttributeModifiers.Entry mod : existing.modifiers()) {
            if (!mod.attribute().equals(entry.get())) {
                builder.add(mod.attribute(), mod.modifier(), mod.slot());
            }
        }
        stack.set(DataComponents.ATTRIBUTE_MODIFIERS, builder.build());
        syncStack(context, stack);
        context.getSource().sendSuccess(() -> Component.literal("Attribute reset: " + attrId + " modifiers removed."), false);
        return 1;
    }

    /**
     * Appends one custom effect and keeps the base potion, custom color and custom name; a stack
     * without potion contents starts from PotionContents.EMPTY. Duration is in ticks, and
     * amplifier 0 is the effect's first level.
     */
    private static int executePotionAdd(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        String effectId = StringArgumentType.getString(context, "effect");
        int duration = IntegerArgumentType.getInteger(context, "duration");
        int amplifier = IntegerArgumentType.getInteger(context, "amplifier");
        Registry<MobEffect> registry = context.getSource().registryAccess().lookupOrThrow(Registries.MOB_EFFECT);
        Optional<Holder.Reference<MobEffect>> entry = registry.get(Identifier.parse(effectId));
        if (entry.isEmpty()) {
            context.getSource().sendSuccess(() -> Component.literal("Effect not found: " + effectId), false);
            return 0;
        }
        PotionContents potion = stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
        List<MobEffectInstance> effects = new ArrayList<>(potion.customEffects());
        effects.add(new MobEffectInstance(entry.get(), duration, amplifier));
        // PotionContents is rebuilt from its parts because only the custom effect list changes.
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion.potion(), potion.customColor(), effects, potion.customName()));
        syncStack(context, stack);
        context.getSource().sendSuccess(() -> Component.literal("Added effect " + effectId + "."), false);
        return 1;
    }

    /**
     * Removes a custom effect by its 1-based position in the custom list; effects from the base
     * potion are not counted here. With two custom effects, 2 removes the second and 3 only
     * reports that 2 effects exist.
     */
    private static int executePotionRemove(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        int number = IntegerArgumentType.getInteger(context, "number");
        PotionContents potion = stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
        List<MobEffectInstance> effects = new ArrayList<>(potion.customEffects());
        if (number < 1 || number > effects.size()) {
            context.getSource().sendSuccess(() -> Component.literal("Effect number " + number + " does not exist. Has " + effects.size() + " effects."), false);
            return 0;
        }
        effects.remove(number - 1);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion.potion(), potion.customColor(), effects, potion.customName()));
        syncStack(context, stack);
        context.getSource().sendSuccess(() -> Component.literal("Removed effect " + number + "."), false);
        return 1;
    }

    /**
     * Replaces the custom effect at a 1-based position; the position is checked before the effect
     * id, so a bad number is reported first, and with an empty list every number fails, so it
     * cannot append.
     */
    private static int executePotionSet(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        int number = IntegerArgumentType.getInteger(context, "number");
        String effectId = StringArgumentType.getString(context, "effect");
        int duration = IntegerArgumentType.getInteger(context, "duration");
        int amplifier = IntegerArgumentType.getInteger(context, "amplifier");
        PotionContents potion = stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
        List<MobEffectInstance> effects = new ArrayList<>(potion.customEffects());
        if (number < 1 || number > effects.size()) {
            context.getSource().sendSuccess(() -> Component.literal("Effect number " + number + " does not exist. Has " + effects.size() + " effects."), false);
            return 0;
        }
        Registry<MobEffect> registry = context.getSource().registryAccess().lookupOrThrow(Registries.MOB_EFFECT);
        Optional<Holder.Reference<MobEffect>> entry = registry.get(Identifier.parse(effectId));
        if (entry.isEmpty()) {
            context.getSource().sendSuccess(() -> Component.literal("Effect not found: " + effectId), false);
            return 0;
        }
        effects.set(number - 1, new MobEffectInstance(entry.get(), duration, amplifier));
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion.potion(), potion.customColor(), effects, potion.customName()));
        syncStack(context, stack);
        context.getSource().sendSuccess(() -> Component.literal("Set effect " + number + " to " + effectId + "."), false);
        return 1;
    }

    /**
     * Applies a trim from material and pattern ids, both resolved before either is checked; a
     * missing material is reported before a missing pattern. The item type is not checked, so any
     * held item gets the component.
     */
    private static int executeTrim(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        String materialId = StringArgumentType.getString(context, "material");
        String patternId = StringArgumentType.getString(context, "pattern");
        Registry<TrimMaterial> matReg = context.getSource().registryAccess().lookupOrThrow(Registries.TRIM_MATERIAL);
        Registry<TrimPattern> patReg = context.getSource().registryAccess().lookupOrThrow(Registries.TRIM_PATTERN);
        Optional<Holder.Reference<TrimMaterial>> matEntry = matReg.get(Identifier.parse(materialId));
        Optional<Holder.Reference<TrimPattern>> patEntry = patReg.get(Identifier.parse(patternId));
        if (matEntry.isEmpty()) {
            context.getSource().sendSuccess(() -> Component.literal("Trim material not found: " + materialId), false);
            return 0;
        }
        if (patEntry.isEmpty()) {
            context.getSource().sendSuccess(() -> Component.literal("Trim pattern not found: " + patternId), false);
            return 0;
        }
        stack.set(DataComponents.TRIM, new ArmorTrim(matEntry.get(), patEntry.get()));
        syncStack(context, stack);
        context.getSource().sendSuccess(() -> Component.literal("Armor trim applied."), false);
        return 1;
    }

    /**
     * Rebuilds the written book content with a new author and all other fields kept; the author is
     * stored as typed, without colorize, while its suggestion shows stored section-sign codes as
     * &-codes.
     */
    private static int executeBookAuthor(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        WrittenBookContent book = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
        if (book == null) throw NOT_SIGNED_BOOK.create();
        String author = StringArgumentType.getString(context, "author");
        WrittenBookContent updated = new WrittenBookContent(book.title(), author, book.generation(), book.pages(), book.resolved());
        stack.set(DataComponents.WRITTEN_BOOK_CONTENT, updated);
        syncStack(context, stack);
        context.getSource().sendSuccess(() -> Component.literal("Book author set."), false);
        return 1;
    }

    /**
     * Replaces the title with an unfiltered Filterable of the plain typed text; author,
     * generation, pages and the resolved flag carry over.
     */
    private static int executeBookName(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        WrittenBookContent book = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
        if (book == null) throw NOT_SIGNED_BOOK.create();
        String name = StringArgumentType.getString(context, "name");
        WrittenBookContent updated = new WrittenBookContent(Filterable.passThrough(name), book.author(), book.generation(), book.pages(), book.resolved());
        stack.set(DataComponents.WRITTEN_BOOK_CONTENT, updated);
        syncStack(context, stack);
        context.getSource().sendSuccess(() -> Component.literal("Book name set."), false);
        return 1;
    }

    /**
     * Sets one page's text, appending blank pages up to it as lore set does. Written books take
     * the colorized component, writable books take section-sign text from legacyColorize; written
     * content wins when a stack has both, and a stack with neither throws NOT_BOOK.
     */
    private static int executeBookEdit(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        int page = IntegerArgumentType.getInteger(context, "page");
        String text = StringArgumentType.getString(context, "text");
        var written = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
        var writable = stack.get(DataComponents.WRITABLE_BOOK_CONTENT);
        if (written != null) {
            Component colored = colorize(text);
            List<Filterable<Component>> pages = new ArrayList<>(written.pages());
            // Example: a two-page book edited at page 4 gets pages 3 and 4 appended blank, then
            // page 4 is set.
            int index = page - 1;
            while (pages.size() <= index) {
                pages.add(Filterable.passThrough(Component.literal("")));
            }
            pages.set(index, Filterable.passThrough(colored));
            // Only the page list changes; title, author, generation and the resolved flag are
            // reused from the old content.
            stack.set(DataComponents.WRITTEN_BOOK_CONTENT, new WrittenBookContent(written.title(), written.author(), written.generation(), pages, written.resolved()));
        } else if (writable != null) {
            // Writable books store raw strings, so colors are kept as section-sign codes
            String legacyText = legacyColorize(text);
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
        syncStack(context, stack);
        context.getSource().sendSuccess(() -> Component.literal("Set book page " + page + "."), false);
        return 1;
    }

    /**
     * Replaces the held signed book with a new writable book of the same count. Each page keeps
     * only its plain text through getString, so styling and filtered variants are dropped, and the
     * old stack's title, author and other components do not carry over.
     */
    private static int executeBookWritable(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = getStack(context);
        WrittenBookContent book = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
        if (book == null) throw NOT_SIGNED_BOOK.create();
        List<Filterable<String>> writablePages = new ArrayList<>();
        for (Filterable<Component> page : book.pages()) {
            writablePages.add(Filterable.passThrough(page.raw().getString()));
        }
        ItemStack writableStack = new ItemStack(Items.WRITABLE_BOOK, stack.getCount());
        writableStack.set(DataComponents.WRITABLE_BOOK_CONTENT, new WritableBookContent(writablePages));
        // Writes the new stack into the selected slot and broadcasts the menu so the client sees
        // the swap, the same two steps syncStack performs.
        context.getSource().getPlayerOrException().getInventory().setSelectedItem(writableStack);
        context.getSource().getPlayerOrException().containerMenu.broadcastChanges();
        context.getSource().sendSuccess(() -> Component.literal("Book converted to writable."), false);
        return 1;
    }

    /**
     * Returns the live main-hand stack, so the caller's component edits change the inventory's
     * item directly. getPlayerOrException throws when the source is not a player, such as the
     * server console.
     */
    private static ItemStack getStack(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = context.getSource().getPlayerOrException().getMainHandItem();
        if (stack.isEmpty()) throw NO_ITEM.create();
        return stack;
    }

    /**
     * Puts the stack into the selected hotbar slot and calls broadcastChanges on the open menu,
     * which sends changed slots to the client; the editing executors call it after storing their
     * change.
     */
    private static void syncStack(CommandContext<CommandSourceStack> ctx, ItemStack stack) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        player.getInventory().setSelectedItem(stack);
        player.containerMenu.broadcastChanges();
    }

    /**
     * Turns &-codes into styled components: the input splits into runs, each run becomes a literal
     * part appended to an empty root, styled by the codes in force when it began. Color codes and
     * &#rrggbb clear the five format flags, &k &l &m &n &o set one flag each, and &r clears color
     * and flags. Example: '&cHi &lthere' gives 'Hi ' in red and 'there' in red bold.
     */
    public static Component colorize(String input) {
        MutableComponent result = Component.literal("");
        StringBuilder text = new StringBuilder();
        TextColor color = null;
        boolean bold = false;
        boolean italic = false;
        boolean strikethrough = false;
        boolean underline = false;
        boolean obfuscated = false;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // A '&' as the very last character fails this check and stays as plain text.
            if (c == '&' && i + 1 < input.length()) {
                // The pending run is flushed before each code, because its style must be the one
                // in force before the code changes it.
                if (!text.isEmpty()) {
                    result.append(applyStyle(text.toString(), color, bold, italic, strikethrough, underline, obfuscated));
                    text = new StringBuilder();
                }
                // The pre-increment consumes the code character, so an unknown code such as &z
                // drops both characters from the output.
                char code = input.charAt(++i);
                code = Character.toLowerCase(code);
                // Needs six characters after '#': in '&#ff8800', '#' is at i = 1 and the hex spans
                // indexes 2 to 7; i += 6 leaves i on the last digit for the loop increment to step
                // past.
                if (code == '#' && i + 6 < input.length()) {
                    String hex = input.substring(i + 1, i + 7);
                    try {
                        color = TextColor.fromRgb(Integer.parseInt(hex, 16));
                        bold = false;
                        italic = false;
                        strikethrough = false;
                        underline = false;
                        obfuscated = false;
                        i += 6;
                        continue;
                    } catch (NumberFormatException e) {
                        // Malformed hex keeps '&#' as literal text; the characters after it are
                        // not skipped, so they are then read as ordinary text or codes.
                        text.append("&#");
                        continue;
                    }
                }
                // Each color code sets the color and clears all five flags, so '&l&c' ends up red
                // without bold while '&c&l' is red and bold.
                switch (code) {
                    case '0' -> { color = TextColor.fromLegacyFormat(ChatFormatting.BLACK); bold = italic = strikethrough = underline = obfuscated = false; }
                    case '1' -> { color = TextColor.fromLegacyFormat(ChatFormatting.DARK_BLUE); bold = italic = strikethrough = underline = obfuscated = false; }
                    case '2' -> { color = TextColor.fromLegacyFormat(ChatFormatting.DARK_GREEN); bold = italic = strikethrough = underline = obfuscated = false; }
                    case '3' -> { color = TextColor.fromLegacyFormat(ChatFormatting.DARK_AQUA); bold = italic = strikethrough = underline = obfuscated = false; }
                    case '4' -> { color = TextColor.fromLegacyFormat(ChatFormatting.DARK_RED); bold = italic = strikethrough = underline = obfuscated = false; }
                    case '5' -> { color = TextColor.fromLegacyFormat(ChatFormatting.DARK_PURPLE); bold = italic = strikethrough = underline = obfuscated = false; }
                    case '6' -> { color = TextColor.fromLegacyFormat(ChatFormatting.GOLD); bold = italic = strikethrough = underline = obfuscated = false; }
                    case '7' -> { color = TextColor.fromLegacyFormat(ChatFormatting.GRAY); bold = italic = strikethrough = underline = obfuscated = false; }
                    case '8' -> { color = TextColor.fromLegacyFormat(ChatFormatting.DARK_GRAY); bold = italic = strikethrough = underline = obfuscated = false; }
                    case '9' -> { color = TextColor.fromLegacyFormat(ChatFormatting.BLUE); bold = italic = strikethrough = underline = obfuscated = false; }
                    case 'a' -> { color = TextColor.fromLegacyFormat(ChatFormatting.GREEN); bold = italic = strikethrough = underline = obfuscated = false; }
                    case 'b' -> { color = TextColor.fromLegacyFormat(ChatFormatting.AQUA); bold = italic = strikethrough = underline = obfuscated = false; }
                    case 'c' -> { color = TextColor.fromLegacyFormat(ChatFormatting.RED); bold = italic = strikethrough = underline = obfuscated = false; }
                    case 'd' -> { color = TextColor.fromLegacyFormat(ChatFormatting.LIGHT_PURPLE); bold = italic = strikethrough = underline = obfuscated = false; }
                    case 'e' -> { color = TextColor.fromLegacyFormat(ChatFormatting.YELLOW); bold = italic = strikethrough = underline = obfuscated = false; }
                    case 'f' -> { color = TextColor.fromLegacyFormat(ChatFormatting.WHITE); bold = italic = strikethrough = underline = obfuscated = false; }
                    case 'k' -> obfuscated = true;
                    case 'l' -> bold = true;
                    case 'm' -> strikethrough = true;
                    case 'n' -> underline = true;
                    case 'o' -> italic = true;
                    // &r returns to no color and no flags, so later runs carry no explicit
                    // styling.
                    case 'r' -> {
                        if (!text.isEmpty()) {
                            result.append(applyStyle(text.toString(), color, bold, italic, strikethrough, underline, obfuscated));
                            text = new StringBuilder();
                        }
                        color = null;
                        bold = italic = strikethrough = underline = obfuscated = false;
                    }
                }
                continue;
            }
            text.append(c);
        }
        // Flushes the trailing run; empty input returns the empty root with no parts.
        if (!text.isEmpty()) {
            result.append(applyStyle(text.toString(), color, bold, italic, strikethrough, underline, obfuscated));
        }
        return result;
    }

    /**
     * Builds one literal part. When a color is given, all five formats are first set explicitly
     * false so the part does not inherit them from its parent style, and the true flags are then
     * added on top; with no color, unset flags stay absent and are inherited.
     */
    public static Component applyStyle(String text, TextColor color, boolean bold, boolean italic, boolean strikethrough, boolean underline, boolean obfuscated) {
        MutableComponent t = Component.literal(text);
        if (color != null) {
            t = t.withStyle(s -> s.withColor(color).withBold(false).withItalic(false).withStrikethrough(false).withUnderlined(false).withObfuscated(false));
        }
        if (bold) t = t.withStyle(ChatFormatting.BOLD);
        if (italic) t = t.withStyle(ChatFormatting.ITALIC);
        if (strikethrough) t = t.withStyle(ChatFormatting.STRIKETHROUGH);
        if (underline) t = t.withStyle(ChatFormatting.UNDERLINE);
        if (obfuscated) t = t.withStyle(ChatFormatting.OBFUSCATED);
        return t;
    }

    /**
     * Converts &-codes to section-sign codes for plain-string storage. &#rrggbb becomes §x
     * followed by each digit with a § before it, lowercased, so '&#FF8800' gives §x§f§f§8§8§0§0.
     * Unknown codes and malformed hex keep the '&' as ordinary text, unlike colorize.
     */
    public static String legacyColorize(String input) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c == '&' && i + 1 < input.length()) {
                char code = Character.toLowerCase(input.charAt(i + 1));
                // i + 7 < length ensures six digits follow '&#'; i += 7 plus the loop increment
                // then moves past all eight characters.
                if (code == '#' && i + 7 < input.length()) {
                    String hex = input.substring(i + 2, i + 8);
                    try {
                        // Parsed only as a check; the digits are copied as typed, lowercased.
                        Integer.parseInt(hex, 16);
                        sb.append('§').append('x');
                        for (char hc : hex.toCharArray()) {
                            sb.append('§').append(Character.toLowerCase(hc));
                        }
                        i += 7;
                        continue;
                    } catch (NumberFormatException ignored) {
                    }
                }
                // Covers the sixteen colors, the five formats and r; i++ consumes the code
                // character so it is not copied again.
                if ("0123456789abcdefklmnor".indexOf(code) >= 0) {
                    sb.append('§').append(code);
                    i++;
                    continue;
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Swaps every section sign for '&', turning stored legacy codes inside plain text into the
     * form users type.
     */
    private static String ampersand(String input) {
        return input.replace('§', '&');
    }

    /**
     * Inverse of legacyColorize for suggestions: §x followed by six §-prefixed digits becomes
     * &#rrggbb and other valid § codes become &-codes; anything else is copied unchanged.
     */
    public static String fromLegacy(String input) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c == '§' && i + 1 < input.length()) {
                char code = Character.toLowerCase(input.charAt(i + 1));
                // Hex colors are stored as §x followed by six §-prefixed digits
                if (code == 'x' && i + 13 < input.length()) {
                    try {
                        char r1 = Character.toLowerCase(input.charAt(i + 3));
                        char r2 = Character.toLowerCase(input.charAt(i + 5));
                        char g1 = Character.toLowerCase(input.charAt(i + 7));
                        char g2 = Character.toLowerCase(input.charAt(i + 9));
                        char b1 = Character.toLowerCase(input.charAt(i + 11));
                        char b2 = Character.toLowerCase(input.charAt(i + 13));
                        // Validation only; if it fails, 'x' is not in the code list below, so the
                        // § is copied as text.
                        Integer.parseInt("" + r1 + r2 + g1 + g2 + b1 + b2, 16);
                        sb.append("&#").append(r1).append(r2).append(g1).append(g2).append(b1).append(b2);
                        // i += 13 plus the loop increment skips the whole sequence:
                        // '§x§f§f§8§8§0§0' becomes '&#ff8800'.
                        i += 13;
                        continue;
                    } catch (NumberFormatException ignored) {
                    }
                }
                if ("0123456789abcdefklmnor".indexOf(code) >= 0) {
                    sb.append('&').append(code);
                    i++;
                    continue;
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Renders a component to &-code text by visiting each styled run in order. Each run gets its
     * color first, then l, o, n, m and k for active formats, with no reset between runs; red bold
     * 'Hi' gives '&c&lHi'. Color comes first because colorize clears formats on a color code.
     */
    private static String toLegacy(Component text) {
        StringBuilder sb = new StringBuilder();
        text.visit((style, string) -> {
            TextColor color = style.getColor();
            if (color != null) {
                // An exact RGB match with one of the sixteen legacy colors gives the short code;
                // any other color is written as &# plus six lowercase hex digits, zero-padded by
                // %06x, so 0x0a0b0c becomes '&#0a0b0c'.
                String code = COLOR_TO_CODE.get(color.getValue());
                if (code != null) {
                    sb.append('&').append(code);
                } else {
                    sb.append("&#").append(String.format("%06x", color.getValue()));
                }
            }
            if (style.isBold()) sb.append("&l");
            if (style.isItalic()) sb.append("&o");
            if (style.isUnderlined()) sb.append("&n");
            if (style.isStrikethrough()) sb.append("&m");
            if (style.isObfuscated()) sb.append("&k");
            sb.append(string);
            // Returning an empty Optional tells visit to keep going through every part.
            return Optional.empty();
        }, Style.EMPTY);
        return sb.toString();
    }
}
