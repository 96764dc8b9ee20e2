// Stand-in for Forge's PacketDistributor: which server players a packet goes to.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
    /** An entity is tracked by the players within view distance (10 chunks) of it. */
    private static final double VIEW_DISTANCE = 10 * 16;

    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(entity -> {
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerPlayer player : ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_()) {
            // Tracking here is a square of 160 blocks around the entity on x and z, ignoring
            // height; Forge instead uses the server's entity tracker for that entity.
            boolean tracking = Math.abs(player.m_20185_() - entity.m_20185_()) <= VIEW_DISTANCE
                    && Math.abs(player.m_20189_() - entity.m_20189_()) <= VIEW_DISTANCE;
            if (player == entity || tracking) players.add(player);
        }
        return players;
    });

    private final Function<T, List<ServerPlayer>> targets;

    private PacketDistributor(Function<T, List<ServerPlayer>> targets) {
        this.targets = targets;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(targets.apply(input.get()));
    }

    public record PacketTarget(List<ServerPlayer> players) {
    }
}
