/*
 * Keeps every setting of the mod in one shared, insertion-ordered map keyed by strings, and
 * persists it as pretty-printed JSON in config/essentials-utilities/config.json. init creates the
 * directory and hooks server startup to load and server stopping to save, so the file is read and
 * written only around those events. Other code reads and writes states directly. Loading replaces
 * the map's contents, and a missing, empty or unreadable file resets it to built-in defaults. Keys
 * absent from a loaded file stay absent, so readers supply their own fallback values.
 */
package essentials.utilities.config

import com.google.gson.GsonBuilder

import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.util.Collections

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.minecraft.server.MinecraftServer

object ModConfig {
    // Synchronized: the server thread loads and saves it while client ticks write to it.
    @JvmField
    val states: MutableMap<String, Any?> = Collections.synchronizedMap(LinkedHashMap())

    /**
     * Pretty printing writes one indented entry per line.
     */
    private val gson = GsonBuilder().setPrettyPrinting().create()
    /**
     * A relative path, resolved against the process working directory.
     */
    private val configDir = File("config/essentials-utilities")
    private val configFile = File(configDir, "config.json")

    fun init() {
        // mkdirs also creates missing parent folders; its result is not checked.
        if (!configDir.exists()) {
            configDir.mkdirs()
        }

        // The server argument is unused. Loading is tied to server start rather than to init, so
        // until then states holds only what other code has put in it.
        ServerLifecycleEvents.SERVER_STARTING.register(ServerLifecycleEvents.ServerStarting { server: MinecraftServer ->
            loadConfig()
        })

        // Changes made by setters reach disk only when this event fires.
        ServerLifecycleEvents.SERVER_STOPPING.register(ServerLifecycleEvents.ServerStopping { server: MinecraftServer ->
            saveConfig()
        })
    }

    private fun loadConfig() {
        // A first run with no file starts from defaults; nothing is written until the next save.
        if (!configFile.exists()) {
            setDefaults()
            return
        }

        try {
            // An untyped Gson parse turns every JSON number into a Double, so readers cast with
            // `as? Double`. An empty file parses to null. use closes the reader when parsing throws.
            val loadedStates = FileReader(configFile).use { reader -> gson.fromJson(reader, MutableMap::class.java) as? Map<String, Any?> }

            if (loadedStates != null) {
                // Replaces rather than merges, so no default is kept for a key the file lacks.
                states.clear()
                states.putAll(loadedStates)
            } else {
                // Reached when the parse yields null, as it does for an empty file.
                setDefaults()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // On any read or parse error the in-memory state falls back to defaults; the file
            // itself stays as it is until the next save overwrites it.
            setDefaults()
        }
    }

    private fun saveConfig() {
        try {
            val writer = FileWriter(configFile)
            // Gson iterates the map, and a synchronized map must be locked by hand during
            // iteration, so a client-tick write cannot change it partway through serialization.
            synchronized(states) { gson.toJson(states, writer) }
            writer.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setDefaults() {
        // Clearing first makes the defaults a full replacement, dropping any keys loaded earlier.
        states.clear()
        // ========== CONFIGURACIÓN GENERAL ==========
        states.put("general-enable", true)
        // ========== HUD Y VISUALES ==========
        // Mini-mapa
        states.put("HUD Y VISUALS - Mini map", false)
        // Most numeric defaults are Double literals, which is also what a reload yields, so `as?
        // Double` reads behave the same before and after a save.
        states.put("HUD Y VISUALS - Mini map-Size", 128.0)
        states.put("HUD Y VISUALS - Mini map-X", 0.0)
        states.put("HUD Y VISUALS - Mini map-Y", 0.0)
        states.put("HUD Y VISUALS - Mini map-Scale", 1.0)
        states.put("HUD Y VISUALS - Mini map-Detail", 2.0)
        states.put("HUD Y VISUALS - Mini map-Round", false)
        states.put("HUD Y VISUALS - Mini map-ShowEntities", true)
        // ARGB colors are stored as the Double of their signed Int, which readers turn back with
        // toInt(): 0xFFFF0000 becomes -65536.0.
        states.put("HUD Y VISUALS - Mini map-HostileColor", 0xFFFF0000.toInt().toDouble())
        states.put("HUD Y VISUALS - Mini map-NeutralColor", 0xFFFFA500.toInt().toDouble())
        states.put("HUD Y VISUALS - Mini map-PassiveColor", 0xFF00A0FF.toInt().toDouble())
        states.put("HUD Y VISUALS - Mini map-PlayerColor", 0xFFFFFF00.toInt().toDouble())


        // Armor HUD
        states.put("HUD Y VISUALS - ARMOR HUD", false)
        states.put("HUD Y VISUALS - ARMOR HUD-X", 10.0)
        states.put("HUD Y VISUALS - ARMOR HUD-Y", 40.0)
        states.put("HUD Y VISUALS - ARMOR HUD-Scale", 1.0)

        // Info Hud
        states.put("HUD Y VISUALS - Info hud (Days/Fps/ping)", false)
        states.put("HUD Y VISUALS - Info hud (Days/Fps/ping)-X", 10.0)
        states.put("HUD Y VISUALS - Info hud (Days/Fps/ping)-Y", 10.0)

        // Target Info
        states.put("HUD Y VISUALS - Target Info", false)
        states.put("HUD Y VISUALS - Target Info-X", 0.0)
        states.put("HUD Y VISUALS - Target Info-Y", 50.0)

        // Brújula
        states.put("HUD Y VISUALS - Brujula", false)
        states.put("HUD Y VISUALS - Brujula-X", 0.0)
        states.put("HUD Y VISUALS - Brujula-Y", 10.0)

        // Reach Display
        states.put("Inventario - Reach Display", false)
        states.put("Inventario - Reach Display-X", 0.0)
        states.put("Inventario - Reach Display-Y", 10.0)

        // Recent Blocks
        states.put("Inventario - Recent Blocks-X", 10.0)
        states.put("Inventario - Recent Blocks-Y", 100.0)

        // Level Light
        states.put("HUD Y VISUALS - Level Light", false)
        states.put("HUD Y VISUALS - Level Light-X", 0.0)
        states.put("HUD Y VISUALS - Level Light-Y", 10.0)

        // Crosshair
        states.put("HUD Y VISUALS - Custom Crosshair", false)
        // Stored as an Int; after a save and reload Gson returns it as the Double -1.0.
        states.put("HUD Y VISUALS - Custom Crosshair-Color", -1)
        states.put("HUD Y VISUALS - Custom Crosshair-Style", 0)

        // Voice Chat
        states.put("HUD Y VISUALS - Voice Chat HUD", false)
        states.put("HUD Y VISUALS - Voice Chat HUD-X", 10.0)
        states.put("HUD Y VISUALS - Voice Chat HUD-Y", 130.0)
        states.put("HUD Y VISUALS - Voice Chat HUD-Scale", 1.0)
        states.put("HUD Y VISUALS - Voice Chat HUD-Color", -1)
        states.put("HUD Y VISUALS - Voice Chat HUD-ShowVolume", true)
        states.put("HUD Y VISUALS - Voice Chat HUD-ShowIndicator", true)

        // Zoom y otros
        states.put("HUD Y VISUALS - Zoom", false)
        states.put("HUD Y VISUALS - Zoom-Level", 2.0)
        states.put("HUD Y VISUALS - FreeCam", false)

        // ========== MULTIPLAYER ==========
        states.put("Multiplayer - Show Player List", false)
        states.put("Multiplayer - Show Player Coords", false)
        states.put("Multiplayer - Show Player Health", false)
        states.put("Multiplayer - Show Player Ping", false)

        // ========== VOICE CHAT ==========
        // Configuración principal del chat de voz
        states.put("Voice Chat-Enabled", true)
        // These values match the fallbacks VoiceChatSystem.loadConfig uses when a key is missing.
        states.put("Voice Chat-ActivationThreshold", 0.05)
        states.put("Voice Chat-InputVolume", 1.0)
        states.put("Voice Chat-OutputVolume", 1.0)
        states.put("Voice Chat-GameVolumeMix", 0.5)
        states.put("Voice Chat-InputMode", 0.0) // 0=Auto, 1=Push to Talk, 2=Always On

        // Estado actual del volumen del juego
        states.put("Voice Chat-CurrentGameVolume", 1.0)
    }
}
