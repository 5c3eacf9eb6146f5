/*
 * Drives gameplay features end to end through the shared Game host. Each test first calls
 * Game.fresh, switches on the features it needs, sends host commands and checks printed lines,
 * block names, screenshots or feature state. All tests share one running game, so settings that
 * fresh does not reset, such as voice input mode and volume or general-enable, are put back by
 * hand.
 */
package essentials.utilities

import essentials.utilities.client.features.visuals.VoiceChatFeature
import essentials.utilities.client.voice.VoiceChatSystem
import essentials.utilities.config.ModConfig
import java.io.File
import kotlin.math.PI
import kotlin.math.sin
import net.minecraft.client.main.Main
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class GameplayTest {
    /**
     * Returns the block's toString, so the assertions match substrings such as "oak_log".
     */
    private fun blockAt(x: Int, y: Int, z: Int) = Main.client.field_1687.method_8320(net.minecraft.class_2338(x, y, z)).method_26204().toString()

    /**
     * Counts one line per block broken.
     */
    private fun breaks(out: String) = out.lines().count { it.startsWith("[break]") }

    /** A 440 Hz tone of the given amplitude, or silence, 16 kHz 16-bit mono. */
    private fun tone(amplitude: Int): String {
        val file = File.createTempFile("mic", ".raw")
        // 64000 bytes hold 32000 little-endian samples, 2 s at 16 kHz: the low byte sits at even
        // i, the high byte at odd i, and i / 2 is the sample index. Amplitude 8000 peaks at
        // 8000/32768 ≈ 0.244, and 0.244/√2 ≈ 0.173 is the level asserted below. Amplitude 1000
        // gives about 0.022, which is under the 0.05 threshold.
        file.writeBytes(ByteArray(64000) { i -> (amplitude * sin(2 * PI * 440 * (i / 2) / 16000)).toInt().let { if (i % 2 == 0) it else it shr 8 }.toByte() })
        return file.path
    }

    @Test
    fun `voice activation speaks over the threshold, scaled by input volume, and the hud shows the speaker`() {
        Game.fresh("HUD Y VISUALS - Voice Chat HUD")
        VoiceChatSystem.setInputMode(0)
        VoiceChatSystem.setActivationThreshold(0.05f)
        VoiceChatSystem.setInputVolume(1f)
        Game.run("mic ${tone(8000)}", "tick 2")
        assertTrue(VoiceChatSystem.isSpeaking())
        assertEquals(0.173, VoiceChatSystem.getVoiceLevel().toDouble(), 0.002)
        Game.screenshot().second.let { assertTrue("🎤 Player (17%)" in it, it.toString()) }
        // Doubling the input volume doubles the expected level from 0.173 to 0.345, and the HUD
        // percentage follows.
        VoiceChatSystem.setInputVolume(2f)
        Game.run("tick")
        assertEquals(0.345, VoiceChatSystem.getVoiceLevel().toDouble(), 0.003)
        assertTrue("🎤 Player (34%)" in Game.screenshot().second)
        Game.run("mic ${tone(1000)}", "tick")
        assertFalse(VoiceChatSystem.isSpeaking())
        assertTrue("🎤 Muted" in Game.screenshot().second)
        // fresh leaves voice settings alone, so the volume is restored here for later tests.
        VoiceChatSystem.setInputVolume(1f)
    }

    @Test
    fun `push to talk speaks only while V is held, always on speaks in silence`() {
        Game.fresh()
        // In mode 1 a loud tone alone does not speak until V is held.
        VoiceChatSystem.setInputMode(1)
        Game.run("mic ${tone(8000)}", "tick 2")
        assertFalse(VoiceChatSystem.isSpeaking())
        Game.run("key V down", "tick")
        assertTrue(VoiceChatSystem.isSpeaking())
        Game.run("key V up", "tick")
        assertFalse(VoiceChatSystem.isSpeaking())
        assertEquals(null, VoiceChatFeature.getCurrentSpeaker())
        // Mode 2 speaks even on a zero-amplitude tone; mode 0 is restored and ticked in before the
        // test ends.
        VoiceChatSystem.setInputMode(2)
        Game.run("mic ${tone(0)}", "tick")
        assertTrue(VoiceChatSystem.isSpeaking())
        VoiceChatSystem.setInputMode(0)
        Game.run("tick")
    }

    @Test
    fun `the game volume mix is stored each tick and the speaker clears after 3 s without news`() {
        Game.fresh()
        VoiceChatSystem.setGameVolumeMix(0.25f)
        Game.run("tick")
        // After one tick the switch map must hold the mix as the Double 0.25.
        assertEquals(0.25, ModConfig.states["Voice Chat-CurrentGameVolume"])
        VoiceChatSystem.setGameVolumeMix(0.5f)
        VoiceChatFeature.setSpeakingPlayer("Alex", 0.5f)
        Game.run("tick")
        assertEquals("Alex", VoiceChatFeature.getCurrentSpeaker())
        // The timeout runs on real time, not ticks: 3.1 s of sleep passes the 3 s limit.
        Thread.sleep(3100)
        Game.run("tick")
        assertEquals(null, VoiceChatFeature.getCurrentSpeaker())
    }

    @Test
    fun `zoom divides the field of view by 4 while C is held`() {
        Game.fresh("HUD Y VISUALS - Zoom")
        assertTrue("fov 17.5 " in Game.run("key C down", "tick", "print options"))
        assertTrue("fov 70.0 " in Game.run("key C up", "tick", "print options"))
        ModConfig.states["HUD Y VISUALS - Zoom"] = false
        assertTrue("fov 70.0 " in Game.run("key C down", "tick", "print options", "key C up"))
    }

    @Test
    fun `the free camera toggles once per F4 press and moves without the player`() {
        Game.fresh("HUD Y VISUALS - FreeCam")
        // Holding F4 over 3 ticks must report ON exactly once, so the toggle acts on the press and
        // not on every tick.
        val on = Game.run("key F4 down", "tick 3")
        assertEquals(1, on.lines().count { "FreeCam: ON" in it })
        // After 5 ticks with W and SPACE down, the camera reads 0 67 2 while the player stays at 0
        // 65 0 and its vz stays 0.
        assertTrue("[camera] 0.00 67.00 2.00 player 0.00 65.00 0.00" in Game.run("key W down", "key SPACE down", "tick 5", "key W up", "key SPACE up", "print camera"))
        assertEquals(0.0, Main.client.field_1724.vz)
        // F4 must be released and pressed again to toggle off. The camera then returns to 66.62,
        // which is 1.62 above the player's feet.
        assertTrue("FreeCam: OFF" in Game.run("key F4 up", "tick", "key F4 down", "tick", "key F4 up"))
        assertTrue("[camera] 0.00 66.62 0.00" in Game.run("print camera"))
    }

    @Test
    fun `level light sets gamma to 100 and back to 1 when switched off`() {
        Game.fresh("HUD Y VISUALS - Level Light")
        assertTrue("gamma 100.0 " in Game.run("tick", "print options"))
        ModConfig.states["HUD Y VISUALS - Level Light"] = false
        assertTrue("gamma 1.0 " in Game.run("tick", "print options"))
        // Once switched off, a gamma of 0.5 set directly survives a tick, so the feature does not
        // force 1.0 on every tick.
        Main.client.field_1690.method_42473().method_41748(0.5)
        assertTrue("gamma 0.5 " in Game.run("tick", "print options"))
    }

    @Test
    fun `Z locks the selected slot once per press and the sort leaves locked columns alone`() {
        Game.fresh("Inventario - Locked Slot", "INVENTORY & STORAGE - Auto Sort")
        Game.run("give 0 stone", "give 9 dirt", "give 1 sand", "give 2 apple", "give 20 glass")
        val lock = Game.run("key Z down", "tick 3", "key Z up", "tick")
        assertEquals(1, lock.lines().count { "Slot 0 locked" in it })
        val hotbar = Game.screenshot().first
        // At x 390 on row 519 the red channel must exceed 0x80; at x 410 it must not.
        assertTrue(listOf(390, 410).map { Game.rgb(hotbar, it, 519) shr 16 > 0x80 } == listOf(true, false))
        val sorted = Game.run("key LEFT_SHIFT down", "key R down", "tick", "print inventory")
        // Slots 0 and 9 share column 0 (9 % 9 = 0), so stone and dirt stay put. Slots 1 to 3 are
        // refilled alphabetically: apple, glass taken from slot 20, then sand.
        assertTrue(sorted.contains("[inventory] 0 minecraft:stone") && sorted.contains("[inventory] 9 minecraft:dirt"), sorted)
        assertTrue(listOf("1 minecraft:apple", "2 minecraft:glass", "3 minecraft:sand").all { "[inventory] $it" in sorted }, sorted)
        Game.run("give 1 stone")
        assertFalse("Inventory sorted" in Game.run("tick 19"))
        // With shift and R still held, the next sort message comes on the 20th tick after the
        // first, not before.
        assertTrue("Inventory sorted" in Game.run("tick"))
        Game.run("key R up", "key LEFT_SHIFT up", "key Z down", "tick", "key Z up")
    }

    @Test
    fun `falling tree fells the tree with an axe, wears only the player's block and stops before the tool breaks`() {
        Game.fresh("Gameplay / building - Falling Tree")
        Game.run("fill 5 65 5 5 70 5 oak_log", "block 5 71 5 oak_leaves", "block 6 66 5 birch_log", "give 0 apple")
        assertEquals(1, breaks(Game.run("break 5 65 5")))
        Game.run("block 5 65 5 oak_log", "give 0 iron_axe 1 200")
        // With an axe at damage 200, the first oak_log line is the struck log at 65. The rest must
        // follow top-down, y 70 to 66, read from the third word of each line.
        assertEquals(listOf("70", "69", "68", "67", "66"), Game.run("break 5 65 5").lines().filter { "oak_log" in it }.drop(1).map { it.split(" ")[2] })
        assertTrue("birch_log" in blockAt(6, 66, 5))
        Game.run("fill 5 65 5 5 70 5 oak_log", "give 0 iron_axe 1 246")
        // At damage 246 all 6 logs fall, but damage only rises to 247, so the extra logs cost no
        // durability.
        assertEquals(6, breaks(Game.run("break 5 65 5")))
        assertTrue("damage 247" in Game.run("print inventory"))
        Game.run("fill 5 65 5 5 70 5 oak_log", "give 0 iron_axe 1 249")
        // At damage 249 only the struck log breaks.
        assertEquals(1, breaks(Game.run("break 5 65 5")))
        assertTrue("oak_log" in blockAt(5, 66, 5))
    }

    @Test
    fun `vein mining with the grave accent held mines the connected ore with a pickaxe`() {
        Game.fresh("Gameplay / building - Vein Mining")
        Game.run("fill 10 60 10 12 60 10 iron_ore", "block 13 60 10 coal_ore", "give 0 iron_pickaxe")
        assertEquals(1, breaks(Game.run("break 10 60 10")))
        Game.run("block 10 60 10 iron_ore", "key GRAVE_ACCENT down")
        // With the grave accent held, the 3 iron ores at x 10 to 12 break and the coal at x 13
        // stays.
        assertEquals(3, breaks(Game.run("break 10 60 10")))
        assertTrue("coal_ore" in blockAt(13, 60, 10))
    }

    @Test
    fun `the server tree capitator breaks connected logs above and beside, not below or other kinds`() {
        Game.fresh("INVENTORY & STORAGE - TreeCapitator")
        Game.run("fill 5 63 5 5 68 5 oak_log", "block 6 66 6 oak_log", "block 4 66 5 birch_log")
        val out = Game.run("break 5 65 5")
        // The 5 breaks are the struck log, the logs at 66 to 68 above it and the diagonal log at 6
        // 66 6. The logs at 63 and 64 and the birch stay.
        assertEquals(5, breaks(out))
        assertTrue("oak_log" in blockAt(5, 64, 5) && "birch_log" in blockAt(4, 66, 5) && "air" in blockAt(6, 66, 6))
        ModConfig.states["general-enable"] = false
        Game.run("block 5 66 5 oak_log")
        // With general-enable off, the same break takes a single block.
        assertEquals(1, breaks(Game.run("break 5 64 5")))
        ModConfig.states["general-enable"] = true
    }

    @Test
    fun `the server vein miner breaks the ore one durability a block and stops one point before the tool breaks`() {
        Game.fresh("INVENTORY & STORAGE - Vein Miner")
        Game.run("fill 20 50 20 25 50 20 iron_ore", "give 0 iron_pickaxe 1 240")
        assertEquals(6, breaks(Game.run("break 20 50 20")))
        assertTrue("damage 246" in Game.run("print inventory"))
        Game.run("fill 20 50 20 25 50 20 iron_ore", "give 0 iron_pickaxe 1 245")
        // From damage 240, 6 ores add 6 damage. From 245, only 4 break, stopping at 249.
        assertEquals(4, breaks(Game.run("break 20 50 20")))
        assertTrue("damage 249" in Game.run("print inventory"))
        Game.run("fill 20 50 20 21 50 20 iron_ore", "give 0 stick")
        assertEquals(1, breaks(Game.run("break 20 50 20")))
        Game.run("block 30 50 30 stone", "block 31 50 30 stone", "give 0 iron_pickaxe")
        assertEquals(1, breaks(Game.run("break 30 50 30")))
    }

    @Test
    fun `area mining marks a box to the last aimed block while G is held with a pickaxe and mines it on release`() {
        Game.fresh("Gameplay / building - area mining")
        Game.run("give 0 iron_pickaxe", "look 2 63 2")
        // The start message comes on the first tick with G down. Aiming at nothing afterwards
        // keeps 2 63 2 as the last aimed block.
        assertTrue("Área de minado iniciada" in Game.run("key G down", "tick", "look none", "tick"))
        val out = Game.run("key G up", "tick")
        assertTrue("Minando área" in out)
        // 18 breaks are expected; 1 63 1 ends as air while 3 63 3 is left as stone.
        assertEquals(18, breaks(out))
        assertTrue("air" in blockAt(1, 63, 1) && "stone" in blockAt(3, 63, 3))
    }

    @Test
    fun `the previews outline the placement cell, the grid and the scaffold only while switched on`() {
        Game.fresh()
        Game.run("give 0 stone", "look 3 64 3 north", "player 0 70 0")
        assertEquals(0, Game.run("screenshot shot.png").lines().count { it.startsWith("[outline]") })
        ModConfig.states["Gameplay / building - Placement Preview"] = true
        // Aiming at the north face of 3 64 3 outlines cell 3 64 2.
        assertTrue("[outline] 3 64 2 4 65 3" in Game.run("screenshot shot.png"))
        ModConfig.states["Gameplay / building - Placement Preview"] = false
        ModConfig.states["Gameplay / building - Scaffold Preview"] = true
        // From feet at 70, the air cells 69 down to 65 are outlined, top first.
        assertEquals((65..69).map { "[outline] 0 $it 0 1 ${it + 1} 1" }.reversed(), Game.run("screenshot shot.png").lines().filter { it.startsWith("[outline]") })
        ModConfig.states["Gameplay / building - Scaffold Preview"] = false
        ModConfig.states["Gameplay / building - Grid Overlay"] = true
        val grid = Game.run("player 0 65 0", "screenshot shot.png").lines().filter { it.startsWith("[outline]") }
        assertEquals(81, grid.size)
        assertTrue("[outline] -4 64 -4 -3 65 -3" in grid && "[outline] 4 64 4 5 65 5" in grid)
    }

    @Test
    fun `auto tool picks the fastest hotbar tool for the aimed block while attacking`() {
        Game.fresh("Gameplay / building - Auto Tool")
        Game.run("give 0 iron_pickaxe", "give 1 iron_axe", "give 2 apple", "select 2", "look 0 63 3")
        assertTrue("selected 2" in Game.run("tick", "print inventory"))
        // Attacking the block at 0 63 3 moves the selection from the apple to the pickaxe in slot
        // 0.
        assertTrue("selected 0" in Game.run("mouse left down", "tick", "print inventory"))
        assertTrue("selected 1" in Game.run("block 0 65 3 oak_log", "look 0 65 3", "tick", "print inventory"))
        assertTrue("selected 1" in Game.run("block 0 65 3 glass", "tick", "print inventory", "mouse left up"))
    }
}
