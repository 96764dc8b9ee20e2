// Stand-in for Epic Fight's RenderEngine: its patched renderer for each entity type (here the player's).
package yesman.epicfight.client.renderer;

import java.util.Map;

import net.minecraft.world.entity.EntityType;

import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;

public class RenderEngine {
    private final Map<EntityType<?>, PatchedEntityRenderer> entityRendererProvider = Map.of(EntityType.f_20532_, new PatchedEntityRenderer());

    public PatchedEntityRenderer getEntityRenderer(EntityType<?> type) {
        return entityRendererProvider.get(type);
    }
}
