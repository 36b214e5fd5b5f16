/*
 * Suppresses two overlays of another mod while the hideMinePieceBattleHud preference is on, by
 * cancelling their static eventHandler at its head; with the preference off they render as before.
 */
package br.com.zalrerix.rpgui.mixin.client;

import br.com.zalrerix.rpgui.client.ClientPreferences;

import net.minecraftforge.client.event.RenderGuiEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = {
		"net.mcreator.minepiece.client.screens.OverlayBackGroundOverlay",
		"net.mcreator.minepiece.client.screens.OverlayDefaultOverlay"
}, remap = false)
public abstract class MinePieceBattleHudMixin {
	@Inject(method = "eventHandler", at = @At("HEAD"), cancellable = true, remap = false)
	private static void ompRpgUi$hideBattleHud(RenderGuiEvent.Pre event, CallbackInfo callback) {
		// The preference is read on every call, so a change of preference applies at the next
		// render event.
		if (ClientPreferences.hideMinePieceBattleHud()) {
			callback.cancel();
		}
	}
}
