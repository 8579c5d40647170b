/*
 * Each test loads GMain through a fresh Console in a JUnit temporary folder, with System.out
 * redirected into a buffer, so every message the server and the players receive can be read back
 * as text. The tests feed console lines such as join, quit, wait, hit, shoot and click, then check
 * both the captured text and GMain's state, role lists and spawns. The role helpers read the first
 * entry of GMain's lists, so they only work once a round has started. The real output stream is
 * put back after each test.
 */
package fr.selridex.myminigame;

import static org.junit.jupiter.api.Assertions.*;

import fr.selridex.myminigame.commands.CommandIndex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * The plug-in as the stand-in server loads it, driven by console lines.
 */
class MinigameTest {
	/**
	 * Saved once, before any test redirects System.out, so restoreOut can always put the real
	 * stream back.
	 */
	private static final PrintStream STDOUT = System.out;
	@TempDir
	File dir;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Console console;
	private GMain main;

	@BeforeEach
	void enable() throws Exception {
		// Autoflush makes each println reach the buffer at once, so run sees it straight away.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		// A new Console on the temporary folder gives each test, and each second call of enable,
		// its own server, with config.yml written into that folder.
		console = new Console(dir);
		main = (GMain) console.load(getClass().getClassLoader());
	}

	@AfterEach
	void restoreOut() {
		System.setOut(STDOUT);
	}

	/** Runs the console lines and returns what they printed. */
	private String run(String... lines) {
		// Cleared first so the returned text holds only what these lines printed.
		out.reset();
		for(String line : lines) console.handle(line);
		return out.toString(StandardCharsets.UTF_8);
	}

	private Player player(String name) {
		// Gives null once the player has quit or been kicked, since only online players are
		// searched.
		for(Player p : Bukkit.getServer().getOnlinePlayers()) if(p.getName().equals(name)) return p;
		return null;
	}

	private static int count(String text, String part) {
		// Pattern.quote is needed because parts contain the regex character |. The -1 keeps
		// trailing empty pieces, so a match at the very end still counts: "x | y | " split on " |
		// " gives x, y and an empty piece, so the count is 2.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	/** The win titles reached all three players and one restart gave its warning once. */
	private static void assertOneWin(String said, String winners) {
		// Exactly 3 titles means every player of the round saw the result once, eliminated ones
		// included.
		assertEquals(3, count(said, "title: " + winners + " | §6ont gagné !"), said);
		assertEquals(1, count(said, "redémarre dans 10 secondes"), said);
	}

	/** Three players join and the countdown runs out: the round is on. */
	private void startRound() {
		// The wait of 21 is meant to outlast the 20-second countdown, which is announced as "dans
		// §c20s".
		run("join a", "join b", "join c", "wait 21");
	}

	private String murderer() {
		// get(0) throws when the list is empty, so call this only after the roles are drawn.
		return main.getMurder().get(0).getName();
	}

	private String detective() {
		return main.getDetective().get(0).getName();
	}

	private String innocent() {
		return main.getInocents().get(0).getName();
	}

	private boolean allListsEmpty() {
		return main.getAllPlayers().isEmpty() && main.getPlayers().isEmpty() && main.getMurder().isEmpty()
				&& main.getInocents().isEmpty() && main.getDetective().isEmpty();
	}

	@Test
	void enableSavesConfigBindsCommandAndReadsSpawns() {
		assertTrue(main.isState(GState.WAITING));
		assertTrue(new File(dir, "plugins/MyMinigame/config.yml").isFile());
		assertTrue(main.getCommand("shopnpc").getExecutor() instanceof CommandIndex);
		assertEquals(12, main.getSpawns().size());
		for(int n = 1; n <= 12; n++) {
			Location spawn = main.getSpawns().get(n - 1);
			assertSame(Bukkit.getWorld("world"), spawn.getWorld());
			assertEquals(main.getConfig().getInt("config.spawns.yawpos" + n), spawn.getYaw(), "yaw " + n);
			assertEquals(main.getConfig().getInt("config.spawns.pitchpos" + n), spawn.getPitch(), "pitch " + n);
		}
		// While the game is waiting, damage is expected to be cancelled.
		String said = run("join a", "hurt a 5");
		assertTrue(said.contains("[a] teleported to world 0.0,70.0,0.0"), said);
		assertTrue(said.contains("a takes no damage"), said);
	}

	@Test
	void shopnpcSpawnsTheShopVillagerForPlayersOnly() {
		// The console's attempt is refused, so only the player's villager is spawned.
		String said = run("join a", "cmd a shopnpc", "cmd console shopnpc");
		List<Entity> entities = Bukkit.getWorld("world").getEntities();
		assertEquals(1, entities.size());
		Villager npc = (Villager) entities.get(0);
		assertEquals("§cMurder Shop", npc.getCustomName());
		assertTrue(npc.isCustomNameVisible());
		// assertSame checks that the villager stands on the very Location object the player holds.
		assertSame(player("a").getLocation(), npc.getLocation());
		assertTrue(said.contains("[console] §cSeul un joueur peut utiliser cette commande."), said);
	}

	@Test
	void shopBuysAndSellsForGoldAndKeepsItsItems() {
		// #1 refers to the villager, the first entity spawned in the world.
		run("join a", "cmd a shopnpc", "give a GOLD_INGOT 12", "interact a #1");
		Inventory menu = player("a").getOpenInventory();
		PlayerInventory inv = player("a").getInventory();
		assertEquals("§cMurder Shop", menu.getTitle());
		assertEquals(Material.BOW, menu.getItem(1).getType());
		assertEquals(Material.ARROW, menu.getItem(2).getType());
		assertTrue(menu.getItem(1).getItemMeta().getLore().contains("§aAchat : 10.0§l$"));

		run("click a 1");
		assertTrue(inv.contains(Material.BOW));
		// Buying the bow takes 10 of the 12 ingots, leaving exactly 2.
		assertTrue(inv.contains(Material.GOLD_INGOT, 2) && !inv.contains(Material.GOLD_INGOT, 3));
		// With only 2 ingots left, the arrow purchase is refused and nothing is given.
		assertTrue(run("click a 2").contains("[a] §cPas assez de lingots d'or."));
		assertFalse(inv.contains(Material.ARROW));

		run("click a 1 right");
		assertFalse(inv.contains(Material.BOW));
		// Selling the bow back raises the ingots from 2 to exactly 10, so the sell price pays 8.
		assertTrue(inv.contains(Material.GOLD_INGOT, 10) && !inv.contains(Material.GOLD_INGOT, 11));
		assertTrue(run("click a 1 right").contains("[a] §cVous n'avez rien à vendre."));
		// The menu slot still holds the bow because every click on the shop is cancelled.
		assertEquals(Material.BOW, menu.getItem(1).getType());
	}

	@Test
	void quitStopsTheCountdownAndEndsTheRound() {
		// A player who quits before anyone else joins must break nothing. When b quits during the
		// countdown, the game is expected to return to WAITING and reset a's level to 20.
		String said = run("join z", "quit z", "join a", "join b", "wait 1", "quit b", "wait 5");
		assertEquals(0, count(said, "failed"), said);
		assertTrue(main.isState(GState.WAITING));
		assertEquals(20, player("a").getLevel());

		said = run("join b", "join c", "quit c", "wait 21", "join d");
		// c joins and quits within the same countdown, yet only one GAutoStart may be scheduled
		// and only one 20s announcement sent.
		assertEquals(1, count(said, "scheduled GAutoStart"), said);
		assertEquals(1, count(said, "dans §c20s"), said);
		assertTrue(main.isState(GState.PLAYING));
		String murderer = main.getMurder().get(0).getName();
		String other = murderer.equals("a") ? "b" : "a";
		// When the murderer quits first, the other player is told the round has ended, and
		// spectator d is kicked along with the rest.
		said = run("quit " + murderer, "quit " + other);
		assertTrue(said.contains("[" + other + "] title: §cLe meurtrier s'est déconnecté"), said);
		assertTrue(said.contains("[d] kicked: §aPartie terminée"), said);
		assertTrue(allListsEmpty() && main.isState(GState.WAITING));
		assertEquals(0, count(said, "failed"), said);
	}

	@Test
	void joinCountsPlayersUntilTheRoundStartsThenMakesSpectators() {
		String said = run("join a", "join b", "wait 1");
		assertTrue(said.contains("[a] teleported to world 0.0,70.0,0.0 yaw -177.9 pitch 1.9"), said);
		assertTrue(said.contains("§ea§e a rejoint la partie §c<1/12>") && said.contains("§eb§e a rejoint la partie §c<2/12>"), said);
		assertEquals(GameMode.ADVENTURE, player("a").getGameMode());
		assertEquals(20, player("b").getLevel());

		said = run("wait 20", "join c");
		assertEquals(GameMode.SPECTATOR, player("c").getGameMode());
		assertTrue(said.contains("[c] §cLa partie a déjà commencé") && said.contains("[c] title: §cPartie en cours | §7Vous êtes spectateur"), said);
		assertFalse(main.getPlayers().contains(player("c")));
		assertTrue(main.getAllPlayers().contains(player("c")));
		// A spectator who leaves and joins again must not be counted twice, so the total stays at
		// 3.
		run("quit c", "join c");
		assertEquals(3, main.getAllPlayers().size());
	}

	@Test
	void countdownDrawsTheRolesAndStartsTheRound() throws Exception {
		String said = run("join a", "join b", "join c", "wait 21");
		// The countdown speaks only at 20, 10, 5 and 1 seconds left, never at 19.
		for(String left : new String[] {"20s", "10s", "5s", "1s"}) assertTrue(said.contains("dans §c" + left), left);
		assertFalse(said.contains("dans §c19s"));
		assertTrue(main.isState(GState.PLAYING));
		assertEquals(1, main.getMurder().size());
		assertEquals(1, main.getDetective().size());
		assertNotEquals(murderer(), detective());
		assertEquals(1, main.getInocents().size());
		// Players are expected on the spawns in join order, each on the very Location object from
		// the list.
		for(int i = 0; i < 3; i++) assertSame(main.getSpawns().get(i), main.getPlayers().get(i).getLocation());
		assertTrue(said.contains("[" + murderer() + "] title: §cMeurtrier"), said);
		assertTrue(said.contains("[" + detective() + "] title: §9Détective"), said);
		assertTrue(said.contains("[" + innocent() + "] title: §aInnocents"), said);

		File config = new File(dir, "plugins/MyMinigame/config.yml");
		// Lowers minplayers to 1. Calling enable again on the same folder then reads the edited
		// file.
		Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("minplayers: 2", "minplayers: 1"));
		enable();
		// The test fails if the one-player round cannot be drawn and started within 5 seconds.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> run("join a", "wait 21"));
		assertEquals(List.of(player("a")), main.getMurder());
		assertTrue(main.getDetective().isEmpty() && main.isState(GState.PLAYING));
	}

	@Test
	void gameCycleFeedsArmsPaysAndEndsTheRound() {
		startRound();
		Player m = main.getMurder().get(0), d = main.getDetective().get(0);
		// Hunger is lowered first so the round's refill to 20 can be seen.
		m.setFoodLevel(3);
		String said = run("wait 20");
		assertEquals(20, m.getFoodLevel());
		// A countdown title ending at 1 must reach each of the three players once.
		assertEquals(3, count(said, "title: 1 | "));
		assertTrue(said.contains("[" + innocent() + "] title: §aDistribution des armes !"), said);
		assertEquals(Material.IRON_SWORD, m.getInventory().getItem(0).getType());
		assertEquals(Material.BOW, d.getInventory().getItem(0).getType());
		assertTrue(d.getInventory().contains(Material.ARROW, 1) && !d.getInventory().contains(Material.ARROW, 2));
		String sidebar = m.getScoreboard().getObjective(DisplaySlot.SIDEBAR).toString();
		assertTrue(sidebar.startsWith("§cMurder") && sidebar.contains("Joueurs: §e3") && sidebar.contains("Rôle: §eMurder")
				&& sidebar.contains("Temps restant: §e5min"), sidebar);

		// After another 20 seconds, the murderer is expected to have earned gold and the detective
		// a second arrow, while the murderer still gets no arrows.
		run("wait 20");
		assertTrue(m.getInventory().contains(Material.GOLD_INGOT, 1));
		assertTrue(d.getInventory().contains(Material.ARROW, 2));
		assertFalse(m.getInventory().contains(Material.ARROW));

		// Waiting out the rest of the round should schedule one restart and kick all three
		// players.
		said = run("wait 340");
		assertEquals(1, count(said, "scheduled GAutoRestart"), said);
		assertEquals(3, count(said, "kicked: §aPartie terminée"), said);
	}

	@Test
	void damageEliminatesOnlyInTheRoundAndSparesTheShop() {
		String said = run("join a", "join b", "hurt a 30");
		assertTrue(said.contains("a takes no damage"), said);
		assertTrue(main.getPlayers().contains(player("a")));
		run("join c", "wait 21", "cmd a shopnpc");
		// #1 is the shop villager spawned just before, which must take no damage even during the
		// round.
		assertTrue(run("hurt #1 5").contains("#1 Villager takes no damage"));

		said = run("hurt " + innocent() + " 30");
		Player out = player(innocent());
		assertEquals(GameMode.SPECTATOR, out.getGameMode());
		// An eliminated player becomes a spectator with full health instead of dying.
		assertEquals(20, out.getHealth());
		assertTrue(said.contains("[" + out.getName() + "] §cVous avez été éliminé !") && said.contains("title: Perdu !"), said);

		said = run("hurt " + murderer() + " 30", "wait 11");
		assertOneWin(said, "§aInnocents");
	}

	@Test
	void fightsFollowTheRoles() {
		String said = run("join a", "join b", "hit a b 5");
		assertTrue(said.contains("b takes no damage"), said);
		// The mount that ride spawns is expected as #2, since entity numbers count up from the
		// villager's #1.
		run("join c", "wait 21", "cmd a shopnpc", "ride a");
		String m = murderer(), d = detective(), i = innocent();
		// An innocent hitting the murderer and the murderer hitting the villager both deal
		// nothing. The detective's shot on an innocent only warns the detective and keeps the
		// innocent in the round.
		said = run("hit " + i + " " + m + " 5", "hit " + m + " #1 5", "shoot " + d + " #2 5", "shoot " + d + " " + i + " 1");
		assertEquals(0, count(said, "failed"), said);
		assertTrue(said.contains(m + " takes no damage") && said.contains("#1 Villager takes no damage"), said);
		assertTrue(said.contains("[" + d + "] title: §eUn innocent a été touché !"), said);
		assertTrue(main.getPlayers().contains(player(i)));

		// A murderer's hit of 1 is enough to eliminate an innocent.
		run("hit " + m + " " + i + " 1");
		assertEquals(GameMode.SPECTATOR, player(i).getGameMode());
		said = run("shoot " + d + " " + m + " 1", "wait 11");
		assertEquals(GameMode.SPECTATOR, player(m).getGameMode());
		assertOneWin(said, "§aInnocents");
	}

	@Test
	void droppingIsCancelled() {
		run("join a", "give a BOW 1", "drop a");
		assertEquals(Material.BOW, player("a").getInventory().getItemInMainHand().getType());
	}

	@Test
	void leavingAMountRemovesIt() {
		String said = run("join a", "ride a", "dismount a");
		assertTrue(said.contains("[a] §eVous avez abandonné votre cheval.") && said.contains("removed #1 Horse"), said);
		assertTrue(Bukkit.getWorld("world").getEntities().isEmpty());
	}

	@Test
	void murdererWinsOnceThenTheRestartKicksAndResetsForANewRound() {
		startRound();
		String m = murderer(), i = innocent(), d = detective();
		// Eliminating both others ends the round. The wait of 21 covers the win, the 10-second
		// restart warning and the kicks.
		String said = run("hit " + m + " " + i + " 30", "hit " + m + " " + d + " 1", "wait 21");
		assertEquals(1, count(said, "[" + i + "] title: Perdu !"), said);
		assertOneWin(said, "§cMeurtrier");
		assertEquals(3, count(said, "kicked: §aPartie terminée"), said);
		assertTrue(allListsEmpty() && main.isState(GState.WAITING));

		// After the reset, a lone player is counted as 1/12 and is not kicked while waiting.
		said = run("join a", "wait 25");
		assertTrue(said.contains("<1/12>"), said);
		assertFalse(said.contains("kicked"), said);

		run("join b", "wait 21");
		String other = murderer().equals("a") ? "b" : "a";
		// Both players quitting in the middle of a round must leave every list empty and the state
		// back at WAITING.
		run("quit " + other, "quit " + murderer(), "wait 21");
		assertTrue(allListsEmpty() && main.isState(GState.WAITING));
	}
}
