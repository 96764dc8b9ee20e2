// Stand-in for Minecraft's AbstractTexture: something the texture manager can bind by id.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {
}
