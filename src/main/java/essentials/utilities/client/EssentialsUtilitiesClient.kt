/*
 * Sets up the client side. It registers three key bindings, a per-tick handler, a client command
 * and each feature object, then starts ProfileManager and VoiceChatSystem. It also routes
 * block-break events to TreeCapitator and VeinMiner. On every tick the handler opens screens for
 * their keys, sends the push-to-talk key state to VoiceChatSystem and counts mouse clicks in
 * HudFeatures. ProfileManager.init runs after all features have registered. It may replace the
 * contents of ModConfig.states with a saved profile.
 */
package essentials.utilities.client

import essentials.utilities.client.features.building.AreaMiningFeature
import essentials.utilities.client.config.ProfileManager
import essentials.utilities.client.features.building.GridOverlayFeature
import essentials.utilities.client.features.building.PlacementFeatures
import essentials.utilities.client.features.building.PlacementPreviewFeature
import essentials.utilities.client.features.building.ScaffoldPreviewFeature
import essentials.utilities.client.features.inventory.InventoryFeatures
import essentials.utilities.client.features.mining.MiningFeatures
import essentials.utilities.client.features.multiplayer.ServerHostingFeature
import essentials.utilities.client.features.visuals.CameraFeatures
import essentials.utilities.client.features.visuals.CrosshairFeature
import essentials.utilities.client.features.visuals.Fullbright
import essentials.utilities.client.features.visuals.HudFeatures
import essentials.utilities.client.features.visuals.MinimapFeature
import essentials.utilities.client.features.visuals.TargetInfoFeature
import essentials.utilities.client.features.visuals.VoiceChatFeature
import essentials.utilities.client.features.visuals.ZoomFeature
import essentials.utilities.client.features.world.AutoTool
import essentials.utilities.client.gui.FullscreenMapScreen
import essentials.utilities.client.gui.UtilityMenuScreen
import essentials.utilities.client.voice.VoiceChatSystem
import essentials.utilities.features.TreeCapitator
import essentials.utilities.features.VeinMiner

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents
import net.minecraft.class_2561
import net.minecraft.class_304
import net.minecraft.class_3218

import org.lwjgl.glfw.GLFW

@Environment(EnvType.CLIENT)
object EssentialsUtilitiesClient : ClientModInitializer {
 /**
  * These lateinit keys are assigned at the top of onInitializeClient. The tick lambda reads them,
  * so they must be set before the first tick fires.
  */
 private lateinit var openMenuKey: class_304
 private lateinit var openFullscreenMapKey: class_304
 private lateinit var pushToTalkKey: class_304

 override fun onInitializeClient() {
  openMenuKey = KeyBindingHelper.registerKeyBinding(
   class_304("key.vanta.open_menu", GLFW.GLFW_KEY_U, class_304.class_11900.field_62556)
  )

  openFullscreenMapKey = KeyBindingHelper.registerKeyBinding(
   class_304("key.vanta.open_fullscreen_map", GLFW.GLFW_KEY_J, class_304.class_11900.field_62556)
  )

  pushToTalkKey = KeyBindingHelper.registerKeyBinding(
   class_304("key.vanta.push_to_talk", GLFW.GLFW_KEY_V, class_304.class_11900.field_62556)
  )

  ClientTickEvents.END_CLIENT_TICK.register { client ->
   while (openMenuKey.method_1436()) {
    client.method_1507(UtilityMenuScreen())
   }

   while (openFullscreenMapKey.method_1436()) {
    client.method_1507(FullscreenMapScreen())
   }

   // The key's current method_1434 result is pushed on every tick, so VoiceChatSystem receives a
   // fresh state continuously rather than only on change.
   VoiceChatSystem.setPushToTalkState(pushToTalkKey.method_1434())

   // Count a click once per press of the left or right mouse button
   if (client.field_1729.method_1608() || client.field_1729.method_1609()) {
    // wasClicking acts as an edge flag shared by both buttons. If left is held for five ticks,
    // recordClick runs once. If right is pressed while left is still down, no new click is counted
    // until both buttons are released.
    if (!HudFeatures.wasClicking) {
     HudFeatures.recordClick()
     HudFeatures.wasClicking = true
    }
   } else {
    HudFeatures.wasClicking = false
   }
  }

  // The "unlock" command only sends a feedback message and returns 1. It changes no state.
  ClientCommandRegistrationCallback.EVENT.register { dispatcher, _ ->
   dispatcher.register(
    ClientCommandManager.literal("unlock").executes { context ->
     context.source.sendFeedback(class_2561.method_43470("§d[Vanta] §a¡Funciones de Gameplay desbloqueadas!"))
     1
    }
   )
  }

  // Each register call hooks its own feature. ProfileManager.init comes after these, so any state
  // it restores lands in ModConfig.states once the features are already set up.
  InventoryFeatures.register()
  MiningFeatures.register()

  HudFeatures.register()
  CrosshairFeature.register()
  Fullbright.register()
  MinimapFeature.register()
  CameraFeatures.register()
  ZoomFeature.register()
  TargetInfoFeature.register()
  VoiceChatFeature.register()

  ServerHostingFeature.register()
  AreaMiningFeature.register()
  PlacementPreviewFeature.register()
  GridOverlayFeature.register()
  ScaffoldPreviewFeature.register()
  PlacementFeatures.register()

  AutoTool.register()

  // On a first run with no current-profile.json, init saves the current ModConfig.states as the
  // "default" profile.
  ProfileManager.init()
  VoiceChatSystem.initialize()

  // The two handlers run only when the world is a class_3218. Both receive the same break and the
  // same player.method_6047() value, TreeCapitator first.
  PlayerBlockBreakEvents.AFTER.register { world, player, pos, state, _ ->
    if (world is class_3218) {
      TreeCapitator.onBlockBroken(world, player, pos, state, player.method_6047())
      VeinMiner.onBlockBroken(world, player, pos, state, player.method_6047())
    }
  }
 }
}
