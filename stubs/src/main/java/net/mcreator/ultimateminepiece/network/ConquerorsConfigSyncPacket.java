// Stand-in for Ultimate MinePiece (ultimateminepiece): only what the mod reaches by name, doing its work for real.
package net.mcreator.ultimateminepiece.network;

import java.util.Map;

import net.mcreator.ultimateminepiece.client.ConquerorsHakiConfigHandler;

/** The client's Conqueror's Haki settings, as taken when the packet is made. */
public class ConquerorsConfigSyncPacket {
    final Map<String, Object> values;

    public ConquerorsConfigSyncPacket() {
        this.values = ConquerorsHakiConfigHandler.values();
    }
}
