/*
 * Synchronizes per-player cape settings between server and clients over one Forge channel. Every
 * fifth server tick, the server reads each online player's settings through HeroCapesTracker,
 * packs them into a SyncCapePacket, and sends it to that player and to every client tracking them.
 * Clients apply the packet to the matching player entity and drop its cape simulation when any
 * physics value has changed. The same packet can also travel from client to server, where the
 * sender's own settings are overwritten after the numbers are clamped and the texture name is
 * checked.
 */
package com.zaldator.herocapes.network;

import com.zaldator.herocapes.access.HeroCapesTracker;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "herocapes")
public class HeroCapesNetwork {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Client and server accept each other only when the version string equals "1", so a change to
     * the packet layout needs a different value here, or the two sides would misread each other.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("herocapes", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );
    /**
     * Next message discriminator, taken by id++ on each registration, so the order of
     * registerMessage calls fixes each packet's wire id and must match on both sides.
     */
    private static int id = 0;

    /**
     * Must run before any packet is sent or received on CHANNEL; incoming packets are built by the
     * FriendlyByteBuf constructor and outgoing ones are written by encode.
     */
    public static void register() {
        CHANNEL.registerMessage(id++, SyncCapePacket.class, SyncCapePacket::encode, SyncCapePacket::new, SyncCapePacket::handle);
    }

    private static int tickCounter = 0;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            // Only END phases are counted, so the two phases of one tick are not counted twice;
            // the counter resets at 5, giving one sync round on ticks 5, 10, 15 and so on.
            tickCounter++;
            if (tickCounter >= 5) {
                tickCounter = 0;
                // Skips ticks with no running server instance; otherwise each online player's
                // settings go out in this round.
                if (ServerLifecycleHooks.getCurrentServer() != null) {
                    for (ServerPlayer player : ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_()) {
                        broadcastCapeSync(player);
                    }
                }
            }
        }
    }

    /**
     * Sends a full snapshot rather than only the changes, so a client that starts tracking the
     * player gets all of its settings on the next round.
     */
    private static void broadcastCapeSync(ServerPlayer targetPlayer) {
        HeroCapesTracker tracker = (HeroCapesTracker) targetPlayer;
        ResourceLocation customTex = tracker.herocapes$getCustomCapeTexture();
        // A null custom texture is sent as the empty string, which both handlers turn back into
        // null.
        String customTexStr = customTex != null ? customTex.toString() : "";
        SyncCapePacket packet = new SyncCapePacket(
            targetPlayer.m_19879_(),
            tracker.herocapes$isCapeEnabled(),
            tracker.herocapes$getCapeTexture(),
            tracker.herocapes$getCapeWidth(),
            tracker.herocapes$getCapeHeight(),
            tracker.herocapes$getNodeCount(),
            tracker.herocapes$getGravity(),
            tracker.herocapes$getDamping(),
            tracker.herocapes$getSpeedLimit(),
            tracker.herocapes$getCollisionThreshold(),
            tracker.herocapes$getWindSpeed(),
            tracker.herocapes$getWindRipple(),
            tracker.herocapes$getWindStrength(),
            customTexStr
        );
        // Reaches the player and every client tracking that entity, so each client's copy of the
        // player carries the same cape.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> targetPlayer), packet);
    }

    /**
     * Immutable carrier for one player's cape state; entityId finds the player on the receiving
     * client, and each remaining field maps onto one HeroCapesTracker setting.
     */
    public static class SyncCapePacket {
        public final int entityId;
        public final boolean enabled;
        public final String texture;
        public final int width;
        public final int height;
        public final int nodeCount;
        public final float gravity;
        public final float damping;
        public final float speedLimit;
        public final float collisionThreshold;
        public final float windSpeed;
        public final float windRipple;
        public final float windStrength;
        public final String customTexture;

        public SyncCapePacket(int entityId, boolean enabled, String texture, int width, int height, int nodeCount, float gravity, float damping, float speedLimit, float collisionThreshold, float windSpeed, float windRipple, float windStrength, String customTexture) {
            this.entityId = entityId;
            this.enabled = enabled;
            this.texture = texture;
            this.width = width;
            this.height = height;
            this.nodeCount = nodeCount;
            this.gravity = gravity;
            this.damping = damping;
            this.speedLimit = speedLimit;
            this.collisionThreshold = collisionThreshold;
            this.windSpeed = windSpeed;
            this.windRipple = windRipple;
            this.windStrength = windStrength;
            this.customTexture = customTexture;
        }

        /**
         * Reads in exactly the order encode writes: int, boolean, string, three ints, seven
         * floats, string; reordering on one side alone would shift every later field.
         */
        public SyncCapePacket(FriendlyByteBuf buf) {
            this.entityId = buf.readInt();
            this.enabled = buf.readBoolean();
            this.texture = buf.m_130277_();
            this.width = buf.readInt();
            this.height = buf.readInt();
            this.nodeCount = buf.readInt();
            this.gravity = buf.readFloat();
            this.damping = buf.readFloat();
            this.speedLimit = buf.readFloat();
            this.collisionThreshold = buf.readFloat();
            this.windSpeed = buf.readFloat();
            this.windRipple = buf.readFloat();
            this.windStrength = buf.readFloat();
            this.customTexture = buf.m_130277_();
        }

        public void encode(FriendlyByteBuf buf) {
            buf.writeInt(this.entityId);
            buf.writeBoolean(this.enabled);
            buf.m_130070_(this.texture);
            buf.writeInt(this.width);
            buf.writeInt(this.height);
            buf.writeInt(this.nodeCount);
            buf.writeFloat(this.gravity);
            buf.writeFloat(this.damping);
            buf.writeFloat(this.speedLimit);
            buf.writeFloat(this.collisionThreshold);
            buf.writeFloat(this.windSpeed);
            buf.writeFloat(this.windRipple);
            buf.writeFloat(this.windStrength);
            // A null custom texture is written as empty, so the reader always finds a string in
            // the last slot.
            buf.m_130070_(this.customTexture != null ? this.customTexture : "");
        }

        public static void handle(SyncCapePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            // Both branches defer their work with enqueueWork, so tracker state is changed on the
            // main thread instead of the network thread.
            if (ctx.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
                ctx.enqueueWork(() -> {
                    // When there is no sending player, the queued work changes nothing.
                    ServerPlayer player = ctx.getSender();
                    if (player != null) {
                        HeroCapesTracker tracker = (HeroCapesTracker) player;
                        // Held to the ranges of the /herocapes command before they are sent on to every client
                        tracker.herocapes$setCapeEnabled(msg.enabled);
                        // Any name with a character other than letters, digits, '_', '.', '+' or
                        // '-' falls back to "default"; for example, "my cape" contains a space and
                        // becomes "default", and an empty string fails too, because the pattern
                        // needs at least one character.
                        tracker.herocapes$setCapeTexture(msg.texture.matches("[0-9A-Za-z_.+-]+") ? msg.texture : "default");
                        tracker.herocapes$setCapeWidth(clamp(msg.width, 1, 100));
                        tracker.herocapes$setCapeHeight(clamp(msg.height, 1, 100));
                        tracker.herocapes$setNodeCount(clamp(msg.nodeCount, 2, 50));
                        tracker.herocapes$setGravity(clamp(msg.gravity, -10.0F, 10.0F));
                        tracker.herocapes$setDamping(clamp(msg.damping, 0.01f, 1.0f));
                        tracker.herocapes$setSpeedLimit(clamp(msg.speedLimit, 0.01f, 50.0f));
                        tracker.herocapes$setCollisionThreshold(clamp(msg.collisionThreshold, -1.0f, 1.0f));
                        tracker.herocapes$setWindSpeed(clamp(msg.windSpeed, 0.0f, 10.0f));
                        tracker.herocapes$setWindRipple(clamp(msg.windRipple, 0.0f, 10.0f));
                        tracker.herocapes$setWindStrength(clamp(msg.windStrength, 0.0f, 1.0f));
                        if (msg.customTexture != null && !msg.customTexture.isEmpty()) {
                            tracker.herocapes$setCustomCapeTexture(ResourceLocation.m_135820_(msg.customTexture));
                        } else {
                            tracker.herocapes$setCustomCapeTexture(null);
                        }
                    }
                });
            } else if (ctx.getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
                // The inner lambda is only resolved on the client distribution, which keeps
                // ClientPacketHandler and its Minecraft references out of dedicated-server runs.
                ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleCapeSync(msg)));
            }
            // The packet is marked handled in either direction, including when no sender was
            // found.
            ctx.setPacketHandled(true);
        }
    }

    /**
     * Example: clamp(150, 1, 100) takes min(100, 150) = 100, then max(1, 100) = 100; clamp(0, 2,
     * 50) gives max(2, 0) = 2.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static float clamp(float value, float min, float max) {
        // Example: clamp(12.5, -10, 10) passes the lower test and returns min(12.5, 10) = 10;
        // clamp(-0.5, 0, 1) fails it and returns 0.
        return value >= min ? Math.min(value, max) : min; // NaN falls to min too
    }

    public static class ClientPacketHandler {
        public static void handleCapeSync(SyncCapePacket msg) {
            // With no client level loaded the packet is dropped; an id that finds nothing, or
            // finds an entity that is not a player, is ignored the same way.
            if (Minecraft.m_91087_().f_91073_ != null) {
                Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(msg.entityId);
                if (entity instanceof Player player) {
                    HeroCapesTracker tracker = (HeroCapesTracker) player;
                    // Enabled state and textures are applied unconditionally and are left out of
                    // the physics comparison, so a texture switch keeps the running simulation.
                    tracker.herocapes$setCapeEnabled(msg.enabled);
                    tracker.herocapes$setCapeTexture(msg.texture);
                    if (msg.customTexture != null && !msg.customTexture.isEmpty()) {
                        tracker.herocapes$setCustomCapeTexture(new ResourceLocation(msg.customTexture));
                    } else {
                        tracker.herocapes$setCustomCapeTexture(null);
                    }

                    // Parametreler değiştiyse fiziği sıfırla
                    if (tracker.herocapes$getCapeWidth() != msg.width ||
                        tracker.herocapes$getCapeHeight() != msg.height ||
                        tracker.herocapes$getNodeCount() != msg.nodeCount ||
                        tracker.herocapes$getGravity() != msg.gravity ||
                        tracker.herocapes$getDamping() != msg.damping ||
                        tracker.herocapes$getSpeedLimit() != msg.speedLimit ||
                        tracker.herocapes$getCollisionThreshold() != msg.collisionThreshold ||
                        tracker.herocapes$getWindSpeed() != msg.windSpeed ||
                        tracker.herocapes$getWindRipple() != msg.windRipple ||
                        tracker.herocapes$getWindStrength() != msg.windStrength) {
                        tracker.herocapes$setSimulation(null); // Sıfırla ki yeni parametre modellensin
                    }

                    // These setters must follow the comparison above; if they ran first, every
                    // field would already equal the packet and the simulation would never be
                    // reset.
                    tracker.herocapes$setCapeWidth(msg.width);
                    tracker.herocapes$setCapeHeight(msg.height);
                    tracker.herocapes$setNodeCount(msg.nodeCount);
                    tracker.herocapes$setGravity(msg.gravity);
                    tracker.herocapes$setDamping(msg.damping);
                    tracker.herocapes$setSpeedLimit(msg.speedLimit);
                    tracker.herocapes$setCollisionThreshold(msg.collisionThreshold);
                    tracker.herocapes$setWindSpeed(msg.windSpeed);
                    tracker.herocapes$setWindRipple(msg.windRipple);
                    tracker.herocapes$setWindStrength(msg.windStrength);
                }
            }
        }
    }
}
