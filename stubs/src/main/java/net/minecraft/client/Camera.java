// Stand-in for Minecraft's Camera: at the entity's eyes looking its way, or 4 blocks behind them when detached.
package net.minecraft.client;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private float xRot, yRot;

    public void m_90575_(Entity entity, boolean detached, float partialTicks) {
        xRot = entity.m_146909_();
        yRot = entity.m_146908_();
        // Minecraft shortens the 4-block detached distance when blocks are in the way; this stub
        // never does.
        Vec3 look = Vec3.m_82498_(xRot, yRot).m_82490_(detached ? -4 : 0);
        position = new Vec3(Mth.m_14139_(partialTicks, entity.f_19854_, entity.m_20185_()) + look.f_82479_,
                Mth.m_14139_(partialTicks, entity.f_19855_, entity.m_20186_()) + entity.m_20192_() + look.f_82480_,
                Mth.m_14139_(partialTicks, entity.f_19856_, entity.m_20189_()) + look.f_82481_);
    }

    public Vec3 m_90583_() {
        return position;
    }

    public float m_90589_() {
        return xRot;
    }

    public float m_90590_() {
        return yRot;
    }
}
