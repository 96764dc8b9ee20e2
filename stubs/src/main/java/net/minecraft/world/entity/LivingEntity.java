// Stand-in for Minecraft's LivingEntity: body yaw (kept from the last tick in yBodyRotO) turning to the head's yaw.
package net.minecraft.world.entity;

public abstract class LivingEntity extends Entity {
    public float f_20883_;
    public float f_20884_;

    // No elytra in the stand-in world
    public boolean m_21255_() { return false; }

    @Override
    public void tick() {
        super.tick();
        f_20884_ = f_20883_;
        // Snaps; the game turns it gradually.
        f_20883_ = m_146908_();
    }
}
