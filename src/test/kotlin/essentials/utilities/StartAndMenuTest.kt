/*
 * Checks start-up, config and profile persistence, the utility menu and server hosting through the
 * same scripted client. Tests drive Game.run with key, click, chat, tick and server commands. They
 * read the result from ModConfig.states, the printed output, the drawn texts, files under
 * config/essentials-utilities, ProfileManager and ServerHostingFeature. Most tests begin with
 * Game.fresh. The config test instead stops and starts the server around edits to config.json,
 * since the config is read at start and written at stop. Profiles and servers a test creates are
 * deleted again, so the shared files and maps are left as found.
 */
package essentials.utilities

import essentials.utilities.client.config.ProfileManager
import essentials.utilities.client.features.multiplayer.ServerHostingFeature
import essentials.utilities.config.ModConfig
import java.io.File
import net.minecraft.client.main.Main
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class StartAndMenuTest {
    private val menu = arrayOf("key U down", "tick", "key U up")

    @Test
    fun `start registers the key bindings and unlock answers`() {
        Game.fresh()
        // Every registered binding, as name to GLFW key code.
        val names = Main.client.field_1690.allKeys.associate { it.name to it.key }
        // Keeping names with a dot after "key." leaves only namespaced bindings: a name like
        // "key.jump" becomes "jump" and drops out. The codes are GLFW's: 85 U, 74 J, 86 V, 67 C,
        // 71 G.
        assertEquals(mapOf("key.vanta.open_menu" to 85, "key.vanta.open_fullscreen_map" to 74, "key.vanta.push_to_talk" to 86,
            "key.essentials-utilities.zoom" to 67, "key.essentials.area_activate" to 71), names.filterKeys { "." in it.removePrefix("key.") })
        assertTrue("[feedback] [Vanta] ¡Funciones de Gameplay desbloqueadas!" in Game.run("chat unlock"))
    }

    @Test
    fun `config loads defaults when missing, empty or unreadable, and saves at server stop`() {
        val file = File("config/essentials-utilities/config.json")
        // null means no file, then an empty file, then text that is not JSON; each must give the
        // default Mini map Size of 128.
        for (content in listOf(null, "", "{not json")) {
            // The stop comes before the edit, so saving at stop cannot overwrite the content just
            // written.
            Game.run("server stop")
            if (content == null) file.delete() else file.writeText(content)
            Game.run("server start")
            assertEquals(128.0, ModConfig.states["HUD Y VISUALS - Mini map-Size"], "content $content")
        }
        // A changed value must survive a stop and start, which shows the stop wrote it.
        ModConfig.states["HUD Y VISUALS - Zoom-Level"] = 3.0
        Game.run("server stop")
        ProfileManager.saveProfile(ProfileManager.getCurrentProfile())
        Game.run("server start")
        assertEquals(3.0, ModConfig.states["HUD Y VISUALS - Zoom-Level"])
    }

    @Test
    fun `the menu switches features and opens each settings screen`() {
        Game.fresh()
        assertTrue("[screen] UtilityMenuScreen" in Game.run(*menu))
        Game.run("click 45 155", "click 711 139", "click 45 40")
        assertEquals(true, ModConfig.states["HUD Y VISUALS - Brujula"])
        assertEquals(true, ModConfig.states["Gameplay / building - Placement Preview"])
        // Two clicks at y 50 turn general-enable off and back on, so the checks that follow run
        // with it on.
        Game.run("click 45 50")
        assertEquals(false, ModConfig.states["general-enable"])
        Game.run("click 45 50")
        // Menu position mapped to the screen it opens: a right click opens each settings screen,
        // but PreviewScreen opens on a left click.
        val screens = mapOf("45 91" to "MinimapConfigScreen", "45 187" to "CrosshairConfigScreen", "45 203" to "VoiceChatConfigScreen",
            "267 107" to "HUDConfigScreen", "489 123" to "OptionSettingsScreen", "45 275" to "PreviewScreen")
        for ((at, screen) in screens) {
            // A fresh start for each row keeps one screen's state out of the next click.
            Game.fresh()
            Game.run(*menu)
            assertTrue("[screen] $screen" in Game.run("click $at ${if (screen == "PreviewScreen") "left" else "right"}"), screen)
        }
    }

    @Test
    fun `option settings show the option and escape returns to the menu`() {
        Game.fresh()
        Game.run(*menu, "click 45 219 right")
        assertTrue(Game.screenshot().second.containsAll(listOf("Configuración de Zoom", "Presiona ESC para volver")))
        assertTrue("[screen] UtilityMenuScreen" in Game.run("key ESCAPE down", "key ESCAPE up"))
    }

    @Test
    fun `profiles are saved, loaded and deleted through the menu`() {
        Game.fresh("HUD Y VISUALS - Zoom")
        assertTrue(File("config/essentials-utilities/profiles/default.json").exists())
        // The click at 195, 315 saves a new profile named "perfil-" plus digits and makes it
        // current.
        Game.run(*menu, "click 195 315")
        val name = ProfileManager.getCurrentProfile()
        assertTrue(name.matches(Regex("perfil-\\d+")))
        // Profile rows start at y 335 and step 16 px in getAvailableProfiles order, so index 2 is
        // y 367. Row 335 is the default profile, as the refused delete below shows.
        val row = 335 + 16 * ProfileManager.getAvailableProfiles().indexOf(name)
        assertTrue(Game.screenshot().second.any { it.startsWith("> $name (") })
        // The profile was saved with Zoom on, so loading it must undo this false.
        ModConfig.states["HUD Y VISUALS - Zoom"] = false
        assertTrue("Loaded profile: $name" in Game.run("click 45 $row"))
        assertEquals(true, ModConfig.states["HUD Y VISUALS - Zoom"])
        // Deleting the current profile makes default current again.
        assertTrue("Deleted profile: $name" in Game.run("click 45 $row right"))
        assertEquals("default", ProfileManager.getCurrentProfile())
        assertFalse(name in ProfileManager.getAvailableProfiles())
        assertTrue("Cannot delete default profile!" in Game.run("click 45 335 right"))
        // Even with default.json moved away, deleting a saved profile must leave default current
        // and recorded in current-profile.json. The file is moved back afterwards.
        File("config/essentials-utilities/profiles/default.json").renameTo(File("default.json"))
        ProfileManager.saveProfile("gone")
        ProfileManager.deleteProfile("gone")
        File("default.json").renameTo(File("config/essentials-utilities/profiles/default.json"))
        assertEquals("default", ProfileManager.getCurrentProfile())
        assertTrue("\"default\"" in File("config/essentials-utilities/current-profile.json").readText())
    }

    @Test
    fun `profile rules keep createdAt and description and report a missing profile`() {
        Game.fresh()
        ProfileManager.saveProfile("rules", "kept")
        val created = ProfileManager.getProfileMetadata("rules")!!.createdAt
        // Waits 5 ms, so a resave that reset createdAt would give a different timestamp.
        Thread.sleep(5)
        // Resaving without a description must keep both the first createdAt and "kept".
        ProfileManager.saveProfile("rules")
        val meta = ProfileManager.getProfileMetadata("rules")!!
        assertEquals(created to "kept", meta.createdAt to meta.description)
        // Game.during collects the output printed while the block runs.
        assertTrue("Profile 'nothing' not found!" in Game.during { ProfileManager.loadProfile("nothing") })
        ProfileManager.deleteProfile("rules")
    }

    @Test
    fun `servers are created, listed and deleted through the menu`() {
        Game.fresh()
        // Clearing every server first lets single() below demand exactly one.
        ServerHostingFeature.getAllServers().forEach { ServerHostingFeature.deleteServer(it.id) }
        Game.run(*menu, "click 495 315")
        val server = ServerHostingFeature.getAllServers().single()
        assertEquals("Player", server.name)
        val address = ServerHostingFeature.getServerAddress(server.id)
        // The address must be dotted IPv4 with a five-digit port, and the port must lie in
        // 25565..26564, a range of 1000 ports.
        assertTrue(address.matches(Regex("(\\d{1,3}\\.){3}\\d{1,3}:\\d{5}")) && server.port in 25565..26564)
        assertTrue(Game.screenshot().second.contains("Player  $address  Active (0m old)"))
        Game.run("click 495 335 right")
        assertTrue(ServerHostingFeature.getAllServers().isEmpty())
    }

    @Test
    fun `servers older than a day are purged and report their age`() {
        // Reaches the private activeServers map by reflection to add servers with creation times
        // in the past.
        @Suppress("UNCHECKED_CAST")
        val servers = ServerHostingFeature::class.java.getDeclaredField("activeServers").apply { isAccessible = true }
            .get(ServerHostingFeature) as MutableMap<String, ServerHostingFeature.ServerInfo>
        val now = System.currentTimeMillis()
        // 61 minutes old is shown as 1h.
        servers["hour"] = ServerHostingFeature.ServerInfo("hour", "a", "1.2.3.4", 25565, now - 61 * 60000)
        // 86400001 ms is one day plus 1 ms, just past a day, so this one reads Expired.
        servers["old"] = ServerHostingFeature.ServerInfo("old", "b", "1.2.3.4", 25565, now - 86400001)
        assertEquals("Active (1h old)", ServerHostingFeature.getServerStatus("hour"))
        assertEquals("Expired", ServerHostingFeature.getServerStatus("old"))
        // One tick purges the expired entry and keeps the 1h one.
        Game.run("tick")
        assertEquals(setOf("hour"), servers.keys.filter { it == "hour" || it == "old" }.toSet())
        assertEquals("N/A" to "Not Found", ServerHostingFeature.getServerAddress("old") to ServerHostingFeature.getServerStatus("old"))
        // Removes the added entry so the shared map is left as found.
        servers.remove("hour")
    }

    @Test
    fun `the preview shows enabled elements on screen, drags them and enter saves them all`() {
        Game.fresh("HUD Y VISUALS - Brujula", "HUD Y VISUALS - Mini map", "HUD Y VISUALS - ARMOR HUD")
        // With the X and Y keys removed, each element starts from its default position.
        listOf("Brujula", "Mini map", "Level Light", "ARMOR HUD").forEach { ModConfig.states.keys.removeAll(listOf("HUD Y VISUALS - $it-X", "HUD Y VISUALS - $it-Y")) }
        Game.run(*menu, "click 45 275")
        assertTrue("DIR: NORTH" in Game.screenshot().second)
        // A press at 465, 15 dragged by 35, 85 ends at 495, 95, so the compass starts at 460, 10.
        Game.run("press 465 15", "drag 500 100", "release 500 100")
        assertEquals(495.0 to 95.0, ModConfig.states["HUD Y VISUALS - Brujula-X"] to ModConfig.states["HUD Y VISUALS - Brujula-Y"])
        assertTrue("[screen] UtilityMenuScreen" in Game.run("key ESCAPE down", "key ESCAPE up"))
        // The press at 500, 100 lands where the moved compass is now drawn, and 20 px more gives
        // 515, 115. The ARMOR HUD drag by 200, 100 from 15, 90 ends at 210, 140, a start of 10,
        // 40.
        Game.run("click 45 275", "press 500 100", "drag 520 120", "release 520 120", "press 15 90", "drag 215 190", "release 215 190")
        assertEquals(515.0 to 115.0, ModConfig.states["HUD Y VISUALS - Brujula-X"] to ModConfig.states["HUD Y VISUALS - Brujula-Y"])
        assertEquals(210.0 to 140.0, ModConfig.states["HUD Y VISUALS - ARMOR HUD-X"] to ModConfig.states["HUD Y VISUALS - ARMOR HUD-Y"])
        // ENTER writes X and Y for every shown element, including Mini map and Level Light, which
        // were never dragged and whose keys were removed above.
        Game.run("key ENTER down", "key ENTER up")
        assertEquals(860.0 to 10.0, ModConfig.states["HUD Y VISUALS - Mini map-X"] to ModConfig.states["HUD Y VISUALS - Mini map-Y"])
        assertEquals(930.0, ModConfig.states["HUD Y VISUALS - Level Light-X"])
    }
}
