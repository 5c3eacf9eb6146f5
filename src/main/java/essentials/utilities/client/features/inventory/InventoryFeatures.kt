/*
 * Adds two inventory helpers driven by raw key polling on each client tick: Z toggles a lock on
 * the selected hotbar slot, and Shift+R sorts the 36 main slots around the locked ones.
 * lockedSlots is the shared state. The tick handler edits it, sortInventory reads it to leave
 * locked positions untouched, the HUD callback draws an overlay on each locked hotbar slot, and
 * isSlotLocked exposes it to other code. Both features are gated by flags in ModConfig.states,
 * which also holds the Z debounce entry.
 */
package essentials.utilities.client.features.inventory

import essentials.utilities.config.ModConfig
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_3675
import net.minecraft.class_7923
import org.lwjgl.glfw.GLFW

@Environment(EnvType.CLIENT)
object InventoryFeatures {
    /**
     * Holds hotbar indices from method_67532. An index n also protects inventory slots n, n+9,
     * n+18 and n+27 during sorting, because sortInventory tests i % 9.
     */
    private val lockedSlots = mutableSetOf<Int>()
    /**
     * Ticks left before another sort is allowed. It is set to 20 after a sort and counted down
     * once per tick, so holding Shift+R sorts at most once every 20 ticks.
     */
    private var autoSortCooldown = 0

    fun register() {
        ClientTickEvents.START_CLIENT_TICK.register(ClientTickEvents.StartTick { client ->
            val states = ModConfig.states
            val player = client.field_1724 ?: return@StartTick

            if (autoSortCooldown > 0) autoSortCooldown--

            if (states["Inventario - Locked Slot"] == true) {
                if (class_3675.method_15987(client.method_22683(), GLFW.GLFW_KEY_Z)) {
                    // The z_debounce entry in the shared states map makes a held Z toggle only
                    // once. It is cleared on the first tick the key is up, and only while the
                    // Locked Slot flag is on.
                    if (!states.containsKey("z_debounce")) {
                        val currentSlot = player.method_31548().method_67532()
                        if (lockedSlots.contains(currentSlot)) {
                            lockedSlots.remove(currentSlot)
                            player.method_7353(class_2561.method_43470("§d[Essentials] §aSlot §b$currentSlot §aunlocked"), true)
                        } else {
                            lockedSlots.add(currentSlot)
                            player.method_7353(class_2561.method_43470("§d[Essentials] §cSlot §b$currentSlot §clocked"), true)
                        }
                        states["z_debounce"] = true
                    }
                } else {
                    states.remove("z_debounce")
                }
            }

            if (states["INVENTORY & STORAGE - Auto Sort"] == true) {
                if (class_3675.method_15987(client.method_22683(), GLFW.GLFW_KEY_R) && class_3675.method_15987(client.method_22683(), GLFW.GLFW_KEY_LEFT_SHIFT)) {
                    if (autoSortCooldown == 0) {
                        sortInventory(player)
                        autoSortCooldown = 20
                        player.method_7353(class_2561.method_43470("§d[Essentials] §aInventory sorted"), true)
                    }
                }
            }
        })

        HudRenderCallback.EVENT.register(HudRenderCallback { guiGraphics, _ ->
            val client = class_310.method_1551()
            // Nothing is drawn while any screen is open or while field_1842 on the options object
            // is set.
            if (client.field_1755 != null || client.field_1690.field_1842) return@HudRenderCallback

            if (ModConfig.states["Inventario - Locked Slot"] == true) {
                renderHotbarVisuals(guiGraphics, client)
            }
        })
    }

    private fun sortInventory(player: class_1657) {
        val inventory = player.method_31548()
        val items = mutableListOf<Pair<Int, class_1799>>()
        // Copies of every non-empty stack in an unlocked slot are collected along with their
        // original index. The index plays no part in the sort key.
        for (i in 0 until 36) {
            if (!lockedSlots.contains(i % 9)) {
                val stack = inventory.method_5438(i)
                if (!stack.method_7960()) items.add(i to stack.method_7972())
            }
        }
        // Stacks are ordered by registry id string, with ties put largest max stack size first.
        items.sortWith(compareBy<Pair<Int, class_1799>> {
            class_7923.field_41178.method_10221(it.second.method_7909()).toString()
        }.thenByDescending { it.second.method_7914() })
        // Unlocked slots are refilled in index order with the sorted copies, and field_8037 is
        // written into the rest. Stacks are not merged. Example: with hotbar slot 0 locked and
        // three stacks elsewhere, they land in slots 1, 2 and 3, while slots 0, 9, 18 and 27 keep
        // their stacks.
        var index = 0
        for (i in 0 until 36) {
            if (!lockedSlots.contains(i % 9)) {
                if (index < items.size) {
                    inventory.method_5447(i, items[index++].second)
                } else {
                    inventory.method_5447(i, class_1799.field_8037)
                }
            }
        }
    }

    private fun renderHotbarVisuals(g: class_332, client: class_310) {
        val screenW = client.method_22683().method_4486()
        val screenH = client.method_22683().method_4502()
        // The hotbar is taken as spanning 91 pixels either side of the screen center, with slots
        // 20 pixels apart. On a 320-wide screen, slot 2 starts at x = 160 - 91 + 40 = 109.
        val hotbarX = (screenW / 2) - 91
        val hotbarY = screenH - 22
        for (slot in lockedSlots) {
            val x = hotbarX + (slot * 20)
            // The rectangle is inset by one pixel inside each 20-pixel slot, so neighbouring
            // overlays never touch.
            g.method_25294(x + 1, hotbarY + 1, x + 19, hotbarY + 19, 0x88FF0000.toInt())
            g.method_51433(client.field_1772, "🔒", x + 5, hotbarY + 4, 0xFFFF7777.toInt(), false)
        }
    }

    fun isSlotLocked(slot: Int): Boolean = slot in lockedSlots
}
