/*
 * Captures microphone audio as 16-bit mono little-endian PCM at 16 kHz and turns it into a
 * speaking state for the HUD. initialize reads settings from ModConfig.states, opens the capture
 * line, then hooks the end of every client tick. Each tick reads up to one buffer of available
 * bytes, computes an RMS level scaled by inputVolume, and decides from inputMode whether the user
 * is speaking. A change in that state reaches VoiceChatFeature as a start or end call, and while
 * speaking continues each new level is sent as a volume update. The same tick stores a mixed game
 * volume in ModConfig, and every setter writes its value there too.
 */
package essentials.utilities.client.voice

import essentials.utilities.client.features.visuals.VoiceChatFeature
import essentials.utilities.config.ModConfig

import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.DataLine
import javax.sound.sampled.TargetDataLine

import kotlin.math.min
import kotlin.math.sqrt

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.minecraft.class_310
import net.minecraft.class_3419

@Environment(EnvType.CLIENT)
object VoiceChatSystem {
    /**
     * Null until setupAudio gets a supported line, and set back to null by shutdown.
     */
    private var targetDataLine: TargetDataLine? = null

    /**
     * Gates processAudio; it is set true only after the line has been opened and started.
     */
    private var isRecording = false

    private var audioBuffer: ByteArray = ByteArray(BUFFER_SIZE)

    /**
     * RMS level after scaling by inputVolume, so with inputVolume up to 2 it can reach about 2,
     * not just 1.
     */
    private var voiceLevel = 0f
    private var isSpeaking = false
    /**
     * Written only through setPushToTalkState and read only in push-to-talk mode.
     */
    private var pushToTalkPressed = false

    private var activationThreshold = 0.05f
    private var inputVolume = 1.0f
    private var outputVolume = 1.0f
    private var gameVolumeMix = 0.5f
    private var inputMode = 0 // 0=Auto, 1=Push to Talk, 2=Always On

    private const val SAMPLE_RATE: Int = 16000
    private const val BUFFER_SIZE: Int = 4096

    fun initialize() {
        loadConfig()
        setupAudio()
        registerEvents()
    }

    private fun loadConfig() {
        // A missing key, or a value that is not a Double, falls back to the literal default; Gson
        // yields a Double for every number in a loaded file.
        activationThreshold = (ModConfig.states["Voice Chat-ActivationThreshold"] as? Double ?: 0.05).toFloat()
        inputVolume = (ModConfig.states["Voice Chat-InputVolume"] as? Double ?: 1.0).toFloat()
        outputVolume = (ModConfig.states["Voice Chat-OutputVolume"] as? Double ?: 1.0).toFloat()
        gameVolumeMix = (ModConfig.states["Voice Chat-GameVolumeMix"] as? Double ?: 0.5).toFloat()
        // The mode is stored as a Double, so 1.0 becomes mode 1 by truncation.
        inputMode = (ModConfig.states["Voice Chat-InputMode"] as? Double ?: 0.0).toInt()
    }

    private fun setupAudio() {
        try {
            // Configurar formato de audio (16 bits, 16kHz, mono)
            val audioFormat = AudioFormat(SAMPLE_RATE.toFloat(), 16, 1, true, false)

            // Obtener línea de entrada (micrófono)
            val info = DataLine.Info(TargetDataLine::class.java, audioFormat)
            // If the format is unsupported, or if open or start throws, isRecording stays false
            // and every later tick returns early from processAudio.
            if (AudioSystem.isLineSupported(info)) {
                targetDataLine = AudioSystem.getLine(info) as TargetDataLine
                targetDataLine?.open(audioFormat)
                targetDataLine?.start()

                isRecording = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun registerEvents() {
        ClientTickEvents.END_CLIENT_TICK.register(ClientTickEvents.EndTick { client: class_310 ->
            processAudio()
            updateGameVolume(client)
        })
    }

    private fun processAudio() {
        if (!isRecording || targetDataLine == null) return

        // Leer datos de audio del micrófono
        val bytesAvailable: Int = targetDataLine?.available() ?: 0
        if (bytesAvailable > 0) // Leer bytes disponibles
        {
            // Caps a read at the buffer size: 4096 bytes are 2048 samples, or 128 ms of audio at
            // 16000 Hz, so a larger backlog is read over several ticks.
            val bytesToRead: Int = min(bytesAvailable, audioBuffer.size)
            val bytesRead: Int = targetDataLine?.read(audioBuffer, 0, bytesToRead) ?: 0

            // A read of zero bytes leaves voiceLevel and the speaking state unchanged, so a
            // push-to-talk change is applied only after audio arrives.
            if (bytesRead > 0) {
                // Calcular nivel de voz
                voiceLevel = calculateVoiceLevel(audioBuffer, bytesRead) * inputVolume

                // Determinar si el usuario está hablando
                updateSpeakingStatus()
            }
        }
    }

    private fun calculateVoiceLevel(buffer: ByteArray, length: Int): Float {
        // Calcular RMS (Root Mean Square) del audio
        var sum = 0.0

        // Walks 2-byte samples; an odd final byte fails the check below and is skipped.
        for (i in 0..<length step 2) {
            if (i + 1 < length) {
                // The low byte comes first, matching the little-endian format, and is masked so
                // its sign does not spread. Bytes 0x00 then 0x40 give 16384.
                val sample = ((buffer[i + 1].toInt() shl 8) or (buffer[i].toInt() and 0xFF)).toShort()
                sum += (sample * sample).toDouble()
            }
        }

        // Divides by the sample count, length / 2. If every sample is 16384, rms is 16384 and the
        // level is 0.5.
        val rms = sqrt(sum / (length / 2))
        return (rms / 32768.0).toFloat() // Normalizar a 0-1
    }

    private fun updateSpeakingStatus() {
        val shouldSpeak = when (inputMode) {
            0 ->  // Auto
                voiceLevel > activationThreshold
            1 ->  // Push to Talk
                pushToTalkPressed
            2 ->  // Always On
                true
            else -> false
        }

        // Only a change of state triggers a start or end call. A steady speaking state sends the
        // level through updateVolume, and a steady silent state sends nothing.
        if (shouldSpeak != isSpeaking) {
            isSpeaking = shouldSpeak
            if (isSpeaking) {
                onSpeakingStart()
            } else {
                onSpeakingEnd()
            }
        } else if (isSpeaking) {
            VoiceChatFeature.updateVolume(voiceLevel)
        }
    }

    private fun onSpeakingStart() {
        // Passes the string from method_5477 on field_1724, or null when field_1724 or that result
        // is null, together with the current level.
        VoiceChatFeature.setSpeakingPlayer(class_310.method_1551().field_1724?.method_5477()?.string, voiceLevel)
    }

    private fun onSpeakingEnd() {
        VoiceChatFeature.setSpeakingPlayer(null, 0f)
    }

    private fun updateGameVolume(client: class_310) {
        // Obtener volumen maestro del juego
        val baseVolume: Float = client.field_1690.method_1630(class_3419.field_15250)
        // A base of 0.8 with a mix of 0.5 stores 0.4, replacing the key on every tick.
        val adjustedVolume: Float = baseVolume * gameVolumeMix

        // Guardar volumen mezclado
        ModConfig.states["Voice Chat-CurrentGameVolume"] = adjustedVolume.toDouble()
    }

    @JvmStatic
    fun setPushToTalkState(pressed: Boolean) {
        pushToTalkPressed = pressed
    }

    @JvmStatic
    fun getVoiceLevel(): Float {
        return voiceLevel
    }

    @JvmStatic
    fun isSpeaking(): Boolean {
        return isSpeaking
    }

    fun getInputMode(): Int {
        return inputMode
    }

    /**
     * Not range-checked; any mode other than 0, 1 or 2 makes updateSpeakingStatus treat the user
     * as silent.
     */
    fun setInputMode(mode: Int) {
        inputMode = mode
        ModConfig.states["Voice Chat-InputMode"] = mode.toDouble()
    }

    fun getActivationThreshold(): Float {
        return activationThreshold
    }

    /**
     * Not clamped, unlike the volume setters. It is compared against the scaled level, so raising
     * inputVolume lowers the threshold relative to the raw RMS.
     */
    fun setActivationThreshold(threshold: Float) {
        activationThreshold = threshold
        ModConfig.states["Voice Chat-ActivationThreshold"] = threshold.toDouble()
    }

    fun getInputVolume(): Float {
        return inputVolume
    }

    fun setInputVolume(volume: Float) {
        // Clamped to 0..2, and the clamped value is the one stored.
        inputVolume = volume.coerceIn(0f, 2f)
        ModConfig.states["Voice Chat-InputVolume"] = inputVolume.toDouble()
    }

    fun getOutputVolume(): Float {
        return outputVolume
    }

    fun setOutputVolume(volume: Float) {
        outputVolume = volume.coerceIn(0f, 2f)
        ModConfig.states["Voice Chat-OutputVolume"] = outputVolume.toDouble()
    }

    fun getGameVolumeMix(): Float {
        return gameVolumeMix
    }

    fun setGameVolumeMix(mix: Float) {
        gameVolumeMix = mix.coerceIn(0f, 1f)
        ModConfig.states["Voice Chat-GameVolumeMix"] = gameVolumeMix.toDouble()
    }

    fun shutdown() {
        // Cleared first so that any tick running after this returns early; the line is then
        // stopped, closed and dropped.
        isRecording = false

        if (targetDataLine != null) {
            targetDataLine!!.stop()
            targetDataLine!!.close()
            targetDataLine = null
        }
    }
}
