/*
 * Reacts to a block break by finding the same-type blocks connected to the broken one in all 26
 * directions. The other blocks are then broken one by one, and the held item is charged one point
 * for each. onBlockBroken applies the config checks and requires both a state matching isOre and
 * an item for which method_7963 is true. It then calls findConnectedOres, a breadth-first search
 * that, unlike the tree search, also steps downward.
 */
package essentials.utilities.features

import essentials.utilities.config.ModConfig
import net.minecraft.class_1304
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2680
import net.minecraft.class_3218
import net.minecraft.class_3481

object VeinMiner {
    fun onBlockBroken(
        level: class_3218,
        player: class_1657,
        pos: class_2338,
        state: class_2680,
        item: class_1799?,
    ) {
        // A missing general-enable entry counts as on, while a missing feature key returns, which
        // keeps the feature off.
        val modEnabled = ModConfig.states["general-enable"] as? Boolean ?: true
        if (!modEnabled) return
        val enabled = ModConfig.states["INVENTORY & STORAGE - Vein Miner"] as? Boolean ?: return
        if (!enabled) return
        if (!isOre(state)) return
        if (item == null || !item.method_7963()) return
        val oreType = state.method_26204()
        val oresToBreak = findConnectedOres(level, pos, oreType)
        // A size of 1 means only the starting block was found, so nothing more is broken and the
        // item is not charged.
        if (oresToBreak.size <= 1) return
        // The start position is filtered out, so only the other connected blocks reach
        // method_8651.
        for (orePos in oresToBreak.filter { it != pos }) {
            // Stop one point before the tool would break.
            if (item.method_7919() < item.method_7936() - 1) {
                level.method_8651(orePos, true, player)
                item.method_7970(1, player, class_1304.field_6173)
            } else {
                break
            }
        }
    }

    private fun findConnectedOres(
        level: class_3218,
        startPos: class_2338,
        oreType: class_2248,
    ): Set<class_2338> {
        val ores = mutableSetOf<class_2338>()
        val queue: ArrayDeque<class_2338> = ArrayDeque()
        queue.add(startPos)
        ores.add(startPos)
        val maxOres = 128
        // The cap is tested only when a block is dequeued, and one expansion can add up to 26
        // neighbours, so 127 entries may grow to 153.
        while (queue.isNotEmpty() && ores.size < maxOres) {
            val currentPos = queue.removeFirst()
            for (x in -1..1) {
                for (y in -1..1) {
                    for (z in -1..1) {
                        if (x == 0 && y == 0 && z == 0) continue
                        val nextPos = currentPos.method_10069(x, y, z)
                        if (nextPos in ores) continue
                        val nextState = level.method_8320(nextPos)
                        if (nextState.method_26204() == oreType) {
                            ores.add(nextPos)
                            queue.add(nextPos)
                        }
                    }
                }
            }
        }
        return ores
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
