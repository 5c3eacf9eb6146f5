package essentials.utilities.client.features.building

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext
import net.minecraft.class_1921
import net.minecraft.class_2338
import net.minecraft.class_238
import net.minecraft.class_310
import net.minecraft.class_9974

/**
 * Draws the outline of one block cell in the world pass. The pass is camera-relative, so the
 * camera position is taken off first.
 */
internal fun drawBlockOutline(context: WorldRenderContext, pos: class_2338, color: Int) {
    val camera = class_310.method_1551().field_1773.method_19418().method_19326()
    val matrices = context.matrices()
    matrices.method_22903()
    matrices.method_22904(-camera.field_1352, -camera.field_1351, -camera.field_1350)
    class_9974.method_62295(
        matrices, context.consumers().getBuffer(class_1921.method_23594()), class_238(pos),
        (color shr 16 and 0xFF) / 255f, (color shr 8 and 0xFF) / 255f, (color and 0xFF) / 255f, 1f
    )
    matrices.method_22909()
}
