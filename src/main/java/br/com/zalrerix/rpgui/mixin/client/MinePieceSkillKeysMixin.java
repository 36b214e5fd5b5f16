/*
 * Disables four key bindings of another mod while the hideMinePieceBattleHud preference is on, the
 * same preference that hides that mod's battle overlays; with it off, the original handlers run.
 */
package br.com.zalrerix.rpgui.mixin.client;

import br.com.zalrerix.rpgui.client.ClientPreferences;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = {
		"net.mcreator.minepiece.init.MinepieceModKeyMappings$1",
		"net.mcreator.minepiece.init.MinepieceModKeyMappings$2",
		"net.mcreator.minepiece.init.MinepieceModKeyMappings$3",
		"net.mcreator.minepiece.init.MinepieceModKeyMappings$11"
}, remap = false)
public abstract class MinePieceSkillKeysMixin {
	@Shadow(remap = false) private boolean isDownOld;

	@Inject(method = "m_7249_", at = @At("HEAD"), cancellable = true, remap = false)
	private void ompRpgUi$disableNativeSkillKeys(boolean down, CallbackInfo callback) {
		// One mixin covers all four binding classes, since each target has its own isDownOld field
		// and shares the same method.
		if (ClientPreferences.hideMinePieceBattleHud()) {
			// Keeping isDownOld in step while blocked avoids a stale state when the preference is
			// turned off.
			isDownOld = down;
			callback.cancel();
		}
	}
}
