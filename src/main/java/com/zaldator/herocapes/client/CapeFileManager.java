/*
 * Keeps cape PNGs in a herocapes folder under the game directory and turns them into texture
 * identifiers. initialize creates the folder and copies the bundled default.png into it.
 * getCapeTexture then maps a cape name to <name>.png, registers it once as a dynamic texture and
 * caches the resulting identifier under that name.
 */
package com.zaldator.herocapes.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.FMLPaths;

public class CapeFileManager {
    public static final Path CAPE_DIR = FMLPaths.GAMEDIR.get().resolve("herocapes");
    /**
     * Keyed by the raw cape name, not the sanitized id, so "Red" and "red" get separate entries
     * that both point at the id "red".
     */
    private static final Map<String, ResourceLocation> TEXTURE_CACHE = new HashMap<>();

    public static void initialize() {
        try {
            if (!Files.exists(CAPE_DIR)) {
                Files.createDirectories(CAPE_DIR);
            }

            // Copy default.png if it doesn't exist
            Path defaultCapeFile = CAPE_DIR.resolve("default.png");
            // Copies only when the file is missing, so an edited default.png is never overwritten.
            if (!Files.exists(defaultCapeFile)) {
                try (InputStream in = CapeFileManager.class.getResourceAsStream("/assets/herocapes/textures/cape/default.png")) {
                    if (in != null) {
                        Files.copy(in, defaultCapeFile, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed; getCapeTexture still works afterwards through its
            // bundled-texture fallback.
            e.printStackTrace();
        }
    }

    public static ResourceLocation getCapeTexture(String capeName) {
        if (TEXTURE_CACHE.containsKey(capeName)) {
            return TEXTURE_CACHE.get(capeName);
        }

        Path textureFile = CAPE_DIR.resolve(capeName + ".png");
        // Fallback results are not cached, so a missing file is checked again on every call;
        // "default" ends the recursion with the bundled id.
        if (!Files.exists(textureFile)) {
            // Fallback to standard default if it doesn't exist
            if (!capeName.equals("default")) {
                return getCapeTexture("default");
            }
            return new ResourceLocation("herocapes", "textures/cape/default.png");
        }

        try (InputStream in = Files.newInputStream(textureFile)) {
            NativeImage image = NativeImage.m_85058_(in);
            DynamicTexture texture = new DynamicTexture(image);
            // Lower-cases the name and strips anything outside a-z, 0-9, _, . and -, e.g.
            // "My+Cape" becomes "mycape".
            ResourceLocation dynamicId = new ResourceLocation("herocapes_dynamic", capeName.toLowerCase().replaceAll("[^a-z0-9_.-]", ""));
            Minecraft.m_91087_().m_91097_().m_118495_(dynamicId, texture);
            TEXTURE_CACHE.put(capeName, dynamicId);
            return dynamicId;
        } catch (Exception e) {
            System.err.println("Cannot read cape texture " + textureFile + ", using the default: " + e);
            // Caching the bundled id for a failed name stops repeated reads and repeated error
            // messages.
            TEXTURE_CACHE.put(capeName, new ResourceLocation("herocapes", "textures/cape/default.png")); // said once, not every frame
            return TEXTURE_CACHE.get(capeName);
        }
    }
}
