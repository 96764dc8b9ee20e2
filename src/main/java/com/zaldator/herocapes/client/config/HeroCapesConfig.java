/*
 * Keeps the client's cape settings in one shared instance, stored as pretty-printed JSON in
 * Forge's config directory. The first getInstance call builds that instance, and the file's
 * contents replace the field defaults when the file exists and parses; later calls return the same
 * object. save writes that instance back, so callers change its public fields and then call save.
 */
package com.zaldator.herocapes.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

public class HeroCapesConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("herocapes-client.json");
    private static HeroCapesConfig instance;

    // Defaults are those of PlayerMixin
    public boolean capeEnabled = false;
    public String texture = "default";
    public int width = 14;
    public int height = 17;
    public int nodeCount = 8;
    public float gravity = -0.035f;
    public float damping = 0.80f;
    public float speedLimit = 1.0f;
    public float collisionThreshold = -0.25f;
    public float windSpeed = 0.1f;
    public float windRipple = 0.3f;
    public float windStrength = 0.015f;

    public static HeroCapesConfig getInstance() {
        if (instance == null) {
            instance = new HeroCapesConfig();
            if (Files.exists(FILE)) {
                try (Reader reader = Files.newBufferedReader(FILE)) {
                    HeroCapesConfig loaded = GSON.fromJson(reader, HeroCapesConfig.class);
                    // Gson gives null for an empty file, and a read or parse failure is only
                    // printed; in either case the fresh instance keeps its defaults.
                    if (loaded != null) instance = loaded;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return instance;
    }

    public static void save() {
        try {
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE)) {
                GSON.toJson(getInstance(), writer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
