// Stand-in for Minecraft's RenderType: how a buffer's vertices are drawn, here only its name and texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    public final String name;
    public final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    /** entityCutout: a textured entity type with back faces culled. */
    public static RenderType m_110452_(ResourceLocation texture) {
        // New each call; the game caches one per texture.
        return new RenderType("entity_cutout", texture);
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RenderType type && type.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
