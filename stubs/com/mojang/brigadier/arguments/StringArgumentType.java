// Brigadier replacement (stubs/): the members the mod and the stand-in game call, written from those calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class StringArgumentType implements ArgumentType<String> {
    private enum Kind { WORD, STRING, GREEDY }

    private final Kind kind;

    private StringArgumentType(Kind kind) {
        this.kind = kind;
    }

    /** One word. */
    public static StringArgumentType word() {
        return new StringArgumentType(Kind.WORD);
    }

    /** One word, or a phrase in double quotes with backslash escapes. */
    public static StringArgumentType string() {
        return new StringArgumentType(Kind.STRING);
    }

    /** The rest of the line. */
    public static StringArgumentType greedyString() {
        return new StringArgumentType(Kind.GREEDY);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        if (kind == Kind.GREEDY) {
            String text = reader.getRemaining();
            reader.setCursor(reader.getCursor() + text.length());
            return text;
        }
        // Only a double quote opens a phrase; Brigadier's readString also accepts a single quote.
        if (kind == Kind.WORD || !reader.canRead() || reader.peek() != '"') {
            return reader.readUnquotedString();
        }
        reader.skip();
        StringBuilder text = new StringBuilder();
        boolean escaped = false;
        while (reader.canRead()) {
            char c = reader.read();
            // Keeps any escaped character; Brigadier allows only a backslash or the closing quote
            // after one and throws otherwise.
            if (escaped) {
                text.append(c);
                escaped = false;
            } else if (c == '\\') {
                escaped = true;
            } else if (c == '"') {
                return text.toString();
            } else {
                text.append(c);
            }
        }
        throw new SimpleCommandExceptionType(() -> "Unclosed quoted string").create();
    }
}
