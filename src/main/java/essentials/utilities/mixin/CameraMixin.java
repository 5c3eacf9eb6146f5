package essentials.utilities.mixin;

import essentials.utilities.client.features.visuals.CameraFeatures;

import net.minecraft.class_243;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * While the free camera is active, the camera stands at its own position instead of the player's eyes.
 */
@Mixin(class_4184.class)
public class CameraMixin {
    @Inject(method = "method_19326", at = @At("HEAD"), cancellable = true)
    private void essentials$freeCam(CallbackInfoReturnable<class_243> cir) {
        if (CameraFeatures.isActive()) {
            cir.setReturnValue(new class_243(CameraFeatures.getFakeX(), CameraFeatures.getFakeY(), CameraFeatures.getFakeZ()));
        }
    }
}
