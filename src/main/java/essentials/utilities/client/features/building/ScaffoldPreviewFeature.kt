/*
 * Each frame, while the Scaffold Preview switch is on, walks straight down from the cell under the
 * player's feet. It outlines every air cell it passes and stops at the first non-air cell. It also
 * stops at the world's bottom bound, so a column of air above the void still ends.
 */
package essentials.utilities.client.features.building

import essentials.utilities.config.ModConfig
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents
import net.minecraft.class_310

@Environment(EnvType.CLIENT)
object ScaffoldPreviewFeature {
    fun register() {
        WorldRenderEvents.BEFORE_DEBUG_RENDER.register(WorldRenderEvents.DebugRender { context ->
            if (ModConfig.states["Gameplay / building - Scaffold Preview"] != true) return@DebugRender
            val client = class_310.method_1551()
            val player = client.field_1724 ?: return@DebugRender
            val world = client.field_1687 ?: return@DebugRender
            // Every air cell below the feet, down to the first solid block.
            var pos = player.method_24515().method_10074()
            // Both tests must pass to draw, so the bottom-bound cell itself is never outlined.
            // With feet at 70 over ground at 64, cells 69 down to 65 are drawn, top first.
            while (world.method_8320(pos).method_26215() && pos.method_10264() > world.method_31607()) {
                drawBlockOutline(context, pos, 0x00FF00)
                pos = pos.method_10074()
            }
        })
    }
}
