/*
 * Draws a player's cape from the body matrix stored on the player's HeroCapesTracker, on either a
 * world path or a GUI path. renderVanilla multiplies the stored matrix by the inverse of the
 * current camera view, shifts it slightly backward, and decides which path to take from the
 * projection matrix. The world path hands the matrix and the player's own simulation to
 * CapeRenderer.drawCape. The GUI path keeps a separate static simulation, steps it only when the
 * player's f_19797_ value changes, and restores the tracker's anchor and forward vectors after
 * drawing.
 */
package com.zaldator.herocapes.client.render;

import com.zaldator.herocapes.access.HeroCapesTracker;
import com.zaldator.herocapes.physics.CapeSimulation;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class VanillaCapeRenderer {

    /**
     * GUI-only simulation; being static, one instance is shared by every player drawn through the
     * GUI path.
     */
    private static CapeSimulation guiSim = null;
    /**
     * Compared by reference with the incoming world simulation, so passing a different object
     * rebuilds guiSim.
     */
    private static CapeSimulation lastWorldSim = null;
    /**
     * Starts at -1, so the first GUI draw steps the simulation for any non-negative f_19797_.
     */
    private static int lastGuiTick = -1;

    public static void renderVanilla(Player player, HeroCapesTracker tracker, CapeSimulation sim, Vec3 camPos, 
                                     float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource) {
        Matrix4f vanillaMat = tracker.herocapes$getBodyMatrix();
        // A null matrix, possible only through herocapes$setBodyMatrix, means nothing is drawn.
        if (vanillaMat == null) return;

        // Projeksiyonun m33 değeri ortografik (GUI) çizimi ayırt ediyor
        boolean isGui = RenderSystem.getProjectionMatrix().m33() > 0.5f;
        
        Matrix4f bodyWorldMat = new Matrix4f();
        Matrix4f camView = poseStack.m_85850_().m_252922_();
        // JOML's invert() works in place, so a copy is inverted to leave the pose's matrix
        // untouched.
        Matrix4f invCamView = new Matrix4f(camView).invert();
        bodyWorldMat.set(invCamView).mul(vanillaMat); // Kamera dönüşümü geri alınıyor, oyuncu gövdesi hizalanıyor
        
        bodyWorldMat.translate(0.0f, 0.0f, -0.02f); // 2cm geride dur

        if (isGui) {
            renderGuiCape(player, tracker, sim, partialTicks, poseStack, bufferSource, bodyWorldMat);
        } else {
            CapeRenderer.drawCape(player, tracker, sim, bodyWorldMat, camPos, partialTicks, poseStack, bufferSource);
        }
    }

    private static void renderGuiCape(Player player, HeroCapesTracker tracker, CapeSimulation worldSim, float partialTicks, 
                                      PoseStack poseStack, MultiBufferSource bufferSource, Matrix4f bodyWorldMat) {
        // The rebuild also resets the GUI cape's motion, because it starts a new simulation.
        if (guiSim == null || worldSim != lastWorldSim) {
            // Pelerin yüksekliği pikselden bloğa çevriliyor
            float capeHeightInBlocks = tracker.herocapes$getCapeHeight() / 16.0f;

            // Cape height is given in pixels, for example the default 17 / 16 = 1.0625 blocks, and
            // the simulation starts at the origin.
            guiSim = new CapeSimulation(
                    tracker.herocapes$getNodeCount(),
                    capeHeightInBlocks,
                    new Vector3f(0, 0, 0),
                    tracker.herocapes$getGravity(),
                    tracker.herocapes$getDamping(),
                    tracker.herocapes$getSpeedLimit(),
                    tracker.herocapes$getCollisionThreshold(),
                    tracker.herocapes$getWindSpeed(),
                    tracker.herocapes$getWindRipple(),
                    tracker.herocapes$getWindStrength()
            );
            lastWorldSim = worldSim;
        }

        // Gövde eksenini tam merkezde buluyoruz
        Vector3f origin = new Vector3f(0, 0, 0);
        // The forward axis is transformed as a point and the transformed origin is then
        // subtracted, which cancels the matrix translation and leaves only the direction.
        Vector3f forwardAxis = new Vector3f(0, 0, -1);
        Vector3f localAnchor = new Vector3f(0, 0, 2.5f / 16f); // Sırtın arkasındaki bağlantı noktası
        // transformPosition overwrites each vector in place; the anchor lies 2.5 / 16 = 0.15625
        // blocks along local +Z.
        bodyWorldMat.transformPosition(origin);
        bodyWorldMat.transformPosition(forwardAxis);
        bodyWorldMat.transformPosition(localAnchor);

        // Normalizing removes any scale carried by the pose matrix.
        Vector3f guiForward = new Vector3f(forwardAxis).sub(origin).normalize();

        // Fizik simülasyonunu tik başına bir kez ilerlet
        if (player.f_19797_ != lastGuiTick) {
            guiSim.simulate(localAnchor, guiForward);
            lastGuiTick = player.f_19797_;
        }

        // GUI çizimi dünya ankraj/ileri değerlerini bozmasın diye saklanıp geri yükleniyor
        Vector3f oldAnchor = tracker.herocapes$getCapeAnchor();
        Vector3f oldForward = tracker.herocapes$getCapeForward();
        
        // The camera position is replaced by Vec3.f_82478_, and guiSim is drawn instead of the
        // world simulation.
        CapeRenderer.drawCape(player, tracker, guiSim, bodyWorldMat, Vec3.f_82478_, partialTicks, poseStack, bufferSource);
        
        tracker.herocapes$setCapeAnchor(oldAnchor);
        tracker.herocapes$setCapeForward(oldForward);
    }
}
