/*
 * Shows the minimap full screen. Each frame clears the screen to opaque black, then hands the
 * drawing context and client to MinimapFeature.renderMinimap under a fixed feature key. J or
 * Escape closes the screen, and other keys fall through to the default handling.
 */
package essentials.utilities.client.gui

import essentials.utilities.client.features.visuals.MinimapFeature

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_11908
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_437

import org.lwjgl.glfw.GLFW

@Environment(value = EnvType.CLIENT)
class FullscreenMapScreen : class_437(class_2561.method_43470("Fullscreen Map")) {

    override fun method_25394(g: class_332, mx: Int, my: Int, delta: Float) {
        g.method_25294(0, 0, field_22789, field_22790, 0xFF000000.toInt())
        val client = class_310.method_1551()
        val key = "HUD Y VISUALS - Mini map"
        MinimapFeature.renderMinimap(g, client, key) 
        super.method_25394(g, mx, my, delta)
    }

    // J or Escape closes the map
    override fun method_25404(event: class_11908): Boolean {
        return if (event.method_74228() == GLFW.GLFW_KEY_J || event.method_74228() == GLFW.GLFW_KEY_ESCAPE) {
            method_25419()
            true
        } else {
            super.method_25404(event)
        }
    }

    override fun method_25421() = false
}
