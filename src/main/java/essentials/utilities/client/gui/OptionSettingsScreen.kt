/*
 * Shows a dimmed full-screen layer with the option's name centered and a return hint below it.
 * Clicks and scrolling are passed to the base screen unchanged. Closing puts the parent screen
 * back in place.
 */
package essentials.utilities.client.gui

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_437

@Environment(EnvType.CLIENT)
class OptionSettingsScreen(
    private val parent: class_437,
    private val optionName: String,
    private val categoryName: String,
    private val states: MutableMap<String, Any?>
) : class_437(class_2561.method_43470(optionName)) {

    /**
     * The background alpha 0xCC covers the whole width and height, and the title sits at the exact
     * vertical center.
     */
    override fun method_25394(guiGraphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        // Fondo semi-transparente
        guiGraphics.method_25294(0, 0, field_22789, field_22790, 0xCC000000.toInt())

        // Títulos
        guiGraphics.method_25300(field_22793, "Configuración de $optionName", field_22789 / 2, field_22790 / 2, -1)
        // This hint sits 20 px below the centered title. ESC goes through the base screen's key
        // handler to close, which returns to the parent.
        guiGraphics.method_25300(field_22793, "Presiona ESC para volver", field_22789 / 2, field_22790 / 2 + 20, 0xFF888888.toInt())

        super.method_25394(guiGraphics, mouseX, mouseY, partialTick)
    }

    /**
     * Passes the click straight through, so this screen adds no click handling of its own.
     */
    override fun method_25402(event: class_11909, doubleClick: Boolean): Boolean {
        return super.method_25402(event, doubleClick)
    }

    override fun method_25401(mx: Double, my: Double, horizontal: Double, vertical: Double): Boolean {
        return super.method_25401(mx, my, horizontal, vertical)
    }

    /**
     * Closing replaces this screen with the parent given at construction, so the user returns to
     * the screen that opened it.
     */
    override fun method_25419() = field_22787.method_1507(parent)
}
