// Stand-in for Ultimate MinePiece (ultimateminepiece): only what the mod reaches by name, doing its work for real.
package net.mcreator.ultimateminepiece;

import net.minecraftforge.fml.common.Mod;

import standin.Log;

@Mod("ultimateminepiece")
public class UltimateminepieceMod {
    public UltimateminepieceMod() {
        Log.line("[ultimateminepiece] loaded");
    }
}
