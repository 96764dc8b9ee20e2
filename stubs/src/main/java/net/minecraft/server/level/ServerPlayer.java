// Stand-in for Minecraft's ServerPlayer. Only the local player has a client in this JVM: packets to the
// others have nowhere to go.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final boolean local;

    public ServerPlayer(String name, boolean local) {
        super(name);
        this.local = local;
    }
}
