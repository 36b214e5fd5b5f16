/*
 * Defines the client-server channel for the skill loadout UI and the messages sent over it. The
 * client asks for skills with RequestSkills; the server discovers them, caches the list per player
 * together with a context string, and replies with SkillState, which the client hands to
 * ClientState. AssignSkill names a skill by its index in the client's list, so the server resolves
 * it against the cached list only while the cached context still matches. UseSkill, SetBattleMode,
 * ToggleHakSetting and OpenCrewMenu forward player input to MinePieceBridge. Every server handler
 * does its work in the queued task and ignores a message with no sender.
 */
package br.com.zalrerix.rpgui.network;

import br.com.zalrerix.rpgui.AdminAccess;
import br.com.zalrerix.rpgui.MinePieceBridge;
import br.com.zalrerix.rpgui.OmpRpgUi;
import br.com.zalrerix.rpgui.RpgPlayerData;
import br.com.zalrerix.rpgui.SkillEntry;
import br.com.zalrerix.rpgui.client.ClientState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class RpgNetwork {
	/**
	 * Both sides must report exactly this version string, because the channel accepts a peer only
	 * when PROTOCOL::equals holds for that peer's version; a change to the message set needs a new
	 * value.
	 */
	private static final String PROTOCOL = "4";
	private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
			new ResourceLocation(OmpRpgUi.MODID, "main"), () -> PROTOCOL,
			PROTOCOL::equals, PROTOCOL::equals);
	/**
	 * Keyed by player UUID. RequestSkills replaces the entry, and AssignSkill reads it.
	 */
	private static final Map<UUID, DiscoveryCache> DISCOVERY_CACHE = new ConcurrentHashMap<>();
	/**
	 * Message ids are handed out in registration order, so both sides must register the messages
	 * in the same order to get matching ids.
	 */
	private static int messageId;

	private RpgNetwork() {}

	public static void register() {
		CHANNEL.registerMessage(messageId++, RequestSkills.class, RequestSkills::encode, RequestSkills::decode, RequestSkills::handle);
		CHANNEL.registerMessage(messageId++, SkillState.class, SkillState::encode, SkillState::decode, SkillState::handle);
		CHANNEL.registerMessage(messageId++, AssignSkill.class, AssignSkill::encode, AssignSkill::decode, AssignSkill::handle);
		CHANNEL.registerMessage(messageId++, UseSkill.class, UseSkill::encode, UseSkill::decode, UseSkill::handle);
		CHANNEL.registerMessage(messageId++, SetBattleMode.class, SetBattleMode::encode, SetBattleMode::decode,
				SetBattleMode::handle);
		CHANNEL.registerMessage(messageId++, ToggleHakSetting.class, ToggleHakSetting::encode, ToggleHakSetting::decode,
				ToggleHakSetting::handle);
		CHANNEL.registerMessage(messageId++, OpenCrewMenu.class, OpenCrewMenu::encode, OpenCrewMenu::decode,
				OpenCrewMenu::handle);
	}

	public static void requestSkills() { CHANNEL.sendToServer(new RequestSkills()); }
	public static void assignSkill(int slot, SkillEntry skill) {
		// The skill is sent as its position in the last list received from the server. indexOf
		// gives -1 for a skill not in that list, and the server treats that as clearing the slot.
		CHANNEL.sendToServer(new AssignSkill(slot, ClientState.skills().indexOf(skill)));
	}
	public static void useSkill(int slot, boolean pressed) { CHANNEL.sendToServer(new UseSkill(slot, pressed)); }
	public static void setBattleMode(boolean active) { CHANNEL.sendToServer(new SetBattleMode(active)); }
	public static void toggleHakSetting(int setting) { CHANNEL.sendToServer(new ToggleHakSetting(setting)); }
	public static void openCrewMenu() { CHANNEL.sendToServer(new OpenCrewMenu()); }

	private static void sendState(ServerPlayer player, List<SkillEntry> skills) {
		// Sends the given skills, the player's saved loadout and whether the player may configure
		// the ultimate, to that player only.
		CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SkillState(skills, RpgPlayerData.load(player),
				AdminAccess.canConfigureUltimate(player)));
	}
	public record RequestSkills() {
		static void encode(RequestSkills message, FriendlyByteBuf buffer) {}
		static RequestSkills decode(FriendlyByteBuf buffer) { return new RequestSkills(); }
		static void handle(RequestSkills message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			// Forge calls handle on the network thread, so the player work is queued to run on the
			// main thread.
			context.enqueueWork(() -> {
				ServerPlayer player = context.getSender();
				if (player == null) return;
				List<SkillEntry> skills = MinePieceBridge.discoverSkills(player);
				String discoveryContext = MinePieceBridge.discoveryContext(player);
				// The cache keeps exactly the list that was just sent, so a later AssignSkill
				// index points at the same entry the client saw.
				DISCOVERY_CACHE.put(player.m_20148_(),
						new DiscoveryCache(discoveryContext, skills, player.m_9236_().m_46467_()));
				sendState(player, skills);
			});
			context.setPacketHandled(true);
		}
	}

	public record SkillState(List<SkillEntry> skills, List<SkillEntry> loadout, boolean canConfigureUltimate) {
		static void encode(SkillState message, FriendlyByteBuf buffer) {
			writeList(buffer, message.skills);
			writeList(buffer, message.loadout);
			buffer.writeBoolean(message.canConfigureUltimate);
		}
		/**
		 * At most 64 skills and 9 loadout entries are kept; the nine loadout entries match slots 0
		 * to 8.
		 */
		static SkillState decode(FriendlyByteBuf buffer) { return new SkillState(readList(buffer, 64),
				readList(buffer, RpgPlayerData.SLOT_COUNT), buffer.readBoolean()); }
		static void handle(SkillState message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			// ClientState.accept receives the decoded lists on the client's main thread.
			context.enqueueWork(() -> ClientState.accept(message.skills, message.loadout, message.canConfigureUltimate));
			context.setPacketHandled(true);
		}
	}

	public record AssignSkill(int slot, int skillIndex) {
		static void encode(AssignSkill message, FriendlyByteBuf buffer) {
			buffer.m_130130_(message.slot);
			// Shifted by one so an empty selection (-1) is sent as 0.
			buffer.m_130130_(message.skillIndex + 1);
		}
		/**
		 * Reads the slot and then the index, in the order they were written, and undoes the shift
		 * by one.
		 */
		static AssignSkill decode(FriendlyByteBuf buffer) { return new AssignSkill(buffer.m_130242_(), buffer.m_130242_() - 1); }
		static void handle(AssignSkill message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			context.enqueueWork(() -> {
				ServerPlayer player = context.getSender();
				// Slots outside 0 to SLOT_COUNT - 1, and messages with no sender, are dropped
				// without a reply.
				if (player == null || message.slot < 0 || message.slot >= RpgPlayerData.SLOT_COUNT) return;
				DiscoveryCache cache = DISCOVERY_CACHE.get(player.m_20148_());
				// A negative index always clears the slot, even when there is no cache.
				if (message.skillIndex < 0) {
					RpgPlayerData.assign(player, message.slot, SkillEntry.EMPTY);
				} else if (cache != null && cache.context.equals(MinePieceBridge.discoveryContext(player))
						&& message.skillIndex < cache.skills.size()) {
					// The index is applied only if the player's discovery context still equals the
					// cached one and the index is in range. For example, with 5 cached skills,
					// index 5 or a changed context assigns nothing.
					RpgPlayerData.assign(player, message.slot, cache.skills.get(message.skillIndex));
				}
				// The reply goes out even when nothing was assigned, so the client resyncs. With
				// no cache, it carries an empty skill list but still includes the saved loadout.
				sendState(player, cache == null ? List.of() : cache.skills);
			});
			context.setPacketHandled(true);
		}
	}

	public record UseSkill(int slot, boolean pressed) {
		static void encode(UseSkill message, FriendlyByteBuf buffer) {
			buffer.m_130130_(message.slot);
			buffer.writeBoolean(message.pressed);
		}
		static UseSkill decode(FriendlyByteBuf buffer) { return new UseSkill(buffer.m_130242_(), buffer.readBoolean()); }
		static void handle(UseSkill message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			context.enqueueWork(() -> {
				ServerPlayer player = context.getSender();
				// Rejects slots outside 0 to SLOT_COUNT - 1 before indexing the saved loadout.
				if (player == null || message.slot < 0 || message.slot >= RpgPlayerData.SLOT_COUNT) return;
				SkillEntry skill = RpgPlayerData.load(player).get(message.slot);
				// Press and release each send a message, so pressed tells the bridge which of the
				// two this is.
				MinePieceBridge.useSkill(player, skill, message.pressed);
			});
			context.setPacketHandled(true);
		}
	}

	public record SetBattleMode(boolean active) {
		static void encode(SetBattleMode message, FriendlyByteBuf buffer) { buffer.writeBoolean(message.active); }
		static SetBattleMode decode(FriendlyByteBuf buffer) { return new SetBattleMode(buffer.readBoolean()); }
		static void handle(SetBattleMode message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			context.enqueueWork(() -> {
				ServerPlayer player = context.getSender();
				if (player != null) MinePieceBridge.setBattleMode(player, message.active);
			});
			context.setPacketHandled(true);
		}
	}

	public record ToggleHakSetting(int setting) {
		static void encode(ToggleHakSetting message, FriendlyByteBuf buffer) { buffer.m_130130_(message.setting); }
		static ToggleHakSetting decode(FriendlyByteBuf buffer) { return new ToggleHakSetting(buffer.m_130242_()); }
		static void handle(ToggleHakSetting message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			context.enqueueWork(() -> {
				ServerPlayer player = context.getSender();
				// Only settings 0, 1 and 2 are passed on; any other value is dropped without a
				// reply.
				if (player != null && message.setting >= 0 && message.setting <= 2)
					MinePieceBridge.toggleHakSetting(player, message.setting);
			});
			context.setPacketHandled(true);
		}
	}

	public record OpenCrewMenu() {
		static void encode(OpenCrewMenu message, FriendlyByteBuf buffer) {}
		static OpenCrewMenu decode(FriendlyByteBuf buffer) { return new OpenCrewMenu(); }
		static void handle(OpenCrewMenu message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			context.enqueueWork(() -> {
				ServerPlayer player = context.getSender();
				if (player != null) MinePieceBridge.openCrewMenu(player);
			});
			context.setPacketHandled(true);
		}
	}

	private static void writeList(FriendlyByteBuf buffer, List<SkillEntry> entries) {
		// Writes the count first and then each entry in order, which is the layout readList
		// expects.
		buffer.m_130130_(entries.size());
		entries.forEach(entry -> entry.encode(buffer));
	}

	private static List<SkillEntry> readList(FriendlyByteBuf buffer, int maximum) {
		// A larger count from the sender is clipped to maximum. For example, 100 announced skills
		// with a maximum of 64 keeps 64; the rest are still read, so the fields after them line up.
		int count = buffer.m_130242_();
		int size = Math.min(count, maximum);
		List<SkillEntry> entries = new ArrayList<>(size);
		for (int index = 0; index < count; index++) {
			SkillEntry entry = SkillEntry.decode(buffer);
			if (index < size) entries.add(entry);
		}
		// Returns an unmodifiable copy, so callers cannot change the decoded list.
		return List.copyOf(entries);
	}

	/**
	 * Ties a discovered skill list to the discovery context it was found under.
	 */
	private record DiscoveryCache(String context, List<SkillEntry> skills, long gameTime) {}
}
