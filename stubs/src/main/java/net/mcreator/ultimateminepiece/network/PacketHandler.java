// Stand-in for Ultimate MinePiece (ultimateminepiece): only what the mod reaches by name, doing its work for real.
package net.mcreator.ultimateminepiece.network;

import java.util.Map;
import java.util.TreeMap;

import standin.Log;

public class PacketHandler {
    /** The settings the server has for the player. */
    public static volatile Map<String, Object> serverValues = Map.of();

    /** Delivers a packet to the server in this process. */
    public static void sendToServer(Object message) {
        if (message instanceof ConquerorsConfigSyncPacket packet) {
            serverValues = packet.values;
            Log.line("[ultimateminepiece] server now has " + new TreeMap<>(serverValues));
        }
    }
}
