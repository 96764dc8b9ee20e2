// Stand-in for Minecraft's AbstractClientPlayer: a player as the client sees it, ticked by the client level.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(String name) {
        super(name);
    }

    @Override
    public void tick() {
        super.tick();
    }
}
