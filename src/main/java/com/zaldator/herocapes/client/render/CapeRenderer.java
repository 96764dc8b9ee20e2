/*
 * Draws a player's cape as a strip of double-sided quads that follow the simulated cape nodes, and
 * stores the current anchor and forward direction on the player for the next physics tick. The
 * body matrix maps body-local points into camera-relative space. The top edge is pinned to the
 * body through that matrix, while the lower rows come from interpolated node positions widened
 * sideways along the body's left axis. Each segment between two consecutive rows is emitted twice,
 * front then back, into the buffer for the texture's render type.
 */
package com.zaldator.herocapes.client.render;

import com.zaldator.herocapes.access.HeroCapesTracker;
import com.zaldator.herocapes.client.CapeFileManager;
import com.zaldator.herocapes.physics.CapeNode;
import com.zaldator.herocapes.physics.CapeSimulation;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class CapeRenderer {
    public static void drawCape(Player player, HeroCapesTracker tracker, CapeSimulation sim, 
                                Matrix4f bodyWorldMat, Vec3 camPos, float partialTicks, 
                                PoseStack matrixStack, MultiBufferSource bufferSource) {
        
        Minecraft client = Minecraft.m_91087_();
        
        // A custom texture takes priority; otherwise the named texture is loaded through
        // CapeFileManager, and a null or empty name falls back to "default".
        ResourceLocation dynamicTexture = tracker.herocapes$getCustomCapeTexture();
        
        if (dynamicTexture == null) {
            String texName = tracker.herocapes$getCapeTexture();
            if (texName == null || texName.isEmpty()) {
                texName = "default";
            }
            dynamicTexture = CapeFileManager.getCapeTexture(texName);
        }

        // Width is in sixteenths of a block and is halved here: a width of 10 gives a halfW of
        // 0.3125.
        float halfW = tracker.herocapes$getCapeWidth() / 2.0f / 16.0f;
        
        // The anchor sits 0.15625 along the body's local z axis; the matrix output is
        // camera-relative, so camPos is added to get world coordinates.
        Vector3f localAnchor = new Vector3f(0, 0, 0.15625f);
        bodyWorldMat.transformPosition(localAnchor);
        Vector3f absoluteAnchor = new Vector3f(localAnchor.x + (float)camPos.f_82479_, localAnchor.y + (float)camPos.f_82480_, localAnchor.z + (float)camPos.f_82481_);
        
        double lerpX = Mth.m_14139_(partialTicks, player.f_19854_, player.m_20185_());
        double lerpY = Mth.m_14139_(partialTicks, player.f_19855_, player.m_20186_());
        double lerpZ = Mth.m_14139_(partialTicks, player.f_19856_, player.m_20189_());
        
        // Anchor relative to the interpolated player position, read back by the physics tick
        Vector3f anchorOffset = new Vector3f(absoluteAnchor.x - (float)lerpX, absoluteAnchor.y - (float)lerpY, absoluteAnchor.z - (float)lerpZ);
        
        // transformPosition also applies translation, so the transformed origin is subtracted to
        // turn the transformed axis point back into a direction.
        Vector3f origin = new Vector3f(0, 0, 0);
        Vector3f forwardAxis = new Vector3f(0, 0, -1);
        bodyWorldMat.transformPosition(origin);
        bodyWorldMat.transformPosition(forwardAxis);
        Vector3f absoluteForward = new Vector3f(forwardAxis).sub(origin).normalize();
        
        tracker.herocapes$setCapeAnchor(anchorOffset);
        tracker.herocapes$setCapeForward(absoluteForward);
        
        // The top row comes straight from the body matrix, so node 0's simulated position is never
        // used for drawing and the top edge stays fixed to the body.
        Vector3f tl = new Vector3f(halfW, 0, 0.15625f);
        Vector3f tr = new Vector3f(-halfW, 0, 0.15625f);
        bodyWorldMat.transformPosition(tl);
        bodyWorldMat.transformPosition(tr);

        Vector3f[] pts0 = new Vector3f[sim.nodes.length];
        Vector3f[] pts1 = new Vector3f[sim.nodes.length];

        pts0[0] = tl;
        pts1[0] = tr;
        
        // worldLeftVec is the body's local x axis scaled by halfW in camera space. Every lower row
        // is offset by it in both directions, so the cape keeps its width and stays parallel to
        // the body's sides.
        Vector3f leftAxis = new Vector3f(halfW, 0, 0);
        bodyWorldMat.transformPosition(leftAxis);
        Vector3f worldLeftVec = new Vector3f(leftAxis).sub(origin);

        for (int i = 1; i < sim.nodes.length; i++) {
            CapeNode node = sim.nodes[i];
            // Interpolating from the previous to the current node position by partialTicks smooths
            // motion between physics ticks. sub then changes nodeWorld in place into
            // camera-relative coordinates to match the top row.
            Vector3f nodeWorld = new Vector3f(node.renderPreviousPosition).lerp(node.position, partialTicks);
            
            Vector3f nodeCamRel = nodeWorld.sub((float)camPos.f_82479_, (float)camPos.f_82480_, (float)camPos.f_82481_);
            
            pts0[i] = new Vector3f(nodeCamRel).add(worldLeftVec);
            pts1[i] = new Vector3f(nodeCamRel).sub(worldLeftVec);
        }

        int light = client.m_91290_().m_114394_(player, partialTicks);

        Matrix4f stackMat = matrixStack.m_85850_().m_252922_();
        Matrix3f normalMat = matrixStack.m_85850_().m_252943_();
        
        RenderType capeLayer = RenderType.m_110452_(dynamicTexture);
        VertexConsumer vertexConsumer = bufferSource.m_6299_(capeLayer);
        
        // With n nodes this emits n-1 segments, so a single node draws nothing. v runs from 0 at
        // the top to 1 at the bottom; with 5 nodes, segment 1 spans v 0.25 to 0.5.
        for (int i = 0; i < sim.nodes.length - 1; i++) {
            Vector3f top0 = pts0[i];
            Vector3f top1 = pts1[i];
            Vector3f bot0 = pts0[i + 1];
            Vector3f bot1 = pts1[i + 1];

            float v0 = (float)i / (sim.nodes.length - 1);
            float v1 = (float)(i + 1) / (sim.nodes.length - 1);
            
            // The normal is the cross product of the downward edge and the sideways edge. It is
            // then moved through the pose stack's normal matrix and renormalized, since that
            // matrix may scale it.
            Vector3f edge1 = new Vector3f(bot0).sub(top0);
            Vector3f edge2 = new Vector3f(top1).sub(top0);
            Vector3f normal = edge1.cross(edge2).normalize();
            
            normalMat.transform(normal);
            normal.normalize();

            // The front face order is top1, top0, bot0, bot1, with u set to 1 on the pts1 side and
            // 0 on the pts0 side.
            vertexConsumer.m_252986_(stackMat, top1.x, top1.y, top1.z).m_6122_(255, 255, 255, 255).m_7421_(1.0F, v0).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_5601_(normal.x, normal.y, normal.z).m_5752_();
            vertexConsumer.m_252986_(stackMat, top0.x, top0.y, top0.z).m_6122_(255, 255, 255, 255).m_7421_(0.0F, v0).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_5601_(normal.x, normal.y, normal.z).m_5752_();
            vertexConsumer.m_252986_(stackMat, bot0.x, bot0.y, bot0.z).m_6122_(255, 255, 255, 255).m_7421_(0.0F, v1).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_5601_(normal.x, normal.y, normal.z).m_5752_();
            vertexConsumer.m_252986_(stackMat, bot1.x, bot1.y, bot1.z).m_6122_(255, 255, 255, 255).m_7421_(1.0F, v1).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_5601_(normal.x, normal.y, normal.z).m_5752_();
            
            // Back face with reversed winding and inverted normal
            Vector3f backNormal = new Vector3f(normal).mul(-1);
            
            // Here u swaps between the sides, so each corner gets the opposite u from its
            // front-face vertex.
            vertexConsumer.m_252986_(stackMat, top0.x, top0.y, top0.z).m_6122_(255, 255, 255, 255).m_7421_(1.0F, v0).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_5601_(backNormal.x, backNormal.y, backNormal.z).m_5752_();
            vertexConsumer.m_252986_(stackMat, top1.x, top1.y, top1.z).m_6122_(255, 255, 255, 255).m_7421_(0.0F, v0).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_5601_(backNormal.x, backNormal.y, backNormal.z).m_5752_();
            vertexConsumer.m_252986_(stackMat, bot1.x, bot1.y, bot1.z).m_6122_(255, 255, 255, 255).m_7421_(0.0F, v1).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_5601_(backNormal.x, backNormal.y, backNormal.z).m_5752_();
            vertexConsumer.m_252986_(stackMat, bot0.x, bot0.y, bot0.z).m_6122_(255, 255, 255, 255).m_7421_(1.0F, v1).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_5601_(backNormal.x, backNormal.y, backNormal.z).m_5752_();
        }
    }
}
