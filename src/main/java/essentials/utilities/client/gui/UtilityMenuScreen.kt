/*
 * Draws a centred 900-by-500 panel of buttons for the feature switches, the HUD preview, profiles
 * and hosted servers, and routes mouse clicks to them. buttons() rebuilds the whole list from
 * ModConfig.states, ProfileManager and ServerHostingFeature on every call. Both rendering and
 * click handling call it, so labels and hit areas reflect the latest state with no cached copy to
 * keep in step. A click runs the right or left action of the first button under the cursor and
 * plays a sound, and the next frame redraws with the change.
 */
package essentials.utilities.client.gui

import essentials.utilities.client.config.ProfileManager
import essentials.utilities.client.features.multiplayer.ServerHostingFeature
import essentials.utilities.config.ModConfig
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1109
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_3417
import net.minecraft.class_437
import org.lwjgl.glfw.GLFW

/**
 * Menú de utilidades: interruptor general, cada función por categoría (clic izquierdo ON/OFF,
 * clic derecho sus ajustes), vista previa del HUD, perfiles y servidores.
 */
@Environment(EnvType.CLIENT)
class UtilityMenuScreen : class_437(class_2561.method_43470("Utility Menu")) {
    /**
     * This is the same map object as ModConfig.states, so every toggle writes straight into the
     * shared config that the features read each frame.
     */
    private val states = ModConfig.states
    private val COLOR_BG = -301266161
    private val COLOR_VIOLET = -7722014
    private val COLOR_ROW = 0xFF1C1C24.toInt()

    /**
     * Each option is stored under "<Category> - <Option>", as the features read it.
     */
    private val categories = linkedMapOf(
        "HUD Y VISUALS" to listOf("Mini map", "ARMOR HUD", "Info hud (Days/Fps/ping)", "Target Info", "Brujula", "Level Light", "Custom Crosshair", "Voice Chat HUD", "Zoom", "FreeCam"),
        "Inventario" to listOf("Reach Display", "Recent Blocks", "Locked Slot"),
        "INVENTORY & STORAGE" to listOf("TreeCapitator", "Vein Miner", "Auto Sort"),
        "Gameplay / building" to listOf("area mining", "Falling Tree", "Vein Mining", "Placement Preview", "Grid Overlay", "Scaffold Preview", "Auto Tool")
    )

    /**
     * Every button is 14 px tall. onRight defaults to a no-op, so right-clicking the general,
     * preview, save or create buttons only plays the click sound.
     */
    private class Button(val x: Int, val y: Int, val w: Int, val label: String, val color: Int, val onLeft: () -> Unit, val onRight: () -> Unit = {})

    /**
     * Centres the panel; for example, a width of 1280 gives left = 190, and widths below 900 give
     * a negative left.
     */
    private val left get() = (field_22789 - 900) / 2
    private val top get() = (field_22790 - 500) / 2

    private fun onOff(on: Boolean) = if (on) "§aON" else "§cOFF"

    /**
     * The choice depends on the option text alone. Options that are not listed, such as Locked
     * Slot or Auto Tool, open the generic OptionSettingsScreen.
     */
    private fun settingsScreen(category: String, option: String): class_437 {
        val key = "$category - $option"
        return when (option) {
            "Mini map" -> MinimapConfigScreen(this, states)
            "Custom Crosshair" -> CrosshairConfigScreen(this, key, states)
            "Voice Chat HUD" -> VoiceChatConfigScreen(this)
            "ARMOR HUD", "Info hud (Days/Fps/ping)", "Brujula", "Target Info", "Reach Display", "Recent Blocks" -> HUDConfigScreen(this, key, states)
            else -> OptionSettingsScreen(this, option, category, states)
        }
    }

    /**
     * Render and clicks share this one layout, 16 px a row.
     */
    private fun buttons(): List<Button> {
        val list = mutableListOf<Button>()
        // A missing or non-Boolean entry counts as on.
        val enabled = states["general-enable"] as? Boolean ?: true
        list += Button(left + 10, top + 26, 160, "General: ${onOff(enabled)}", COLOR_VIOLET, { states["general-enable"] = !enabled })
        categories.entries.forEachIndexed { i, (category, options) ->
            options.forEachIndexed { j, option ->
                val key = "$category - $option"
                // Columns are 222 px apart and rows 16 px apart, leaving 2 px under each 14 px
                // button. For example, the third category's second option sits at left+454,
                // top+82. A left click flips the switch, turning a missing key into true; a right
                // click opens the settings screen.
                list += Button(left + 10 + i * 222, top + 66 + j * 16, 212, "$option: ${onOff(states[key] == true)}", COLOR_ROW,
                    { states[key] = states[key] != true }, { field_22787.method_1507(settingsScreen(category, option)) })
            }
        }
        list += Button(left + 10, top + 250, 160, "VISTA PREVIA HUD", COLOR_VIOLET, { field_22787.method_1507(PreviewScreen(this, states)) })

        val profilesY = top + 290
        list += Button(left + 10, profilesY, 140, "Guardar perfil", COLOR_VIOLET, { ProfileManager.saveProfile(ProfileManager.getCurrentProfile()) })
        list += Button(left + 160, profilesY, 140, "Nuevo perfil", COLOR_VIOLET, {
            val profiles = ProfileManager.getAvailableProfiles()
            // Picks the lowest free number; with perfil-1 and perfil-3 saved, it saves perfil-2.
            ProfileManager.saveProfile("perfil-${generateSequence(1) { it + 1 }.first { "perfil-$it" !in profiles }}")
        })
        ProfileManager.getAvailableProfiles().forEachIndexed { i, name ->
            val marker = if (name == ProfileManager.getCurrentProfile()) "§d> " else "  "
            // Shows the first 16 characters of lastModified with T turned into a space, or - when
            // the metadata or its timestamp is missing.
            val modified = ProfileManager.getProfileMetadata(name)?.lastModified?.take(16)?.replace('T', ' ') ?: "-"
            list += Button(left + 10, profilesY + 20 + i * 16, 420, "$marker$name §7($modified)", COLOR_ROW,
                { ProfileManager.loadProfile(name) }, { ProfileManager.deleteProfile(name) })
        }

        list += Button(left + 460, profilesY, 140, "Crear servidor", COLOR_VIOLET, {
            // Names the server after the player's method_5477 string, or "Server" when there is no
            // player.
            ServerHostingFeature.createServer(field_22787.field_1724?.method_5477()?.string ?: "Server")
        })
        // Server rows have an empty left action; a right click deletes the server.
        ServerHostingFeature.getAllServers().forEachIndexed { i, server ->
            list += Button(left + 460, profilesY + 20 + i * 16, 430,
                "${server.name}  ${ServerHostingFeature.getServerAddress(server.id)}  §7${ServerHostingFeature.getServerStatus(server.id)}", COLOR_ROW,
                {}, { ServerHostingFeature.deleteServer(server.id) })
        }
        return list
    }

    override fun method_25394(g: class_332, mx: Int, my: Int, delta: Float) {
        g.method_25294(0, 0, field_22789, field_22790, 0xCC000000.toInt())
        g.method_25294(left, top, left + 900, top + 500, COLOR_BG)
        drawBorder(g, left, top, left + 900, top + 500, COLOR_VIOLET)
        g.method_25300(field_22793, "§lESSENTIALS UTILITIES", field_22789 / 2, top + 8, -1)
        categories.keys.forEachIndexed { i, category ->
            g.method_25303(field_22793, "§l$category", left + 10 + i * 222, top + 52, COLOR_VIOLET)
        }
        g.method_25303(field_22793, "§lPerfiles", left + 10, top + 278, COLOR_VIOLET)
        g.method_25303(field_22793, "§lServidores", left + 460, top + 278, COLOR_VIOLET)
        // Buttons are painted after the panel and headings, so they cover them.
        for (b in buttons()) {
            // Uses inclusive bounds, the same test as the click handler, so the highlighted button
            // is exactly the one a click would hit.
            val hovered = mx in b.x..(b.x + b.w) && my in b.y..(b.y + 14)
            g.method_25294(b.x, b.y, b.x + b.w, b.y + 14, b.color)
            if (hovered) drawBorder(g, b.x, b.y, b.x + b.w, b.y + 14, -1)
            g.method_25303(field_22793, b.label, b.x + 4, b.y + 3, -1)
        }
        g.method_25300(field_22793, "§8Clic izquierdo: activar  ·  Clic derecho: ajustes / borrar  ·  ESC para salir", field_22789 / 2, top + 484, 0xFF888888.toInt())
        super.method_25394(g, mx, my, delta)
    }

    override fun method_25402(event: class_11909, doubleClick: Boolean): Boolean {
        val mx = event.comp_4798()
        val my = event.comp_4799()
        // The first match in build order wins; a click on empty space falls through to the base
        // screen.
        val button = buttons().firstOrNull { mx >= it.x && mx <= it.x + it.w && my >= it.y && my <= it.y + 14 }
            ?: return super.method_25402(event, doubleClick)
        // Any mouse button other than right, including middle, runs the left action.
        if (event.method_74245() == GLFW.GLFW_MOUSE_BUTTON_RIGHT) button.onRight() else button.onLeft()
        field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f))
        return true
    }

    override fun method_25421() = false

    /**
     * Draws four 1 px strips inside l..r and t..b, so the border takes the box's outermost pixels
     * instead of enlarging the box.
     */
    private fun drawBorder(g: class_332, l: Int, t: Int, r: Int, b: Int, c: Int) {
        g.method_25294(l, t, r, t + 1, c); g.method_25294(l, b - 1, r, b, c)
        g.method_25294(l, t, l + 1, b, c); g.method_25294(r - 1, t, r, b, c)
    }
}
