// Stand-in for Epic Fight's patched player renderer: mulPoseStack turns the pose stack into the armature's
// model space, by the entity's body yaw.
package yesman.epicfight.client.renderer.patched.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;

import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class PatchedEntityRenderer {
    public void mulPoseStack(PoseStack poseStack, Armature armature, LivingEntity entity, PlayerPatch<?> entitypatch, float partialTicks) {
        float bodyYaw = Mth.m_14179_(partialTicks, entity.f_20884_, entity.f_20883_);
        poseStack.m_252781_(new Quaternionf().rotationY((180F - bodyYaw) * Mth.DEG_TO_RAD));
    }
}
