package com.zaldator.herocapes.client.render;

import static com.zaldator.herocapes.client.render.CapeRenderTest.assertHangsFromTheBack;

import com.zaldator.herocapes.Game;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Epic Fight's combat stance (in its stand-in) leans the chest 10 degrees forward: the cape hangs from the head
 * joint's height (1.494) with the chest's tilt, its top edge 0.069 behind the body's centre and 1.518 up.
 */
class EpicFightCapeRenderTest {
    @TempDir static Path dir;
    static Game game;

    @BeforeAll
    static void start() throws Exception {
        // Starts with Epic Fight loaded, which is what enables the armature path.
        game = new Game(dir, "--mods", "epicfight");
        game.run("/herocapes enabled true", "tick 20", "view third");
    }

    @Test
    void epicFightModeHangsTheCapeFromTheArmature() {
        // 64 + 1.518 = 65.518 up and 0.5 - 0.069 = 0.431 in z, from the chest joint rather than
        // the player model.
        assertHangsFromTheBack(Game.vertices(game.run("epicfight on", "render")), 0.5f, 65.518f, 0.431f);
    }

    @Test
    void vanillaModeFallsBackToThePlayerModel() {
        // Same numbers as CapeRenderTest, so with the mode off nothing of the armature is used.
        assertHangsFromTheBack(Game.vertices(game.run("epicfight off", "render")), 0.5f, 65.501f, 0.364f);
    }

    @Test
    void inventoryFollowsTheArmatureToo() {
        assertHangsFromTheBack(Game.vertices(game.run("epicfight on", "render gui")), 0, 1.518f, -0.069f);
    }
}
