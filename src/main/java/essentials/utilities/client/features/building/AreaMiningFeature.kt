/*
 * Lets the player mark a box of blocks while holding a key, then breaks everything inside the box
 * once the hold ends. register binds G as a key through Fabric's KeyBindingHelper and adds a
 * start-of-tick handler. That handler keeps the selection in this object's fields across ticks. It
 * records a start corner when selection begins, refreshes the end corner from a 20-block ray cast
 * on every held tick, and sweeps the box on the first tick the hold conditions stop matching.
 */
package essentials.utilities.client.features.building

import essentials.utilities.config.ModConfig
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.minecraft.class_2338
import net.minecraft.class_239
import net.minecraft.class_2561
import net.minecraft.class_304
import net.minecraft.class_3489
import net.minecraft.class_3965
import org.lwjgl.glfw.GLFW

@Environment(EnvType.CLIENT)
object AreaMiningFeature {
    private lateinit var activateKey: class_304
    private var isSelecting = false
    /**
     * Taken from the player's own position on the tick selection starts, not from a targeted
     * block.
     */
    private var startPos: class_2338? = null
    /**
     * Overwritten only by ray hits of type field_1332, so a tick without such a hit keeps the
     * previous corner.
     */
    private var endPos: class_2338? = null

    fun register() {
        activateKey = KeyBindingHelper.registerKeyBinding(
            class_304("key.essentials.area_activate", GLFW.GLFW_KEY_G, class_304.class_11900.field_62556)
        )

        ClientTickEvents.START_CLIENT_TICK.register(ClientTickEvents.StartTick { client ->
            if (ModConfig.states["Gameplay / building - area mining"] == true) {
                val player = client.field_1724 ?: return@StartTick
                // Both the key and the held item's tag field_42614 must match. Losing either one,
                // such as switching items mid-selection, ends the selection and triggers the sweep
                // below.
                if (activateKey.method_1434() && player.method_6047().method_31573(class_3489.field_42614)) {
                    if (!isSelecting) {
                        isSelecting = true
                        startPos = player.method_24515()
                        player.method_7353(class_2561.method_43470("§d[Area] §a¡Área de minado iniciada!"), true)
                    }
                    val hit = player.method_5745(20.0, 0f, false)
                    if (hit is class_3965 && hit.method_17783() == class_239.class_240.field_1332) endPos = hit.method_17777()
                } else {
                    if (isSelecting) {
                        isSelecting = false
                        player.method_7353(class_2561.method_43470("§d[Area] §e¡Minando área!"), true)
                        // A missing corner skips the sweep, but isSelecting is already false, so
                        // the next press starts a fresh selection.
                        val start = startPos ?: return@StartTick
                        val end = endPos ?: return@StartTick
                        val world = client.field_1687 ?: return@StartTick
                        val gameMode = client.field_1761 ?: return@StartTick
                        // Breaks every non-air block of the marked box, as MiningFeatures breaks its chains.
                        for (x in minOf(start.method_10263(), end.method_10263())..maxOf(start.method_10263(), end.method_10263()))
                            for (y in minOf(start.method_10264(), end.method_10264())..maxOf(start.method_10264(), end.method_10264()))
                                for (z in minOf(start.method_10260(), end.method_10260())..maxOf(start.method_10260(), end.method_10260())) {
                                    // Each axis runs inclusively from the smaller to the larger
                                    // corner value, so corners at x 3 and x 1 give x = 1, 2, 3. A
                                    // 5×5×5 box issues up to 125 calls, all within this one tick.
                                    val pos = class_2338(x, y, z)
                                    if (!world.method_8320(pos).method_26215()) gameMode.method_2899(pos)
                                }
                    }
                }
            }
        })
    }
}
