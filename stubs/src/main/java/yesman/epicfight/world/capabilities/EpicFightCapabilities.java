// Stand-in for Epic Fight's EpicFightCapabilities: the patch Epic Fight attaches to each player.
package yesman.epicfight.world.capabilities;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class EpicFightCapabilities {
    private static final Map<Entity, PlayerPatch<?>> PATCHES = new WeakHashMap<>();

    public static <T> T getEntityPatch(Entity entity, Class<T> type) {
        // Only players get a patch here, whereas Epic Fight also patches other living entities.
        PlayerPatch<?> patch = entity instanceof Player player ? PATCHES.computeIfAbsent(entity, e -> new PlayerPatch<>(player)) : null;
        return type.isInstance(patch) ? type.cast(patch) : null;
    }
}
