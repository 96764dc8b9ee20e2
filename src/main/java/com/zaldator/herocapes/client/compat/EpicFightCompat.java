package com.zaldator.herocapes.client.compat;

import com.zaldator.herocapes.access.HeroCapesTracker;
import com.zaldator.herocapes.client.render.EpicFightCapeRenderer;
import com.zaldator.herocapes.physics.CapeSimulation;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;

public class EpicFightCompat {
    private static final boolean IS_EPIC_FIGHT_LOADED = ModList.get().isLoaded("epicfight");

    public static boolean tryRender(Player player, HeroCapesTracker tracker, CapeSimulation sim, Vec3 camPos, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource) {
        if (!IS_EPIC_FIGHT_LOADED) {
            return false;
        }

        // Put the actual reference to the Epic fight renderer inside a separate inner class
        // that is ONLY loaded by the JVM when the mod is present and running this specific code.
        return SafeRunner.execute(player, tracker, sim, camPos, partialTicks, poseStack, bufferSource);
    }

    private static class SafeRunner {
        static boolean execute(Player player, HeroCapesTracker tracker, CapeSimulation sim, Vec3 camPos, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource) {
            return EpicFightCapeRenderer.tryRenderEpicFight(player, tracker, sim, camPos, partialTicks, poseStack, bufferSource);
        }
    }
}
