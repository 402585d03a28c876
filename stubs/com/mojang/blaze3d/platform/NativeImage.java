// Stand-in for Mojang's libraries (Minecraft 1.20.1)'s NativeImage: only the members this mod calls.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final int width, height;
    private int[] pixels;
    /**
     * The calloc flag is ignored, so pixels always start at zero here, while the real NativeImage
     * leaves its native memory uninitialised when calloc is false.
     */
    public NativeImage(int width, int height, boolean calloc) { this.width = width; this.height = height; pixels = new int[width * height]; }
    public static NativeImage m_85058_(InputStream in) throws IOException {
        BufferedImage img = ImageIO.read(in);
        if (img == null) throw new IOException("Could not load image");
        NativeImage n = new NativeImage(img.getWidth(), img.getHeight(), false);
        for (int y = 0; y < n.height; y++) for (int x = 0; x < n.width; x++) {
            int argb = img.getRGB(x, y);
            n.m_84988_(x, y, argb & 0xFF00FF00 | argb >> 16 & 0xFF | (argb & 0xFF) << 16);
        }
        return n;
    }
    public int m_84982_() { return width; }
    private int index(int x, int y) {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        if (x < 0 || y < 0 || x >= width || y >= height) throw new IllegalArgumentException(String.format("(%s, %s) outside of image bounds (%s, %s)", x, y, width, height));
        return x + y * width;
    }
    public int m_84985_(int x, int y) { return pixels[index(x, y)]; }
    public void m_84988_(int x, int y, int abgr) { pixels[index(x, y)] = abgr; }
    public void close() { pixels = null; }
}
