/*
 * Holds a fixed table of Spanish interface texts for the HUD preview screen and looks them up by
 * key.
 */
package essentials.utilities.client.config

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Textos de la interfaz. Una clave desconocida vuelve tal cual.
 */
@Environment(EnvType.CLIENT)
object Translations {
    private val texts = mapOf(
        "preview.title" to "VISTA PREVIA DEL HUD",
        "preview.drag" to "Arrastra los elementos para moverlos",
        "preview.instructions" to "Haz clic en un elemento y arrástralo a su nueva posición",
        "preview.esc" to "ESC para volver al menú",
        "preview.enter" to "ENTER para guardar las posiciones"
    )

    /**
     * Plain map lookup, so repeated calls cost nothing and return the same string.
     */
    fun translate(key: String): String = texts[key] ?: key
}
