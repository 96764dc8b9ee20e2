/*
 * Wraps one running game. The constructor puts --gameDir ahead of any extra arguments and gives
 * Main a print stream into an in-memory buffer. run types console lines and returns only what they
 * printed, client and server find a named player on either side as HeroCapesTracker, and vertices
 * turns a printed frame into numbers.
 */
package com.zaldator.herocapes;

import com.zaldator.herocapes.access.HeroCapesTracker;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

/** The stand-in game with this mod, started as the README starts it: one per test class, each in its own JVM. */
public final class Game {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Main main;

    public Game(Path gameDir, String... args) throws Exception {
        List<String> all = new ArrayList<>(List.of("--gameDir", gameDir.toString()));
        all.addAll(List.of(args));
        // UTF-8 here matches the decoding in run, so the section signs in chat lines come back
        // intact.
        main = new Main(all.toArray(String[]::new), new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    /** Types console lines; returns what they printed. */
    public String run(String... lines) {
        // Without this reset, each call would also return what earlier calls printed.
        out.reset();
        for (String line : lines) main.console(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * With no player of that name, the AssertionError fails the calling test.
     */
    public static HeroCapesTracker client(String name) {
        for (AbstractClientPlayer player : Minecraft.m_91087_().f_91073_.m_6907_()) {
            if (player.m_6302_().equals(name)) return (HeroCapesTracker) player;
        }
        throw new AssertionError("no client player " + name);
    }

    public static HeroCapesTracker server(String name) {
        for (ServerPlayer player : ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_()) {
            if (player.m_6302_().equals(name)) return (HeroCapesTracker) player;
        }
        throw new AssertionError("no server player " + name);
    }

    /** The vertices a frame printed, each {x, y, z, u, v}. */
    public static List<float[]> vertices(String frame) {
        return frame.lines().filter(line -> line.startsWith("  vertex ")).map(line -> {
            // trim drops the two leading spaces, so words[0] is "vertex" and single spaces
            // separate the rest. x, y and z are words 1 to 3, u and v are words 5 and 6, and word
            // 4 is not read.
            String[] words = line.trim().split(" ");
            return new float[] {Float.parseFloat(words[1]), Float.parseFloat(words[2]), Float.parseFloat(words[3]), Float.parseFloat(words[5]), Float.parseFloat(words[6])};
        }).toList();
    }
}
