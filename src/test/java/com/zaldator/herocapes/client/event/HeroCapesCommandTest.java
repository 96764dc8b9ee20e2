/*
 * Runs /herocapes commands in a single game shared by the whole class and checks their chat
 * replies, the saved config file and the settings held by the local and server-side player.
 * Because the game and its temporary folder live for the whole class, each test sees what earlier
 * ones left behind. The range test compares against whatever config exists, and the override test
 * clears the override in finally so later tests can still change settings.
 */
package com.zaldator.herocapes.client.event;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldator.herocapes.Game;
import com.zaldator.herocapes.access.HeroCapesTracker;
import com.zaldator.herocapes.physics.CapeSimulation;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HeroCapesCommandTest {
    @TempDir static Path dir;
    static Game game;

    @BeforeAll
    static void start() throws Exception {
        game = new Game(dir);
    }

    static String config() throws Exception {
        Path file = dir.resolve("config/herocapes-client.json");
        // An empty string stands for no saved file yet, so before-and-after comparisons also work
        // before any command has saved.
        return Files.exists(file) ? Files.readString(file) : "";
    }

    @Test
    void startCopiesTheDefaultCapeIntoTheCapeFolder() throws Exception {
        // The copy must match the bundled resource byte for byte.
        byte[] builtIn = Game.class.getResourceAsStream("/assets/herocapes/textures/cape/default.png").readAllBytes();
        assertArrayEquals(builtIn, Files.readAllBytes(dir.resolve("herocapes/default.png")));
    }

    @Test
    void commandSavesTheConfigAndUpdatesTheLocalAndServerPlayer() throws Exception {
        // The tick after enabling lets the game create the local player's simulation, which the
        // next lines expect to exist.
        assertEquals("[CHAT] §aCape enabled set to: §ftrue\n", game.run("/herocapes enabled true", "tick"));
        HeroCapesTracker local = Game.client("Dev");
        CapeSimulation simulation = local.herocapes$getSimulation();
        assertNotNull(simulation);

        assertEquals("[CHAT] §aCape width set to: §f20\n", game.run("/herocapes width 20"));
        assertSame(simulation, local.herocapes$getSimulation(), "width is drawn, not simulated");
        assertEquals("[CHAT] §aCape gravity set to: §f-0.05\n", game.run("/herocapes gravity -0.05"));
        assertNull(local.herocapes$getSimulation(), "a physics parameter restarts the simulation");

        // Reads the file back as JSON, so the test checks what was written to disk and not only
        // the in-memory state.
        JsonObject saved = JsonParser.parseString(config()).getAsJsonObject();
        assertTrue(saved.get("capeEnabled").getAsBoolean());
        assertEquals(20, saved.get("width").getAsInt());
        assertEquals(-0.05f, saved.get("gravity").getAsFloat());
        for (HeroCapesTracker player : List.of(local, Game.server("Dev"))) {
            assertTrue(player.herocapes$isCapeEnabled());
            assertEquals(20, player.herocapes$getCapeWidth());
            assertEquals(-0.05f, player.herocapes$getGravity());
        }
    }

    @Test
    void valueOutsideTheArgumentRangeChangesNothing() throws Exception {
        String before = config();
        int width = Game.client("Dev").herocapes$getCapeWidth();
        // 0 is below the width argument's minimum of 1, and 11 is above gravity's maximum of 10.0.
        // The argument check rejects the word before the command runs, which is why the value is
        // echoed as the float 11.0.
        assertEquals("[CHAT] §cInteger must not be less than 1, found 0\n", game.run("/herocapes width 0"));
        assertEquals("[CHAT] §cFloat must not be more than 10.0, found 11.0\n", game.run("/herocapes gravity 11"));
        assertEquals(before, config());
        assertEquals(width, Game.client("Dev").herocapes$getCapeWidth());
        assertEquals(width, Game.server("Dev").herocapes$getCapeWidth());
    }

    @Test
    void everySubcommandRefusesWhileAnotherModOverridesTheCape() throws Exception {
        game.run("override Dev herocapes:textures/cape/default.png", "tick 5");
        try {
            String before = config();
            // Twelve entries, one per settings subcommand. The setting name is the assertion
            // message, so a failure names the subcommand that got through.
            Map<String, String> values = Map.ofEntries(Map.entry("enabled", "false"), Map.entry("texture", "red"),
                    Map.entry("width", "5"), Map.entry("height", "5"), Map.entry("nodecount", "5"), Map.entry("gravity", "1"),
                    Map.entry("damping", "0.5"), Map.entry("speedlimit", "5"), Map.entry("collisionthreshold", "0.5"),
                    Map.entry("windspeed", "5"), Map.entry("windripple", "5"), Map.entry("windstrength", "0.5"));
            values.forEach((setting, value) -> assertEquals(
                    "[CHAT] §cYour cape is currently overridden by another mod. You cannot change settings right now.\n",
                    game.run("/herocapes " + setting + " " + value), setting));
            assertEquals(before, config());
        } finally {
            // Without this, the override would stay on and block the settings commands in later
            // tests of this shared game.
            game.run("override Dev none", "tick 5");
        }
    }
}
