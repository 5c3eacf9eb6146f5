/*
 * Extends a single block break by the client player into a chain, either felling a whole tree or
 * mining a connected ore vein. The choice depends on config flags, the held item's tags and, for
 * veins, a configurable key. handleBlockBreak runs from Fabric's after-break event and dispatches
 * to two breadth-first searches. Each search collects positions within the 3×3×3 neighbourhood of
 * every visited block, then calls method_2899 on each collected position. isBreakingChain blocks
 * re-entry, since breaks issued by a chain can raise the same event again. Both chains stop early
 * based on the held stack's state.
 */
package essentials.utilities.client.features.mining

import essentials.utilities.config.ModConfig
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.event.client.player.ClientPlayerBlockBreakEvents
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2680
import net.minecraft.class_310
import net.minecraft.class_3481
import net.minecraft.class_3489
import net.minecraft.class_3675
import org.lwjgl.glfw.GLFW
import java.util.LinkedList

@Environment(EnvType.CLIENT)
object MiningFeatures {
    /**
     * True only while handleBlockBreak is inside its try block. The finally clause resets it even
     * if a chain throws.
     */
    private var isBreakingChain = false

    fun register() {
        ClientPlayerBlockBreakEvents.AFTER.register { _, _, pos, state -> handleBlockBreak(class_310.method_1551(), pos, state) }
    }

    fun handleBlockBreak(client: class_310, pos: class_2338, state: class_2680) {
        if (isBreakingChain) return
        val states = ModConfig.states
        val player = client.field_1724 ?: return
        val heldItem = player.method_6047()

        // The config value may arrive as a Double or an Int. A Double is truncated, and any other
        // type or a missing entry falls back to the grave accent key.
        val veinKeyCode = when (val v = states["Gameplay / building - Vein Mining-Key"]) {
            is Double -> v.toInt()
            is Int -> v
            else -> GLFW.GLFW_KEY_GRAVE_ACCENT
        }
        val isVeinKeyDown = class_3675.method_15987(client.method_22683(), veinKeyCode)

        try {
            isBreakingChain = true
            // Both chains can run on the same break if the block passes both checks. Tree felling
            // always runs first.
            if (states["Gameplay / building - Falling Tree"] == true && heldItem.method_31573(class_3489.field_42612) && state.method_26164(class_3481.field_15475)) {
                executeTreeCapitator(client, pos, state.method_26204())
            }
            if (states["Gameplay / building - Vein Mining"] == true && isVeinKeyDown && heldItem.method_31573(class_3489.field_42614) && isOre(state)) {
                executeVeinMiner(client, pos, state.method_26204())
            }
        } finally {
            isBreakingChain = false
        }
    }

    private fun isOre(state: class_2680): Boolean {
        val blockName = state.method_26204().toString().lowercase()
        val isOreByTag = state.method_26164(class_3481.field_29193) || state.method_26164(class_3481.field_28988) ||
                state.method_26164(class_3481.field_28989) || state.method_26164(class_3481.field_23062) ||
                state.method_26164(class_3481.field_28991) || state.method_26164(class_3481.field_28990) ||
                state.method_26164(class_3481.field_29195) || state.method_26164(class_3481.field_29194)
        // Matching is by substring of the lowercase toString, so any block whose text contains
        // "ore" anywhere passes, whatever its tags.
        val isOreByName = blockName.contains("ore") || blockName.contains("quartz") ||
                blockName.contains("ancient_debris") || blockName.contains("gilded_blackstone")
        return isOreByTag || isOreByName
    }

    private fun executeTreeCapitator(client: class_310, startPos: class_2338, targetBlock: class_2248) {
        val world = client.field_1687 ?: return
        val gameMode = client.field_1761 ?: return
        val player = client.field_1724 ?: return
        val logs = mutableListOf<class_2338>()
        val queue = LinkedList<class_2338>()
        // visited is seeded with the start so it is never queued twice. The start itself is kept
        // out of logs because it is the block whose break triggered this call.
        val visited = mutableSetOf<class_2338>()
        queue.add(startPos)
        visited.add(startPos)
        var foundLeaves = false
        val targetBlockName = targetBlock.toString().lowercase()
        // The loop stops as soon as 256 logs are collected, leaving any positions still queued
        // unvisited and unbroken.
        while (queue.isNotEmpty() && logs.size < 256) {
            val current = queue.poll()
            if (current != startPos) logs.add(current)
            for (x in -1..1) {
                for (y in -1..1) {
                    for (z in -1..1) {
                        val neighbor = current.method_10069(x, y, z)
                        // visited.add returns false for a position already seen, so each neighbour
                        // is read from the world at most once per call. The zero offset always
                        // hits current itself and is therefore skipped.
                        if (visited.add(neighbor)) {
                            val neighborState = world.method_8320(neighbor)
                            val neighborBlock = neighborState.method_26204()
                            val neighborName = neighborBlock.toString().lowercase()
                            val isLog = neighborState.method_26164(class_3481.field_15475) || neighborName.contains("log") || neighborName.contains("stem") || neighborName.contains("hyphae")
                            // A neighbour is accepted if it is the exact same block, or if its
                            // name shares the start block's wood word. Oak and dark_oak are kept
                            // apart by requiring both names or neither to contain dark_oak. For
                            // example, a dark_oak_log next to an oak_log start is rejected.
                            val sameTreeType = neighborBlock == targetBlock || (neighborName.contains("oak") && targetBlockName.contains("oak") && neighborName.contains("dark_oak") == targetBlockName.contains("dark_oak")) || (neighborName.contains("spruce") && targetBlockName.contains("spruce")) || (neighborName.contains("birch") && targetBlockName.contains("birch")) || (neighborName.contains("jungle") && targetBlockName.contains("jungle")) || (neighborName.contains("acacia") && targetBlockName.contains("acacia")) || (neighborName.contains("dark_oak") && targetBlockName.contains("dark_oak")) || (neighborName.contains("mangrove") && targetBlockName.contains("mangrove")) || (neighborName.contains("cherry") && targetBlockName.contains("cherry")) || (neighborName.contains("crimson") && targetBlockName.contains("crimson")) || (neighborName.contains("warped") && targetBlockName.contains("warped"))
                            if (isLog && sameTreeType) queue.add(neighbor)
                            else if (neighborState.method_26164(class_3481.field_15503)) foundLeaves = true
                        }
                    }
                }
            }
        }
        // Larger log structures without leaves are skipped, except for nether stems
        if (!foundLeaves && logs.size > 5 && !targetBlockName.contains("crimson") && !targetBlockName.contains("warped")) return
        // Logs are broken from the highest Y down.
        if (logs.size > 1) logs.sortByDescending { it.method_10264() }
        // With no leaves found, up to 5 collected logs are still broken, so a short leafless
        // column passes the check above, while 6 leafless oak logs cause an early return. The
        // held-stack check is repeated before each position because each break can change that
        // stack.
        logs.forEach {
            // Stop before the held tool breaks
            if (player.method_6047().method_7960() || (player.method_6047().method_7963() && player.method_6047().method_7919() >= player.method_6047().method_7936() - 1)) return
            gameMode.method_2899(it)
        }
    }

    private fun executeVeinMiner(client: class_310, startPos: class_2338, targetBlock: class_2248) {
        val world = client.field_1687 ?: return
        val gameMode = client.field_1761 ?: return
        val player = client.field_1724 ?: return
        val ores = mutableListOf<class_2338>()
        val queue = LinkedList<class_2338>()
        val visited = mutableSetOf<class_2338>()
        queue.add(startPos)
        visited.add(startPos)
        // The vein follows only the exact block of the start, up to 128 collected positions.
        // Diagonals are included, so ores touching only at an edge or corner join the vein.
        while (queue.isNotEmpty() && ores.size < 128) {
            val current = queue.poll()
            if (current != startPos) ores.add(current)
            for (x in -1..1) {
                for (y in -1..1) {
                    for (z in -1..1) {
                        val neighbor = current.method_10069(x, y, z)
                        if (visited.add(neighbor) && world.method_8320(neighbor).method_26204() == targetBlock) queue.add(neighbor)
                    }
                }
            }
        }
        // Ores are broken in breadth-first discovery order, nearest rings first, since this list
        // is never sorted.
        ores.forEach {
            // Stop before the held tool breaks
            if (player.method_6047().method_7960() || (player.method_6047().method_7963() && player.method_6047().method_7919() >= player.method_6047().method_7936() - 1)) return
            gameMode.method_2899(it)
        }
    }
}
