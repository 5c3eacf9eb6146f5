/*
 * Tracks the latest speaker name and volume, which outside code sets through setSpeakingPlayer or
 * updateVolume, and draws them as a HUD line with an optional volume bar. Both setters stamp
 * lastUpdateTime. An end-of-tick handler clears the speaker once more than SPEAKING_TIMEOUT ms
 * pass with no call, so callers must keep calling to keep a name shown. register installs the tick
 * and HUD handlers, and the HUD reads its position, scale, color and toggles from ModConfig.states
 * on every frame.
 */
package essentials.utilities.client.features.visuals

import essentials.utilities.config.ModConfig
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.class_310
import net.minecraft.class_332

/**
 * Voice Chat Feature
 * Shows which player is currently speaking and their volume level
 */
@Environment(EnvType.CLIENT)
object VoiceChatFeature {
    
    /**
     * Null means nobody is shown, and the HUD then draws the grey "Muted" placeholder.
     */
    private var lastSpeakingPlayer: String? = null
    private var speakingVolume: Float = 0f
    /**
     * Starts at 0, so a name set before any tick still survives only if set through a setter that
     * stamps this.
     */
    private var lastUpdateTime: Long = 0
    private const val SPEAKING_TIMEOUT = 3000L // 3 seconds before clearing

    fun register() {
        // Clear speaking status after timeout
        ClientTickEvents.END_CLIENT_TICK.register { _ ->
            val currentTime = System.currentTimeMillis()
            // The comparison is strict: a call at t=1000 keeps the name through t=4000, and the
            // first tick after that clears it.
            if (currentTime - lastUpdateTime > SPEAKING_TIMEOUT && lastSpeakingPlayer != null) {
                lastSpeakingPlayer = null
                speakingVolume = 0f
            }
        }

        // Render HUD
        HudRenderCallback.EVENT.register { guiGraphics, _ ->
            val client = class_310.method_1551()
            // Nothing is drawn while field_1842 is set or field_1755 is non-null.
            if (client.field_1690.field_1842 || client.field_1755 != null) return@register

            // This key is also the prefix for the "-X", "-Y", "-Scale", "-Color" and toggle
            // entries.
            val key = "HUD Y VISUALS - Voice Chat HUD"
            
            // Comparing with true keeps the HUD off when the entry is missing or not a Boolean.
            if (ModConfig.states[key] == true) {
                renderVoiceChatHUD(guiGraphics, client, key)
            }
        }
    }

    /**
     * Set the currently speaking player
     */
    fun setSpeakingPlayer(playerName: String?, volume: Float) {
        // Unlike updateVolume, this stores the volume unclamped, and passing null clears the
        // speaker at once.
        lastSpeakingPlayer = playerName
        speakingVolume = volume
        lastUpdateTime = System.currentTimeMillis()
    }

    /**
     * Update the volume level of currently speaking player
     */
    fun updateVolume(volume: Float) {
        // This changes only the volume, so with no speaker set the value is not shown.
        speakingVolume = volume.coerceIn(0f, 1f)
        lastUpdateTime = System.currentTimeMillis()
    }

    /**
     * Get the current speaking player name
     */
    fun getCurrentSpeaker(): String? = lastSpeakingPlayer

    /**
     * Get the current volume level
     */
    fun getCurrentVolume(): Float = speakingVolume

    private fun renderVoiceChatHUD(g: class_332, client: class_310, key: String) {
        val states = ModConfig.states
        // Position and scale accept only Double entries. An Int entry falls back to the default,
        // whereas color also accepts Int.
        val configX = (states["$key-X"] as? Double)?.toInt() ?: 10
        val configY = (states["$key-Y"] as? Double)?.toInt() ?: 130
        val scale = (states["$key-Scale"] as? Double)?.toFloat() ?: 1.0f
        val color = when (val c = states["$key-Color"]) {
            is Double -> c.toInt()
            is Int -> c
            else -> 0xFFFFFFFF.toInt()
        }
        val showVolume = states["$key-ShowVolume"] as? Boolean ?: true
        val showIndicator = states["$key-ShowIndicator"] as? Boolean ?: true
        // A config value of 50 becomes 0.5.
        val globalVolume = when (val v = states["Multiplayer - Voice Volume"]) {
            is Double -> v.toInt()
            is Int -> v
            else -> 100
        } / 100.0f

        g.method_51448().pushMatrix()
        g.method_51448().translate(configX.toFloat(), configY.toFloat())
        g.method_51448().scale(scale, scale)

        // Render speaking indicator
        if (lastSpeakingPlayer != null) {
            // For example, speakingVolume 0.8 with a global value of 0.5 gives 0.4, shown as
            // "(40%)".
            val actualVolume = speakingVolume * globalVolume
            val displayText = if (showVolume) {
                "🎤 $lastSpeakingPlayer (${(actualVolume * 100).toInt()}%)"
            } else {
                "🎤 $lastSpeakingPlayer"
            }

            // Background
            g.method_25294(-2, -2, client.field_1772.method_1727(displayText) + 2, 10, 0x99000000.toInt())

            // Text
            g.method_25303(client.field_1772, displayText, 0, 0, color)

            // Volume bar (optional)
            if (showIndicator) {
                // For example, text 96 wide at volume 0.4 gives (96 + 4) * 0.4 = 40.
                val barWidth = ((client.field_1772.method_1727(displayText) + 4) * actualVolume).toInt()
                g.method_25294(-2, 10, barWidth, 12, 0xFF8A2BE2.toInt())
            }
        } else {
            // No one speaking
            g.method_25294(-2, -2, 50, 10, 0x99000000.toInt())
            g.method_25303(client.field_1772, "🎤 Muted", 0, 0, 0xFF888888.toInt())
        }

        // Pairs with the push above, so the offset and scale never reach later HUD drawing.
        g.method_51448().popMatrix()
    }
}
