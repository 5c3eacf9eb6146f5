/*
 * Keeps an in-memory registry of named server records and remembers the id of the most recent one.
 * Each record gets a random 8-character id, a random dotted four-number address and a random port.
 * Records live in a concurrent map keyed by id. register() must be called once so that a client
 * tick handler prunes records older than 86,400,000 ms (24 hours). After a record is deleted or
 * pruned, lookups by its id return null, "N/A" or "Not Found".
 */
package essentials.utilities.client.features.multiplayer

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents

@Environment(EnvType.CLIENT)
object ServerHostingFeature {
    private val activeServers = ConcurrentHashMap<String, ServerInfo>()
    private var lastServerId: String? = null

    @Environment(EnvType.CLIENT)
    data class ServerInfo(
        val id: String,
        val name: String,
        val ip: String,
        val port: Int,
        val createdAt: Long,
        val maxPlayers: Int = 10
    )

    fun register() {
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            val currentTime = System.currentTimeMillis()
            activeServers.entries.removeIf { (_, server) ->
                currentTime - server.createdAt > 86400000
            }
        }
    }

    fun createServer(name: String): ServerInfo {
        // The first 8 characters of a random UUID string are hex digits; if the id already exists
        // in the map, the new record overwrites the old one.
        val serverId = UUID.randomUUID().toString().take(8)
        val ip = generateServerIP()
        // The random offset is 0 to 999, so ports fall in 25565..26564.
        val port = (25565 + (Math.random() * 1000).toInt()).coerceIn(25565, 26565)
        val server = ServerInfo(serverId, name, ip, port, System.currentTimeMillis())
        activeServers[serverId] = server
        lastServerId = serverId
        return server
    }

    /**
     * Returns null once the last-created record is deleted or pruned, because lastServerId itself
     * is never cleared.
     */
    fun getLastServer(): ServerInfo? =
        lastServerId?.let { activeServers[it] }

    fun getServer(serverId: String): ServerInfo? =
        activeServers[serverId]

    fun getAllServers(): List<ServerInfo> =
        activeServers.values.toList()

    fun deleteServer(serverId: String): Boolean =
        activeServers.remove(serverId) != null

    private fun generateServerIP(): String {
        // Each part is 0..254 because the product stays below 255 before truncation.
        val parts = listOf(
            (Math.random() * 255).toInt(),
            (Math.random() * 255).toInt(),
            (Math.random() * 255).toInt(),
            (Math.random() * 255).toInt()
        )
        return parts.joinToString(".")
    }

    fun getServerAddress(serverId: String): String {
        val server = activeServers[serverId] ?: return "N/A"
        return "${server.ip}:${server.port}"
    }

    fun getServerStatus(serverId: String): String {
        val server = activeServers[serverId] ?: return "Not Found"
        // Age is in whole minutes. For example, 90 minutes gives "Active (1h old)" because 90 / 60
        // = 1. At 1440 or more the status reads "Expired" until the next tick prunes the entry.
        val ageMinutes = (System.currentTimeMillis() - server.createdAt) / 60000
        return when {
            ageMinutes < 60 -> "Active (${ageMinutes}m old)"
            ageMinutes < 1440 -> "Active (${(ageMinutes / 60).toInt()}h old)"
            else -> "Expired"
        }
    }
}
