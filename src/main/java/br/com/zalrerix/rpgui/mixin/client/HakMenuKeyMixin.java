/*
 * Takes over a key binding declared in another mod so that pressing it opens this mod's unified
 * menu, and cancels the original handler on every call so it never runs.
 */
package br.com.zalrerix.rpgui.mixin.client;

import br.com.zalrerix.rpgui.client.ClientMenuHooks;
import br.com.zalrerix.rpgui.client.UltimateBridge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.mcreator.hakminepiece.init.HakminepieceModKeyMappings$2", remap = false)
public abstract class HakMenuKeyMixin {
	@Shadow(remap = false) private boolean isDownOld;

	@Inject(method = "m_7249_", at = @At("HEAD"), cancellable = true, remap = false,
			require = 0)
	private void ompRpgUi$openUnifiedHakiMenu(boolean down, CallbackInfo callback) {
		// Acts only on a fresh press, meaning the key is down now but was up at the previous call.
		if (isDownOld != down && down) {
			if (UltimateBridge.available()) {
				ClientMenuHooks.openObservationTab();
			} else {
				ClientMenuHooks.openInterfaceTab();
			}
		}
		isDownOld = down;
		callback.cancel();
	}
}
