// Stand-in for Fabric API's WorldRenderEvents: the event run before the debug renderer, where outlines are drawn.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    public static final Event<DebugRender> BEFORE_DEBUG_RENDER = new Event<>();

    @FunctionalInterface
    public interface DebugRender { void beforeDebugRender(WorldRenderContext context); }
}
