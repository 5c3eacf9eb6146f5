/*
 * Loads ModConfig once when the mod initializes, logs a startup line, and offers id to pair paths
 * with MOD_ID.
 */
package essentials.utilities

import essentials.utilities.config.ModConfig

import net.fabricmc.api.ModInitializer
import net.minecraft.class_2960

import org.slf4j.LoggerFactory

object EssentialsUtilities : ModInitializer {
 const val MOD_ID = "essentials-utilities"

 private val LOGGER = LoggerFactory.getLogger(MOD_ID)

 override fun onInitialize() {
  ModConfig.init()
  LOGGER.info("Hello Fabric world!")
 }

 /**
  * Passes MOD_ID and the given path to class_2960.method_60655.
  */
 fun id(path: String): class_2960 = class_2960.method_60655(MOD_ID, path)
}
