// Brigadier replacement (stubs/): the members the mod and the stand-in game call, written from those calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/** A literal (type null) or an argument node of the command tree. */
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Command<S> command;
    private final SuggestionProvider<S> suggestions;
    private final Predicate<S> requirement;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, SuggestionProvider<S> suggestions, Predicate<S> requirement) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.suggestions = suggestions;
        this.requirement = requirement;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public Command<S> getCommand() {
        return command;
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public CommandNode<S> getChild(String name) {
        return children.get(name);
    }

    public void addChild(CommandNode<S> node) {
        // A second child of the same name replaces the first here; Brigadier merges their children
        // and commands.
        children.put(node.name, node);
    }

    /**
     * Reads this node's token at the cursor into the context. A literal that does not match gives
     * false; an argument that does not parse throws. The caller puts the cursor back on failure.
     */
    public boolean parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        if (type == null) return reader.readUnquotedString().equals(name);
        Object value = type.parse(reader);
        if (reader.canRead() && reader.peek() != ' ') {
            throw new SimpleCommandExceptionType(() -> "Expected whitespace to end one argument, but found trailing data").create();
        }
        context.withArgument(name, value);
        return true;
    }

    /** Offers a literal by its name when it starts with the partial token, an argument through its provider. */
    public void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) throws CommandSyntaxException {
        if (type == null) {
            // This match is case-sensitive, unlike Brigadier's lowercase match.
            if (name.startsWith(builder.getRemaining())) builder.suggest(name);
        } else if (suggestions != null) {
            suggestions.getSuggestions(context, builder);
        }
    }
}
