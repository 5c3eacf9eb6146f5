package essentials.utilities.client.gui

import essentials.utilities.client.features.visuals.HudFeatures
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_437

/**
 * Editor visual de un elemento del HUD: permite arrastrar la preview
 * y, en el Info hud, activar o desactivar sus líneas.
 */
@Environment(EnvType.CLIENT)
class HUDConfigScreen(
    private val parent: class_437,
    private val featureKey: String,
    private val states: MutableMap<String, Any?>
) : class_437(class_2561.method_43470("Vanta HUD Editor")) {

    private val COLOR_BG = -301266161
    private val COLOR_VIOLET = -7722014
    private var isDragging = false
    private var dragOffsetX = 0.0
    private var dragOffsetY = 0.0

    override fun method_25394(g: class_332, mx: Int, my: Int, delta: Float) {
        // Fondo oscuro del editor
        g.method_25294(0, 0, field_22789, field_22790, 0x66000000)

        // --- ACTIVACIÓN DE LA PREVIEW ---
        val client = class_310.method_1551()
        // Usamos HudFeatures para renderizar la preview real en su posición actual
        HudFeatures.renderByName(g, client, featureKey)

        // Panel de configuración
        val pW = 220; val pH = 320
        val left = (field_22789 - pW) / 2; val top = (field_22790 - pH) / 2
        g.method_25294(left, top, left + pW, top + pH, COLOR_BG)
        drawBorder(g, left, top, left + pW, top + pH, COLOR_VIOLET)

        // Only the text after the last " - " is shown, so "HUD Y VISUALS - Mini map" becomes "MINI
        // MAP".
        g.method_25300(field_22793, "EDITOR: ${featureKey.split(" - ").last().uppercase()}", field_22789 / 2, top + 12, -1)

        var currY = top + 40

        // --- OPCIONES ESPECÍFICAS (SOLO PARA INFO HUD) ---
        if (featureKey.contains("Info hud")) {
            // The order and the 15 px row height must match the click handler, which rebuilds the
            // same rows from top + 40.
            val options = listOf("ShowDays", "ShowFPS", "ShowPing", "ShowCoords", "ShowCPS")
            options.forEach { opt ->
                val enabled = states["$featureKey-$opt"] as? Boolean ?: true
                g.method_25303(field_22793, "$opt: ${if (enabled) "§aON" else "§cOFF"}", left + 20, currY, -1)
                currY += 15
            }
        }

        // Indicador de Escala (Solo informativo)
        val scale = (states["$featureKey-Scale"] as? Double ?: 1.0).toFloat()
        g.method_25303(field_22793, "TAMAÑO: ${"%.1f".format(scale)}x", left + 20, currY, 0xFFAAAAAA.toInt())
        currY += 12

        // Slider visual informativo (No arrastrable)
        g.method_25294(left + 20, currY, left + pW - 20, currY + 4, 0xFF333333.toInt())
        // Maps scale 0.5..2.0 across the 180 px track. For example, 1.0 gives (0.5 / 1.5) * 180 =
        // 60, so the knob sits at left + 80.
        val sliderX = left + 20 + ((scale - 0.5) / 1.5 * (pW - 40)).toInt()
        g.method_25294(sliderX - 2, currY - 2, sliderX + 2, currY + 6, COLOR_VIOLET)

        // Instrucciones
        g.method_25300(field_22793, "§8Arrastra la preview para moverla", field_22789 / 2, top + pH - 30, 0xFF888888.toInt())
        g.method_25300(field_22793, "§8ESC para Guardar y Salir", field_22789 / 2, top + pH - 15, 0xFF444444.toInt())

        // The base screen is drawn last, so anything it adds appears over the panel.
        super.method_25394(g, mx, my, delta)
    }

    override fun method_25402(event: class_11909, doubleClick: Boolean): Boolean {
        val mx = event.comp_4798()
        val my = event.comp_4799()

        // Lógica de arrastre: Si clickeas sobre el HUD en la pantalla, lo movemos
        // The X and Y positions are read back as Double, and a missing or non-Double value falls back
        // to 10.0.
        val px = states["$featureKey-X"] as? Double ?: 10.0
        val py = states["$featureKey-Y"] as? Double ?: 10.0
        // Mini map uses a square hit box of its Size setting (128 by default). Every other element
        // uses a fixed 150x50 box.
        val width = if (featureKey.contains("Mini map")) (states["$featureKey-Size"] as? Double ?: 128.0) else 150.0
        val height = if (featureKey.contains("Mini map")) (states["$featureKey-Size"] as? Double ?: 128.0) else 50.0

        // A press inside the preview box takes priority over the option rows beneath it.
        if (mx >= px && mx <= px + width && my >= py && my <= py + height) {
            isDragging = true
            // The offset keeps the grab point under the cursor while dragging, so the preview does
            // not jump to its corner.
            dragOffsetX = mx - px
            dragOffsetY = my - py
            return true
        }

        // --- CLICK EN OPCIONES ---
        if (featureKey.contains("Info hud")) {
            // 320 must stay equal to pH in the render method, or the clicks drift off the drawn
            // rows.
            val top = (field_22790 - 320) / 2
            var currY = top + 40
            val options = listOf("ShowDays", "ShowFPS", "ShowPing", "ShowCoords", "ShowCPS")
            options.forEach { opt ->
                if (my >= currY && my < currY + 15) {
                    states["$featureKey-$opt"] = !(states["$featureKey-$opt"] as? Boolean ?: true)
                    return true
                }
                currY += 15
            }
        }

        return super.method_25402(event, doubleClick)
    }

    override fun method_25403(event: class_11909, dragX: Double, dragY: Double): Boolean {
        if (isDragging) {
            // The position is written straight into the shared states map, so the caller sees it
            // without a separate save step.
            states["$featureKey-X"] = event.comp_4798() - dragOffsetX
            states["$featureKey-Y"] = event.comp_4799() - dragOffsetY
        }
        return super.method_25403(event, dragX, dragY)
    }

    override fun method_25406(mouseButtonEvent: class_11909): Boolean {
        // Clearing the flag on release stops later drags from moving the preview.
        isDragging = false
        return super.method_25406(mouseButtonEvent)
    }

    // ESC: the position is already in the states, so leaving returns to the parent.
    override fun method_25419() = field_22787.method_1507(parent)

    private fun drawBorder(g: class_332, l: Int, t: Int, r: Int, b: Int, c: Int) {
        g.method_25294(l, t, r, t + 1, c); g.method_25294(l, b - 1, r, b, c)
        g.method_25294(l, t, l + 1, b, c); g.method_25294(r - 1, t, r, b, c)
    }
}
