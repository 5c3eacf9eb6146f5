/*
 * Reacts to a block break by collecting the blocks of the same type that are reachable from the
 * broken position. Each collected position, the start included, is passed to level.method_8651
 * with the player. onBlockBroken runs the config, level and tag checks in order before calling
 * findConnectedLogs. That search is breadth-first, and isOre rules out states that carry any of
 * eight tags.
 */
package essentials.utilities.features

import essentials.utilities.config.ModConfig
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_1937
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2680
import net.minecraft.class_3481

object TreeCapitator {
    fun onBlockBroken(
        level: class_1937,
        player: class_1657,
        pos: class_2338,
        state: class_2680,
        item: class_1799?,
    ) {
        // A missing or non-Boolean general-enable entry counts as on, but a missing or non-Boolean
        // feature entry below returns, so the feature stays off until it is set to true.
        val modEnabled = ModConfig.states["general-enable"] as? Boolean ?: true
        if (!modEnabled) return
        if (level.method_8608()) return
        val enabled = ModConfig.states["INVENTORY & STORAGE - TreeCapitator"] as? Boolean ?: return
        if (!enabled) return
        // Only states in the class_3481.field_15475 tag continue, and any of those that also match
        // isOre are skipped.
        if (!state.method_26164(class_3481.field_15475)) return
        if (isOre(state)) return
        val logType = state.method_26204()
        val logsToBreak = findConnectedLogs(level, pos, logType)
        for (logPos in logsToBreak) {
            level.method_8651(logPos, true, player)
        }
    }

    // Searches sideways and upward only, never below the current block.
    private fun findConnectedLogs(
        level: class_1937,
        startPos: class_2338,
        logType: class_2248,
    ): Set<class_2338> {
        val logs = mutableSetOf<class_2338>()
        val queue: ArrayDeque<class_2338> = ArrayDeque()
        queue.add(startPos)
        logs.add(startPos)
        val maxLogs = 128
        // The cap is checked only when a block is dequeued, so one expansion can overshoot it: at
        // 127 entries, up to 17 neighbours may still be added, giving 144.
        while (queue.isNotEmpty() && logs.size < maxLogs) {
            val currentPos = queue.removeFirst()
            for (x in -1..1) {
                for (y in 0..1) {
                    for (z in -1..1) {
                        if (x == 0 && y == 0 && z == 0) continue
                        val nextPos = currentPos.method_10069(x, y, z)
                        if (nextPos in logs) continue
                        val nextState = level.method_8320(nextPos)
                        if (nextState.method_26204() == logType) {
                            logs.add(nextPos)
                            queue.add(nextPos)
                        }
                    }
                }
            }
        }
        return logs
    }

    private fun isOre(state: class_2680): Boolean =
        state.method_26164(class_3481.field_29193) ||
            state.method_26164(class_3481.field_28988) ||
            state.method_26164(class_3481.field_29195) ||
            state.method_26164(class_3481.field_23062) ||
            state.method_26164(class_3481.field_28990) ||
            state.method_26164(class_3481.field_28991) ||
            state.method_26164(class_3481.field_28989) ||
            state.method_26164(class_3481.field_29194)
}
