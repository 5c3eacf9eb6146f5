package essentials.utilities.client.features.visuals

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1309
import net.minecraft.class_239
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_3965
import net.minecraft.class_3966
import net.minecraft.class_7923

@Environment(EnvType.CLIENT)
object TargetInfoFeature {

    fun register() {
    }

    fun renderTargetInfo(g: class_332, client: class_310, states: Map<String, Any?>, key: String) {
        val hit = client.field_1765 ?: return
        // A miss (sky, or beyond reach) shows no panel.
        if (hit.method_17783() == class_239.class_240.field_1333) return
        
        // Konfigürasyondan değerleri al
        val confX = (states["$key-X"] as? Double ?: 10.0).toInt()
        // Config values count only when stored as Double. Otherwise they fall back to X 10, Y 150
        // and scale 1.0.
        val confY = (states["$key-Y"] as? Double ?: 150.0).toInt()
        val scale = (states["$key-Scale"] as? Double ?: 1.0).toFloat()

        // Paired with popMatrix at the end so the offset and scale never carry into later drawing.
        // The early returns on a missing or missed hit come before the push, so nothing is left pushed.
        g.method_51448().pushMatrix()
        g.method_51448().translate(confX.toFloat(), confY.toFloat())
        g.method_51448().scale(scale, scale)

        // Other hit types draw nothing, but the matrix is still popped.
        when (hit) {
            is class_3965 -> renderBlockTarget(g, client, hit)
            is class_3966 -> renderEntityTarget(g, client, hit)
        }

        g.method_51448().popMatrix()
    }

    private fun renderBlockTarget(g: class_332, client: class_310, hit: class_3965) {
        val world = client.field_1687 ?: return
        val pos = hit.method_17777()
        val state = world.method_8320(pos)
        val name = state.method_26204().method_9518().string
        val id = class_7923.field_41175.method_10221(state.method_26204()).toString()

        drawPanel(g, client, "BLOCK", name, "ID: $id", 0xFF8A2BE2.toInt())
    }

    private fun renderEntityTarget(g: class_332, client: class_310, hit: class_3966) {
        val entity = hit.method_17782()
        val name = entity.method_5477().string
        // Only living entities show health, truncated. For example, 19.5 of 20.0 shows "HP:
        // 19/20". Other entities show "Object".
        val health = if (entity is class_1309) 
            "HP: ${entity.method_6032().toInt()}/${entity.method_6063().toInt()}" else "Object"
        val dist = String.format("Dist: %.2f", entity.method_5739(client.field_1724!!))

        drawPanel(g, client, "ENTITY", name, "$health | $dist", 0xFF00FFFF.toInt())
    }

    private fun drawPanel(g: class_332, client: class_310, type: String, title: String, info: String, accentColor: Int) {
        // The panel width fits the wider of title and info plus 20 px. For example, 80 and 120
        // give 140. The height of 35 holds the rows at y 4, 14 and 24.
        val w = maxOf(client.field_1772.method_1727(title), client.field_1772.method_1727(info)) + 20
        val h = 35
        
        g.method_25294(0, 0, w, h, 0xCC0B0B0F.toInt())
        g.method_25294(0, 0, 2, h, accentColor) // Sol taraf renkli şerit

        g.method_25303(client.field_1772, "§8$type", 5, 4, 0xFFFFFFFF.toInt())
        g.method_25303(client.field_1772, "§l$title", 5, 14, 0xFFFFFFFF.toInt())
        g.method_25303(client.field_1772, "§7$info", 5, 24, 0xFFFFFFFF.toInt())
    }
}
