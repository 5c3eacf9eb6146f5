/*
 * Lets the user pick an ARGB colour with a hue ring and sliders for saturation, brightness and
 * opacity, keeping the choice as four floats in 0..1. The constructor splits the initial colour
 * into these floats. Render draws the ring, sliders and a preview swatch from them, and the click
 * and drag handlers change them from mouse positions. The apply button packs them back into an
 * int, passes it to the callback and then switches back to the parent screen.
 */
package essentials.utilities.client.gui

import java.awt.Color

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_437

@Environment(value = EnvType.CLIENT)
class ColorPickerScreen(
    private val parent: class_437,
    private val initialColor: Int,
    private val onColorSelected: (Int) -> Unit
) : class_437(class_2561.method_43470("Color Picker Pro")) {

    /**
     * Hue, saturation, brightness and opacity, each in 0..1; init always overwrites these defaults
     * from the initial colour.
     */
    private var h = 0f 
    private var s = 1f 
    private var v = 1f 
    private var a = 1f 

    /**
     * Recomputed on every access from the current screen size, so a resize moves the drawing and
     * the hit tests together.
     */
    private val centerX get() = field_22789 / 2
    private val centerY get() = field_22790 / 2 - 20
    private val radius = 60.0

    init {
        // Unpacks ARGB by shifting. For example, 0x80FF0000 gives alpha 128, red 255, green and
        // blue 0, which converts to h=0, s=1, v=1 and a=128/255, about 0.50.
        val aInt = (initialColor shr 24) and 0xFF
        val rInt = (initialColor shr 16) and 0xFF
        val gInt = (initialColor shr 8) and 0xFF
        val bInt = initialColor and 0xFF
        val hsv = FloatArray(3)
        Color.RGBtoHSB(rInt, gInt, bInt, hsv)
        h = hsv[0]; s = hsv[1]; v = hsv[2]
        a = aInt / 255f
    }

    override fun method_25394(g: class_332, mx: Int, my: Int, delta: Float) {
        g.method_25294(0, 0, field_22789, field_22790, 0xAA000000.toInt())

        // Hue ring: one small square per degree
        for (i in 0 until 360) {
            val angle = Math.toRadians(i.toDouble())
            val x = centerX + Math.cos(angle) * radius
            val y = centerY + Math.sin(angle) * radius
            val color = hsvToRgb(i / 360f, 1f, 1f, 1f)
            g.method_25294(x.toInt() - 4, y.toInt() - 4, x.toInt() + 4, y.toInt() + 4, color)
        }
        
        val sliderX = centerX - 60
        val sliderY = centerY + 80

        g.method_25303(field_22793, "Saturación", sliderX - 65, sliderY, 0xFFCCCCCC.toInt())
        drawSlider(g, sliderX, sliderY, 120, s.toDouble())

        g.method_25303(field_22793, "Brillo", sliderX - 65, sliderY + 20, 0xFFCCCCCC.toInt())
        drawSlider(g, sliderX, sliderY + 20, 120, v.toDouble())

        g.method_25303(field_22793, "Opacidad", sliderX - 65, sliderY + 40, 0xFFCCCCCC.toInt())
        drawSlider(g, sliderX, sliderY + 40, 120, a.toDouble())

        // The preview packs in opacity too, so it shows exactly the int that the apply button
        // hands to the callback.
        val currentColor = hsvToRgb(h, s, v, a)
        g.method_25294(centerX - 20, centerY - 20, centerX + 20, centerY + 20, currentColor)
        drawBorder(g, centerX - 21, centerY - 21, centerX + 21, centerY + 21, 0xFFFFFFFF.toInt())

        g.method_25300(field_22793, "Selector de Color Profesional", field_22789 / 2, centerY - 90, 0xFFBF40BF.toInt())
        g.method_25300(field_22793, "§8Usá los sliders para Blanco, Negro y Gris", field_22789 / 2, field_22790 - 30, 0xFFAAAAAA.toInt())
        
        val btnX = centerX - 40
        val btnY = field_22790 - 55
        g.method_25294(btnX, btnY, btnX + 80, btnY + 15, 0xFF8A2BE2.toInt())
        g.method_25300(field_22793, "APLICAR", centerX, btnY + 4, 0xFFFFFFFF.toInt())

        super.method_25394(g, mx, my, delta)
    }

    private fun drawSlider(g: class_332, x: Int, y: Int, w: Int, value: Double) {
        g.method_25294(x, y + 4, x + w, y + 6, 0xFF333333.toInt())
        // The thumb sits at value times width: 0.5 on the 120-pixel track centres the 4-pixel
        // thumb 60 pixels in.
        val pos = (value * w).toInt()
        g.method_25294(x + pos - 2, y, x + pos + 2, y + 10, 0xFF8A2BE2.toInt())
    }

    override fun method_25402(event: class_11909, doubleClick: Boolean): Boolean {
        val mx = event.comp_4798()
        val my = event.comp_4799()
        
        val dx = mx - centerX
        val dy = my - centerY
        val dist = Math.sqrt(dx * dx + dy * dy)
        
        // Accepts clicks within 12 pixels either side of the 60-pixel radius, so distances from 48
        // to 72 count.
        if (dist <= radius + 12 && dist >= radius - 12) {
            var angle = Math.toDegrees(Math.atan2(dy, dx))
            // atan2 returns -180..180 degrees, so negatives are shifted up. For example, -90
            // becomes 270, giving h=0.75, and hue always ends up in 0..1.
            if (angle < 0) angle += 360
            h = (angle / 360f).toFloat()
            return true
        }

        // Same rectangle as the APLICAR button drawn in render.
        if (mx >= centerX - 40 && mx <= centerX + 40 && my >= field_22790 - 55 && my <= field_22790 - 40) {
            // The callback runs before the parent is shown again, so the parent already holds the
            // new colour when it reappears.
            onColorSelected(hsvToRgb(h, s, v, a))
            field_22787.method_1507(parent)
            return true
        }

        return super.method_25402(event, doubleClick)
    }

    override fun method_25403(event: class_11909, dragX: Double, dragY: Double): Boolean {
        val mx = event.comp_4798()
        val my = event.comp_4799()
        val sliderX = centerX - 60
        val sliderY = centerY + 80
        
        // Each slider row accepts a 15-pixel band starting at its drawn y. The x offset maps
        // linearly, so 30 pixels in gives 30/120=0.25, and the result is clamped to 0..1.
        if (mx >= sliderX && mx <= sliderX + 120) {
            if (my >= sliderY && my <= sliderY + 15) {
                s = ((mx - sliderX) / 120.0).toFloat().coerceIn(0f, 1f)
            } else if (my >= sliderY + 20 && my <= sliderY + 35) {
                v = ((mx - sliderX) / 120.0).toFloat().coerceIn(0f, 1f)
            } else if (my >= sliderY + 40 && my <= sliderY + 55) {
                a = ((mx - sliderX) / 120.0).toFloat().coerceIn(0f, 1f)
            }
        }
        // Returns true even when no slider row was hit, so a drag is never passed to the
        // superclass.
        return true
    }

    private fun hsvToRgb(h: Float, s: Float, v: Float, a: Float): Int {
        val rgb = Color.HSBtoRGB(h, s, v)
        // Opacity is truncated, so a=0.5 gives 127. The alpha byte from HSBtoRGB is masked off and
        // replaced by this one.
        val alpha = (a * 255).toInt()
        return (alpha shl 24) or (rgb and 0xFFFFFF)
    }

    private fun drawBorder(g: class_332, l: Int, t: Int, r: Int, b: Int, c: Int) {
        g.method_25294(l, t, r, t + 1, c); g.method_25294(l, b - 1, r, b, c)
        g.method_25294(l, t, l + 1, b, c); g.method_25294(r - 1, t, r, b, c)
    }
}
