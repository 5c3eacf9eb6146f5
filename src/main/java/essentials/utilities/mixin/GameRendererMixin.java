package essentials.utilities.mixin;

import essentials.utilities.client.features.visuals.ZoomFeature;

import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Divides the field of view the game renders with by the zoom factor (1.0 unless zooming).
 */
@Mixin(class_757.class)
public class GameRendererMixin {
    @Inject(method = "method_3196", at = @At("RETURN"), cancellable = true)
    private void essentials$zoom(CallbackInfoReturnable<Float> cir) {
        cir.setReturnValue((float) (cir.getReturnValue() / ZoomFeature.INSTANCE.getZoomFactor()));
    }
}
