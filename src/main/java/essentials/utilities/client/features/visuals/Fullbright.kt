/*
 * Forces one client option to 100.0 on every tick while the "Level Light" entry is true, and sets
 * it back to 1.0 when the entry is off.
 */
package essentials.utilities.client.features.visuals

import essentials.utilities.config.ModConfig

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents

@Environment(EnvType.CLIENT)
object Fullbright {
    private const val FEATURE_KEY = "HUD Y VISUALS - Level Light"

    fun register() {
        ClientTickEvents.START_CLIENT_TICK.register { client ->
            val states = ModConfig.states
            if (states[FEATURE_KEY] == true) {
                client.field_1690.method_42473().method_41748(100.0)
            } else {
                // Only a value of exactly 100.0 is reset, so any other value the user chose is
                // left alone.
                if (client.field_1690.method_42473().method_41753().toDouble() == 100.0) {
                    client.field_1690.method_42473().method_41748(1.0)
                }
            }
        }
    }
}
