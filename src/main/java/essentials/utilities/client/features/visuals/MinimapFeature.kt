/*
 * Draws a top-down square or round map of blocks around the player, with coloured dots for nearby
 * entities and a centre marker. Each sample reads the block at the surface height, or at the
 * player's height when underground, and fills a detail-sized cell with that block's colour. Size,
 * position, scale, shape, detail and entity colours come from ModConfig.states under the given
 * key. The matrix is pushed before drawing and popped at the end, so everything is placed in the
 * map's own translated, scaled space.
 */
package essentials.utilities.client.features.visuals

import essentials.utilities.config.ModConfig
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback

@Environment(net.fabricmc.api.EnvType.CLIENT)
object MinimapFeature {

    fun register() {
        HudRenderCallback.EVENT.register(HudRenderCallback { guiGraphics, tickCounter ->
            val client = net.minecraft.class_310.method_1551()
            if (client.field_1690.field_1842 || client.field_1755 != null) return@HudRenderCallback
            
            // This callback alone also honours the "general-enable" switch, which defaults to on
            // when missing.
            val isGlobalEnabled = ModConfig.states["general-enable"] as? Boolean ?: true
            if (!isGlobalEnabled) return@HudRenderCallback

            val key = "HUD Y VISUALS - Mini map"
            if (ModConfig.states[key] == true) {
                renderMinimap(guiGraphics, client, key)
            }
        })
    }

    /**
     * Returns without drawing when field_1724 or field_1687 is null.
     */
    fun renderMinimap(g: net.minecraft.class_332, client: net.minecraft.class_310, key: String) {
        val states = ModConfig.states
        val player = client.field_1724 ?: return
        val world = client.field_1687 ?: return

        val size = (states["$key-Size"] as? Double)?.toInt() ?: 128
        // With no stored X, the map is placed at method_4486() minus size minus 10.
        val x = (states["$key-X"] as? Double)?.toInt() ?: (client.method_22683().method_4486() - size - 10)
        val y = (states["$key-Y"] as? Double)?.toInt() ?: 10
        val scale = (states["$key-Scale"] as? Double)?.toFloat() ?: 1.0f
        val isRound = states["$key-Round"] as? Boolean ?: false
        val detail = (states["$key-Detail"] as? Double)?.toInt() ?: 2
        
        // Limit detail range if user sets it too low
        val detailLevel = detail.coerceAtLeast(1)

        val playerPos = player.method_24515()

        // Cave map mode: when the player is more than 10 blocks below sea level, scan at the player's height
        val isUnderground = playerPos.method_10264() < world.method_8615() - 10
        
        // Scaling comes after the translate, so x and y stay unscaled while size and all cells are
        // scaled.
        g.method_51448().pushMatrix()
        g.method_51448().translate(x.toFloat(), y.toFloat())
        g.method_51448().scale(scale, scale)
        
        // Background
        g.method_25294(-2, -2, size + 2, size + 2, 0xFF8A2BE2.toInt())
        // The outer fill leaves a 2-unit border around this black square.
        g.method_25294(0, 0, size, size, 0xFF000000.toInt())

        // With size 128 and detail 2 this samples 64 by 64 = 4096 positions, each filling a 2 by 2
        // cell.
        for (px in 0 until size step detailLevel) {
            for (pz in 0 until size step detailLevel) {
                // Centres the grid on the player: px = 0 maps to 64 blocks below the player's X
                // when size is 128.
                val worldX = playerPos.method_10263() + px - size / 2
                val worldZ = playerPos.method_10260() + pz - size / 2
                
                // Underground, every sample uses the player's own Y, which shows the layer at that
                // height.
                val yToScan = if (isUnderground) playerPos.method_10264() else world.method_8624(net.minecraft.class_2902.class_2903.field_13202, worldX, worldZ)
                val pos = net.minecraft.class_2338(worldX, yToScan, worldZ)
                val state = world.method_8320(pos)
                
                // If the scanned block is air, use the block below it
                val renderPos = if (state.method_26215() && yToScan > world.method_31607()) {
                    pos.method_10074()
                } else pos

                val finalState = world.method_8320(renderPos)
                // Every block state yields a colour here, so cells are never left unfilled.
                val color = finalState.method_26205(world, renderPos).field_16011
                
                // Round mode skips cells whose corner lies beyond half the size from the centre,
                // leaving the square's corners black.
                if (isRound) {
                    val dist = Math.sqrt(Math.pow(px - size / 2.0, 2.0) + Math.pow(pz - size / 2.0, 2.0))
                    if (dist > size / 2.0) continue
                }
                
                // Forces full alpha so the map colour is always drawn opaque.
                g.method_25294(px, pz, px + detailLevel, pz + detailLevel, color or 0xFF000000.toInt())
            }
        }

        // Entities are drawn after the blocks so their dots stay on top, and the player marker is
        // drawn last.
        renderEntities(g, client, key, size, playerPos)

        // Player marker at the center
        g.method_25294(size / 2 - 1, size / 2 - 1, size / 2 + 1, size / 2 + 1, 0xFFFFFFFF.toInt())
        
        // Must pair with the pushMatrix above, or later HUD drawing inherits the translate and
        // scale.
        g.method_51448().popMatrix()
    }
    
    private fun renderEntities(g: net.minecraft.class_332, client: net.minecraft.class_310, key: String, size: Int, playerPos: net.minecraft.class_2338) {
        val states = ModConfig.states
        // Only an explicit false hides entities; a missing key shows them.
        if (states["$key-ShowEntities"] == false) return

        val world = client.field_1687 ?: return
        world.method_18112()?.forEach { entity ->
            if (entity == client.field_1724) return@forEach
            
            // Offsets are in whole blocks from the player's block, one map unit per block whatever
            // the detail level.
            val dx = entity.method_23317().toInt() - playerPos.method_10263()
            val dz = entity.method_23321().toInt() - playerPos.method_10260()

            // Keeps the 2 by 2 dot inside the map: with size 128, offsets from -63 to 63 pass.
            if (kotlin.math.abs(dx) < size / 2 && kotlin.math.abs(dz) < size / 2) {
                // The first matching type wins, and entities matching none are skipped.
                val color = when {
                    entity is net.minecraft.class_1588 -> (states["$key-HostileColor"] as? Double)?.toInt() ?: 0xFFFF0000.toInt()
                    entity is net.minecraft.class_1439 || entity is net.minecraft.class_1493 -> (states["$key-NeutralColor"] as? Double)?.toInt() ?: 0xFFFFA500.toInt()
                    entity is net.minecraft.class_1429 || entity is net.minecraft.class_1646 -> (states["$key-PassiveColor"] as? Double)?.toInt() ?: 0xFF00A0FF.toInt()
                    entity is net.minecraft.class_1657 -> (states["$key-PlayerColor"] as? Double)?.toInt() ?: 0xFFFFFF00.toInt()
                    else -> return@forEach
                }

                // Same centring as the block grid, so an entity 5 blocks east sits at 64 + 5 = 69.
                val epx = size / 2 + dx
                val epz = size / 2 + dz
                g.method_25294(epx - 1, epz - 1, epx + 1, epz + 1, color)
            }
        }
    }
}
