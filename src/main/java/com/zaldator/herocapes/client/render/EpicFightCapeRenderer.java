/*
 * Draws the cape for players animated by Epic Fight by building a chest-anchored transform from
 * the armature's pose matrices and passing it to CapeRenderer.drawCape with a cape simulation. It
 * returns false when the patch, Epic Fight mode, client player, renderer, armature or chest joint
 * is missing, so the caller can fall back to another renderer. In world rendering the transform
 * starts from the player's interpolated position relative to the camera. In a GUI it starts from
 * body yaw alone and drives a separate simulation. That simulation, the world simulation it was
 * built for and the last tick it advanced are kept in static fields shared by every call.
 */
package com.zaldator.herocapes.client.render;

import com.zaldator.herocapes.access.HeroCapesTracker;
import com.zaldator.herocapes.physics.CapeSimulation;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.MathUtils;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;
import yesman.epicfight.model.armature.HumanoidArmature;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class EpicFightCapeRenderer {
    /**
     * Rebuilt in renderGuiCape whenever the world simulation passed in differs from lastWorldSim.
     */
    private static CapeSimulation guiSim = null;
    private static CapeSimulation lastWorldSim = null;
    /**
     * Starts at -1 so the first GUI call normally sees a different tick value and steps the
     * simulation.
     */
    private static int lastGuiTick = -1;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean tryRenderEpicFight(Player player, HeroCapesTracker tracker, CapeSimulation sim, Vec3 camPos, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource) {
        PlayerPatch<?> playerPatch = EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);
        if (playerPatch == null || !playerPatch.isEpicFightMode() || !(player instanceof AbstractClientPlayer)) return false;

        Armature armature = playerPatch.getArmature();
        // Sampling the animator at partialTicks gives a pose interpolated between ticks, matching
        // the position lerp below.
        Pose currentPose = playerPatch.getAnimator().getPose(partialTicks);

        PatchedEntityRenderer renderer = ClientEngine.getInstance().renderEngine.getEntityRenderer(EntityType.f_20532_);
        // The renderer is used only by the world path, yet a null one aborts the GUI path as well.
        if (renderer == null || armature == null) return false;

        // setPose must come before getPoseMatrices so the matrices describe the pose sampled
        // above.
        armature.setPose(currentPose);
        OpenMatrix4f[] poses = armature.getPoseMatrices();

        int chestId = -1;
        int headId = -1;

        // Humanoid armatures expose chest and head joints directly. Other armatures are searched
        // by name, with "Torso" as a fallback for the chest, and a missing joint leaves its id at
        // -1.
        if (armature instanceof HumanoidArmature humanoidArmature) {
            chestId = humanoidArmature.chest.getId();
            headId = humanoidArmature.head.getId();
        } else {
            Joint chestJoint = armature.searchJointByName("Chest");
            if (chestJoint == null) chestJoint = armature.searchJointByName("Torso");
            Joint headJoint = armature.searchJointByName("Head");
            
            if (chestJoint != null) chestId = chestJoint.getId();
            if (headJoint != null) headId = headJoint.getId();
        }

        // A chest id of -1 or one past the pose array ends the Epic Fight path and lets the caller
        // use the vanilla renderer.
        if (chestId < 0 || chestId >= poses.length) return false;

        // Chest orientation with the head joint's position as the shoulder line
        OpenMatrix4f chestPoseMat = poses[chestId];
        OpenMatrix4f shoulderMat = new OpenMatrix4f(chestPoseMat);
        // With no valid head joint, the chest's own translation is kept and only its matrix is
        // used.
        if (headId >= 0 && headId < poses.length) {
            OpenMatrix4f headPoseMat = poses[headId];
            shoulderMat.m30 = headPoseMat.m30;
            shoulderMat.m31 = headPoseMat.m31;
            shoulderMat.m32 = headPoseMat.m32;
        }

        // An orthographic projection means the player is drawn in a GUI screen
        boolean isGui = RenderSystem.getProjectionMatrix().m33() > 0.5f;
        // A fresh stack starts from identity, so the resulting matrix depends only on the player
        // and the armature, not on the incoming poseStack.
        PoseStack dummyStack = new PoseStack();

        if (isGui) {
            float yaw = Mth.m_14179_(partialTicks, player.f_20884_, player.f_20883_);
            // The yaw is interpolated from f_20884_ to f_20883_, then converted from degrees to
            // radians. For example, a yaw of 90 gives (180 − 90) × π/180 = π/2.
            float yawRad = (180.0F - yaw) * 0.017453292F;
            dummyStack.m_85850_().m_252922_().rotateY(yawRad);
        } else {
            renderer.mulPoseStack(dummyStack, armature, playerPatch.getOriginal(), playerPatch, partialTicks);
        }

        // The shoulder matrix is applied after the entity or yaw transform, placing the chest
        // frame inside it.
        MathUtils.mulStack(dummyStack, shoulderMat);
        Matrix4f efChestMat = dummyStack.m_85850_().m_252922_();
        Matrix4f bodyWorldMat = new Matrix4f();

        if (isGui) {
            bodyWorldMat.set(efChestMat);
            // When m_6047_ is true the frame drops 0.15 blocks. The -0.02 z shift and the
            // half-turn about Z (which negates the local x and y axes) match the world branch
            // exactly.
            if (player.m_6047_()) bodyWorldMat.translate(0, -0.15f, 0);
            bodyWorldMat.translate(0, 0, -0.02f);
            bodyWorldMat.rotateZ((float) Math.PI);
            renderGuiCape(player, tracker, sim, partialTicks, poseStack, bufferSource, bodyWorldMat);
        } else {
            // Each axis is lerped from previous to current position, then the camera is
            // subtracted. For example, prev 10, current 11, partialTicks 0.5 and camera 10 give
            // 0.5.
            double lerpX = Mth.m_14139_(partialTicks, player.f_19854_, player.m_20185_()) - camPos.f_82479_;
            double lerpY = Mth.m_14139_(partialTicks, player.f_19855_, player.m_20186_()) - camPos.f_82480_;
            double lerpZ = Mth.m_14139_(partialTicks, player.f_19856_, player.m_20189_()) - camPos.f_82481_;
            bodyWorldMat.translate((float)lerpX, (float)lerpY, (float)lerpZ);
            bodyWorldMat.mul(efChestMat);

            if (player.m_6047_()) bodyWorldMat.translate(0, -0.15f, 0);
            bodyWorldMat.translate(0, 0, -0.02f);
            bodyWorldMat.rotateZ((float) Math.PI);

            CapeRenderer.drawCape(player, tracker, sim, bodyWorldMat, camPos, partialTicks, poseStack, bufferSource);
        }

        return true;
    }

    private static void renderGuiCape(Player player, HeroCapesTracker tracker, CapeSimulation worldSim, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, Matrix4f bodyWorldMat) {
        // The cape height is converted from pixels to blocks, so 16 becomes 1.0. The tracker's
        // settings are read only when the simulation is rebuilt, so later changes wait for a new
        // world simulation.
        if (guiSim == null || worldSim != lastWorldSim) {
            float capeHeightInBlocks = tracker.herocapes$getCapeHeight() / 16.0f;
            guiSim = new CapeSimulation(tracker.herocapes$getNodeCount(), capeHeightInBlocks, new Vector3f(0, 0, 0), tracker.herocapes$getGravity(), tracker.herocapes$getDamping(), tracker.herocapes$getSpeedLimit(), tracker.herocapes$getCollisionThreshold(), tracker.herocapes$getWindSpeed(), tracker.herocapes$getWindRipple(), tracker.herocapes$getWindStrength());
            lastWorldSim = worldSim;
        }

        Vector3f origin = new Vector3f(0, 0, 0);
        Vector3f forwardAxis = new Vector3f(0, 0, -1);
        Vector3f localAnchor = new Vector3f(0, 0, 0.15625f);
        bodyWorldMat.transformPosition(origin);
        // Transforming the points (0,0,0) and (0,0,-1) and subtracting them gives the direction of
        // the local -Z axis under bodyWorldMat, which is then normalised into guiForward.
        bodyWorldMat.transformPosition(forwardAxis);
        bodyWorldMat.transformPosition(localAnchor);
        
        Vector3f guiForward = new Vector3f(forwardAxis).sub(origin).normalize();

        // Advance the GUI simulation at most once per tick
        if (player.f_19797_ != lastGuiTick) {
            guiSim.simulate(localAnchor, guiForward);
            // Several GUI draws within one tick therefore share a single simulation step.
            lastGuiTick = player.f_19797_;
        }

        // drawCape overwrites the world anchor; keep the world values intact
        Vector3f oldAnchor = tracker.herocapes$getCapeAnchor();
        Vector3f oldForward = tracker.herocapes$getCapeForward();
        
        // Vec3.f_82478_ is passed in place of a camera position, because this GUI matrix carries
        // no camera offset.
        CapeRenderer.drawCape(player, tracker, guiSim, bodyWorldMat, Vec3.f_82478_, partialTicks, poseStack, bufferSource);

        // Restoring the saved world anchor and forward means the next world frame does not start
        // from GUI-space values.
        tracker.herocapes$setCapeAnchor(oldAnchor);
        tracker.herocapes$setCapeForward(oldForward);
    }
}
