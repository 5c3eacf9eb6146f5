/*
 * Drives the settings screens through scripted input and checks what each one writes into
 * ModConfig.states. Every test calls Game.fresh, opens the utility menu with the U sequence and
 * right-clicks a menu row to reach a screen. Game.run feeds clicks, presses, drags, key events and
 * scrolls in order and returns output that is searched for "[screen] ..." markers. Game.screenshot
 * gives the painted image and the drawn texts. The states map and VoiceChatSystem keep their
 * values between tests, so each test sets or removes the keys it reads before acting.
 */
package essentials.utilities

import essentials.utilities.client.config.ProfileManager
import essentials.utilities.client.voice.VoiceChatSystem
import essentials.utilities.config.ModConfig
import java.awt.Color
import java.io.File
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ScreensTest {
    /**
     * Press U, let one tick pass, release U: the menu binding is asserted elsewhere to be key code
     * 85, GLFW's U.
     */
    private val menu = arrayOf("key U down", "tick", "key U up")
    /**
     * Prefix of the minimap keys; each setting is stored as "<prefix>-<setting>", e.g.
     * "$map-Round".
     */
    private val map = "HUD Y VISUALS - Mini map"

    @Test
    fun `minimap settings switch, slide and return to the menu`() {
        Game.fresh()
        // Fixed starting values make one click on each switch exact: Round goes false to true and
        // ShowEntities true to false.
        ModConfig.states["$map-Round"] = false
        ModConfig.states["$map-ShowEntities"] = true
        Game.run(*menu, "click 45 91 right", "click 400 165", "click 400 185")
        assertEquals(true to false, ModConfig.states["$map-Round"] to ModConfig.states["$map-ShowEntities"])
        // The last drag comes after the release, so Scale must keep the 2.0 left by the drag to x
        // 700.
        Game.run("press 460 220", "drag 480 220", "release 480 220", "press 400 255", "drag 700 255", "release 700 255", "drag 380 255")
        assertEquals(4.5 to 2.0, ModConfig.states["$map-Detail"] to ModConfig.states["$map-Scale"])
        assertTrue("[screen] UtilityMenuScreen" in Game.run("key ESCAPE down", "key ESCAPE up"))
    }

    @Test
    fun `the colour picker sets hue, saturation, brightness and opacity and applies them`() {
        Game.fresh()
        val colors = listOf("HostileColor", "NeutralColor", "PassiveColor", "PlayerColor")
        // Rows are 20 px apart from y 300 in list order: i = 0..3 clicks y 300, 320, 340 and 360,
        // HostileColor to PlayerColor.
        colors.forEachIndexed { i, name ->
            Game.run(*menu, "click 45 91 right")
            assertTrue("[screen] ColorPickerScreen" in Game.run("click 400 ${300 + 20 * i}"))
            // Every colour gets the same five pointer steps, so all four must store the same
            // value.
            Game.run("click 480 310", "drag 450 335", "drag 540 355", "drag 480 375", "drag 480 400")
            assertTrue("[screen] MinimapConfigScreen" in Game.run("click 480 490"))
            // Alpha 127 in the top byte over HSBtoRGB(0.25, 0.25, 1) = 0xDFFFBF gives 0x7FDFFFBF =
            // 2145386431; the states hold it as a Double.
            val expected = (127 shl 24) or (Color.HSBtoRGB(0.25f, 0.25f, 1f) and 0xFFFFFF)
            assertEquals(expected.toDouble(), ModConfig.states["$map-$name"], name)
        }
        // Reopening HostileColor and clicking x 480 before applying leaves 0x7FDFFFBF unchanged.
        Game.run("click 400 300", "click 480 250", "click 480 490")
        assertEquals((127 shl 24 or (Color.HSBtoRGB(0.25f, 0.25f, 1f) and 0xFFFFFF)).toDouble(), ModConfig.states["$map-HostileColor"])
        // A click at x 421 changes only the hue, to 0.5: HSBtoRGB(0.5, 0.25, 1) = 0xBFFFFF, so the
        // stored value becomes 0x7FBFFFFF.
        Game.run("click 400 300", "click 421 250", "click 480 490")
        assertEquals((127 shl 24 or (Color.HSBtoRGB(0.5f, 0.25f, 1f) and 0xFFFFFF)).toDouble(), ModConfig.states["$map-HostileColor"])
    }

    @Test
    fun `the crosshair designer paints, erases, keeps five presets and saves the map into the profile`() {
        val key = "HUD Y VISUALS - Custom Crosshair"
        Game.fresh()
        // With both keys removed, the preset list and the pixel map depend only on this test's
        // clicks.
        ModConfig.states.remove("$key-Presets")
        ModConfig.states.remove("$key-PixelsMap")
        Game.run(*menu, "click 45 187 right", "click 285 275", "click 425 275", "click 435 275", "click 285 320", "click 435 275")
        // Six saves, one more than the five the list may hold.
        repeat(6) { Game.run("click 520 335") }
        assertEquals(5, (ModConfig.states["$key-Presets"] as List<*>).size)
        Game.run("click 520 355", "click 285 210", "click 345 195", "click 520 210")
        Game.run("click 280 340", "click 480 310", "drag 540 335", "click 480 490", "click 355 195")
        val painted = Game.screenshot().first
        // The pixel at x 425 must be red, and the one at 435 must match x 445, which no click
        // touched, so the paint at 435 was erased.
        assertEquals(0xFF0000 to Game.rgb(painted, 445, 275), Game.rgb(painted, 425, 275) to Game.rgb(painted, 435, 275))
        assertTrue("[screen] UtilityMenuScreen" in Game.run("click 600 375"))
        val pixels = ModConfig.states["$key-PixelsMap"] as Map<*, *>
        // -65536.0 is 0xFFFF0000 as a signed int, opaque red at cell 8,8. Cell 1,0 is checked on
        // its own below because only its RGB is asserted.
        assertEquals(mapOf("8,8" to -65536.0), pixels.filterKeys { it != "1,0" })
        assertEquals(0x80FF00, (pixels["1,0"] as Double).toInt() and 0xFFFFFF)
        // Leaving the designer also writes the map into the current profile's JSON file on disk.
        val saved = File("config/essentials-utilities/profiles/${ProfileManager.getCurrentProfile()}.json").readText()
        assertTrue("\"8,8\": -65536.0" in saved, saved)
        // After reopening and these clicks, only cell 1,0 remains, so the red 8,8 cell is gone.
        Game.run(*menu, "click 45 187 right", "click 285 315", "click 425 275", "click 280 340", "click 480 490", "click 600 375")
        assertEquals(setOf("1,0"), (ModConfig.states["$key-PixelsMap"] as Map<*, *>).keys)
    }

    @Test
    fun `voice settings set the mode and sliders into the states and show the level`() {
        Game.fresh()
        Game.run(*menu, "click 45 203 right", "click 350 150", "press 480 265", "release 480 265", "press 390 330", "release 390 330",
            "press 400 395", "drag 660 395", "release 660 395", "press 570 457", "release 570 457")
        assertEquals(1.0, ModConfig.states["Voice Chat-InputMode"])
        // Rounding to three decimals absorbs float widening: 0.3f becomes 0.30000001192092896, and
        // round(300.0000119) / 1000.0 = 0.3.
        assertEquals(listOf(0.3, 0.5, 2.0, 0.75), listOf("ActivationThreshold", "InputVolume", "OutputVolume", "GameVolumeMix")
            .map { Math.round((ModConfig.states["Voice Chat-$it"] as Double) * 1000) / 1000.0 })
        assertTrue(Game.screenshot().second.containsAll(listOf("30%", "50%", "200%", "75%", "0%", "Status: Muted", "V (Default)")))
        // Scrolling down brings the key row into reach; clicking it waits for a key.
        Game.run("scroll 480 300 -20", "click 310 430")
        assertTrue("Press any key..." in Game.screenshot().second)
        assertTrue("[screen] UtilityMenuScreen" in Game.run("key A down", "key A up", "scroll 480 300 3", "click 320 485"))
        // Puts VoiceChatSystem back to mode 0, threshold 0.05 and volume 1 so later tests do not
        // inherit these settings.
        VoiceChatSystem.setInputMode(0)
        VoiceChatSystem.setActivationThreshold(0.05f)
        VoiceChatSystem.setInputVolume(1f)
    }

    @Test
    fun `the hud editor drags its element from where it is drawn and switches the info line's parts`() {
        val info = "HUD Y VISUALS - Info hud (Days/Fps/ping)"
        // Restarting without config.json loads the defaults, so Recent Blocks starts at its
        // default place.
        Game.run("server stop")
        File("config/essentials-utilities/config.json").delete()
        Game.run("server start")
        Game.fresh()
        // A press 5 px inside at 15, 105 and a 100 px drag on each axis end at 110, 200: a start
        // of 10, 100 plus the offset.
        Game.run(*menu, "click 267 107 right", "press 15 105", "drag 115 205", "release 115 205", "key ESCAPE down", "key ESCAPE up")
        assertEquals(110.0 to 200.0, ModConfig.states["Inventario - Recent Blocks-X"] to ModConfig.states["Inventario - Recent Blocks-Y"])
        // ARMOR HUD is placed at 10, 40, so the press at 15, 45 hits it only if it is drawn at its
        // stored position.
        ModConfig.states["HUD Y VISUALS - ARMOR HUD-X"] = 10.0
        ModConfig.states["HUD Y VISUALS - ARMOR HUD-Y"] = 40.0
        // The drag to 300, 300 comes after the release and must not move it: 10 + 100 and 40 + 100
        // give 110, 140.
        Game.run(*menu, "click 45 107 right", "press 15 45", "drag 115 145", "release 115 145", "drag 300 300")
        assertEquals(110.0 to 140.0, ModConfig.states["HUD Y VISUALS - ARMOR HUD-X"] to ModConfig.states["HUD Y VISUALS - ARMOR HUD-Y"])
        // With the key missing, one click stores false, so a missing ShowFPS counts as on.
        ModConfig.states.remove("$info-ShowFPS")
        Game.run("key ESCAPE down", "key ESCAPE up", *menu, "click 45 123 right", "click 300 170")
        assertEquals(false, ModConfig.states["$info-ShowFPS"])
        assertTrue("ShowFPS: OFF" in Game.screenshot().second)
        Game.run("click 300 170")
        assertEquals(true, ModConfig.states["$info-ShowFPS"])
    }
}
