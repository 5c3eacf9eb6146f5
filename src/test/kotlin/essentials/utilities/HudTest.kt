/*
 * Checks what the HUD elements draw by taking screenshots through the shared Game host. The test
 * reads both the painted texts and single pixel colours. Each test starts from Game.fresh and then
 * writes switches and settings straight into ModConfig.states, where a setting is a switch key
 * plus "-<Setting>". Screen-space positions are asserted as fixed pixels.
 */
package essentials.utilities

import essentials.utilities.config.ModConfig
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class HudTest {
    private val info = "HUD Y VISUALS - Info hud (Days/Fps/ping)"
    private val map = "HUD Y VISUALS - Mini map"

    @Test
    fun `the hud elements show armour, info, compass, reach, target and voice`() {
        Game.fresh("HUD Y VISUALS - ARMOR HUD", info, "HUD Y VISUALS - Brujula", "Inventario - Reach Display",
            "HUD Y VISUALS - Target Info", "HUD Y VISUALS - Voice Chat HUD")
        // time 50000 is expected to read D: 2, which matches whole 24000-tick days.
        Game.run("equip head iron_helmet", "time 50000", "look 0 64 2 up", "tick")
        val (image, texts) = Game.screenshot()
        assertTrue(texts.containsAll(listOf("I", "D: 2 FPS: 60 P: 0ms CPS: 0 XYZ: 0, 65, 0", "DIR: SOUTH", "Reach: 3.32m",
            "BLOCK", "Grass Block", "ID: minecraft:grass_block", "🎤 Muted")), texts.toString())
        assertTrue(Game.rgb(image, 12, 42) != Game.rgb(image, 12, 70))
        Game.run("entity zombie 0 65 3", "look entity 0")
        // A zombie 3 blocks away, once looked at, shows full health and Dist: 3.00.
        assertTrue("HP: 20/20 | Dist: 3.00" in Game.screenshot().second)
        Game.run("look none")
        // With nothing aimed, the target panel disappears instead of showing Air.
        assertTrue(Game.screenshot().second.none { it == "BLOCK" || it == "Air" })
    }

    @Test
    fun `the info line's parts switch off and the hud hides behind a screen`() {
        Game.fresh(info)
        ModConfig.states["$info-ShowFPS"] = false
        ModConfig.states["$info-ShowCoords"] = false
        assertTrue("D: 0 P: 0ms CPS: 0" in Game.screenshot().second)
        listOf("ShowDays", "ShowPing", "ShowCPS").forEach { ModConfig.states["$info-$it"] = false }
        assertTrue(Game.screenshot().second.none { it.startsWith("D:") || it.startsWith("P:") || it.startsWith("CPS") })
        // Removing the keys shows the parts again. After that, J opens a screen, and the info line
        // must then be absent.
        listOf("ShowDays", "ShowFPS", "ShowPing", "ShowCoords", "ShowCPS").forEach { ModConfig.states.remove("$info-$it") }
        Game.run("key J down", "tick", "key J up")
        assertTrue(Game.screenshot().second.none { it.startsWith("D:") })
    }

    @Test
    fun `cps counts each press once within the last second`() {
        Game.fresh(info)
        repeat(3) { Game.run("mouse left down", "tick", "tick", "mouse left up", "tick") }
        Game.run("mouse left down", "tick", "mouse right down", "tick", "mouse left up", "mouse right up", "tick")
        // Clicks held over several ticks count once each, and the overlapping left press makes 4,
        // so the right press adds nothing.
        assertTrue(Game.screenshot().second.any { "CPS: 4 " in it })
        // 1.1 s of real time empties the one-second window.
        Thread.sleep(1100)
        Game.run("tick")
        assertTrue(Game.screenshot().second.any { "CPS: 0 " in it })
    }

    @Test
    fun `the minimap shows terrain colours and entity dots by kind, round and in cave mode`() {
        // Restarting the server without its config file gives this test default minimap settings.
        Game.run("server stop")
        java.io.File("config/essentials-utilities/config.json").delete()
        Game.run("server start")
        Game.fresh(map)
        ModConfig.states.putAll(mapOf("$map-X" to 100.0, "$map-Y" to 100.0, "$map-Round" to false, "$map-ShowEntities" to true,
            "$map-Size" to 128.0, "$map-Scale" to 1.0, "$map-Detail" to 2.0))
        listOf("zombie 10 65 0", "cow 0 65 10", "wolf -10 65 0", "villager 0 65 -10", "player 20 65 20").forEach { Game.run("entity $it") }
        Game.run("block 4 64 -20 stone")
        var image = Game.screenshot().first
        assertEquals(0x7FB238, Game.rgb(image, 120, 120))
        // The map draws one block per pixel, centred at 164,164 (X 100 + 128 / 2). Stone at 4 -20
        // lands at 168,144 and the zombie at 10 0 at 174,164.
        assertEquals(0x707070, Game.rgb(image, 168, 144))
        assertEquals(listOf(0xFF0000, 0x00A0FF, 0xFFA500, 0x00A0FF, 0xFFFF00),
            listOf(174 to 164, 164 to 174, 154 to 164, 164 to 154, 184 to 184).map { (x, y) -> Game.rgb(image, x, y) })
        ModConfig.states["$map-HostileColor"] = 0xFF123456.toInt().toDouble()
        ModConfig.states["$map-Round"] = true
        image = Game.screenshot().first
        // Round mode blanks the corner at 102,102. The hostile colour is read from an ARGB int
        // stored as a Double.
        assertEquals(0x123456 to 0x000000, Game.rgb(image, 174, 164) to Game.rgb(image, 102, 102))
        ModConfig.states["$map-ShowEntities"] = false
        Game.run("player 0 52 0")
        image = Game.screenshot().first
        // At y 52 both points read the stone colour, the grass point included; at y 53 the grass
        // is back.
        assertEquals(0x707070 to 0x707070, Game.rgb(image, 174, 164) to Game.rgb(image, 120, 130))
        Game.run("player 0 53 0")
        assertEquals(0x7FB238, Game.rgb(Game.screenshot().first, 120, 130))
    }

    @Test
    fun `the fullscreen map opens with J on black and J or escape closes it`() {
        Game.fresh()
        ModConfig.states.putAll(mapOf("$map-X" to 0.0, "$map-Y" to 0.0, "$map-Round" to false, "$map-Size" to 128.0, "$map-Scale" to 1.0))
        assertTrue("[screen] FullscreenMapScreen" in Game.run("key J down", "tick", "key J up"))
        val image = Game.screenshot().first
        assertEquals(0x000000 to 0x7FB238, Game.rgb(image, 900, 500) to Game.rgb(image, 30, 30))
        assertTrue("[screen] none" in Game.run("key J down", "key J up"))
        Game.run("key J down", "tick", "key J up")
        // J closes the map with no tick in between, and escape closes it too.
        assertTrue("[screen] none" in Game.run("key ESCAPE down", "key ESCAPE up"))
    }

    @Test
    fun `the custom crosshair draws its pixel map, or a square without one`() {
        Game.fresh("HUD Y VISUALS - Custom Crosshair")
        ModConfig.states.remove("HUD Y VISUALS - Custom Crosshair-PixelsMap")
        assertEquals(0x8A2BE2, Game.rgb(Game.screenshot().first, 480, 270))
        // Pixel-map keys are "x,y" with the colour stored as a Double. -65536 is 0xFFFF0000, which
        // shows red at 482,270 beside a white centre.
        ModConfig.states["HUD Y VISUALS - Custom Crosshair-PixelsMap"] = mapOf("10,8" to (-65536).toDouble())
        val image = Game.screenshot().first
        assertEquals(0xFF0000 to 0xFFFFFF, Game.rgb(image, 482, 270) to Game.rgb(image, 480, 270))
        ModConfig.states["HUD Y VISUALS - Custom Crosshair-Mode"] = false
        assertEquals(0xFFFFFF, Game.rgb(Game.screenshot().first, 482, 270))
        ModConfig.states.remove("HUD Y VISUALS - Custom Crosshair-Mode")
    }

    @Test
    fun `placed blocks show in recent blocks, newest first, each once, at most four`() {
        Game.fresh("Inventario - Recent Blocks")
        // Trace: stone, dirt, stone gives [stone, dirt]; sand and glass go in front; oak_planks
        // makes a fifth entry, so dirt, the oldest, is dropped.
        for (item in listOf("stone", "dirt", "stone", "sand", "glass", "oak_planks")) Game.run("give 0 $item 2", "use 0 64 0 up")
        assertEquals(listOf("oak_planks", "glass", "sand", "stone"), essentials.utilities.client.features.building.PlacementFeatures.recentBlocks
            .map { net.minecraft.class_7923.field_41178.method_10221(it.method_7909()).path() })
        assertEquals(listOf("Recientes:", "O", "G", "S", "S"), Game.screenshot().second.dropWhile { it != "Recientes:" }.take(5))
        // Placing uses one of the two planks.
        assertFalse(Game.run("print inventory").contains("oak_planks x2"))
    }
}
