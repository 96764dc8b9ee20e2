// Stand-in for Forge's NetworkEvent: the Context a packet handler gets (direction, sending player, work queue).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        /** Work for the receiving side's main thread: the stand-in has one thread, so it runs now. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        /** Forge warns of packets nobody handled; the stand-in's only channel always has a handler. */
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
