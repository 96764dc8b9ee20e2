// Stand-in for Minecraft's EntityType: the player type, the key Epic Fight's renderers are looked up by.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> f_20532_ = new EntityType<>();
}
