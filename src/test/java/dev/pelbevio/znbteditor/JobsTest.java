/*
 * Runs each editing job end to end through Game, which starts a mode, types commands or "tab" and
 * "hold" lines, and hands back what was printed. Most tests loop over Game.MODES, so each job is
 * checked on the client with the mod in singleplayer and in multiplayer, and through the server's
 * own commands for a client without it; each pass starts a fresh Game. Results are read from the
 * stack the server player holds, so an edit only counts once it has reached the server side. A few
 * tests cover one mode: how edits travel, the permission and creative checks, data generation and
 * the public execute methods.
 */
package dev.pelbevio.znbteditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.pelbevio.znbteditor.command.ClientZnbtCommand;

import java.util.List;
import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.TooltipDisplay;

import org.junit.jupiter.api.Test;

/** One test a job of shared/JOBS.md, each typed on the client with the mod and on a server. */
class JobsTest {

    /**
     * Reads the lore as styled strings, so a line shows its formatting, such as "[green]First" for
     * "&aFirst", not just its text.
     */
    private static List<String> lore(Game game) {
        return game.held(DataComponents.LORE).lines().stream().map(Component::toString).toList();
    }

    @Test
    void singleplayerWritesToTheIntegratedServerAndHandsRegistryEditsToItsCommand() throws Exception {
        Game game = Game.start("singleplayer");
        // Taken before any edit, so the assertNotSame below shows the server ends up holding a
        // different stack object than the client held at the start.
        ItemStack before = game.main.player.getMainHandItem();
        // Mixes a plain component edit with registry-backed ones; potion set 1 replaces the speed
        // effect, so only strength is left in the custom effects.
        game.type("/znbt lore add &aFirst", "/znbt enchant sharpness 3", "/znbt potion add speed 100 1",
                "/znbt potion set 1 strength 50 0", "/znbt trim gold coast");
        ItemStack server = game.held();
        assertNotSame(before, server);
        assertEquals(List.of("[green]First"), lore(game));
        assertEquals("{minecraft:sharpness=3}", server.get(DataComponents.ENCHANTMENTS).enchantments().toString());
        assertEquals("[MobEffectInstance[effect=minecraft:strength, duration=50, amplifier=0]]",
                server.get(DataComponents.POTION_CONTENTS).customEffects().toString());
        assertEquals("ArmorTrim[material=minecraft:gold, pattern=minecraft:coast]", server.get(DataComponents.TRIM).toString());
        // The client's stack must be its own object yet print the same as the server's, so both
        // sides end with matching but separate stacks.
        ItemStack client = game.main.player.getMainHandItem();
        assertNotSame(server, client);
        assertEquals(server.toString(), client.toString());
    }

    @Test
    void multiplayerSendsTheCreativeSlotPacketAndRefusesSurvivalPlayers() throws Exception {
        Game creative = Game.start("multiplayer");
        // On a multiplayer server the first printed line is the general update notice, and the
        // job's own message comes second.
        assertEquals(List.of("Item updated.", "Item renamed."), creative.type("/znbt rename Blade").subList(0, 2));
        assertEquals("Blade", creative.held(DataComponents.CUSTOM_NAME).getString());
        // The server's stack and the client's are separate objects, so the rename is checked on
        // the server's copy.
        assertNotSame(creative.held(), creative.main.player.getMainHandItem());

        // A survival player gets the creative-mode error, and the server stack keeps no custom
        // name.
        Game survival = new Game("multiplayer", false);
        assertTrue(survival.type("/znbt rename Blade").contains("Error: Creative mode required on multiplayer servers."));
        assertNull(survival.held(DataComponents.CUSTOM_NAME));
    }

    @Test
    void serverRunsTheCommandsForAClientWithoutTheMod() throws Exception {
        Game game = Game.start("server");
        // In server mode there is no client player with the mod, so the /edit root is handled by
        // the server's commands.
        assertNull(game.main.player);
        assertEquals("Added lore line 1.", game.type("/edit lore add x").get(0));
        assertEquals(List.of("x"), lore(game));
        // At permission level 0 the root cannot be used, and the dispatcher's parse skips children
        // the source cannot use, so the command is reported as unknown and the lore keeps its one
        // line.
        game.main.serverPlayer.permissionLevel = 0;
        assertTrue(game.type("/edit lore add y").contains("Error: Unknown or incomplete command"));
        assertEquals(List.of("x"), lore(game));
    }

    @Test
    void dataGenerationMakesOneEmptyPack() throws Exception {
        // Typing nothing returns only what the start printed, whose first line is the data
        // generation summary.
        List<String> printed = Game.start("datagen").type();
        assertTrue(printed.get(0).startsWith("Data generation: 1 pack(s), 0 provider(s), 0 file(s) written to "), printed.get(0));
    }

    @Test
    void everyRootPrintsTheHelp() throws Exception {
        for (String mode : Game.MODES) {
            Game game = Game.start(mode);
            // All six root names, in each mode, must print the help heading first; a failure
            // message names the mode and the root.
            for (String root : List.of("znbteditor", "znbt", "zne", "edit", "nbt", "editor")) {
                assertEquals("--- zNBTEditor Help ---", game.type("/" + root).get(0), mode + " /" + root);
            }
        }
    }

    @Test
    void loreLinesAreAddedSetRemovedAndSuggested() throws Exception {
        for (String mode : Game.MODES) {
            Game game = Game.start(mode);
            game.type("/znbt lore add &aFirst", "/znbt lore add Second", "/znbt lore add Third", "/znbt lore set 2 &lBold");
            // Suggestions for set list every line with its codes restored plus the next free
            // number, here 4, shown as (empty); the remove suggestions further down list only
            // existing lines.
            assertEquals(List.of("1  -  &aFirst", "2  -  &lBold", "3  -  Third", "4  -  (empty)"), game.type("tab /znbt lore set "), mode);
            // Once the number is typed, the suggestion is that line's current text in & codes.
            assertEquals(List.of("&lBold"), game.type("tab /znbt lore set 2 "), mode);
            assertEquals(List.of("1  -  &aFirst", "2  -  &lBold", "3  -  Third"), game.type("tab /znbt lore remove "), mode);
            assertTrue(game.type("/znbt lore remove 1").contains("Removed lore line 1."), mode);
            assertEquals(List.of("[bold]Bold", "Third"), lore(game), mode);
            // Line numbers are capped at 256 by the argument's range check.
            assertTrue(game.type("/znbt lore set 257 x").contains("Error: Integer must not be more than 256, found 257"), mode);
        }
    }

    @Test
    void renameTakesColourCodesAndSuggestsTheCurrentName() throws Exception {
        for (String mode : Game.MODES) {
            Game game = Game.start(mode);
            // Before any rename the suggestion is the stack's default name; after it, the text as
            // typed with its codes.
            assertEquals(List.of("Diamond Sword"), game.type("tab /znbt rename "), mode);
            game.type("/znbt rename &c&lFancy &#ff8800Sword");
            // &c&l gives red bold and &#ff8800 a hex colour printed in upper case, each covering
            // the text up to the next code.
            assertEquals("[red bold]Fancy [#FF8800]Sword", game.held(DataComponents.CUSTOM_NAME).toString(), mode);
            assertEquals(List.of("&c&lFancy &#ff8800Sword"), game.type("tab /znbt rename "), mode);
        }
    }

    @Test
    void fireResistanceResistsTheFireDamageTag() throws Exception {
        for (String mode : Game.MODES) {
            Game game = Game.start(mode);
            game.type("/znbt fire-resistance true");
            // Turning it on stores the fire damage type tag; turning it off removes the component
            // rather than storing an empty one.
            assertEquals("minecraft:is_fire", game.held(DataComponents.DAMAGE_RESISTANT).types().location().toString(), mode);
            assertTrue(game.type("/znbt fire-resistance false").contains("Fire resistance disabled."), mode);
            assertNull(game.held(DataComponents.DAMAGE_RESISTANT), mode);
        }
    }

    @Test
    void unbreakableSetsAnEndlessMaxDamageAndBackToTheDefaults() throws Exception {
        for (String mode : Game.MODES) {
            Game game = Game.start(mode);
            // Damage is set first so the test sees unbreakable clear it: max damage becomes
            // Integer.MAX_VALUE and the damage component is removed.
            game.type("/znbt damage 5", "/znbt unbreakable true");
            assertEquals(Integer.MAX_VALUE, game.held(DataComponents.MAX_DAMAGE), mode);
            assertNull(game.held(DataComponents.DAMAGE), mode);
            game.type("/znbt unbreakable false");
            // Turning it off restores a max damage of 1561 and damage 0, not the 5 set before.
            assertEquals(1561, game.held(DataComponents.MAX_DAMAGE), mode);
            assertEquals(0, game.held(DataComponents.DAMAGE), mode);
        }
    }

    @Test
    void rarityIsCaseInsensitiveAndSuggested() throws Exception {
        for (String mode : Game.MODES) {
            Game game = Game.start(mode);
            // "Epic" is matched ignoring case and stored as Rarity.EPIC; an unknown name leaves
            // the rarity as it was.
            assertTrue(game.type("/znbt rarity Epic").contains("Rarity set to EPIC."), mode);
            assertEquals(Rarity.EPIC, game.held(DataComponents.RARITY), mode);
            assertTrue(game.type("/znbt rarity shiny").contains("Invalid rarity. Valid values: COMMON, UNCOMMON, RARE, EPIC"), mode);
            assertEquals(Rarity.EPIC, game.held(DataComponents.RARITY), mode);
            // Each suggestion shows the value with itself as its tooltip.
            assertEquals(List.of("COMMON  -  COMMON", "UNCOMMON  -  UNCOMMON", "RARE  -  RARE", "EPIC  -  EPIC"), game.type("tab /znbt rarity "), mode);
        }
    }

    @Test
    void glintIsOverridden() throws Exception {
        for (String mode : Game.MODES) {
            Game game = Game.start(mode);
            game.type("/znbt glint false");
            assertEquals(false, game.held(DataComponents.ENCHANTMENT_GLINT_OVERRIDE), mode);
        }
    }

    @Test
    void damageIsSet() throws Exception {
        for (String mode : Game.MODES) {
            Game game = Game.start(mode);
            assertTrue(game.type("/znbt damage 12").contains("Damage set to 12."), mode);
            assertEquals(12, game.held(DataComponents.DAMAGE), mode);
        }
    }

    @Test
    void countSetsTheMaxStackSizeAndTheCount() throws Exception {
        for (String mode : Game.MODES) {
            Game game = Game.start(mode);
            game.type("/znbt count max 16", "/znbt count set 5");
            assertEquals(16, game.held(DataComponents.MAX_STACK_SIZE), mode);
            assertEquals(5, game.held().getCount(), mode);
            // The count max suggestion is the current max stack size, 16.
            assertEquals(List.of("16"), game.type("tab /znbt count max "), mode);
            // count set is bounded at 99 whatever max stack size was set.
            assertTrue(game.type("/znbt count set 100").contains("Error: Integer must not be more than 99, found 100"), mode);
        }
    }

    @Test
    void colorDyesTheItem() throws Exception {
        for (String mode : Game.MODES) {
            Game game = Game.start(mode);
            game.type("/znbt color &a");
            // &a maps to the legacy green 0x55FF55.
            assertEquals(0x55FF55, game.held(DataComponents.DYED_COLOR).rgb(), mode);
            assertTrue(game.type("/znbt color teal").contains("Invalid color. Use &0-&f, &#rrggbb, or a hex value."), mode);
        }
    }

    @Test
    void hideHidesTheWholeTooltipAndNotSingleCategories() throws Exception {
        for (String mode : Game.MODES) {
            Game game = Game.start(mode);
            game.type("/znbt hide tooltips true");
            // tooltips true stores a TooltipDisplay that hides the whole tooltip and lists no
            // hidden components; all false then removes the component.
            assertEquals(new TooltipDisplay(true, Set.of()), game.held(DataComponents.TOOLTIP_DISPLAY), mode);
            game.type("/znbt hide all false");
            assertNull(game.held(DataComponents.TOOLTIP_DISPLAY), mode);
            for (String category : List.of("attributes", "enchants", "unbreakable")) {
                String command = "znbt hide " + category + " true";
                // Runs the per-category commands straight through a dispatcher to read their
                // return value: the client's when the mode has one, else the server's, as the
                // server player; each must return 0.
                int result = game.main.clientDispatcher != null
                        ? game.main.clientDispatcher.execute(command, game.main.clientSource)
                        : game.main.server.getCommands().getDispatcher().execute(command, game.main.serverPlayer.createCommandSourceStack());
                assertEquals(0, result, mode + " " + category);
            }
            // Typed normally, the same command prints that per-category hiding is not available.
            assertTrue(game.type("/znbt hide enchants true").get(0).startsWith("Per-category hiding is not available"), mode);
        }
    }

    @Test
    void foodSetsNutritionSaturationAndEatTime() throws Exception {
        for (String mode : Game.MODES) {
            Game game = Game.start(mode);
            game.type("/znbt food 4 2");
            // Without a time argument the eat time is 1.6 seconds and the food can always be
            // eaten.
            assertEquals("FoodProperties[nutrition=4, saturation=2.0, canAlwaysEat=true]", game.held(DataComponents.FOOD).toString(), mode);
            assertEquals(1.6F, game.held(DataComponents.CONSUMABLE).consumeSeconds(), mode);
            // 40ticks at 20 ticks a second gives 2 seconds.
            game.type("/znbt food 3 1 40ticks");
            assertEquals(2F, game.held(DataComponents.CONSUMABLE).consumeSeconds(), mode);
        }
    }

    @Test
    void enchantAddsRegistryEnchantments() throws Exception {
        for (String mode : Game.MODES) {
            Game game = Game.start(mode);
            // Enchanting sharpness again swaps level 3 for 5 and keeps sharpness ahead of
            // unbreaking; a full id works like a short name.
            game.type("/znbt enchant sharpness 3", "/znbt enchant minecraft:unbreaking 2", "/znbt enchant sharpness 5");
            assertEquals("{minecraft:sharpness=5, minecraft:unbreaking=2}", game.held(DataComponents.ENCHANTMENTS).enchantments().toString(), mode);
            assertTrue(game.type("/znbt enchant looting 1").contains("Enchantment not found: looting"), mode);
            assertEquals(List.of("sharpness", "unbreaking", "mending", "protection", "efficiency"), game.type("tab /znbt enchant "), mode);
        }
    }

    @Test
    void attributeModifiersAreAddedWithoutMovingTheOthersSetAndReset() throws Exception {
        for (String mode : Game.MODES) {
            Game game = Game.start(mode);
            // The two default modifiers stay first and each add is appended, so the second armor
            // add makes a new modifier instead of merging with the first.
            game.type("/znbt attribute add armor 2", "/znbt attribute multiply movement_speed 0.5", "/znbt attribute add armor 1");
            assertEquals(List.of(
                    "minecraft:attack_damage minecraft:base_attack_damage 6.0 ADD_VALUE MAINHAND",
                    "minecraft:attack_speed minecraft:base_attack_speed -2.4 ADD_VALUE MAINHAND",
                    "minecraft:armor znbteditor:armor_* 2.0 ADD_VALUE ANY",
                    "minecraft:movement_speed znbteditor:movement_speed_* 0.5 ADD_MULTIPLIED_BASE ANY",
                    "minecraft:armor znbteditor:armor_* 1.0 ADD_VALUE ANY"), modifiers(game), mode);
            // Five distinct ids mean each modifier the mod adds gets its own id.
            assertEquals(5, game.held(DataComponents.ATTRIBUTE_MODIFIERS).modifiers().stream().map(e -> e.modifier().id()).distinct().count(), mode);
            // reset drops the attack damage modifier, and set replaces both armor modifiers with a
            // single 4.0 one placed at the end.
            game.type("/znbt attribute reset attack_damage", "/znbt attribute set armor 4");
            assertEquals(List.of(
                    "minecraft:attack_speed minecraft:base_attack_speed -2.4 ADD_VALUE MAINHAND",
                    "minecraft:movement_speed znbteditor:movement_speed_* 0.5 ADD_MULTIPLIED_BASE ANY",
                    "minecraft:armor znbteditor:armor_* 4.0 ADD_VALUE ANY"), modifiers(game), mode);
            assertTrue(game.type("tab /znbt attribute add ").contains("movement_speed"), mode);
        }
    }

    // The random part of the mod's modifier ids shows as *
    private static List<String> modifiers(Game game) {
        // The regex matches an underscore and 36 hex digits or dashes at the end of the id, the
        // form of a UUID, so an id like armor_ plus a UUID compares as armor_*; default ids have
        // no such suffix and pass unchanged.
        return game.held(DataComponents.ATTRIBUTE_MODIFIERS).modifiers().stream()
                .map(e -> e.attribute() + " " + e.modifier().id().toString().replaceAll("_[0-9a-f-]{36}$", "_*") + " "
                        + e.modifier().amount() + " " + e.modifier().operation() + " " + e.slot())
                .toList();
    }

    @Test
    void potionEffectsAreAddedSetAndRemoved() throws Exception {
        for (String mode : Game.MODES) {
            Game game = Game.start(mode);
            // hold potion swaps the held item; potion set 1 replaces the first effect where it
            // stands, so strength comes before regeneration.
            game.type("hold potion", "/znbt potion add speed 100 1", "/znbt potion add regeneration 60 0", "/znbt potion set 1 strength 50 2");
            assertEquals("[MobEffectInstance[effect=minecraft:strength, duration=50, amplifier=2], MobEffectInstance[effect=minecraft:regeneration, duration=60, amplifier=0]]",
                    game.held(DataComponents.POTION_CONTENTS).customEffects().toString(), mode);
            // After effect 1 is removed only regeneration is left.
            assertTrue(game.type("/znbt potion remove 1").contains("Removed effect 1."), mode);
            assertEquals(1, game.held(DataComponents.POTION_CONTENTS).customEffects().size(), mode);
            assertTrue(game.type("tab /znbt potion add ").contains("regeneration"), mode);
        }
    }

    @Test
    void trimTakesARegisteredMaterialAndPattern() throws Exception {
        for (String mode : Game.MODES) {
            Game game = Game.start(mode);
            // Uses the nbt root in place of znbt for the same job.
            game.type("/nbt trim iron sentry");
            assertEquals("ArmorTrim[material=minecraft:iron, pattern=minecraft:sentry]", game.held(DataComponents.TRIM).toString(), mode);
            // wood is rejected as a material and spire as a pattern; the pattern suggestions come
            // after a material has been typed.
            assertTrue(game.type("/nbt trim wood sentry").contains("Trim material not found: wood"), mode);
            assertTrue(game.type("/nbt trim iron spire").contains("Trim pattern not found: spire"), mode);
            assertTrue(game.type("tab /nbt trim ").contains("gold"), mode);
            assertTrue(game.type("tab /nbt trim gold ").contains("coast"), mode);
        }
    }

    @Test
    void booksAreSignedEditedAndMadeWritable() throws Exception {
        for (String mode : Game.MODES) {
            Game game = Game.start(mode);
            // Editing page 3 of a one-page book pads page 2 with an empty page.
            game.type("hold written_book", "/znbt book author Alex", "/znbt book name Saga", "/znbt book edit 3 &bHello");
            var book = game.held(DataComponents.WRITTEN_BOOK_CONTENT);
            assertEquals("Alex Saga [Once upon a time, , [aqua]Hello]", book.author() + " " + book.title() + " " + book.pages(), mode);
            assertEquals(List.of("Alex"), game.type("tab /znbt book author "), mode);
            assertEquals(List.of("Saga"), game.type("tab /znbt book name "), mode);
            // Page suggestions show each page's text with codes restored plus the next free
            // number.
            assertEquals(List.of("1  -  Once upon a time", "2  -  ", "3  -  &bHello", "4  -  (empty)"), game.type("tab /znbt book edit "), mode);
            assertEquals(List.of("&bHello"), game.type("tab /znbt book edit 3 "), mode);
            // book writable turns the signed book into a writable book and keeps the pages as
            // plain text, so the aqua style on Hello is dropped.
            game.type("/znbt book writable");
            assertTrue(game.held().toString().startsWith("1 minecraft:writable_book "), mode);
            assertEquals("[Once upon a time, , Hello]", game.held(DataComponents.WRITABLE_BOOK_CONTENT).pages().toString(), mode);

            // A writable book stores a page as a plain string, so &a becomes the section-sign code
            // §a rather than a style; the tab suggestion turns it back into &a.
            game.type("hold writable_book", "/znbt book edit 2 &aHi");
            assertEquals("[, §aHi]", game.held(DataComponents.WRITABLE_BOOK_CONTENT).pages().toString(), mode);
            assertEquals(List.of("&aHi"), game.type("tab /znbt book edit 2 "), mode);
            // Page numbers are capped at 100.
            assertTrue(game.type("/znbt book edit 101 x").contains("Error: Integer must not be more than 100, found 101"), mode);
        }
    }

    @Test
    void editsNeedAnItemInTheMainHand() throws Exception {
        for (String mode : Game.MODES) {
            Game game = Game.start(mode);
            // With an empty main hand each edit must fail with the hand error, book writable
            // included, whose hand error comes before any book check.
            game.type("hold air");
            for (String edit : List.of("/znbt lore add x", "/znbt rename x", "/znbt count set 2", "/znbt book writable")) {
                assertTrue(game.type(edit).contains("Error: You must hold an item in your main hand."), mode + " " + edit);
            }
        }
    }

    @Test
    void publicExecuteMethodsRunTheJobsForALocalPlayer() throws Exception {
        Game game = Game.start("singleplayer");
        ClientZnbtCommand.executeLoreAdd(game.main.player, "&aFirst");
        ClientZnbtCommand.executeEnchant(game.main.player, "mending", 1);
        // Runs the integrated server's pending tasks before the server's stack is read, which the
        // assertions below depend on.
        game.main.server.runAllTasks();
        assertEquals(List.of("[green]First"), lore(game));
        assertEquals("{minecraft:mending=1}", game.held(DataComponents.ENCHANTMENTS).enchantments().toString());
    }
}
