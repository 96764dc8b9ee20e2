// Stand-in for Minecraft's Entity: id, position (with last tick's xo/yo/zo), rotation and the tick counter.
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private int id = ENTITY_COUNTER.incrementAndGet();
    private double x, y, z;
    private float yRot, xRot;
    public double f_19854_, f_19855_, f_19856_;
    public int f_19797_;

    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }

    /** setPos: where the entity is now; xo/yo/zo keep where it was when this tick began. */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** moveTo: placed there, with nothing to interpolate from. */
    public void m_7678_(double x, double y, double z) {
        m_6034_(x, y, z);
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
    }

    // The stand-in world has neither sneaking nor water
    public boolean m_6047_() { return false; }
    public boolean m_6067_() { return false; }

    public float m_20192_() { return 0; }

    public void tick() {
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        f_19797_++;
    }
}
