// Stand-in for Minecraft's EntityType: the player type, the key Epic Fight's renderers are looked up by.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
    public static final EntityType<net.minecraft.world.entity.player.Player> f_20532_ = new EntityType<>();
}
