// Stand-in for Minecraft's Player: a named living entity whose extra data is saved and read by the server.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

public abstract class Player extends LivingEntity {
    private final String name;

    protected Player(String name) {
        this.name = name;
    }

    public String m_6302_() {
        return name;
    }

    @Override
    public float m_20192_() {
        return 1.62F;
    }

    /**
     * Saves nothing, unlike the game's player.
     */
    public void addAdditionalSaveData(CompoundTag tag) {
    }

    public void readAdditionalSaveData(CompoundTag tag) {
    }
}
