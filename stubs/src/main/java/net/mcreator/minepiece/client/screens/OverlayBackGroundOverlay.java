// Stand-in for MinePiece (minepiece): only what the mod reaches by name, doing its work on the player's state.
package net.mcreator.minepiece.client.screens;


import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import standin.Log;

/** Part of MinePiece's battle HUD: the panel behind it. */
@Mod.EventBusSubscriber({ Dist.CLIENT })
public class OverlayBackGroundOverlay {
    @SubscribeEvent
    public static void eventHandler(RenderGuiEvent.Pre event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft == null || minecraft.f_91074_ == null) return;
        event.getGuiGraphics().m_280509_(4, 4, 124, 30, 0xC0402010);
        Log.line("[minepiece] drew the battle HUD panel");
    }
}
