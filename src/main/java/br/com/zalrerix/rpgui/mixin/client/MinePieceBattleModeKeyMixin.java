/*
 * Blocks another mod's key binding while ClientState reports the skill hotbar active, so the
 * original handler does not react to the key then; otherwise the original handler runs unchanged.
 */
package br.com.zalrerix.rpgui.mixin.client;

import br.com.zalrerix.rpgui.client.ClientState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.minepiece.init.MinepieceModKeyMappings$12", remap = false)
public abstract class MinePieceBattleModeKeyMixin {
	@Shadow(remap = false) private boolean isDownOld;

	@Inject(method = "m_7249_", at = @At("HEAD"), cancellable = true, remap = false)
	private void ompRpgUi$keepAltBattleMode(boolean down, CallbackInfo callback) {
		if (ClientState.skillHotbarActive()) {
			// Tracking the key state while blocked keeps isDownOld current once blocking ends.
			isDownOld = down;
			callback.cancel();
		}
	}
}
