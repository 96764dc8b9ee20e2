/*
 * Checks how cape settings travel between server and clients: saved player data read on join, the
 * periodic broadcast to clients, overrides from another mod, clamping of settings a client sends,
 * and writing player data back. One game serves the whole class. alex is joined at start from a
 * hand-written SNBT file, Dev is the local player, and several tests run ticks of 5 so that
 * broadcasts reach the client.
 */
package com.zaldator.herocapes.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.herocapes.Game;
import com.zaldator.herocapes.access.HeroCapesTracker;
import com.zaldator.herocapes.physics.CapeSimulation;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CapeSyncTest {
    /**
     * Only four keys are present, so every other setting, such as the node count, must come from
     * the defaults.
     */
    static final String ALEX = "{HeroCapesData:{CapeEnabled:1b,CapeTexture:\"red\",CapeWidth:20,CapeHeight:17}}";
    static final ResourceLocation CUSTOM = new ResourceLocation("herocapes", "textures/cape/default.png");
    @TempDir static Path dir;
    static Game game;

    @BeforeAll
    static void start() throws Exception {
        // The file is written before the game starts so that join alex can read it.
        Files.createDirectories(dir.resolve("playerdata"));
        Files.writeString(dir.resolve("playerdata/alex.snbt"), ALEX);
        game = new Game(dir);
        game.run("join alex");
    }

    @Test
    void joiningPlayerReadsItsSavedDataAndKeepsDefaultsForMissingKeys() {
        HeroCapesTracker alex = Game.server("alex");
        assertTrue(alex.herocapes$isCapeEnabled());
        assertEquals("red", alex.herocapes$getCapeTexture());
        assertEquals(20, alex.herocapes$getCapeWidth());
        assertEquals(8, alex.herocapes$getNodeCount());
    }

    @Test
    void broadcastAppliesSettingsAndRestartsTheSimulationOnlyWhenAParameterChanged() {
        game.run("tick 5");
        HeroCapesTracker alex = Game.client("alex");
        assertTrue(alex.herocapes$isCapeEnabled());
        assertEquals("red", alex.herocapes$getCapeTexture());
        assertEquals(20, alex.herocapes$getCapeWidth());
        CapeSimulation simulation = alex.herocapes$getSimulation();
        assertNotNull(simulation);

        game.run("tick 5");
        // A broadcast with unchanged settings keeps the same simulation object.
        assertSame(simulation, alex.herocapes$getSimulation());

        Game.server("alex").herocapes$setGravity(-0.1f); // what alex's own client sends
        game.run("tick 5");
        assertEquals(-0.1f, alex.herocapes$getGravity());
        // A changed physics parameter replaces the simulation.
        assertNotSame(simulation, alex.herocapes$getSimulation());
    }

    @Test
    void overrideByAnotherModReachesTheClient() {
        game.run("override alex herocapes:textures/cape/default.png", "tick 5");
        assertEquals(CUSTOM, Game.client("alex").herocapes$getCustomCapeTexture());
        game.run("override alex none", "tick 5");
        assertNull(Game.client("alex").herocapes$getCustomCapeTexture());
    }

    @Test
    void settingsFromAModifiedClientAreHeldToTheCommandRangesBeforeTheyAreSentOn() {
        // Every number here lies outside the command ranges or is NaN. The server is expected to
        // pull each one into range, for example width down to 100 at most and NaN gravity to -10.
        HeroCapesNetwork.CHANNEL.sendToServer(new HeroCapesNetwork.SyncCapePacket(0, true, "../x\0", 1000, -5, -1,
                Float.NaN, 5f, 1e9f, -3f, 100f, 100f, 2f, "Not A Location"));
        HeroCapesTracker dev = Game.server("Dev");
        assertEquals(List.of(100, 1, 2), List.of(dev.herocapes$getCapeWidth(), dev.herocapes$getCapeHeight(), dev.herocapes$getNodeCount()));
        assertEquals(List.of(-10f, 1f, 50f, -1f, 10f, 10f, 1f), List.of(dev.herocapes$getGravity(), dev.herocapes$getDamping(),
                dev.herocapes$getSpeedLimit(), dev.herocapes$getCollisionThreshold(), dev.herocapes$getWindSpeed(),
                dev.herocapes$getWindRipple(), dev.herocapes$getWindStrength()));
        // A texture name with a path separator and a null character is replaced by default. A
        // string that is not a valid resource location leaves no custom texture.
        assertEquals("default", dev.herocapes$getCapeTexture());
        assertNull(dev.herocapes$getCustomCapeTexture());
        assertTrue(game.run("tick 5", "view third", "render").contains("herocapes_dynamic:default"));
    }

    @Test
    void savedPlayerDataReadsBackThroughTheHooks() throws Exception {
        // Quitting writes alex's data, including the override, back to alex.snbt.
        game.run("override alex herocapes:textures/cape/default.png", "quit");
        try {
            // A fresh player object reads the written file, so the values must have survived both
            // the write and the read.
            ServerPlayer copy = new ServerPlayer("copy", false);
            HeroCapesTracker tracker = (HeroCapesTracker) copy;
            copy.readAdditionalSaveData(TagParser.m_129359_(Files.readString(dir.resolve("playerdata/alex.snbt"))));
            assertEquals(CUSTOM, tracker.herocapes$getCustomCapeTexture());
            assertEquals(20, tracker.herocapes$getCapeWidth());
            assertEquals("red", tracker.herocapes$getCapeTexture());

            copy.readAdditionalSaveData(TagParser.m_129359_(ALEX));
            assertNull(tracker.herocapes$getCustomCapeTexture(), "a tag without a custom texture clears it");
        } finally {
            // Clears the override again for the other tests sharing alex.
            game.run("override alex none");
        }
    }
}
