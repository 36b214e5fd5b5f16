/*
 * Checks what crosses the mod's network channel. The skill-state reply carries the loadout and
 * whether the player may change Ultimate settings, and the client keeps at most 64 skills from it.
 * SkillEntry must encode and decode unchanged, and its encode refuses an over-long name.
 */
package br.com.zalrerix.rpgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.zalrerix.rpgui.client.ClientState;
import br.com.zalrerix.rpgui.network.RpgNetwork;

import io.netty.buffer.Unpooled;

import java.lang.reflect.Field;
import java.util.Collections;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.Test;

class WireTest {
    private static final SkillEntry KICK = new SkillEntry(SkillEntry.Source.TECHNIQUE, 2, 1, 15, "Neck Kick", "");

    @Test
    void requestSkillsBringsLoadoutAndPermission() {
        Play.fresh();
        RpgPlayerData.assign(Play.server(), 3, KICK);
        // Creative mode grants the Ultimate permission, and requestSkills brings both that
        // permission and the saved slot 3 to the client.
        Play.run("gamemode creative");
        RpgNetwork.requestSkills();
        assertEquals(KICK, ClientState.loadout().get(3));
        assertTrue(ClientState.ultimatePermissionKnown());
        assertTrue(ClientState.ultimateConfigAllowed());

        // newWorld(true) denies the permission until the player is given permission level 2.
        Play.game().newWorld(true);
        RpgNetwork.requestSkills();
        assertFalse(ClientState.ultimateConfigAllowed());
        Play.run("permission 2");
        RpgNetwork.requestSkills();
        assertTrue(ClientState.ultimateConfigAllowed());
    }

    @Test
    void integratedServerOwnerMayConfigure() {
        // In a fresh world the player owns the integrated server and is allowed to configure.
        Play.fresh();
        RpgNetwork.requestSkills();
        assertTrue(ClientState.ultimateConfigAllowed());
    }

    @Test
    void skillsPastSixtyFourAreSkippedAndTheLoadoutStillArrives() throws ReflectiveOperationException {
        Play.fresh();
        RpgPlayerData.assign(Play.server(), 3, KICK);
        // CHANNEL is private, so it is read by reflection in order to send a 70-entry reply
        // straight to the player.
        Field channel = RpgNetwork.class.getDeclaredField("CHANNEL");
        channel.setAccessible(true);
        ((SimpleChannel) channel.get(null)).send(PacketDistributor.PLAYER.with(Play::server),
                new RpgNetwork.SkillState(Collections.nCopies(70, KICK), RpgPlayerData.load(Play.server()), true));
        // The client keeps 64 of the 70 skills and still applies the loadout and permission from
        // the same packet.
        assertEquals(64, ClientState.skills().size());
        assertEquals(KICK, ClientState.loadout().get(3));
        assertTrue(ClientState.ultimateConfigAllowed());
    }

    @Test
    void skillEntryRoundTripsAndLongNamesAreRefused() {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        // A non-ASCII name, a fractional cost and a namespaced context must all come back equal
        // after encode and decode.
        SkillEntry fruit = new SkillEntry(SkillEntry.Source.DEVIL_FRUIT, 600, 300, 12.5, "Gomu ゴム", "minepiece:gomu_gomu_fruit");
        fruit.encode(buffer);
        assertEquals(fruit, SkillEntry.decode(buffer));
        // A name of 129 characters makes encode throw IllegalArgumentException.
        SkillEntry tooLong = new SkillEntry(SkillEntry.Source.HAK, 1, 1, 1, "x".repeat(129), "");
        assertThrows(IllegalArgumentException.class, () -> tooLong.encode(new FriendlyByteBuf(Unpooled.buffer())));
    }
}
