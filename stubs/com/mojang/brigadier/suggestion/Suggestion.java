// Brigadier replacement (stubs/): the members the mod and the stand-in game call, written from those calls.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;

/** A text offered for the token being typed, with an optional tooltip (null when there is none). */
public record Suggestion(String text, Message tooltip) {
}
