// Stand-in for Minecraft's EntityRenderDispatcher with the player renderer: a player is drawn at its
// camera-relative position in the model space LivingEntityRenderer sets up (turned by the body yaw,
// flipped, lifted 1.501 to the model's origin), where its layers, the cape layer among them, render.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.CapeLayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final CapeLayer capeLayer = new CapeLayer();

    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        if (entity instanceof AbstractClientPlayer player) {
            poseStack.m_85836_();
            poseStack.m_85837_(x, y, z);
            float bodyYaw = Mth.m_14179_(partialTicks, player.f_20884_, player.f_20883_);
            poseStack.m_252781_(new Quaternionf().rotationY((180F - bodyYaw) * Mth.DEG_TO_RAD));
            poseStack.m_85841_(-1, -1, 1);
            poseStack.m_85837_(0, -1.501, 0);
            capeLayer.render(poseStack, bufferSource, packedLight, player, 0, 0, partialTicks, player.f_19797_ + partialTicks, 0, player.m_146909_());
            poseStack.m_85849_();
        }
    }

    /** Packed light at an entity: the stand-in world has no blocks, so full sky light and no block light. */
    public <E extends Entity> int m_114394_(E entity, float partialTicks) {
        return 15 << 20;
    }
}
