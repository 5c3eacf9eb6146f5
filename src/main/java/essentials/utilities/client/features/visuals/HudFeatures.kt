/*
 * Draws a set of optional overlay elements on each HUD render pass and keeps a rolling
 * clicks-per-second count. A click is timestamped by recordClick, the end-of-tick handler drops
 * timestamps older than one second and caches the count, and the info line reads that cached
 * value. Each element reads its position and options from ModConfig.states under keys built from
 * its name, and text elements share renderStyled for the backing box and colour. renderByName
 * draws a single element by name without checking whether it is switched on.
 */
package essentials.utilities.client.features.visuals

import essentials.utilities.config.ModConfig
import java.util.concurrent.ConcurrentLinkedQueue
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback

@Environment(net.fabricmc.api.EnvType.CLIENT)
object HudFeatures {
    
    /**
     * Timestamps in milliseconds, appended in call order, so the oldest is always at the head and
     * pruning can stop at the first recent entry.
     */
    private val clickTimestamps = ConcurrentLinkedQueue<Long>()
    /**
     * Only the tick handler writes this, so the shown CPS can lag a render frame by up to one
     * tick.
     */
    private var currentCPS = 0

    @JvmStatic
    var wasClicking = false

    fun register() {
        // CPS tick logic
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK.register(net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.EndTick { client ->
            val currentTime = System.currentTimeMillis()
            // Remove old clicks
            while (clickTimestamps.isNotEmpty() && currentTime - clickTimestamps.peek() > 1000) {
                clickTimestamps.poll()
            }
            // Example: clicks at 0, 500 and 1200 ms checked at 1300 ms drop the first (1300 ms
            // old) and leave a count of 2.
            currentCPS = clickTimestamps.size
        })

        HudRenderCallback.EVENT.register(HudRenderCallback { g, tickCounter ->
            val client = net.minecraft.class_310.method_1551()
            // Nothing is drawn while field_1842 is set or field_1755 is non-null.
            if (client.field_1690.field_1842 || client.field_1755 != null) return@HudRenderCallback

            val states = ModConfig.states

            // Elements are drawn in this order, so later ones paint over earlier ones where their
            // boxes overlap.
            if (states["HUD Y VISUALS - ARMOR HUD"] == true) 
                renderArmorHUD(g, client, states, "HUD Y VISUALS - ARMOR HUD")
            
            if (states["HUD Y VISUALS - Info hud (Days/Fps/ping)"] == true) 
                renderInfoHUD(g, client, states, "HUD Y VISUALS - Info hud (Days/Fps/ping)")
            
            if (states["HUD Y VISUALS - Brujula"] == true) 
                renderCompass(g, client, states, "HUD Y VISUALS - Brujula")
            
            if (states["Inventario - Reach Display"] == true) 
                renderReachDisplay(g, client, states, "Inventario - Reach Display")

            if (states["Inventario - Recent Blocks"] == true) 
                renderRecentBlocks(g, client, states, "Inventario - Recent Blocks")

            if (states["HUD Y VISUALS - Target Info"] == true)
                TargetInfoFeature.renderTargetInfo(g, client, states, "HUD Y VISUALS - Target Info")

            if (states["HUD Y VISUALS - Mini map"] == true)
                MinimapFeature.renderMinimap(g, client, "HUD Y VISUALS - Mini map")
        })
    }

    /**
     * Picks the first branch whose fragment occurs in the key, so branch order matters; a key
     * matching none draws nothing.
     */
    fun renderByName(g: net.minecraft.class_332, client: net.minecraft.class_310, key: String) {
        // Renderiza el módulo sin importar su estado
        val states = essentials.utilities.config.ModConfig.states
        when {
            key.contains("ARMOR HUD") -> renderArmorHUD(g, client, states, key)
            key.contains("Info hud") -> renderInfoHUD(g, client, states, key)
            key.contains("Brujula") -> renderCompass(g, client, states, key)
            key.contains("Reach Display") -> renderReachDisplay(g, client, states, key)
            key.contains("Recent Blocks") -> renderRecentBlocks(g, client, states, key)
            key.contains("Target Info") -> TargetInfoFeature.renderTargetInfo(g, client, states, key)
            key.contains("Mini map") -> MinimapFeature.renderMinimap(g, client, key)
        }
    }

    /**
     * Only records the time; the count is not updated until the next end-of-tick prune.
     */
    fun recordClick() {
        clickTimestamps.add(System.currentTimeMillis())
    }

    private fun renderRecentBlocks(g: net.minecraft.class_332, client: net.minecraft.class_310, states: Map<String, Any?>, key: String) {
        val x = (states["$key-X"] as? Double)?.toInt() ?: 10
        val y = (states["$key-Y"] as? Double)?.toInt() ?: 100
        
        // The label sits 12 pixels above the row of items.
        g.method_25303(client.field_1772, "§7Recientes:", x, y - 12, 0xFFFFFFFF.toInt())
        essentials.utilities.client.features.building.PlacementFeatures.recentBlocks.forEachIndexed { i, stack ->
            g.method_51427(stack, x + (i * 20), y)
        }
    }

    private fun renderReachDisplay(g: net.minecraft.class_332, client: net.minecraft.class_310, states: Map<String, Any?>, key: String) {
        val hit = client.field_1765
        // Draws nothing when there is no hit result or its type is class_240.field_1333.
        if (hit != null && hit.method_17783() != net.minecraft.class_239.class_240.field_1333) {
            // Falls back to 0.0 when field_1724 is null; formatted to two places, 3.14159 shows as
            // "3.14m".
            val distance = client.field_1724?.method_33571()?.method_1022(hit.method_17784()) ?: 0.0
            val text = "§dReach: §f%.2fm".format(distance)
            renderStyled(g, client, text, key, states)
        }
    }

    private fun renderInfoHUD(g: net.minecraft.class_332, client: net.minecraft.class_310, states: Map<String, Any?>, key: String) {
        val showDays = states["$key-ShowDays"] as? Boolean ?: true
        val showFPS = states["$key-ShowFPS"] as? Boolean ?: true
        val showPing = states["$key-ShowPing"] as? Boolean ?: true
        val showCoords = states["$key-ShowCoords"] as? Boolean ?: true
        val showCPS = states["$key-ShowCPS"] as? Boolean ?: true

        val parts = mutableListOf<String>()

        if (showDays) {
            // Whole days come from integer division, so a time of 50000 shows "D: 2".
            val day = client.field_1687?.method_8532()?.div(24000L) ?: 0L
            parts.add("D: $day")
        }
        if (showFPS) {
            parts.add("FPS: ${client.method_47599()}")
        }
        // If field_1724 is null this returns from the whole method, so none of the parts, even
        // days or FPS, are drawn.
        val ping = client.method_1562()?.method_2871(client.field_1724?.method_5667() ?: return)?.method_2959() ?: 0
        if (showPing) {
            parts.add("P: ${ping}ms")
        }
        if (showCPS) {
            parts.add("CPS: $currentCPS")
        }
        if (showCoords) {
            val pos = client.field_1724?.method_24515()
            parts.add("XYZ: ${pos?.method_10263()}, ${pos?.method_10264()}, ${pos?.method_10260()}")
        }

        // An empty string means every part was switched off, and then no box is drawn.
        val text = parts.joinToString(" ")
        if (text.isNotEmpty()) {
            renderStyled(g, client, text, key, states)
        }
    }

    private fun renderCompass(g: net.minecraft.class_332, client: net.minecraft.class_310, states: Map<String, Any?>, key: String) {
        val dir = client.field_1724?.method_5735() ?: net.minecraft.class_2350.field_11043
        val text = "DIR: ${dir.method_10151().uppercase()}"
        renderStyled(g, client, text, key, states)
    }

    private fun renderArmorHUD(g: net.minecraft.class_332, client: net.minecraft.class_310, states: Map<String, Any?>, key: String) {
        val x = (states["$key-X"] as? Double)?.toInt() ?: 10
        val y = (states["$key-Y"] as? Double)?.toInt() ?: 40
        // Four slots are checked in this order, top to bottom.
        val slots = listOf(net.minecraft.class_1304.field_6169, net.minecraft.class_1304.field_6174, net.minecraft.class_1304.field_6172, net.minecraft.class_1304.field_6166)
        var offset = 0
        slots.forEach { slot ->
            val stack = client.field_1724?.method_6118(slot)
            if (stack != null && !stack.method_7960()) {
                g.method_51427(stack, x, y + offset)
                // Empty slots leave no gap: each drawn item pushes the next one down 18 pixels.
                offset += 18
            }
        }
    }

    /**
     * Position defaults to (10, 10), and the same "-X"/"-Y" keys are shared with the other
     * elements using this key.
     */
    private fun renderStyled(g: net.minecraft.class_332, client: net.minecraft.class_310, text: String, key: String, states: Map<String, Any?>) {
        val x = (states["$key-X"] as? Double)?.toInt() ?: 10
        val y = (states["$key-Y"] as? Double)?.toInt() ?: 10
        // Colour may be stored as a Double or an Int; anything else falls back to opaque white.
        val color = (states["$key-Color"] as? Double)?.toInt() ?: (states["$key-Color"] as? Int) ?: 0xFFFFFFFF.toInt()
        
        // Translucent black box padded 2 pixels on each side; a text width of 50 at x = 10 gives a
        // box from 8 to 62.
        g.method_25294(x - 2, y - 2, x + client.field_1772.method_1727(text) + 2, y + 10, 0x99000000.toInt())
        g.method_25303(client.field_1772, text, x, y, color)
    }
}
