/*
 * Hooks the head of the cape layer's render call: each time it runs for a player, the top pose
 * matrix of the stack is copied onto that player through HeroCapesTracker. The player must
 * implement that interface at run time for the cast to succeed.
 */
package com.zaldator.herocapes.client.mixin;

import com.zaldator.herocapes.access.HeroCapesTracker;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.CapeLayer;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CapeLayer.class)
public abstract class CapeLayerMixin {
    // The player's body pose while its model is drawn, read by VanillaCapeRenderer
    @Inject(method = "render", at = @At("HEAD"))
    private void captureBodyMatrix(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, AbstractClientPlayer player, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        ((HeroCapesTracker) player).herocapes$setBodyMatrix(new Matrix4f(poseStack.m_85850_().m_252922_()));
    }
}
