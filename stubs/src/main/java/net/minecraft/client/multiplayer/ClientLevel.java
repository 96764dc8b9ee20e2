// Stand-in for Minecraft's ClientLevel: the entities the client knows, by the ids the server gave them.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;

public class ClientLevel {
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();

    public void m_104630_(int id, AbstractClientPlayer player) {
        player.m_20234_(id);
        entities.put(id, player);
    }

    public Entity m_6815_(int id) {
        return entities.get(id);
    }

    /**
     * Builds a new list on each call; Minecraft returns the level's own player list.
     */
    public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (entity instanceof AbstractClientPlayer player) players.add(player);
        }
        return players;
    }

    public void m_104804_() {
        for (Entity entity : List.copyOf(entities.values())) entity.tick();
    }
}
