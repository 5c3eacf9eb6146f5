/*
 * Draws a fixed 400 by 500 card of voice chat controls, centered in the window, whose values are
 * read from and written to VoiceChatSystem on each frame and click. method_25394 lays the rows out
 * top to bottom with a running y that starts shifted by scrollOffset, and stores how far the
 * content can scroll in maxScroll for method_25401. method_25402 does not share that layout; it
 * recomputes each row's y with the same step sizes, so any row added, removed or resized in
 * method_25394 must be matched there. A press on a slider track names it in draggingSlider,
 * method_25403 then keeps feeding the cursor x to updateSliderValue, and method_25406 clears it.
 */
package essentials.utilities.client.gui

import essentials.utilities.client.voice.VoiceChatSystem
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1109
import net.minecraft.class_11908
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_3417
import net.minecraft.class_437
import org.lwjgl.glfw.GLFW

/**
 * The parent screen is used only by the Back button, which hands it to field_22787?.method_1507.
 */
@Environment(EnvType.CLIENT)
class VoiceChatConfigScreen(private val parent: class_437) : class_437(class_2561.method_43470("Voice Chat Settings")) {
    
    /**
     * Each color is a 32-bit ARGB value with full alpha; the literal exceeds Int range so Kotlin
     * reads it as a Long, and toInt keeps the same bit pattern.
     */
    private val COLOR_BG = 0xFF1E1E1E.toInt()
    private val COLOR_CARD = 0xFF2A2A2A.toInt()
    private val COLOR_CARD_HOVER = 0xFF333333.toInt()
    private val COLOR_PRIMARY = 0xFF8B5CF6.toInt() // Violet-500
    private val COLOR_SUCCESS = 0xFF10B981.toInt() // Green
    private val COLOR_TEXT = 0xFFFFFFFF.toInt()
    private val COLOR_TEXT_DIM = 0xFFAAAAAA.toInt()
    private val COLOR_BORDER = 0xFF404040.toInt()
    
    /**
     * Zero or negative: a value of -40 draws every scrolled row 40 pixels higher. Both
     * method_25394 and method_25402 truncate it to an Int, so drawn rows and click areas stay
     * aligned.
     */
    private var scrollOffset = 0.0
    /**
     * Written by each call of method_25394, so before the first frame it is 0 and wheel input
     * cannot move the offset.
     */
    private var maxScroll = 0.0
    
    /**
     * Holds one of the four keys matched in updateSliderValue while the left button is held on a
     * track, or null when no slider is being dragged.
     */
    private var draggingSlider: String? = null
    /**
     * Only changes the key box label and highlight; no key binding is read or written here.
     */
    private var isRebindingKey = false
    
    /**
     * The list index is the mode number given to VoiceChatSystem.setInputMode and compared with
     * getInputMode, so reordering the list changes which mode each button selects.
     */
    private val inputModes = listOf("Voice Activation", "Push-to-Talk", "Always On")
    
    override fun method_25394(g: class_332, mx: Int, my: Int, delta: Float) {
        g.method_25294(0, 0, field_22789, field_22790, COLOR_BG)
        
        // Main Settings Card
        val panelW = 400
        val panelH = 500
        // With a window 854 wide the card starts at x 227; in a window smaller than the card the
        // origin goes negative and the card runs past both edges.
        val panelX = (field_22789 - panelW) / 2
        val panelY = (field_22790 - panelH) / 2
        
        g.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, COLOR_CARD)
        g.method_25294(panelX, panelY, panelX + panelW, panelY + 1, COLOR_BORDER)
        g.method_25294(panelX, panelY, panelX + 1, panelY + panelH, COLOR_BORDER)
        g.method_25294(panelX + panelW - 1, panelY, panelX + panelW, panelY + panelH, COLOR_BORDER)
        g.method_25294(panelX, panelY + panelH - 1, panelX + panelW, panelY + panelH, COLOR_BORDER)
        
        // Title
        g.method_25303(field_22793, "§l§dVoice Chat Settings", panelX + 20, panelY + 20, COLOR_TEXT)
        g.method_25303(field_22793, "§7Configure your voice chat settings", panelX + 20, panelY + 35, COLOR_TEXT_DIM)
        
        // Settings content
        g.method_44379(panelX, panelY + 60, panelX + panelW, panelY + panelH - 60)
        
        // Rows from here on sit inside the clipped area from panelY+60 to panelY+440; the title
        // above and the Back button drawn after the clip ends do not move with scrollOffset.
        var currY = panelY + 70 + scrollOffset.toInt()
        
        // Input Mode Section
        g.method_25303(field_22793, "§l§fInput Mode", panelX + 20, currY, COLOR_TEXT)
        currY += 25
        
        inputModes.forEachIndexed { index, mode ->
            val isSelected = VoiceChatSystem.getInputMode() == index
            // Both range ends are inclusive, so the hover area is one pixel wider and taller than
            // the filled button.
            val isHovered = mx in (panelX + 20)..(panelX + 120) && my in currY..(currY + 25)
            
            g.method_25294(panelX + 20, currY, panelX + 120, currY + 25, 
                if (isSelected) COLOR_PRIMARY else if (isHovered) COLOR_CARD_HOVER else COLOR_BORDER)
            g.method_25303(field_22793, mode, panelX + 30, currY + 8, COLOR_TEXT)
            
            currY += 30
        }
        
        currY += 15
        
        // Activation Threshold
        g.method_25303(field_22793, "§l§fActivation Threshold", panelX + 20, currY, COLOR_TEXT)
        currY += 25
        
        val threshold = VoiceChatSystem.getActivationThreshold()
        // The percent label truncates, so a threshold of 0.257 reads 25%.
        g.method_25303(field_22793, "§7${(threshold * 100).toInt()}%", panelX + 20, currY, COLOR_TEXT_DIM)
        
        val thresholdSliderY = currY + 15
        g.method_25294(panelX + 20, thresholdSliderY, panelX + panelW - 20, thresholdSliderY + 10, COLOR_BORDER)
        // The fill is the threshold times the 360-pixel track; since updateSliderValue caps the
        // threshold at 0.3, the fill reaches at most 108 pixels.
        g.method_25294(panelX + 20, thresholdSliderY, 
            panelX + 20 + (threshold * (panelW - 40)).toInt(), thresholdSliderY + 10, COLOR_PRIMARY)
        
        currY += 40
        
        // Input Volume
        g.method_25303(field_22793, "§l§fInput Volume", panelX + 20, currY, COLOR_TEXT)
        currY += 25
        
        val inputVol = VoiceChatSystem.getInputVolume()
        g.method_25303(field_22793, "§7${(inputVol * 100).toInt()}%", panelX + 20, currY, COLOR_TEXT_DIM)
        
        val inputVolSliderY = currY + 15
        g.method_25294(panelX + 20, inputVolSliderY, panelX + panelW - 20, inputVolSliderY + 10, COLOR_BORDER)
        // Volumes run from 0 to 2, so a volume of 1.0 fills half the track while its label reads
        // 100%; values outside that range are clamped only for the bar, not the label.
        g.method_25294(panelX + 20, inputVolSliderY, 
            panelX + 20 + ((inputVol.coerceIn(0f, 2f) / 2f) * (panelW - 40)).toInt(), 
            inputVolSliderY + 10, COLOR_SUCCESS)
        
        currY += 40
        
        // Output Volume
        g.method_25303(field_22793, "§l§fOutput Volume", panelX + 20, currY, COLOR_TEXT)
        currY += 25
        
        val outputVol = VoiceChatSystem.getOutputVolume()
        g.method_25303(field_22793, "§7${(outputVol * 100).toInt()}%", panelX + 20, currY, COLOR_TEXT_DIM)
        
        val outputVolSliderY = currY + 15
        g.method_25294(panelX + 20, outputVolSliderY, panelX + panelW - 20, outputVolSliderY + 10, COLOR_BORDER)
        g.method_25294(panelX + 20, outputVolSliderY, 
            panelX + 20 + ((outputVol.coerceIn(0f, 2f) / 2f) * (panelW - 40)).toInt(), 
            outputVolSliderY + 10, COLOR_SUCCESS)
        
        currY += 40
        
        // Game Volume Mix
        g.method_25303(field_22793, "§l§fGame Volume Mix", panelX + 20, currY, COLOR_TEXT)
        currY += 25
        
        val gameMix = VoiceChatSystem.getGameVolumeMix()
        g.method_25303(field_22793, "§7${(gameMix * 100).toInt()}%", panelX + 20, currY, COLOR_TEXT_DIM)
        
        val gameMixSliderY = currY + 15
        g.method_25294(panelX + 20, gameMixSliderY, panelX + panelW - 20, gameMixSliderY + 10, COLOR_BORDER)
        g.method_25294(panelX + 20, gameMixSliderY, 
            panelX + 20 + (gameMix * (panelW - 40)).toInt(), gameMixSliderY + 10, COLOR_PRIMARY)
        
        currY += 40
        
        // Voice Level Indicator
        g.method_25303(field_22793, "§l§fCurrent Voice Level", panelX + 20, currY, COLOR_TEXT)
        currY += 25
        
        val voiceLevel = VoiceChatSystem.getVoiceLevel()
        g.method_25303(field_22793, "§7${(voiceLevel * 100).toInt()}%", panelX + 20, currY, COLOR_TEXT_DIM)
        
        // Voice level bar
        g.method_25294(panelX + 20, currY + 15, panelX + panelW - 20, currY + 25, COLOR_BORDER)
        // The fill is green only while the live level is strictly above the activation threshold,
        // otherwise it takes the track color. The level is not clamped, so a level above 1 draws
        // past the track's right end.
        val levelColor = if (voiceLevel > VoiceChatSystem.getActivationThreshold()) COLOR_SUCCESS else COLOR_BORDER
        g.method_25294(panelX + 20, currY + 15, 
            panelX + 20 + (voiceLevel * (panelW - 40)).toInt(), currY + 25, levelColor)
        
        currY += 40
        
        // Speaking Indicator
        val isSpeaking = VoiceChatSystem.isSpeaking()
        g.method_25303(field_22793, "§l§fStatus: ${if (isSpeaking) "§aSpeaking" else "§cMuted"}", 
            panelX + 20, currY, COLOR_TEXT)
        
        currY += 40
        
        // Keybind Settings
        g.method_25303(field_22793, "§l§fPush-to-Talk Key", panelX + 20, currY, COLOR_TEXT)
        currY += 25
        
        // The label is fixed text and does not reflect any stored key.
        val keyDisplay = if (isRebindingKey) "§ePress any key..." else "§fV (Default)"
        val keyHovered = mx in (panelX + 20)..(panelX + 200) && my in currY..(currY + 25)
        g.method_25294(panelX + 20, currY, panelX + 200, currY + 25, if (keyHovered || isRebindingKey) COLOR_CARD_HOVER else COLOR_BORDER)
        g.method_25303(field_22793, keyDisplay, panelX + 30, currY + 8, COLOR_TEXT)
        
        currY += 40
        
        g.method_44380()
        
        // Calculate max scroll
        maxScroll = Math.max(0.0, (currY - scrollOffset) - (panelY + panelH - 60))
        
        // Back button
        val backY = panelY + panelH - 50
        // Drawn after the clip ends, so the button stays at panelY+450 whatever the scroll.
        val isBackHovered = mx in (panelX + 20)..(panelX + 100) && my in backY..(backY + 30)
        g.method_25294(panelX + 20, backY, panelX + 100, backY + 30, if (isBackHovered) COLOR_CARD_HOVER else COLOR_BORDER)
        g.method_25303(field_22793, "§l§fBack", panelX + 35, backY + 10, COLOR_TEXT)
        
        super.method_25394(g, mx, my, delta)
    }
    
    override fun method_25401(mx: Double, my: Double, horizontal: Double, vertical: Double): Boolean {
        val panelW = 400
        val panelH = 500
        val panelX = (field_22789 - panelW) / 2
        val panelY = (field_22790 - panelH) / 2
        
        if (mx in panelX.toDouble()..(panelX + panelW).toDouble() &&
            my in (panelY + 60).toDouble()..(panelY + panelH - 60).toDouble()) {
            // Each wheel step moves 20 pixels; scrolling down lifts the rows, so the offset runs
            // from -maxScroll to 0. maxScroll comes from the last render and is never negative, so
            // coerceIn always gets a valid range and the offset stays 0 when everything fits.
            scrollOffset = (scrollOffset + (vertical * 20)).coerceIn(-maxScroll, 0.0)
            return true
        }
        
        return super.method_25401(mx, my, horizontal, vertical)
    }
    
    override fun method_25402(event: class_11909, doubleClick: Boolean): Boolean {
        // Only the left button is handled here. Other buttons fall through to the superclass.
        if (event.method_74245() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            // Cursor coordinates are truncated to Ints so they can be compared with the Int ranges
            // built below.
            val mx = event.comp_4798().toInt()
            val my = event.comp_4799().toInt()
            
            val panelW = 400
            val panelH = 500
            val panelX = (field_22789 - panelW) / 2
            val panelY = (field_22790 - panelH) / 2
            
            // First input mode button
            var currY = panelY + 70 + 25 + scrollOffset.toInt()
            // Rows take clicks only inside the clip region render draws them in; the Back button
            // lies below it.
            val inClip = my >= panelY + 60 && my < panelY + panelH - 60
            
            // Slider rows, laid out as drawn in render
            val thresholdSliderY = panelY + 70 + 25 + 30 * inputModes.size + 15 + 25 + 15 + scrollOffset.toInt()
            // The track spans panelX+20 to panelX+380, the same 360 pixels method_25394 multiplies
            // each value by.
            val sliderWidth = panelW - 40
            
            // thresholdSliderY repeats the steps method_25394 takes: 70 to the header, 25 to the
            // mode buttons, 90 for three buttons, 15 gap, 25 to the percent label and 15 to the
            // track, giving panelY+240 before scrolling.
            if (inClip && mx in (panelX + 20)..(panelX + panelW - 20) && my in thresholdSliderY..(thresholdSliderY + 10)) {
                draggingSlider = "threshold"
                updateSliderValue(mx, panelX, sliderWidth, "threshold")
                return true
            }
            
            // Each later track sits 65 below the previous one: 40 from a percent label to the next
            // header and 25 to its label, with the same 15 offset to the track on both.
            val inputVolSliderY = thresholdSliderY + 40 + 25
            if (inClip && mx in (panelX + 20)..(panelX + panelW - 20) && my in inputVolSliderY..(inputVolSliderY + 10)) {
                draggingSlider = "inputVol"
                updateSliderValue(mx, panelX, sliderWidth, "inputVol")
                return true
            }
            
            val outputVolSliderY = inputVolSliderY + 40 + 25
            if (inClip && mx in (panelX + 20)..(panelX + panelW - 20) && my in outputVolSliderY..(outputVolSliderY + 10)) {
                draggingSlider = "outputVol"
                updateSliderValue(mx, panelX, sliderWidth, "outputVol")
                return true
            }
            
            val gameMixSliderY = outputVolSliderY + 40 + 25
            if (inClip && mx in (panelX + 20)..(panelX + panelW - 20) && my in gameMixSliderY..(gameMixSliderY + 10)) {
                draggingSlider = "gameMix"
                updateSliderValue(mx, panelX, sliderWidth, "gameMix")
                return true
            }
            
            // Keybind button, below the voice level and status rows
            val keyButtonY = gameMixSliderY - 15 + 40 + 25 + 40 + 40 + 25
            if (inClip && mx in (panelX + 20)..(panelX + 200) && my in keyButtonY..(keyButtonY + 25)) {
                // Clicking again while waiting cancels the wait without a key press.
                isRebindingKey = !isRebindingKey
                playClickSound()
                return true
            }
            
            // Input Mode buttons
            inputModes.forEachIndexed { index, _ ->
                if (inClip && mx in (panelX + 20)..(panelX + 120) && my in currY..(currY + 25)) {
                    VoiceChatSystem.setInputMode(index)
                    playClickSound()
                    return true
                }
                currY += 30
            }
            
            // Back button
            val backY = panelY + panelH - 50
            // Not limited by inClip, because the button lies below the clipped area.
            if (mx in (panelX + 20)..(panelX + 100) && my in backY..(backY + 30)) {
                // This does nothing when the screen has no client. The click sound is still attempted
                // and the event still counts as handled.
                field_22787?.method_1507(parent)
                playClickSound()
                return true
            }
        }
        
        // Reached for buttons other than left, and for left clicks that hit none of the controls
        // above.
        return super.method_25402(event, doubleClick)
    }
    
    override fun method_25403(mouseButtonEvent: class_11909, dragX: Double, dragY: Double): Boolean {
        // The vertical position is ignored while dragging, so once a track is grabbed the cursor
        // can leave it and still set the value from x alone.
        if (draggingSlider != null && mouseButtonEvent.method_74245() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            val panelW = 400
            val panelX = (field_22789 - panelW) / 2
            val sliderWidth = panelW - 40
            // draggingSlider was checked for null at the start of this same call, which the !!
            // relies on.
            updateSliderValue(mouseButtonEvent.comp_4798().toInt(), panelX, sliderWidth, draggingSlider!!)
            return true
        }
        return super.method_25403(mouseButtonEvent, dragX, dragY)
    }
    
    override fun method_25406(mouseButtonEvent: class_11909): Boolean {
        if (mouseButtonEvent.method_74245() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            // Cleared on any left release, even when no drag was active, and the event still
            // passes to the superclass.
            draggingSlider = null
        }
        return super.method_25406(mouseButtonEvent)
    }
    
    override fun method_25404(keyEvent: class_11908): Boolean {
        // While waiting, every key is consumed here and never reaches the superclass handler.
        if (isRebindingKey) {
            // Any key ends rebinding; the key itself is not stored
            isRebindingKey = false
            playClickSound()
            return true
        }
        return super.method_25404(keyEvent)
    }
    
    private fun updateSliderValue(mx: Int, panelX: Int, sliderWidth: Int, slider: String) {
        // With panelX 227 and the cursor at x 407, relativeX is 180 and value is 0.5; a cursor
        // left or right of the track clamps to 0 or 1.
        val relativeX = (mx - panelX - 20).coerceIn(0, sliderWidth)
        val value = relativeX.toFloat() / sliderWidth
        
        // At value 0.5 the threshold stores 0.3 because of the cap, as does any position beyond
        // 30% of the track, while either volume stores 1.0; a name not listed changes nothing.
        when (slider) {
            "threshold" -> VoiceChatSystem.setActivationThreshold(value.coerceIn(0f, 0.3f)) // Max 30%
            "inputVol" -> VoiceChatSystem.setInputVolume(value * 2f)
            "outputVol" -> VoiceChatSystem.setOutputVolume(value * 2f)
            "gameMix" -> VoiceChatSystem.setGameVolumeMix(value)
        }
    }
    
    private fun playClickSound() {
        // Nothing plays when field_22787 or the result of method_1483 is null.
        field_22787?.method_1483()?.method_4873(
            class_1109.method_47978(class_3417.field_15015, 1.0f)
        )
    }
}
