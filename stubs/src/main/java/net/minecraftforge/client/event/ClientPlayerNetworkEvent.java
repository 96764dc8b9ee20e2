// Stand-in for Forge's ClientPlayerNetworkEvent: LoggingIn is posted once the local player is in the world.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    public static class LoggingIn extends ClientPlayerNetworkEvent {
    }
}
