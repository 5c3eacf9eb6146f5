/*
 * Draws a preview of the enabled HUD elements over a dimmed background and lets the user drag each
 * one to a new spot. Positions live in a lazily built map that starts from defaults and takes any
 * stored "<key>-X"/"-Y" doubles from the shared states map. Each frame draws only keys whose state
 * is exactly true. A press on an element records the grab offset, a drag moves the element and
 * writes its new coordinates into states straight away, and a release ends the drag. Enter writes
 * every position back, and closing the screen returns to the parent.
 */
package essentials.utilities.client.gui

import essentials.utilities.client.config.Translations
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1109
import net.minecraft.class_1304
import net.minecraft.class_2350
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_3417
import net.minecraft.class_437
import net.minecraft.class_11908
import net.minecraft.class_11909
import org.lwjgl.glfw.GLFW

@Environment(EnvType.CLIENT)
class PreviewScreen(
    private val parent: class_437,
    private val states: MutableMap<String, Any?>
) : class_437(class_2561.method_43470("HUD PREVIEW")) {
    // Colores del tema
    private val COLOR_BG = 0xFF0A0A0E.toInt()
    private val COLOR_SIDEBAR = 0xFF0F0F14.toInt()
    private val COLOR_CARD = 0xFF121218.toInt()
    private val COLOR_VIOLET = 0xFF7B2CBF.toInt()
    private val COLOR_VIOLET_BRIGHT = 0xFF9D4EDD.toInt()
    private val COLOR_VIOLET_DARK = 0xFF5A189A.toInt()
    private val COLOR_TEXT_MAIN = 0xFFFFFFFF.toInt()
    private val COLOR_TEXT_SEC = 0xFF888888.toInt()
    private val COLOR_SUCCESS = 0xFF4ADE80.toInt()

    // Sistema de drag & drop
    private var dragMode = false
    /**
     * An empty string means no element is being dragged. The press handler sets this together with
     * dragMode, and the release handler clears both.
     */
    private var dragTarget = ""
    /**
     * Distance from the element's top-left corner to the cursor at the moment of the press, so the
     * element keeps its place under the cursor instead of jumping.
     */
    private var dragOffsetX = 0
    private var dragOffsetY = 0
    
    // Posiciones de elementos mover
    // Filled on first use, once the game has sized the screen; a stored "<element>-X"/"-Y" takes
    // the place of the default.
    private val previewPositions by lazy { mutableMapOf(
        "HUD Y VISUALS - ARMOR HUD" to Pair(10, 40),
        "HUD Y VISUALS - Info hud (Days/Fps/ping)" to Pair(10, 10),
        "HUD Y VISUALS - Brujula" to Pair(field_22789 / 2 - 20, 10),
        "Inventario - Reach Display" to Pair(field_22789 / 2 + 20, 10),
        "Inventario - Recent Blocks" to Pair(10, 100),
        "HUD Y VISUALS - Target Info" to Pair(field_22789 / 2, 50),
        "HUD Y VISUALS - Mini map" to Pair(field_22789 - 100, 10),
        "HUD Y VISUALS - Level Light" to Pair(field_22789 - 30, 10)
    ).apply { replaceAll { key, pos -> Pair((states["$key-X"] as? Double)?.toInt() ?: pos.first, (states["$key-Y"] as? Double)?.toInt() ?: pos.second) } } }

    /**
     * Draws in layers from back to front: the dim overlay, the header, the preview panel with its
     * elements, and the instructions. The superclass draws last, so anything it renders sits on
     * top.
     */
    override fun method_25394(guiGraphics: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // Covers the whole screen with black at alpha 0xCC, so the screen behind shows through
        // darkened.
        guiGraphics.method_25294(0, 0, field_22789, field_22790, 0xCC000000.toInt())

        // Header
        renderHeader(guiGraphics)

        // Área de vista previa
        renderPreviewArea(guiGraphics, mouseX, mouseY)

        // Instrucciones
        renderInstructions(guiGraphics)
        super.method_25394(guiGraphics, mouseX, mouseY, delta)
    }

    private fun renderHeader(g: class_332) {
        // The header bar is 40 px tall, and the next fill draws a 1 px violet line along its
        // bottom row at y 39.
        g.method_25294(0, 0, field_22789, 40, COLOR_SIDEBAR)
        g.method_25294(0, 39, field_22789, 40, COLOR_VIOLET)

        g.method_25303(field_22793, "§l${Translations.translate("preview.title")}", 15, 12, COLOR_VIOLET_BRIGHT)

        // Instrucciones de drag
        g.method_25303(field_22793, "§8${Translations.translate("preview.drag")}", field_22789 - 180, 12, COLOR_TEXT_SEC)
    }

    /**
     * The panel is inset 20 px on the left and right and runs from y 50 to 50 px above the bottom.
     * Elements are not clipped to it, so a dragged element can be drawn outside it.
     */
    private fun renderPreviewArea(g: class_332, mx: Int, my: Int) {
        val previewX = 20
        val previewY = 50
        val previewWidth = field_22789 - 40
        val previewHeight = field_22790 - 100

        g.method_25294(previewX, previewY, previewX + previewWidth, previewY + previewHeight, 0xFF1A1A22.toInt())
        drawBorder(
            g,
            previewX,
            previewY,
            previewX + previewWidth,
            previewY + previewHeight,
            COLOR_VIOLET_DARK
        )

        // Renderizar solo los elementos activos
        for ((key, pos) in previewPositions) {
            // Only a Boolean true counts as enabled. A missing or non-Boolean state skips the
            // element.
            if (states[key] == true) {
                renderRealHUDElement(g, key, pos.first, pos.second, mx, my)
            }
        }
    }

    /**
     * Looks up the hover state and whether this key is the drag target, then sends the key to its
     * own preview drawer. A key with no branch in the switch draws nothing but can still get a
     * highlight. The highlight border is drawn after the element so it appears on top.
     */
    private fun renderRealHUDElement(g: class_332, key: String, x: Int, y: Int, mx: Int, my: Int) {
        val client = class_310.method_1551()
        val isHovered = isElementHovered(key, x, y, mx, my)
        val isDragging = dragTarget == key

        when (key) {
            "HUD Y VISUALS - Brujula" -> renderCompassPreview(g, client, x, y, isDragging, isHovered)
            "HUD Y VISUALS - Info hud (Days/Fps/ping)" -> renderInfoHUDPreview(g, client, x, y, isDragging, isHovered)
            "Inventario - Recent Blocks" -> renderRecentBlocksPreview(g, client, x, y, isDragging, isHovered)
            "Inventario - Reach Display" -> renderReachPreview(g, client, x, y, isDragging, isHovered)
            "HUD Y VISUALS - Target Info" -> renderTargetInfoPreview(g, client, x, y, isDragging, isHovered)
            "HUD Y VISUALS - ARMOR HUD" -> renderArmorHUDPreview(g, client, x, y, isDragging, isHovered)
            "HUD Y VISUALS - Level Light" -> renderLevelLightPreview(g, client, x, y, isDragging, isHovered)
            "HUD Y VISUALS - Mini map" -> renderMinimapPreview(g, client, x, y, isDragging, isHovered)
        }

        // Resaltar si está siendo hover o dragging
        if (isHovered || isDragging) {
            // The highlight box is 80x80 for the minimap, 20x80 for the armour column, 20x20 for the
            // light level and 100x20 for everything else, as isElementHovered tests them.
            val elementWidth =
                if (key == "HUD Y VISUALS - Mini map") 80 else if (key == "HUD Y VISUALS - ARMOR HUD" || key == "HUD Y VISUALS - Level Light") 20 else 100
            val elementHeight =
                if (key == "HUD Y VISUALS - Mini map") 80 else if (key == "HUD Y VISUALS - ARMOR HUD") 80 else 20
            drawBorder(g, x, y, x + elementWidth, y + elementHeight, COLOR_VIOLET_BRIGHT)
        }
    }

    /**
     * The stored scale enlarges only the drawing. The hover and click box stays at 20x80 screen
     * pixels whatever the scale.
     */
    private fun renderArmorHUDPreview(g: class_332, client: class_310, x: Int, y: Int, isDragging: Boolean, isHovered: Boolean) {
        g.method_51448().pushMatrix()
        g.method_51448().translate(x.toFloat(), y.toFloat())
        
        // Aplicar Escala
        val scale = (states["HUD Y VISUALS - ARMOR HUD-Scale"] as? Double) ?: 1.0
        g.method_51448().scale(scale.toFloat(), scale.toFloat())

        if (isDragging) g.method_25294(-2, -2, 22, 82, 0x668A2BE2)
        // Shows the four slots in list order, one below the other, 18 px apart. A 16 px icon plus
        // a 2 px gap gives offsets 0, 18, 36 and 54.
        val slots = listOf(class_1304.field_6166, class_1304.field_6172, class_1304.field_6174, class_1304.field_6169)
        var offset = 0
        for (slot in slots) {
            // With no player loaded the safe call gives null, and an empty stack gives the same
            // result: a grey square marked "?".
            val stack = client.field_1724?.method_6118(slot)
            if (stack != null && !stack.method_7960()) {
                g.method_51427(stack, 0, offset)
            } else {
                g.method_25294(0, offset, 16, offset + 16, 0xFF333333.toInt())
                g.method_25303(field_22793, "?", 5, offset + 4, 0xFF888888.toInt())
            }
            offset += 18
        }
        g.method_51448().popMatrix()
    }

    /**
     * Each part defaults to shown when its flag is missing or not a Boolean. The numbers are fixed
     * sample values, not live data.
     */
    private fun renderInfoHUDPreview(g: class_332, client: class_310, x: Int, y: Int, isDragging: Boolean, isHovered: Boolean) {
        val showDays = states["HUD Y VISUALS - Info hud (Days/Fps/ping)-ShowDays"] as? Boolean ?: true
        val showFPS = states["HUD Y VISUALS - Info hud (Days/Fps/ping)-ShowFPS"] as? Boolean ?: true
        val showPing = states["HUD Y VISUALS - Info hud (Days/Fps/ping)-ShowPing"] as? Boolean ?: true
        val showCoords = states["HUD Y VISUALS - Info hud (Days/Fps/ping)-ShowCoords"] as? Boolean ?: true
        val showCPS = states["HUD Y VISUALS - Info hud (Days/Fps/ping)-ShowCPS"] as? Boolean ?: true

        val builder = StringBuilder()
        if (showDays) builder.append("D: 15 ")
        if (showFPS) builder.append("FPS: 60 ")
        if (showPing) builder.append("P: 25ms ")
        if (showCPS) builder.append("CPS: 8 ")
        if (showCoords) builder.append("XYZ: 100, 64, -200")

        // The trim drops the trailing space left by the last part. For example, with only FPS and
        // ping on, "FPS: 60 P: 25ms " becomes "FPS: 60 P: 25ms". With every part off the text is
        // empty and the backdrop shrinks to 4 px wide.
        val text = builder.toString().trim()
        // The colour may be stored as a Double or as an Int, and the Double is checked first. If
        // neither is present the colour falls back to opaque white.
        val color = (states["HUD Y VISUALS - Info hud (Days/Fps/ping)-Color"] as? Double)?.toInt() ?: (states["HUD Y VISUALS - Info hud (Days/Fps/ping)-Color"] as? Int) ?: 0xFFFFFFFF.toInt()
        val scale = (states["HUD Y VISUALS - Info hud (Days/Fps/ping)-Scale"] as? Double) ?: 1.0

        g.method_51448().pushMatrix()
        g.method_51448().translate(x.toFloat(), y.toFloat())
        g.method_51448().scale(scale.toFloat(), scale.toFloat())
        // The drag tint is drawn before the translucent backdrop and reaches 2 px lower, so both
        // stay visible while dragging. Both widths come from the measured text plus 2 px of
        // padding.
        if (isDragging) g.method_25294(-2, -2, client.field_1772.method_1727(text) + 2, 12, 0x668A2BE2)
        g.method_25294(-2, -2, client.field_1772.method_1727(text) + 2, 10, 0x99000000.toInt())
        g.method_25303(client.field_1772, text, 0, 0, color)
        g.method_51448().popMatrix()
    }

    private fun renderCompassPreview(
        g: class_332,
        client: class_310,
        x: Int,
        y: Int,
        isDragging: Boolean,
        isHovered: Boolean
    ) {
        // Always uses the same fixed direction constant, upper-cased. It does not follow where the
        // player is facing.
        val dir = class_2350.field_11043.method_10151().uppercase()
        val text = "DIR: $dir"
        val color = (states["HUD Y VISUALS - Brujula-Color"] as? Double)?.toInt() ?: (states["HUD Y VISUALS - Brujula-Color"] as? Int) ?: 0xFFFFFFFF.toInt()
        val scale = (states["HUD Y VISUALS - Brujula-Scale"] as? Double) ?: 1.0

        g.method_51448().pushMatrix()
        g.method_51448().translate(x.toFloat(), y.toFloat())
        g.method_51448().scale(scale.toFloat(), scale.toFloat())
        if (isDragging) g.method_25294(-2, -2, client.field_1772.method_1727(text) + 2, 12, 0x668A2BE2)
        g.method_25294(-2, -2, client.field_1772.method_1727(text) + 2, 10, 0x99000000.toInt())
        g.method_25303(client.field_1772, text, 0, 0, color)
        g.method_51448().popMatrix()
    }

    private fun renderReachPreview(g: class_332, client: class_310, x: Int, y: Int, isDragging: Boolean, isHovered: Boolean) {
        // The section codes in the string colour the two halves of the text themselves, as well as
        // the colour argument passed to the draw call.
        val text = "§dReach: §f4.50m"
        val color = (states["Inventario - Reach Display-Color"] as? Double)?.toInt() ?: (states["Inventario - Reach Display-Color"] as? Int) ?: 0xFFFFFFFF.toInt()
        val scale = (states["Inventario - Reach Display-Scale"] as? Double) ?: 1.0

        g.method_51448().pushMatrix()
        g.method_51448().translate(x.toFloat(), y.toFloat())
        g.method_51448().scale(scale.toFloat(), scale.toFloat())
        if (isDragging) g.method_25294(-2, -2, client.field_1772.method_1727(text) + 2, 12, 0x668A2BE2)
        g.method_25294(-2, -2, client.field_1772.method_1727(text) + 2, 10, 0x99000000.toInt())
        g.method_25303(client.field_1772, text, 0, 0, color)
        g.method_51448().popMatrix()
    }

    /**
     * The "Recientes:" label is drawn 12 px above the anchor, so it sits outside the 100x20 hover
     * box that starts at y. The four 16 px slots with 4 px gaps span 76 px, and the drag tint
     * covers -2..82 by -14..22.
     */
    private fun renderRecentBlocksPreview(g: class_332, client: class_310, x: Int, y: Int, isDragging: Boolean, isHovered: Boolean) {
        val scale = (states["Inventario - Recent Blocks-Scale"] as? Double) ?: 1.0
        g.method_51448().pushMatrix()
        g.method_51448().translate(x.toFloat(), y.toFloat())
        g.method_51448().scale(scale.toFloat(), scale.toFloat())
        if (isDragging) g.method_25294(-2, -14, 82, 22, 0x668A2BE2)
        g.method_25303(client.field_1772, "§7Recientes:", 0, -12, 0xFFFFFFFF.toInt())
        for (i in 0 until 4) {
            g.method_25294(i * 20, 0, i * 20 + 16, 16, 0xFF333333.toInt())
            g.method_25303(client.field_1772, "${i + 1}", i * 20 + 5, 4, 0xFF888888.toInt())
        }
        g.method_51448().popMatrix()
    }

    private fun renderTargetInfoPreview(
        g: class_332,
        client: class_310,
        x: Int,
        y: Int,
        isDragging: Boolean,
        isHovered: Boolean
    ) {
        // Fixed sample target. The section codes colour each segment of the text.
        val text = "§dTarget: §fZombie §c❤ 20/20"
        val color = (states["HUD Y VISUALS - Target Info-Color"] as? Double)?.toInt() ?: (states["HUD Y VISUALS - Target Info-Color"] as? Int) ?: 0xFFFFFFFF.toInt()
        val scale = (states["HUD Y VISUALS - Target Info-Scale"] as? Double) ?: 1.0

        g.method_51448().pushMatrix()
        g.method_51448().translate(x.toFloat(), y.toFloat())
        g.method_51448().scale(scale.toFloat(), scale.toFloat())
        if (isDragging) g.method_25294(-2, -2, client.field_1772.method_1727(text) + 2, 12, 0x668A2BE2)
        g.method_25294(-2, -2, client.field_1772.method_1727(text) + 2, 10, 0x99000000.toInt())
        g.method_25303(client.field_1772, text, 0, 0, color)
        g.method_51448().popMatrix()
    }

    /**
     * Draws a 64 px square with a 2 px violet frame. Every 4 px cell is coloured by (mx + mz) mod
     * 8; for example, cell (4, 0) gives 4 and gets the brown colour. The 2x2 white dot at 31..33
     * marks the centre.
     */
    private fun renderMinimapPreview(g: class_332, client: class_310, x: Int, y: Int, isDragging: Boolean, isHovered: Boolean) {
        val size = 64
        val scale = (states["HUD Y VISUALS - Mini map-Scale"] as? Double) ?: 1.0
        g.method_51448().pushMatrix()
        g.method_51448().translate(x.toFloat(), y.toFloat())
        g.method_51448().scale(scale.toFloat(), scale.toFloat())
        if (isDragging) g.method_25294(-4, -4, size + 4, size + 4, 0x668A2BE2)
        g.method_25294(-2, -2, size + 2, size + 2, 0xFF8A2BE2.toInt())
        g.method_25294(0, 0, size, size, 0xFF000000.toInt())
        for (mx in 0 until size step 4) {
            for (mz in 0 until size step 4) {
                val color = if ((mx + mz) % 8 == 0) 0xFF228B22.toInt() else if ((mx + mz) % 8 == 4) 0xFF8B4513.toInt() else 0xFF2F4F4F.toInt()
                g.method_25294(mx, mz, mx + 4, mz + 4, color)
            }
        }
        g.method_25294(size / 2 - 1, size / 2 - 1, size / 2 + 1, size / 2 + 1, 0xFFFFFFFF.toInt())
        g.method_51448().popMatrix()
    }

    private fun renderLevelLightPreview(g: class_332, client: class_310, x: Int, y: Int, isDragging: Boolean, isHovered: Boolean) {
        // The light level is a fixed sample. The backdrop width is a constant 22 px rather than
        // the measured text width.
        val lightLevel = 15
        val text = "☀ $lightLevel"
        val color = (states["HUD Y VISUALS - Level Light-Color"] as? Double)?.toInt() ?: (states["HUD Y VISUALS - Level Light-Color"] as? Int) ?: 0xFFFFFFFF.toInt()
        val scale = (states["HUD Y VISUALS - Level Light-Scale"] as? Double) ?: 1.0
        g.method_51448().pushMatrix()
        g.method_51448().translate(x.toFloat(), y.toFloat())
        g.method_51448().scale(scale.toFloat(), scale.toFloat())
        if (isDragging) g.method_25294(-2, -2, 22, 12, 0x668A2BE2)
        g.method_25294(-2, -2, 20, 10, 0x99000000.toInt())
        g.method_25303(client.field_1772, text, 0, 0, color)
        g.method_51448().popMatrix()
    }

    /**
     * The hit box depends only on the key and ignores the element's scale. Both ranges are
     * inclusive, so a default element at x 10 counts as hovered from 10 through 110; a cursor at
     * 111 misses.
     */
    private fun isElementHovered(key: String, x: Int, y: Int, mx: Int, my: Int): Boolean {
        val elementWidth = when (key) {
            "HUD Y VISUALS - Level Light", "HUD Y VISUALS - ARMOR HUD" -> 20
            "HUD Y VISUALS - Mini map" -> 80
            else -> 100
        }
        val elementHeight = when (key) {
            "HUD Y VISUALS - Mini map", "HUD Y VISUALS - ARMOR HUD" -> 80
            else -> 20
        }
        return mx in x..(x + elementWidth) && my in y..(y + elementHeight)
    }

    private fun renderInstructions(g: class_332) {
        // The three instruction lines are spaced 15 px apart, starting 40 px above the bottom
        // edge.
        val y = field_22790 - 40

        g.method_25303(field_22793, "§7${Translations.translate("preview.instructions")}", 20, y, COLOR_TEXT_SEC)
        g.method_25303(field_22793, "§7${Translations.translate("preview.esc")}", 20, y + 15, COLOR_TEXT_SEC)
        g.method_25303(field_22793, "§7${Translations.translate("preview.enter")}", 20, y + 30, COLOR_TEXT_SEC)
    }

    /**
     * Mouse coordinates arrive as doubles and are truncated to whole pixels before the hit test.
     */
    override fun method_25402(event: class_11909, doubleClick: Boolean): Boolean {
        val mx = event.comp_4798().toInt()
        val my = event.comp_4799().toInt()

        // Verificar si se clickeó algún elemento para dragging
        for ((key, pos) in previewPositions) {
            if (states[key] == true) {
                // The click test uses the hover boxes. The first enabled element in map order whose
                // box contains the cursor is taken.
                if (isElementHovered(key, pos.first, pos.second, mx, my)) {
                    dragMode = true
                    dragTarget = key
                    // Example: a press at (50, 20) on an element at (10, 10) stores an offset of
                    // (40, 10).
                    dragOffsetX = mx - pos.first
                    dragOffsetY = my - pos.second
                    playClickSound()
                    return true
                }
            }
        }
        // A press that hits no enabled element is passed to the superclass unchanged.
        return super.method_25402(event, doubleClick)
    }

    override fun method_25406(event: class_11909): Boolean {
        // Clears the drag on every release, even when no drag was active, then still lets the
        // superclass handle the event.
        dragMode = false
        dragTarget = ""
        return super.method_25406(event)
    }

    /**
     * Returning false keeps the game running while this screen is open.
     */
    override fun method_25421(): Boolean = false

    /**
     * Closing switches the client back to the screen that opened this one. Positions already
     * written to states during a drag are kept.
     */
    override fun method_25419() = field_22787.method_1507(parent)

    override fun method_25403(event: class_11909, dx: Double, dy: Double): Boolean {
        // Both checks guard against drag events that arrive without a preceding press on an
        // element.
        if (dragMode && dragTarget.isNotEmpty()) {
            val mx = event.comp_4798().toInt()
            val my = event.comp_4799().toInt()

            // Continuing the press example: an offset of (40, 10) with the cursor at (200, 100)
            // puts the element at (160, 90).
            val newX = mx - dragOffsetX
            val newY = my - dragOffsetY

            // The map drives the next frame, and states gets the same value as a Double, the type
            // the lazy initialiser reads back. That keeps the two in step even if Enter is never
            // pressed.
            previewPositions[dragTarget] = Pair(newX, newY)
            states["$dragTarget-X"] = newX.toDouble()
            states["$dragTarget-Y"] = newY.toDouble()
            return true
        }
        return super.method_25403(event, dx, dy)
    }

    override fun method_25404(event: class_11908): Boolean {
        // Only Enter is handled here. Every other key, Escape included, goes to the superclass,
        // and that is how the screen closes.
        if (event.method_74228() != GLFW.GLFW_KEY_ENTER) return super.method_25404(event)
        savePositions()
        return true
    }

    /**
     * Writes every entry in the map, including disabled elements. Elements that were never moved
     * therefore get their default coordinates stored as well.
     */
    private fun savePositions() {
        for ((key, pos) in previewPositions) {
            states["$key-X"] = pos.first.toDouble()
            states["$key-Y"] = pos.second.toDouble()
        }
    }

    /**
     * The four 1 px strips lie inside the rectangle, treating x2 and y2 as exclusive edges, so the
     * border never grows the area it outlines.
     */
    private fun drawBorder(g: class_332, x1: Int, y1: Int, x2: Int, y2: Int, color: Int) {
        g.method_25294(x1, y1, x2, y1 + 1, color) // Top
        g.method_25294(x1, y2 - 1, x2, y2, color) // Bottom
        g.method_25294(x1, y1, x1 + 1, y2, color) // Left
        g.method_25294(x2 - 1, y1, x2, y2, color) // Right
    }

    /**
     * Called once when a press starts a drag, to give the user audible feedback through the
     * client's sound manager.
     */
    private fun playClickSound() {
        field_22787.method_1483().method_4873(
            class_1109.method_47978(
                class_3417.field_15015,
                1.0f
            )
        )
    }
}
