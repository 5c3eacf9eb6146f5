/*
 * Shows a panel of minimap settings stored in the shared states map, under keys built from one
 * fixed prefix. Each frame lays rows out downward from top+40, and click handling works out the
 * same row bands from the mouse's vertical position alone. Toggles flip their Boolean at once. A
 * press on a slider row records which slider is active, drag events then write its value, and
 * release clears it. Color rows open a ColorPickerScreen whose callback stores the chosen color.
 * Every change goes straight into states, so Escape only switches back to the parent.
 */
package essentials.utilities.client.gui

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_11908
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_3532
import net.minecraft.class_332
import net.minecraft.class_437
import org.lwjgl.glfw.GLFW

@Environment(EnvType.CLIENT)
class MinimapConfigScreen(
    private val parent: class_437,
    private val states: MutableMap<String, Any?>
) : class_437(class_2561.method_43470("Minimap Settings")) {

    /**
     * Prefix for each states key this screen reads or writes, in the form prefix, hyphen, setting
     * name, e.g. "$featureKey-Scale".
     */
    private val featureKey = "HUD Y VISUALS - Mini map"
    private val COLOR_BG = -301266161
    private val COLOR_VIOLET = -7722014

    /**
     * Holds "detail" or "scale" while that slider is being dragged; it is set by a press in its
     * row and cleared on release, and null means no drag.
     */
    private var draggingSlider: String? = null

    override fun method_25394(g: class_332, mx: Int, my: Int, delta: Float) {
        // Fondo oscuro
        g.method_25294(0, 0, field_22789, field_22790, 0x66000000)

        val pW = 240; val pH = 300
        val left = (field_22789 - pW) / 2; val top = (field_22790 - pH) / 2
        g.method_25294(left, top, left + pW, top + pH, COLOR_BG)
        drawBorder(g, left, top, left + pW, top + pH, COLOR_VIOLET)

        g.method_25300(field_22793, "MINIMAP SETTINGS", field_22789 / 2, top + 12, -1)

        // method_25402 repeats these row offsets by hand, so changing any increment here means
        // changing the matching one there.
        var currY = top + 40

        // 1. CIRCULAR TOGGLE
        val isRound = states["$featureKey-Round"] as? Boolean ?: false
        g.method_25303(field_22793, "Round Shape: ${if (isRound) "§aON" else "§cOFF"}", left + 20, currY, -1)
        currY += 20

        // 2. ENTITIES TOGGLE
        val showEnt = states["$featureKey-ShowEntities"] as? Boolean ?: true
        g.method_25303(field_22793, "Show Entities: ${if (showEnt) "§aON" else "§cOFF"}", left + 20, currY, -1)
        currY += 20

        // 3. DETAIL SLIDER
        val detailLevel = states["$featureKey-Detail"] as? Double ?: 2.0
        g.method_25303(field_22793, "Detail Level: ${detailLevel.toInt()}", left + 20, currY, -1)
        currY += 15
        // Detail runs from 1 to 8 and is mapped to 0..1 for the knob: the default 2.0 gives
        // (2-1)/7 ≈ 0.14, about 28 px into the 200 px track.
        renderSlider(g, left + 20, currY, pW - 40, (detailLevel - 1) / 7.0)
        currY += 20

        // 4. SIZE SCALE
        val scale = states["$featureKey-Scale"] as? Double ?: 1.0
        g.method_25303(field_22793, "Size: ${"%.1f".format(scale)}x", left + 20, currY, -1)
        currY += 15
        // Scale runs from 0.5 to 2.0: the default 1.0 gives 0.5/1.5 ≈ 0.33, which puts the knob
        // about 66 px along.
        renderSlider(g, left + 20, currY, pW - 40, (scale - 0.5) / 1.5)
        currY += 30

        // --- ENTITY COLOR PICKERS ---
        g.method_25303(field_22793, "§lEntity Colors", left + 20, currY, COLOR_VIOLET)
        currY += 15
        // Each picker returns the next row's y, so the four color rows start at top+175 and sit 20
        // px apart.
        currY = renderColorPicker(g, "Hostile", "$featureKey-HostileColor", -65536, left + 20, currY)
        currY = renderColorPicker(g, "Neutral", "$featureKey-NeutralColor", -23296, left + 20, currY)
        currY = renderColorPicker(g, "Passive", "$featureKey-PassiveColor", -16736001, left + 20, currY)
        currY = renderColorPicker(g, "Player", "$featureKey-PlayerColor", -256, left + 20, currY)

        g.method_25300(field_22793, "§8Press ESC to save and close", field_22789 / 2, top + pH - 15, 0xFF888888.toInt())

        super.method_25394(g, mx, my, delta)
    }

    /**
     * value is a fraction of the track width; the knob is 4 px wide, centered on x + w*value, and
     * reaches 2 px above and below the 4 px track.
     */
    private fun renderSlider(g: class_332, x: Int, y: Int, w: Int, value: Double) {
        g.method_25294(x, y, x + w, y + 4, 0xFF333333.toInt())
        val sliderX = x + (w * value).toInt()
        g.method_25294(sliderX - 2, y - 2, sliderX + 2, y + 6, COLOR_VIOLET)
    }

    private fun renderColorPicker(g: class_332, label: String, key: String, default: Int, x: Int, y: Int): Int {
        g.method_25303(field_22793, label, x, y + 2, -1)
        // Colors are kept as Double and truncated back to an Int color; a missing or non-Double
        // entry uses the default passed in.
        val color = (states[key] as? Double)?.toInt() ?: default
        g.method_25294(x + 150, y, x + 170, y + 12, color)
        return y + 20
    }

    /**
     * Only the vertical position is tested, so a click at any x within a row's band counts for
     * that row.
     */
    override fun method_25402(event: class_11909, doubleClick: Boolean): Boolean {
        val mx = event.comp_4798().toInt(); val my = event.comp_4799().toInt()
        val left = (field_22789 - 240) / 2; val top = (field_22790 - 300) / 2
        var currY = top + 40

        // Toggles
        if (my >= currY && my < currY + 20) { states["$featureKey-Round"] = !(states["$featureKey-Round"] as? Boolean ?: false); return true }
        currY += 20
        if (my >= currY && my < currY + 20) { states["$featureKey-ShowEntities"] = !(states["$featureKey-ShowEntities"] as? Boolean ?: true); return true }
        // Skips past the 15 px detail label so that the hit band lines up with the detail track at
        // top+95.
        currY += 35

        // Sliders
        if (my >= currY && my < currY + 15) { draggingSlider = "detail"; return true }
        currY += 35
        if (my >= currY && my < currY + 15) { draggingSlider = "scale"; return true }
        // Skips the 30 px gap, the section header and its 15 px, landing on the first color row at
        // top+175, the same y renderColorPicker uses.
        currY += 45

        // Colors
        if (my >= currY && my < currY + 20) { field_22787.method_1507(ColorPickerScreen(this, (states["$featureKey-HostileColor"] as? Double)?.toInt() ?: -65536) { states["$featureKey-HostileColor"] = it.toDouble() }); return true }
        currY += 20
        if (my >= currY && my < currY + 20) { field_22787.method_1507(ColorPickerScreen(this, (states["$featureKey-NeutralColor"] as? Double)?.toInt() ?: -23296) { states["$featureKey-NeutralColor"] = it.toDouble() }); return true }
        currY += 20
        if (my >= currY && my < currY + 20) { field_22787.method_1507(ColorPickerScreen(this, (states["$featureKey-PassiveColor"] as? Double)?.toInt() ?: -16736001) { states["$featureKey-PassiveColor"] = it.toDouble() }); return true }
        currY += 20
        if (my >= currY && my < currY + 20) { field_22787.method_1507(ColorPickerScreen(this, (states["$featureKey-PlayerColor"] as? Double)?.toInt() ?: -256) { states["$featureKey-PlayerColor"] = it.toDouble() }); return true }

        return super.method_25402(event, doubleClick)
    }

    override fun method_25403(event: class_11909, dragX: Double, dragY: Double): Boolean {
        if (draggingSlider != null) {
            // The track start (left+20) and the 200 px width repeat the render layout, where the
            // width is pW-40.
            val left = (field_22789 - 240) / 2; val w = 200; val startX = left + 20
            // Example: with the cursor at startX+100, percent is 0.5, which stores detail 4.5
            // (shown as 4) or scale 1.25.
            val percent = class_3532.method_15350((event.comp_4798() - startX) / w, 0.0, 1.0)
            if (draggingSlider == "detail") states["$featureKey-Detail"] = 1.0 + (percent * 7.0)
            else if (draggingSlider == "scale") states["$featureKey-Scale"] = 0.5 + (percent * 1.5)
            return true
        }
        return super.method_25403(event, dragX, dragY)
    }

    override fun method_25406(mouseButtonEvent: class_11909): Boolean {
        draggingSlider = null
        return super.method_25406(mouseButtonEvent)
    }

    /**
     * Escape is caught here and opens the parent directly; since every change is already in
     * states, nothing else needs writing first.
     */
    override fun method_25404(event: class_11908): Boolean {
        if (event.method_74228() == GLFW.GLFW_KEY_ESCAPE) {
            field_22787.method_1507(parent)
            return true
        }
        return super.method_25404(event)
    }

    private fun drawBorder(g: class_332, l: Int, t: Int, r: Int, b: Int, c: Int) {
        g.method_25294(l, t, r, t + 1, c); g.method_25294(l, b - 1, r, b, c)
        g.method_25294(l, t, l + 1, b, c); g.method_25294(r - 1, t, r, b, c)
    }
}
