package essentials.utilities.client.features.building

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.event.player.UseBlockCallback
import net.minecraft.class_1269
import net.minecraft.class_1747
import net.minecraft.class_1799

@Environment(EnvType.CLIENT)
object PlacementFeatures {
    /**
     * The block items the player placed most recently, newest first, each item once, at most four.
     */
    val recentBlocks = mutableListOf<class_1799>()

    fun register() {
        UseBlockCallback.EVENT.register(UseBlockCallback { player, world, _, _ ->
            val stack = player.method_6047()
            // The callback runs on both sides; the client's call is the one recorded.
            if (world.method_8608() && stack.method_7909() is class_1747) {
                recentBlocks.removeIf { it.method_7909() == stack.method_7909() }
                recentBlocks.add(0, stack.method_7972())
                if (recentBlocks.size > 4) recentBlocks.removeAt(4)
            }
            class_1269.field_5811
        })
    }
}
