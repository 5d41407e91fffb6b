// Brigadier replacement (stubs/): the members the mod and the stand-in game call, written from those calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /**
     * Brigadier also gives this type default listSuggestions and getExamples methods.
     */
    T parse(StringReader reader) throws CommandSyntaxException;
}
