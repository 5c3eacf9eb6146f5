package essentials.utilities

import essentials.utilities.config.ModConfig
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import javax.imageio.ImageIO
import net.minecraft.class_1937
import net.minecraft.class_332
import net.minecraft.client.main.Main

/**
 * The stand-in host, started once for all tests in a fresh game directory; each call runs host
 * commands and returns what the game printed.
 */
object Game {
    private val printed = ByteArrayOutputStream()

    init {
        File("config").deleteRecursively()
        Main.out = PrintStream(printed, true, "UTF-8")
        Main.start()
        run("server start")
    }

    fun run(vararg lines: String): String = during { lines.forEach { Main.exec(it) } }

    /** What the game printed while the action ran. */
    fun during(action: () -> Unit): String {
        printed.reset()
        action()
        return printed.toString("UTF-8")
    }

    /** Closes any screen, releases input, clears the world's changes and sets these switches on. */
    fun fresh(vararg on: String) {
        for (key in listOf("Z", "R", "LEFT_SHIFT", "C", "V", "G", "F4", "W", "SPACE", "GRAVE_ACCENT")) run("key $key up")
        run("mouse left up", "mouse right up", "look none", "player 0 65 0 0", "select 0", "tick")
        Main.client.method_1507(null)
        class_1937.CHANGED.clear()
        class_1937.ENTITIES.clear()
        for (i in 0 until 36) Main.client.field_1724.method_31548().method_5447(i, net.minecraft.class_1799.field_8037)
        // Feature switches are "<Category> - <Option>"; their settings add "-<Setting>".
        ModConfig.states.keys.filter { " - " in it && '-' !in it.substringAfter(" - ") }.forEach { ModConfig.states[it] = false }
        ModConfig.states["general-enable"] = true
        on.forEach { ModConfig.states[it] = true }
    }

    /** Takes a screenshot; the image and the texts painted on it. */
    fun screenshot(): Pair<BufferedImage, List<String>> {
        val file = File("shot.png")
        run("screenshot ${file.path}")
        return ImageIO.read(file) to class_332.TEXTS.toList()
    }

    fun rgb(image: BufferedImage, x: Int, y: Int) = image.getRGB(x, y) and 0xFFFFFF
}
