/*
 * Checks that settings read from the client config file at start reach both the local player and
 * its server-side copy, while keys the file leaves out keep their defaults.
 */
package com.zaldator.herocapes.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.herocapes.Game;
import com.zaldator.herocapes.access.HeroCapesTracker;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HeroCapesConfigTest {
    @TempDir Path dir;

    @Test
    void savedSettingsGoToTheNewLocalPlayerAndOnLoginToTheServer() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/herocapes-client.json"), "{\"capeEnabled\": true, \"texture\": \"red\", \"width\": 30, \"windStrength\": 0.5}");
        // The file is written before the game starts, since the config is read during start-up.
        // The instance itself is not kept because the static lookups reach the running game.
        new Game(dir);

        for (HeroCapesTracker player : List.of(Game.client("Dev"), Game.server("Dev"))) {
            assertTrue(player.herocapes$isCapeEnabled());
            assertEquals("red", player.herocapes$getCapeTexture());
            assertEquals(30, player.herocapes$getCapeWidth());
            assertEquals(0.5f, player.herocapes$getWindStrength());
            assertEquals(17, player.herocapes$getCapeHeight(), "a setting the file leaves out keeps its default");
        }
    }
}
