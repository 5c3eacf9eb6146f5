/*
 * Each frame, while the Grid Overlay switch is on and a player exists, outlines a 9-by-9 patch of
 * cells. The patch sits in the layer one block below the player's feet and is centred on the
 * player's column.
 */
package essentials.utilities.client.features.building

import essentials.utilities.config.ModConfig
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents
import net.minecraft.class_310

@Environment(EnvType.CLIENT)
object GridOverlayFeature {
    fun register() {
        WorldRenderEvents.BEFORE_DEBUG_RENDER.register(WorldRenderEvents.DebugRender { context ->
            if (ModConfig.states["Gameplay / building - Grid Overlay"] != true) return@DebugRender
            val player = class_310.method_1551().field_1724 ?: return@DebugRender
            // The layer under the player's feet, 4 blocks each way.
            val ground = player.method_24515().method_10074()
            // dx and dz each take 9 values, giving 81 outlines; with feet at 0 65 0 they run from
            // cell -4 64 -4 to cell 4 64 4.
            for (dx in -4..4) {
                for (dz in -4..4) drawBlockOutline(context, ground.method_10069(dx, 0, dz), 0xFFFFFF)
            }
        })
    }
}
