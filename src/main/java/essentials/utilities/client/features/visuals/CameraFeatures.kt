/*
 * Implements a toggleable free camera driven by a client tick handler. On each tick it reads the
 * config map, flips an on/off flag when a key is pressed, and moves three stored coordinates from
 * movement key bindings while the flag is on. The coordinates start from the player's position
 * when the flag turns on. They are exposed through static getters alongside isActive. An "fc_lock"
 * entry in the shared config map debounces the key so that one press toggles only once.
 */
package essentials.utilities.client.features.visuals

import essentials.utilities.config.ModConfig

import kotlin.math.cos
import kotlin.math.sin

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.minecraft.class_2561
import net.minecraft.class_3675

import org.lwjgl.glfw.GLFW

@Environment(EnvType.CLIENT)
object CameraFeatures {
    private var active = false

    @get:JvmStatic
    var fakeX: Double = 0.0
        private set
    @get:JvmStatic
    var fakeY: Double = 0.0
        private set
    @get:JvmStatic
    var fakeZ: Double = 0.0
        private set

    @get:JvmStatic
    val isActive: Boolean get() = active

    fun register() {
        ClientTickEvents.START_CLIENT_TICK.register { client ->
            val states = ModConfig.states
            // With no player the tick returns before the config check, leaving active unchanged.
            val player = client.field_1724 ?: return@register
            
            // Turning the feature off clears the flag but leaves the stored coordinates as they
            // were.
            if (states["HUD Y VISUALS - FreeCam"] != true) {
                active = false
                return@register
            }

            // The stored key may come back as a Double or an Int, so both are accepted before
            // falling back to F4.
            val fcKey = (states["HUD Y VISUALS - FreeCam-Key"] as? Double)?.toInt() 
                ?: (states["HUD Y VISUALS - FreeCam-Key"] as? Int) ?: GLFW.GLFW_KEY_F4

            if (class_3675.method_15987(client.method_22683(), fcKey)) {
                // The lock stays set while the key is held and is removed on the first tick it is
                // released, so holding the key does not toggle every tick.
                if (!states.containsKey("fc_lock")) {
                    active = !active
                    if (active) {
                        fakeX = player.method_23317()
                        fakeY = player.method_23318()
                        fakeZ = player.method_23321()
                    }
                    states["fc_lock"] = true
                    player.method_7353(class_2561.method_43470("§d[Essentials] §fFreeCam: ${if (active) "§aON" else "§cOFF"}"), true)
                }
            } else {
                states.remove("fc_lock")
            }

            if (active) {
                val speed = 0.4
                if (client.field_1690.field_1903.method_1434()) fakeY += speed
                if (client.field_1690.field_1832.method_1434()) fakeY -= speed
                // Horizontal movement follows the player's yaw. At yaw 0, sin is 0 and cos is 1,
                // so the first of these bindings adds 0.4 to fakeZ. At yaw 90 it subtracts 0.4
                // from fakeX instead.
                val rot = Math.toRadians(player.method_36454().toDouble())
                if (client.field_1690.field_1894.method_1434()) {
                    fakeX -= sin(rot) * speed
                    fakeZ += cos(rot) * speed
                }
                if (client.field_1690.field_1881.method_1434()) {
                    fakeX += sin(rot) * speed
                    fakeZ -= cos(rot) * speed
                }
                // Called with zeros on every tick while the flag is on.
                player.method_18800(0.0, 0.0, 0.0)
            }
        }
    }
}
