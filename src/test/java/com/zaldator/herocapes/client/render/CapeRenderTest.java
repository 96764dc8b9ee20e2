/*
 * Renders the local player's cape in a game shared by the class and checks the printed frame: the
 * bound texture, the quad count and where the vertices lie relative to the player.
 * assertHangsFromTheBack is the shared position check that the Epic Fight tests also use.
 */
package com.zaldator.herocapes.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.herocapes.Game;
import com.zaldator.herocapes.access.HeroCapesTracker;
import com.zaldator.herocapes.client.CapeFileManager;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CapeRenderTest {
    static final ResourceLocation RED = new ResourceLocation("herocapes_dynamic", "red");
    static final ResourceLocation BUILT_IN = new ResourceLocation("herocapes", "textures/cape/default.png");
    @TempDir static Path dir;
    static Game game;

    @BeforeAll
    static void start() throws Exception {
        game = new Game(dir);
        // One red pixel on a 64 by 32 image is enough for a decodable PNG. Starting the game has
        // already created the herocapes folder.
        BufferedImage red = new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB);
        red.setRGB(0, 0, 0xFFFF0000);
        ImageIO.write(red, "png", dir.resolve("herocapes/red.png").toFile());
        // tick 20 lets the simulation settle. Third person is needed because first person draws no
        // cape for the local player.
        game.run("/herocapes enabled true", "/herocapes texture red", "tick 20", "view third");
    }

    /** Top edge at the back, 1.501 above the feet and 0.136 behind the body's centre (yaw 0 faces +z). */
    static void assertHangsFromTheBack(List<float[]> vertices, float x, float y, float z) {
        // 56 vertices come from 2 faces times 7 segments times 4 corners, matching the 14 quads
        // the frame reports.
        assertEquals(56, vertices.size(), "two faces of 7 segments");
        for (float[] top : vertices.subList(0, 2)) {
            assertEquals(y, top[1], 0.01f);
            assertEquals(z, top[2], 0.01f);
            // The first two vertices form the top edge. y and z are checked tightly, while x may
            // lie up to 14/32 either side of the given centre.
            assertEquals(x, top[0], 14 / 32f + 0.01f);
        }
        for (float[] vertex : vertices) assertTrue(vertex[1] <= y + 0.01f);
        assertTrue(vertices.get(vertices.size() - 2)[1] < y - 0.5f, "the bottom hangs below");
    }

    @Test
    void thirdPersonFrameHangsTheCapeFromThePlayersBackAndItTrails() {
        // At 0.5, 64, 0.5 the top edge should sit at 64 + 1.501 = 65.501 and at z = 0.5 - 0.136 =
        // 0.364, which is behind the centre since yaw 0 faces +z.
        String frame = game.run("move 0.5 64 0.5", "tick", "render");
        assertTrue(frame.contains("Frame: entity_cutout[herocapes_dynamic:red], 14 quads"), frame);
        assertHangsFromTheBack(Game.vertices(frame), 0.5f, 65.501f, 0.364f);

        List<float[]> moved = Game.vertices(game.run("move 3.5 64 0.5", "tick", "render"));
        float[] bottom = moved.get(moved.size() - 2);
        // Moving 3 blocks along +x in one tick leaves the lagging bottom short of x = 3.
        assertTrue(bottom[0] < 3, "the bottom trails toward where the player came from: " + bottom[0]);
    }

    @Test
    void firstPersonDrawsNoCapeForTheLocalPlayer() {
        try {
            assertEquals("Frame: nothing drawn\n", game.run("view first", "render"));
        } finally {
            game.run("view third");
        }
    }

    @Test
    void inventoryDrawsTheCapeFromItsOwnSimulation() {
        HeroCapesTracker local = Game.client("Dev");
        Vector3f worldAnchor = local.herocapes$getCapeAnchor();
        // The inventory draw places the player at the origin, so the same offsets give 0, 1.501
        // and -0.136.
        String frame = game.run("render gui");
        assertHangsFromTheBack(Game.vertices(frame), 0, 1.501f, -0.136f);
        assertEquals(worldAnchor, local.herocapes$getCapeAnchor(), "the world anchor is kept");
    }

    @Test
    void capeTexturesComeFromTheCapeFolderOnce() throws Exception {
        // The first lookup loads red.png. Moving the file away then shows that the second lookup
        // is served from the cache.
        assertEquals(RED, CapeFileManager.getCapeTexture("red"));
        Files.move(dir.resolve("herocapes/red.png"), dir.resolve("red.png"));
        try {
            assertEquals(RED, CapeFileManager.getCapeTexture("red"), "cached");
        } finally {
            Files.move(dir.resolve("red.png"), dir.resolve("herocapes/red.png"));
        }
        // An unknown name gives the copied default in the dynamic namespace, while a file that
        // fails to decode falls back to the built-in resource.
        assertEquals(new ResourceLocation("herocapes_dynamic", "default"), CapeFileManager.getCapeTexture("missing"));
        Files.writeString(dir.resolve("herocapes/broken.png"), "not a png");
        assertEquals(BUILT_IN, CapeFileManager.getCapeTexture("broken"));
    }

    @Test
    void overrideTextureIsDrawnInsteadOfTheFileOne() {
        game.run("override Dev herocapes:textures/cape/default.png", "tick 5");
        try {
            String frame = game.run("render");
            assertTrue(frame.contains("Frame: entity_cutout[herocapes:textures/cape/default.png], 14 quads"), frame);
            assertFalse(frame.contains("herocapes_dynamic"));
        } finally {
            game.run("override Dev none", "tick 5");
        }
    }
}
