// Stand-in for Minecraft's GameRenderer (with the parts of LevelRenderer and InventoryScreen it leads to):
// a world frame sets the camera, its view rotation and a perspective projection and draws every player in
// the client level; the inventory frame draws one player under an orthographic projection. The buffers
// record what reached them in world coordinates (GUI: the player's own model coordinates).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class GameRenderer {
    private final Camera mainCamera = new Camera();

    public Camera m_109153_() {
        return mainCamera;
    }

    public MultiBufferSource.BufferSource renderLevel(float partialTicks) {
        Minecraft minecraft = Minecraft.m_91087_();
        mainCamera.m_90575_(minecraft.f_91074_, !minecraft.f_91066_.m_92176_().m_90612_(), partialTicks);
        RenderSystem.setProjectionMatrix(new Matrix4f().perspective(70 * Mth.DEG_TO_RAD, 16F / 9F, 0.05F, 256F));
        PoseStack poseStack = new PoseStack();
        poseStack.m_252781_(new Quaternionf().rotationX(mainCamera.m_90589_() * Mth.DEG_TO_RAD));
        poseStack.m_252781_(new Quaternionf().rotationY((mainCamera.m_90590_() + 180F) * Mth.DEG_TO_RAD));
        Vec3 cam = mainCamera.m_90583_();
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource(new Matrix4f()
                .translation((float) cam.f_82479_, (float) cam.f_82480_, (float) cam.f_82481_).mul(new Matrix4f(poseStack.m_85850_().m_252922_()).invert()));
        EntityRenderDispatcher dispatcher = minecraft.m_91290_();
        for (AbstractClientPlayer player : minecraft.f_91073_.m_6907_()) {
            dispatcher.render(player, Mth.m_14139_(partialTicks, player.f_19854_, player.m_20185_()) - cam.f_82479_,
                    Mth.m_14139_(partialTicks, player.f_19855_, player.m_20186_()) - cam.f_82480_,
                    Mth.m_14139_(partialTicks, player.f_19856_, player.m_20189_()) - cam.f_82481_,
                    player.m_146908_(), partialTicks, poseStack, buffers, dispatcher.m_114394_(player, partialTicks));
        }
        return buffers;
    }

    /** The player as the inventory screen shows it: 30 GUI pixels a block, at (51, 75) of a 176x166 screen. */
    public MultiBufferSource.BufferSource renderInventoryEntity(AbstractClientPlayer player, float partialTicks) {
        RenderSystem.setProjectionMatrix(new Matrix4f().setOrtho(0, 176, 166, 0, 1000, 3000));
        PoseStack poseStack = new PoseStack();
        poseStack.m_85837_(51, 75, 50);
        poseStack.m_85841_(30, 30, -30);
        poseStack.m_252781_(new Quaternionf().rotationZ((float) Math.PI));
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource(new Matrix4f(poseStack.m_85850_().m_252922_()).invert());
        Minecraft.m_91087_().m_91290_().render(player, 0, 0, 0, 0, partialTicks, poseStack, buffers, 15 << 20 | 15 << 4);
        return buffers;
    }
}
