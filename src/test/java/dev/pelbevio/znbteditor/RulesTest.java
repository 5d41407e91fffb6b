/*
 * Checks the text rules and error branches the jobs depend on. The colour helpers are called
 * directly on ZnbtCommand; everything else is typed through Game in each of Game.MODES, so both
 * the client-side and the server-side handling are exercised. Failing inputs are checked to leave
 * the stack unchanged wherever the test reads it back.
 */
package dev.pelbevio.znbteditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.pelbevio.znbteditor.command.ZnbtCommand;

import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

/** The rules, branches and error paths the jobs rest on, on both sides where each side has its own copy. */
class RulesTest {

    @Test
    void colorizeAppliesLegacyCodesHexColoursAndReset() {
        // A colour code starts a new style while a format code adds to the current one, so Bold
        // stays green; in the next case the colour code after &l drops the bold.
        assertEquals("[green]Green [green bold]Bold", ZnbtCommand.colorize("&aGreen &lBold").toString());
        assertEquals("[bold]A[aqua]B", ZnbtCommand.colorize("&lA&bB").toString());
        assertEquals("[#FF8800]Hex", ZnbtCommand.colorize("&#FF8800Hex").toString());
        // &r ends both red and italic, so " B" is unstyled.
        assertEquals("[red italic]A B", ZnbtCommand.colorize("&c&oA&r B").toString());
        // A hex code with non-hex digits is kept as literal text.
        assertEquals("&#zzzzzzX", ZnbtCommand.colorize("&#zzzzzzX").toString());
    }

    @Test
    void legacyCodesTurnIntoSectionSignsAndBack() {
        // Legacy form writes a hex colour as §x followed by one § per digit in lower case; &z, not
        // a code, and the trailing & are left as they are, and fromLegacy turns the result back.
        String legacy = ZnbtCommand.legacyColorize("&aHi &#FF8800x &zq &");
        assertEquals("§aHi §x§f§f§8§8§0§0x &zq &", legacy);
        assertEquals("&aHi &#ff8800x &zq &", ZnbtCommand.fromLegacy(legacy));
        // An incomplete hex run stays as text, while the lone §1 still becomes &1.
        assertEquals("&#12§x&1", ZnbtCommand.fromLegacy("&#12§x§1"));
    }

    @Test
    void suggestionsGiveBackTheCodesTheTextWasWrittenWith() throws Exception {
        for (String mode : Game.MODES) {
            Game game = Game.start(mode);
            game.type("/znbt lore add &a&l&o&n&m&kX&r&#123456Y&9Z");
            // Every code comes back except the &r before the hex colour, since a colour code
            // resets the style anyway.
            assertEquals(List.of("&a&l&o&n&m&kX&#123456Y&9Z"), game.type("tab /znbt lore set 1 "), mode);
        }
    }

    @Test
    void colorTakesTheFirstColourCodeAHexCodeOrPlainHex() throws Exception {
        // &l&9 skips the format code and takes &9, 0x5555FF; with or without #, six hex digits are
        // read as the colour.
        Map<String, Integer> colors = Map.of("&l&9", 0x5555FF, "&#00ff7F", 0x00FF7F, "#ABCDEF", 0xABCDEF, "ff8800", 0xFF8800);
        for (String mode : Game.MODES) {
            Game game = Game.start(mode);
            colors.forEach((value, rgb) -> {
                game.type("/znbt color " + value);
                assertEquals(rgb, game.held(DataComponents.DYED_COLOR).rgb(), mode + " " + value);
            });
            // &#12 has too few digits.
            for (String bad : List.of("&#zzzzzz", "&#12", "purple")) {
                assertTrue(game.type("/znbt color " + bad).contains("Invalid color. Use &0-&f, &#rrggbb, or a hex value."), mode + " " + bad);
            }
        }
    }

    @Test
    void eatTimeTakesMillisecondsTicksAndSecondsAndMustBePositive() throws Exception {
        // Units convert to seconds at 20 ticks a second: 32t and 1600ms are both 1.6 s, 40ticks is
        // 2 s, and a bare number is already seconds.
        Map<String, Float> times = Map.of("1.6s", 1.6F, "32t", 1.6F, "1600ms", 1.6F, "2secs", 2F, "40ticks", 2F, "1.5", 1.5F);
        for (String mode : Game.MODES) {
            Game game = Game.start(mode);
            times.forEach((time, seconds) -> {
                game.type("/znbt food 1 1 " + time);
                assertEquals(seconds, game.held(DataComponents.CONSUMABLE).consumeSeconds(), 1e-6, mode + " " + time);
            });
            // Sets a known 3 seconds so the rejected zero and negative times can be shown to leave
            // it unchanged.
            game.type("/znbt food 1 1 3");
            for (String time : List.of("0", "-2s")) {
                assertTrue(game.type("/znbt food 1 1 " + time).contains("Error: Eat time must be positive."), mode + " " + time);
            }
            assertEquals(3F, game.held(DataComponents.CONSUMABLE).consumeSeconds(), mode);
        }
    }

    @Test
    void attributeValuesTakeInfinityAndDecimalCommas() throws Exception {
        // inf and infinite give infinities in any case, and a comma is read as the decimal point,
        // so 1,5 is 1.5.
        Map<String, Double> values = Map.of("inf", Double.POSITIVE_INFINITY, "-INF", Double.NEGATIVE_INFINITY, "-infinite", Double.NEGATIVE_INFINITY, "1,5", 1.5);
        for (String mode : Game.MODES) {
            Game game = Game.start(mode);
            // With a stick held, set leaves a single modifier, so get(0) is the one just written.
            game.type("hold stick");
            values.forEach((text, value) -> {
                game.type("/znbt attribute set armor " + text);
                assertEquals(value, game.held(DataComponents.ATTRIBUTE_MODIFIERS).modifiers().get(0).modifier().amount(), mode + " " + text);
            });
            // The malformed number and the unknown attribute leave the one armor modifier in
            // place.
            assertTrue(game.type("/znbt attribute add armor 1.2.3").contains("Invalid value. Use a number, or -inf/inf for infinite."), mode);
            assertTrue(game.type("/znbt attribute add luck 1").contains("Attribute not found: luck"), mode);
            assertTrue(game.type("/znbt attribute reset luck").contains("Attribute not found: luck"), mode);
            assertEquals(1, game.held(DataComponents.ATTRIBUTE_MODIFIERS).modifiers().size(), mode);
        }
    }

    @Test
    void loreSetPadsMissingLinesAndRemovingTheLastLineDropsTheLore() throws Exception {
        for (String mode : Game.MODES) {
            Game game = Game.start(mode);
            game.type("/znbt lore set 3 Third");
            assertEquals(List.of("", "", "Third"), game.held(DataComponents.LORE).lines().stream().map(Component::getString).toList(), mode);
            assertTrue(game.type("/znbt lore remove 4").contains("Lore line 4 does not exist."), mode);
            game.type("/znbt lore remove 3", "/znbt lore remove 2", "/znbt lore remove 1");
            // Removing the last line removes the lore component instead of leaving an empty list,
            // so a further remove reports the line missing.
            assertNull(game.held(DataComponents.LORE), mode);
            assertTrue(game.type("/znbt lore remove 1").contains("Lore line 1 does not exist."), mode);
        }
    }

    @Test
    void potionNumbersOutOfRangeAndUnknownEffectsAreReported() throws Exception {
        for (String mode : Game.MODES) {
            Game game = Game.start(mode);
            game.type("hold potion");
            // The error states how many effects the potion has, zero before the first add.
            assertTrue(game.type("/znbt potion remove 1").contains("Effect number 1 does not exist. Has 0 effects."), mode);
            game.type("/znbt potion add speed 10 0");
            assertTrue(game.type("/znbt potion set 2 strength 10 0").contains("Effect number 2 does not exist. Has 1 effects."), mode);
            assertTrue(game.type("/znbt potion remove 2").contains("Effect number 2 does not exist. Has 1 effects."), mode);
            assertTrue(game.type("/znbt potion set 1 haste 10 0").contains("Effect not found: haste"), mode);
            assertTrue(game.type("/znbt potion add haste 10 0").contains("Effect not found: haste"), mode);
            // None of the failed commands changed the single speed effect.
            assertEquals("[MobEffectInstance[effect=minecraft:speed, duration=10, amplifier=0]]",
                    game.held(DataComponents.POTION_CONTENTS).customEffects().toString(), mode);
        }
    }

    @Test
    void bookCommandsRefuseOtherItemsAndUnsignedBooks() throws Exception {
        for (String mode : Game.MODES) {
            Game game = Game.start(mode);
            // The starting item is refused as not a book; a writable book is a book but unsigned,
            // so author, name and writable are refused for it.
            assertTrue(game.type("/znbt book edit 1 x").contains("Error: The held item is not a book item."), mode);
            game.type("hold writable_book");
            for (String command : List.of("/znbt book author x", "/znbt book name x", "/znbt book writable")) {
                assertTrue(game.type(command).contains("Error: The held item is not a signed book."), mode + " " + command);
            }
        }
    }
}
