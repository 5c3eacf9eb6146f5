/*
 * Each frame, while the Placement Preview switch is on, outlines the cell that the held block item
 * would fill. Nothing is drawn unless the aimed target is a block face. The cell comes from the
 * current hit result, so it follows the crosshair with no state of its own.
 */
package essentials.utilities.client.features.building

import essentials.utilities.config.ModConfig
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents
import net.minecraft.class_1747
import net.minecraft.class_239
import net.minecraft.class_310
import net.minecraft.class_3965

@Environment(EnvType.CLIENT)
object PlacementPreviewFeature {
    fun register() {
        WorldRenderEvents.BEFORE_DEBUG_RENDER.register(WorldRenderEvents.DebugRender { context ->
            if (ModConfig.states["Gameplay / building - Placement Preview"] != true) return@DebugRender
            val client = class_310.method_1551()
            val player = client.field_1724 ?: return@DebugRender
            // hit can be null or a non-block target; the is-check and type test below skip both.
            val hit = client.field_1765
            // The cell the held block would go in: the hit block offset by the hit side.
            if (player.method_6047().method_7909() is class_1747 && hit is class_3965 && hit.method_17783() == class_239.class_240.field_1332) {
                // Example: aiming at the north face of block 3 64 3 outlines cell 3 64 2, the box
                // 3 64 2 to 4 65 3.
                drawBlockOutline(context, hit.method_17777().method_10093(hit.method_17780()), 0x8A2BE2)
            }
        })
    }
}
