/*
 * Edits a 16 by 16 crosshair bitmap and up to five saved presets, both kept in the shared state
 * map passed in. The bitmap is held as a map from "x,y" keys to ARGB ints. The click handler
 * repeats render's layout arithmetic to hit-test the swatches, palette button, canvas cells,
 * preset slots and three buttons, so any layout change must be made in both. The palette button
 * opens ColorPickerScreen with a callback that sets the current colour. Saving writes the canvas
 * back as Doubles, saves the current profile through ProfileManager and returns to the parent
 * screen.
 */
package essentials.utilities.client.gui

import essentials.utilities.client.config.ProfileManager

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1109
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_3417
import net.minecraft.class_437

@Environment(value = EnvType.CLIENT)
class CrosshairConfigScreen(
    private val parent: class_437,
    private val featureKey: String,
    private val states: MutableMap<String, Any?>
) : class_437(class_2561.method_43470("Crosshair Presets & Designer")) {

    private val COLOR_BG = -0xF4F4F1
    private val COLOR_VIOLET = -0x75D41E
    private val GRID_SIZE = 16
    private val CELL_SIZE = 10

    /**
     * Only painted cells have entries. A missing key is drawn as a faint placeholder and is
     * skipped by the preview.
     */
    private val pixels = mutableMapOf<String, Int>() 
    /**
     * -1 is opaque white, the first swatch. 0 is the eraser swatch, which removes cells instead of
     * painting them.
     */
    private var currentColor = -1 
    /**
     * The saved map is read into the canvas on the first init only, so returning from the palette
     * or a resize keeps unsaved edits.
     */
    private var savedPixelsRead = false

    // Looked up in the shared state map on every access, created empty when missing
    @Suppress("UNCHECKED_CAST")
    private val presets: MutableList<Map<String, Any>>
        get() = states.getOrPut("$featureKey-Presets") { mutableListOf<Map<String, Any>>() } as MutableList<Map<String, Any>>

    override fun method_25426() {
        super.method_25426()
        if (savedPixelsRead) return
        savedPixelsRead = true
        @Suppress("UNCHECKED_CAST")
        val savedPixels = states["$featureKey-PixelsMap"] as? Map<String, Any>
        // Accepts Double or Int values and stores 0 for anything else.
        savedPixels?.forEach { (k, v) ->
            pixels[k] = (v as? Double)?.toInt() ?: (v as? Int) ?: 0
        }
    }

    override fun method_25394(g: class_332, mx: Int, my: Int, delta: Float) {
        g.method_25294(0, 0, field_22789, field_22790, 0xCC000000.toInt())
        
        val pW = 420; val pH = 240
        // Centres the 420 by 240 panel; on an 854 by 480 screen this gives left=217 and top=120.
        val left = (field_22789 - pW) / 2; val top = (field_22790 - pH) / 2
        val right = left + pW; val bottom = top + pH

        g.method_25294(left, top, right, bottom, COLOR_BG)
        drawBorder(g, left, top, right, bottom, COLOR_VIOLET)
        g.method_25300(field_22793, "DISEÑADOR Y PRESETS DE MIRA", field_22789 / 2, top + 10, -0x40BF41)

        val col1X = left + 10
        g.method_25303(field_22793, "Colores", col1X, top + 40, 0xFFAAAAAA.toInt())
        // 0 marks the eraser, so it is drawn dark grey rather than as a fully transparent square.
        val colors = listOf(-1, COLOR_VIOLET, -0xFF0001, -0x10000, -0xFF0100, 0)
        colors.forEachIndexed { i, c ->
            val cy = top + 55 + i * 22
            val isEraser = c == 0
            g.method_25294(col1X, cy, col1X + 18, cy + 18, if (isEraser) 0xFF333333.toInt() else c)
            if (currentColor == c) {
                drawBorder(g, col1X - 2, cy - 2, col1X + 20, cy + 20, -1)
            }
        }

        val paletteBtnY = top + 55 + (colors.size * 22)
        g.method_25294(col1X, paletteBtnY, col1X + 50, paletteBtnY + 15, 0xFF1C1C24.toInt())
        g.method_25300(field_22793, "PALETTE", col1X + 25, paletteBtnY + 4, 0xFFFFFFFF.toInt())

        val gridLeft = left + 70
        val gridTop = top + 40
        for (y in 0 until GRID_SIZE) {
            for (x in 0 until GRID_SIZE) {
                val cx = gridLeft + x * CELL_SIZE
                val cy = gridTop + y * CELL_SIZE
                // Unpainted cells get a faint translucent white so the grid stays visible. Each
                // cell is drawn one pixel short of CELL_SIZE to leave a gap.
                val color = pixels["$x,$y"] ?: 0x11FFFFFF
                g.method_25294(cx, cy, cx + CELL_SIZE - 1, cy + CELL_SIZE - 1, color)
            }
        }

        val col3X = gridLeft + 175
        g.method_25303(field_22793, "Presets Guardados", col3X, top + 40, 0xFFAAAAAA.toInt())
        for (i in 0 until 5) {
            val py = top + 55 + i * 25
            // Slots past the end of the list are drawn as empty and ignore clicks.
            val hasPreset = i < presets.size
            g.method_25294(col3X, py, col3X + 100, py + 20, 0xFF15151C.toInt())
            drawBorder(g, col3X, py, col3X + 100, py + 20, 0xFF333333.toInt())
            g.method_25300(field_22793, if (hasPreset) "Preset ${i + 1}" else "[ Vacío ]", col3X + 50, py + 6, if (hasPreset) -1 else 0xFF444444.toInt())
        }

        renderButton(g, col3X, bottom - 60, 100, 15, "NUEVO PRESET", 0xFF2E8B57.toInt())
        renderButton(g, col3X, bottom - 40, 100, 15, "LIMPIAR LIENZO", 0xFF8B0000.toInt())
        renderButton(g, right - 110, bottom - 25, 100, 15, "GUARDAR Y SALIR", COLOR_VIOLET)

        val preX = right - 50
        val preY = top + 110
        g.method_25300(field_22793, "Preview", preX, preY - 15, 0xFFAAAAAA.toInt())
        g.method_25294(preX - 10, preY - 10, preX + 10, preY + 10, 0xFF000000.toInt())
        // Draws each painted cell as one pixel, offset by 8 so columns 0..15 land from preX-8 to
        // preX+7 inside the 20-pixel black box.
        pixels.forEach { (pos, color) ->
            val p = pos.split(",")
            val px = p[0].toInt(); val py = p[1].toInt()
            g.method_25294(preX + px - 8, preY + py - 8, preX + px - 7, preY + py - 7, color)
        }

        super.method_25394(g, mx, my, delta)
    }

    private fun renderButton(g: class_332, x: Int, y: Int, w: Int, h: Int, text: String, color: Int) {
        g.method_25294(x, y, x + w, y + h, color)
        drawBorder(g, x, y, x + w, y + h, -1)
        g.method_25300(field_22793, text, x + w / 2, y + h / 2 - 4, -1)
    }

    override fun method_25402(event: class_11909, doubleClick: Boolean): Boolean {
        val mx = event.comp_4798()
        val my = event.comp_4799()
        // Rebuilds render's panel geometry from the current screen size; the mouse coordinates are
        // Doubles compared against these Int bounds.
        val left = (field_22789 - 420) / 2; val top = (field_22790 - 240) / 2
        val right = left + 420; val bottom = top + 240
        val col1X = left + 10
        val gridLeft = left + 70
        val col3X = gridLeft + 175

        // 6 * 22 has to match the swatch count in render, or the PALETTE hit box drifts from
        // its button.
        val paletteBtnY = top + 55 + (6 * 22)
        if (mx >= col1X && mx <= col1X + 50 && my >= paletteBtnY && my <= paletteBtnY + 15) {
            field_22787.method_1507(ColorPickerScreen(this, currentColor) { currentColor = it })
            return true
        }

        if (mx in col1X.toDouble()..(col1X + 18).toDouble()) {
            // Must list the same colours in the same order as render so each hit selects the
            // swatch drawn there.
            val colors = listOf(-1, COLOR_VIOLET, -0xFF0001, -0x10000, -0xFF0100, 0)
            colors.forEachIndexed { i, c ->
                val cy = top + 55 + i * 22
                // The return inside the inline forEachIndexed lambda exits the whole click
                // handler, not just the loop.
                if (my >= cy && my <= cy + 18) { currentColor = c; playClickSound(); return true }
            }
        }
        
        if (mx >= gridLeft && mx < gridLeft + GRID_SIZE * CELL_SIZE && my >= top + 40 && my < top + 40 + GRID_SIZE * CELL_SIZE) {
            // Cell index from the pixel offset: 37.5 pixels right of gridLeft gives 3.75, which
            // truncates to column 3. The strict upper bound keeps the index within 0..15.
            val gx = ((mx - gridLeft) / CELL_SIZE).toInt()
            val gy = ((my - (top + 40)) / CELL_SIZE).toInt()
            // With the eraser selected, the cell's entry is removed rather than stored as 0.
            if (currentColor == 0) pixels.remove("$gx,$gy") else pixels["$gx,$gy"] = currentColor
            return true
        }
        
        if (mx in col3X.toDouble()..(col3X + 100).toDouble()) {
            for (i in 0 until 5) {
                val py = top + 55 + i * 25
                if (my >= py && my <= py + 20 && i < presets.size) {
                    // Loading replaces the whole canvas. Values may be Double or Int, and anything
                    // else becomes opaque white.
                    pixels.clear()
                    presets[i].forEach { (pos, color) ->
                        val colorInt = (color as? Double)?.toInt() ?: (color as? Int) ?: -1
                        pixels[pos] = colorInt
                    }
                    playClickSound(); return true
                }
            }
        }

        if (mx in col3X.toDouble()..(col3X + 100).toDouble() && my in (bottom - 60).toDouble()..(bottom - 45).toDouble()) {
            // When five presets already exist, the click is still consumed but nothing is added.
            if (presets.size < 5) {
                // A copy is stored, so later edits to the canvas do not change the preset.
                presets.add(HashMap(pixels))
                playClickSound()
            }
            return true
        }

        if (mx in col3X.toDouble()..(col3X + 100).toDouble() && my in (bottom - 40).toDouble()..(bottom - 25).toDouble()) {
            pixels.clear(); playClickSound(); return true
        }

        if (mx in (right - 110).toDouble()..right.toDouble() && my in (bottom - 25).toDouble()..bottom.toDouble()) {
            // Stores the canvas as Double values, which init converts back to Int.
            states["$featureKey-PixelsMap"] = pixels.mapValues { it.value.toDouble() }
            ProfileManager.saveProfile(ProfileManager.getCurrentProfile())
            field_22787.method_1507(parent); playClickSound(); return true
        }

        return super.method_25402(event, doubleClick)
    }

    private fun playClickSound() {
        field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f))
    }

    private fun drawBorder(g: class_332, l: Int, t: Int, r: Int, b: Int, c: Int) {
        g.method_25294(l, t, r, t + 1, c); g.method_25294(l, b - 1, r, b, c)
        g.method_25294(l, t, l + 1, b, c); g.method_25294(r - 1, t, r, b, c)
    }
}
