/*
 * Redirects another mod's key binding to open the crew tab of this mod's unified menu, and cancels
 * the original handler on every call.
 */
package br.com.zalrerix.rpgui.mixin.client;

import br.com.zalrerix.rpgui.client.ClientMenuHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.minepiece.init.MinepieceModKeyMappings$10", remap = false)
public abstract class MinePieceCrewKeyMixin {
	@Shadow(remap = false) private boolean isDownOld;

	@Inject(method = "m_7249_", at = @At("HEAD"), cancellable = true, remap = false)
	private void ompRpgUi$openUnifiedCrewMenu(boolean down, CallbackInfo callback) {
		// Only the change from up to down opens the tab, so holding the key does not reopen it on
		// each call.
		if (isDownOld != down && down) {
			ClientMenuHooks.openCrewTab();
		}
		isDownOld = down;
		callback.cancel();
	}
}
