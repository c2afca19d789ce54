/*
 * Keeps a static registry of parties, each holding a leader UUID and member UUID strings, and
 * keeps players' scoreboards in step as members join and leave. Lookups by id scan the registry
 * linearly. Dissolving removes a party, so the two-player constructor can hand its id out again.
 * Online status is checked through Bukkit on every call, so notifications and getMembers skip
 * members who are offline.
 */
package de.pelrarix.cardinal.customclasses.players;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.plugin.ConfigValues;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Party {

	private static List<Party> parties = new ArrayList<Party>();

	/**
	 * Returns the first party with this id, or null; the list is scanned in insertion order.
	 */
	public static Party getParty(int id) {
		for (Party p : parties) {
			if (p.getId() == id) {
				return p;
			}
		}
		return null;
	}

	public static List<Party> getParties() {
		return parties;
	}

	private int id;
	private String leader;
	private List<String> members = new ArrayList<String>();

	public Party(RPlayer leader, RPlayer firstMember) {
		// Picks the smallest positive id not in use: with parties 1, 2 and 4 registered, the loop
		// stops at 3.
		int i = 1;
		while (getParty(i) != null) {
			i++;
		}

		this.id = i;

		this.leader = leader.getUUID();
		leader.setParty(this.id);
		firstMember.setParty(this.id);
		// The party is registered before the members are added, so lookups by id already find it
		// while addMember runs.
		parties.add(this);
		addMember(leader);
		addMember(firstMember);
	}

	/**
	 * Registers a party with a given id and leader but no members; unlike the other constructor,
	 * it does not check the id against existing parties and does not list the leader as a member.
	 */
	public Party(int id, String uuid) {
		this.id = id;
		this.leader = uuid;
		parties.add(this);
	}

	public int getId() {
		return id;
	}

	public RPlayer getLeader() {
		return Bukkit.getPlayer(UUID.fromString(leader)) != null ? RPlayer.getRPlayer(Bukkit.getPlayer(UUID.fromString(leader))) : null;
	}

	/**
	 * Only the id and the leader UUID go into the stored string, in the form id:3;leader:<uuid>;
	 * members are not written.
	 */
	public void save() {
		Cardinal.getPartiesTable().insertUpdate(
				"id:" + getId() + ";leader:" + leader);
	}

	public void dissolve() {
		// Message to all members
		for (String player : members) {
			// Offline members are skipped, so their party state is left unchanged.
			Player ps = Bukkit.getPlayer(UUID.fromString(player));
			if (ps == null) {
				continue;
			}
			RPlayer.getRPlayer(ps).setParty(-1);
			RPlayer.getRPlayer(ps).updateScoreboard();
			RPlayer.getRPlayer(ps).getPlayer()
					.sendMessage(ConfigValues.PARTY_DISSOLVED);
		}
		// Removing the party frees its id for the next two-player constructor.
		parties.remove(this);
	}

	public void addMember(RPlayer rPlayer) {
		// A member re-joining after a quit is still listed and is not listed twice.
		if (!members.contains(rPlayer.getUUID()))
			members.add(rPlayer.getUUID());
		// setParty runs even when the member was already listed; every online member's scoreboard
		// is then refreshed so all of them see the new roster.
		rPlayer.setParty(this);
		for (String pl : members) {
			Player ps = Bukkit.getPlayer(UUID.fromString(pl));
			if (ps == null) {
				continue;
			}
			RPlayer rps = RPlayer.getRPlayer(ps);
			rps.updateScoreboard();
		}
	}

	public void removeMember(RPlayer rPlayer) {
		// The member leaves the list before the checks run. A party of two therefore drops to one
		// member and is dissolved, and a leaving leader gets no dissolve message.
		members.remove(rPlayer.getUUID());
		rPlayer.setParty(-1);
		// getLeader returns null while the leader is offline, and then only the size check can
		// dissolve the party.
		if (rPlayer == getLeader() || members.size() <= 1) {
			dissolve();
		}
		// This loop also runs after a dissolve and refreshes the remaining members a second time.
		for (String pl : members) {
			Player ps = Bukkit.getPlayer(UUID.fromString(pl));
			if (ps == null) {
				continue;
			}
			RPlayer rps = RPlayer.getRPlayer(ps);
			rps.updateScoreboard();

		}
		// The leaving player's scoreboard is refreshed last, after their party was set to -1.
		rPlayer.updateScoreboard();
	}

	/**
	 * Builds a fresh list of online members in join order; offline members are left out, so the
	 * size can be smaller than the stored roster.
	 */
	public List<RPlayer> getMembers() {
		List<RPlayer> ret = new ArrayList<RPlayer>();
		for (String uuid : members) {
			Player ps = Bukkit.getPlayer(UUID.fromString(uuid));
			if (ps == null) {
				continue;
			}
			ret.add(RPlayer.getRPlayer(ps));
		}
		return ret;
	}
}
