/*
 * Draws a custom crosshair through a HUD render callback when it is enabled in the config map. It
 * chooses between a pixel map stored in the config and a 16×16 texture. Pixel mode is the default
 * when the mode entry is missing or not a Boolean. Both renderers center on the scaled window size
 * from method_22683().
 */
package essentials.utilities.client.features.visuals

import essentials.utilities.EssentialsUtilities
import essentials.utilities.config.ModConfig

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.class_10799
import net.minecraft.class_310
import net.minecraft.class_332

@Environment(EnvType.CLIENT)
object CrosshairFeature {
    private val CUSTOM_TEX = EssentialsUtilities.id("textures/gui/custom_crosshair.png")

    fun register() {
        HudRenderCallback.EVENT.register { guiGraphics, _ ->
            val client = class_310.method_1551()

            // Nothing is drawn while field_1842 is true or field_1755 holds a value.
            if (!client.field_1690.field_1842 && client.field_1755 == null) {
                val states = ModConfig.states
                if (states["HUD Y VISUALS - Custom Crosshair"] == true) {
                    val isPixelMode = states["HUD Y VISUALS - Custom Crosshair-Mode"] as? Boolean ?: true
                    if (isPixelMode) {
                        renderPixelArtCrosshair(guiGraphics, client)
                    } else {
                        renderImageCrosshair(guiGraphics, client)
                    }
                }
            }
        }
    }

    private fun renderPixelArtCrosshair(g: class_332, client: class_310) {
        val centerX = client.method_22683().method_4486() / 2
        val centerY = client.method_22683().method_4502() / 2
        
        @Suppress("UNCHECKED_CAST")
        val pixels = ModConfig.states["HUD Y VISUALS - Custom Crosshair-PixelsMap"] as? Map<String, Number>
        
        if (!pixels.isNullOrEmpty()) {
            // Keys must be "x,y" integer pairs, otherwise split or toInt fails; each value is used
            // as the fill colour.
            pixels.forEach { (pos, color) ->
                val p = pos.split(",")
                val px = p[0].toInt()
                val py = p[1].toInt()
                // Subtracting 8 centers a 16×16 grid on the screen. With centerX 320, key "0,0"
                // fills x 312..313 and "8,8" fills 320..321.
                g.method_25294(centerX + px - 8, centerY + py - 8, centerX + px - 7, centerY + py - 7, color.toInt())
            }
        } else {
            // An empty or missing map falls back to a 2×2 square from center-1 to center+1.
            g.method_25294(centerX - 1, centerY - 1, centerX + 1, centerY + 1, 0xFF8A2BE2.toInt())
        }
    }

    private fun renderImageCrosshair(g: class_332, client: class_310) {
        val centerX = client.method_22683().method_4486() / 2
        val centerY = client.method_22683().method_4502() / 2
        val size = 16
        // Subtracting half the size centers the texture; with centerX 320 it starts at x 312.
        g.method_25290(class_10799.field_56883, CUSTOM_TEX, centerX - size / 2, centerY - size / 2, 0f, 0f, size, size, size, size)
    }
}
