// Stand-in for Forge's RenderLevelStageEvent (only named by a listener that is not on the bus).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
}
