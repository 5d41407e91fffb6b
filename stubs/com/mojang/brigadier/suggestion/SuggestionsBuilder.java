// Brigadier replacement (stubs/): the members the mod and the stand-in game call, written from those calls.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String remaining;
    private final List<Suggestion> result = new ArrayList<>();

    /** Collects suggestions for the token that starts at start in input. */
    public SuggestionsBuilder(String input, int start) {
        this.remaining = input.substring(start);
    }

    public String getRemaining() {
        return remaining;
    }

    public SuggestionsBuilder suggest(String text) {
        return suggest(text, null);
    }

    public SuggestionsBuilder suggest(String text, Message tooltip) {
        result.add(new Suggestion(text, tooltip));
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        // Order and duplicates are kept here; Brigadier sorts suggestions and drops duplicates.
        return CompletableFuture.completedFuture(new Suggestions(List.copyOf(result)));
    }
}
