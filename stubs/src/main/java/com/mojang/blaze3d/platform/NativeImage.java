// Stand-in for Minecraft's NativeImage: a decoded PNG.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage {
    private final BufferedImage image;

    private NativeImage(BufferedImage image) {
        this.image = image;
    }

    public static NativeImage m_85058_(InputStream in) throws IOException {
        // Keeps pixels in a BufferedImage, unlike Minecraft's native-memory image.
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException("Bad PNG");
        return new NativeImage(image);
    }
}
