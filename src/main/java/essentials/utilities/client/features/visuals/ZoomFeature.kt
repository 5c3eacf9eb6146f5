/*
 * Registers a key binding (default C). At the start of each client tick, it sets isZooming from
 * whether that key is held, but only while the "HUD Y VISUALS - Zoom" entry is true. getZoomFactor
 * turns that flag into 4.0 or 1.0 for other code to apply. register must run before anything reads
 * the key.
 */
package essentials.utilities.client.features.visuals

import essentials.utilities.config.ModConfig
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.minecraft.class_304
import org.lwjgl.glfw.GLFW

/**
 * Feature for camera zooming while the zoom key is held.
 */
@Environment(EnvType.CLIENT)
object ZoomFeature {
    private lateinit var zoomKey: class_304
    private var isZooming = false

    fun register() {
        zoomKey = KeyBindingHelper.registerKeyBinding(class_304(
            "key.essentials-utilities.zoom",
            GLFW.GLFW_KEY_C,
            class_304.class_11900.field_62556
        ))

        ClientTickEvents.START_CLIENT_TICK.register { _ ->
            val enabled = ModConfig.states["HUD Y VISUALS - Zoom"] as? Boolean ?: false
            if (enabled) {
                isZooming = zoomKey.method_1434()
            } else {
                // Turning the option off while holding the key ends zoom on the next tick.
                isZooming = false
            }
        }
    }

    /**
     * Returns the zoom factor: 4.0 while zooming, otherwise 1.0.
     */
    fun getZoomFactor(): Double {
        // The flag updates once per tick, so the factor can lag a key press by up to one tick.
        return if (isZooming) 4.0 else 1.0
    }
}
