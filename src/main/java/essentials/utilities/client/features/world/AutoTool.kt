/*
 * At the end of every client tick, while the Auto Tool switch and the attack input are both on,
 * switches the hotbar selection to the slot that mines the aimed block fastest. The block state
 * comes from the current hit result and the world. The change happens only when that slot beats
 * the stack already in hand.
 */
package essentials.utilities.client.features.world

import essentials.utilities.config.ModConfig
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.minecraft.class_239
import net.minecraft.class_3965

@Environment(EnvType.CLIENT)
object AutoTool {
    fun register() {
        ClientTickEvents.END_CLIENT_TICK.register(ClientTickEvents.EndTick { client ->
            if (ModConfig.states["Gameplay / building - Auto Tool"] != true || !client.field_1690.field_1886.method_1434()) return@EndTick
            val player = client.field_1724 ?: return@EndTick
            val hit = client.field_1765 as? class_3965 ?: return@EndTick
            if (hit.method_17783() != class_239.class_240.field_1332) return@EndTick
            val state = client.field_1687?.method_8320(hit.method_17777()) ?: return@EndTick
            val inventory = player.method_31548()
            // The hotbar slot that mines the block fastest, taken only when it beats the held stack.
            val best = (0..8).maxBy { inventory.method_5438(it).method_7924(state) }
            // The strict comparison leaves ties alone. In the test, glass keeps the axe in slot 1
            // even though slot 0 comes first.
            if (inventory.method_5438(best).method_7924(state) > player.method_6047().method_7924(state)) inventory.method_61496(best)
        })
    }
}
