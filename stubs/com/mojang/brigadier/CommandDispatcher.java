// Brigadier replacement (stubs/): the members the mod and the stand-in game call, written from those calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN = new SimpleCommandExceptionType(() -> "Unknown or incomplete command");

    private final CommandNode<S> root = new CommandNode<>("", null, null, null, source -> true);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    /** Parses input (without the leading slash) down the tree and runs the command of the node it ends on. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = parse(root, new StringReader(input), context);
        if (node.getCommand() == null) throw UNKNOWN.create();
        // Only one command runs. Brigadier itself also follows redirects and forks and adds up
        // their results.
        return node.getCommand().run(context);
    }

    // Tries each child that the source can use on the next token and follows the first one whose
    // whole branch parses; when none does, the last argument error is reported, or the command is
    // unknown.
    private CommandNode<S> parse(CommandNode<S> node, StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException error = UNKNOWN.create();
        // Children are tried in the order they were added and the first full parse wins. Brigadier
        // itself picks the best of all parses.
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(context.getSource())) continue;
            try {
                if (child.parse(reader, context)) {
                    if (!reader.canRead()) return child;
                    reader.skip();
                    return parse(child, reader, context);
                }
            } catch (CommandSyntaxException e) {
                error = e;
            }
            reader.setCursor(start);
        }
        throw error;
    }

    /**
     * The suggestions for the end of a partial input: every complete token (one followed by a
     * space) is parsed into the context, then the children of the node reached are asked for the
     * token being typed.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        CommandContext<S> context = new CommandContext<>(source);
        StringReader reader = new StringReader(input);
        CommandNode<S> node = root;
        boolean descended = true;
        while (descended) {
            descended = false;
            int start = reader.getCursor();
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                try {
                    if (child.parse(reader, context) && reader.canRead()) {
                        reader.skip();
                        node = child;
                        descended = true;
                        break;
                    }
                } catch (CommandSyntaxException ignored) {
                }
                reader.setCursor(start);
            }
        }
        SuggestionsBuilder builder = new SuggestionsBuilder(input, reader.getCursor());
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            try {
                child.listSuggestions(context, builder);
            } catch (CommandSyntaxException ignored) {
            }
        }
        return builder.buildFuture();
    }
}
