/*
 * After the entity render dispatcher finishes drawing any entity, this draws a hero cape on
 * players whose tracker reports the cape as enabled and who have a cape simulation. It tries the
 * Epic Fight path first and falls back to the vanilla cape renderer when that path reports it did
 * not draw.
 */
package com.zaldator.herocapes.client.mixin;

import com.zaldator.herocapes.access.HeroCapesTracker;
import com.zaldator.herocapes.client.compat.EpicFightCompat;
import com.zaldator.herocapes.client.render.VanillaCapeRenderer;
import com.zaldator.herocapes.physics.CapeSimulation;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EntityRenderDispatcher.class)
public class EntityRenderDispatcherMixin {
    /**
     * Injecting at TAIL runs after the entity itself has been drawn, so the cape is added on top
     * and nothing in the normal render is cancelled.
     */
    @Inject(method = "render", at = @At("TAIL"))
    private void renderHeroCape(Entity entity, double x, double y, double z, float rotationYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, CallbackInfo ci) {
        if (entity instanceof Player player) {
            // The cast has no instanceof check, so every Player reaching here must implement
            // HeroCapesTracker or a ClassCastException is thrown.
            HeroCapesTracker tracker = (HeroCapesTracker) player;
            
            if (!tracker.herocapes$isCapeEnabled()) return;

            CapeSimulation sim = tracker.herocapes$getSimulation();
            // Without a simulation there is no cloth state to draw, so the player is skipped
            // silently.
            if (sim == null) return;

            Minecraft client = Minecraft.m_91087_();
            // Skip the local player's own cape in first person
            if (player == client.f_91074_ && client.f_91066_.m_92176_().m_90612_()) {
                return;
            }

            Camera camera = client.f_91063_.m_109153_();
            Vec3 camPos = camera.m_90583_();

            // The vanilla renderer runs only when tryRender returns false, which keeps the two
            // paths from both drawing the cape in one call.
            boolean handledByEpicFight = EpicFightCompat.tryRender(player, tracker, sim, camPos, partialTicks, poseStack, bufferSource);
            if (!handledByEpicFight) {
                VanillaCapeRenderer.renderVanilla(player, tracker, sim, camPos, partialTicks, poseStack, bufferSource);
            }
        }
    }
}
