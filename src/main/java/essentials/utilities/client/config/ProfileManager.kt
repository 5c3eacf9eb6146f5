/*
 * Keeps named snapshots of ModConfig.states as JSON files under
 * config/essentials-utilities/profiles. It also keeps profiles.json, holding each profile's times
 * and description, and current-profile.json, naming the active profile. init must run first: it
 * creates the folders, reads the metadata, then restores or creates the current profile.
 * saveProfile writes the states, the metadata and the current name. loadProfile replaces the
 * states in place, and deleteProfile falls back to "default". Exceptions are caught inside each
 * method, printed or ignored, and never passed to callers.
 */
package essentials.utilities.client.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import essentials.utilities.config.ModConfig

import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_310

@Environment(EnvType.CLIENT)
object ProfileManager {
 private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
 private val configFolder = File(class_310.method_1551().field_1697, "config/essentials-utilities")
 private val profilesFolder = File(configFolder, "profiles")
 private val configFile = File(configFolder, "current-profile.json")

 /**
  * Held in memory only. It is persisted just through saveConfig.
  */
 private var currentProfile: String = "default"

 // Metadata de los perfiles
 data class ProfileMeta(
  val name: String,
  val createdAt: String,
  val lastModified: String,
  val description: String = ""
 )

 /**
  * Updated only by loadMetadata, saveProfile and deleteProfile. A profile file can exist without
  * an entry here, because getAvailableProfiles reads the folder instead.
  */
 private val profileMetadata = mutableMapOf<String, ProfileMeta>()

 fun init() {
  if (!configFolder.exists()) {
   configFolder.mkdirs()
  }
  if (!profilesFolder.exists()) {
   profilesFolder.mkdirs()
  }

  loadMetadata()
  loadConfig()
 }

 private fun loadMetadata() {
  // Any read or parse error is ignored silently. A null parse result, such as from an empty file,
  // keeps the existing map.
  try {
   val metaFile = File(configFolder, "profiles.json")
   if (metaFile.exists()) {
    val json = metaFile.readText()
    val type = object : TypeToken<Map<String, ProfileMeta>>() {}.type
    val loaded = gson.fromJson<Map<String, ProfileMeta>>(json, type)
    if (loaded != null) {
     profileMetadata.clear()
     profileMetadata.putAll(loaded)
    }
   }
  } catch (_: Exception) {
  }
 }

 private fun saveMetadata() {
  try {
   val metaFile = File(configFolder, "profiles.json")
   val json = gson.toJson(profileMetadata)
   metaFile.writeText(json)
  } catch (e: Exception) {
   e.printStackTrace()
  }
 }

 private fun loadConfig() {
  try {
   if (configFile.exists()) {
    val json = configFile.readText()
    // The file must hold a JSON object. A missing or non-string currentProfile falls back to
    // "default".
    val config = gson.fromJson(json, Map::class.java) as? Map<*, *>
    if (config != null) {
     currentProfile = config["currentProfile"] as? String ?: "default"
     // Startup load passes false, so it neither rewrites current-profile.json nor messages the player.
     loadProfile(currentProfile, false)
    }
   } else {
    // First run stores the current states as "default". saveProfile also writes current-profile.json, so
    // later starts take the branch above.
    saveProfile("default", "Default configuration")
   }
  } catch (e: Exception) {
   e.printStackTrace()
  }
 }

 private fun saveConfig() {
  try {
   val config = mapOf(
    "currentProfile" to currentProfile,
    "version" to "1.0.0"
   )
   val json = gson.toJson(config)
   configFile.writeText(json)
  } catch (e: Exception) {
   e.printStackTrace()
  }
 }

 /**
  * Writes a copy of the states. Saving "pvp" twice keeps the first createdAt, refreshes
  * lastModified and keeps the old description when the second call passes "".
  */
 fun saveProfile(name: String, description: String = "") {
  try {
   // The name is used unchanged as the file name.
   val file = File(profilesFolder, "$name.json")
   val data = ModConfig.states.toMap()
   val json = gson.toJson(data)
   file.writeText(json)

   // Actualizar metadata
   val now = LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
   val existing = profileMetadata[name]
   profileMetadata[name] = ProfileMeta(
    name = name,
    createdAt = existing?.createdAt ?: now,
    lastModified = now,
    description = if (description.isEmpty()) existing?.description ?: "" else description
   )
   saveMetadata()

   // Saving always makes the saved profile the current one.
   currentProfile = name
   saveConfig()
  } catch (e: Exception) {
   e.printStackTrace()
  }
 }

 fun loadProfile(name: String, setCurrent: Boolean = true) {
  try {
   val file = File(profilesFolder, "$name.json")
   if (!file.exists()) {
    class_310.method_1551().field_1724?.method_7353(
     class_2561.method_43470("§c[Essentials] §fProfile '$name' not found!"),
     true
    )
    return
   }

   val json = file.readText()
   // Parsing and the null check happen before the clear, so JSON that throws, an empty file or a
   // null leaves the current states untouched.
   val data = gson.fromJson(json, Map::class.java)!!

   ModConfig.states.clear()
   // Entries with null keys or values are skipped, so those keys are simply absent after the load.
   data.forEach { (key, value) ->
    if (key != null && value != null) {
     ModConfig.states[key.toString()] = value
    }
   }

   if (setCurrent) {
    currentProfile = name
    saveConfig()
    class_310.method_1551().field_1724?.method_7353(
     class_2561.method_43470("§a[Essentials] §fLoaded profile: §b$name"),
     true
    )
   }
  } catch (e: Exception) {
   e.printStackTrace()
   class_310.method_1551().field_1724?.method_7353(
    class_2561.method_43470("§c[Essentials] §fFailed to load profile '$name'!"),
    true
   )
  }
 }

 fun deleteProfile(name: String) {
  try {
   // The "default" profile is refused here, so it is never removed through this method.
   if (name == "default") {
    class_310.method_1551().field_1724?.method_7353(
     class_2561.method_43470("§c[Essentials] §fCannot delete default profile!"),
     true
    )
    return
   }

   val file = File(profilesFolder, "$name.json")
   // When the file is missing, nothing changes and no message is sent, even if metadata for the
   // name exists.
   if (file.exists()) {
    file.delete()
    profileMetadata.remove(name)
    saveMetadata()

    if (currentProfile == name) {
     // Makes "default" the current profile, even when its file cannot be loaded, and restores its
     // settings.
     currentProfile = "default"
     saveConfig()
     loadProfile("default")
    }

    class_310.method_1551().field_1724?.method_7353(
     class_2561.method_43470("§a[Essentials] §fDeleted profile: §b$name"),
     true
    )
   }
  } catch (e: Exception) {
   e.printStackTrace()
  }
 }

 fun getCurrentProfile(): String = currentProfile

 /**
  * Built from the *.json files on disk rather than from metadata, and sorted by name. A null
  * listing, for example when the folder is absent, gives an empty list.
  */
 fun getAvailableProfiles(): List<String> {
  return profilesFolder.listFiles { f -> f.extension == "json" }
   ?.map { it.nameWithoutExtension }
   ?.sorted()
   ?: emptyList()
 }

 fun getProfileMetadata(name: String): ProfileMeta? {
  return profileMetadata[name]
 }

 fun getAllProfilesMetadata(): Map<String, ProfileMeta> {
  // Returns a copy, so callers cannot change the internal map.
  return profileMetadata.toMap()
 }
}
