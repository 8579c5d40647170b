package fr.selridex.myminigame;

import static org.junit.jupiter.api.Assertions.*;

import fr.selridex.myminigame.commands.CommandIndex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * The plug-in as the stand-in server loads it, driven by console lines.
 */
class MinigameTest {
	private static final PrintStream STDOUT = System.out;
	@TempDir
	File dir;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Console console;
	private GMain main;

	@BeforeEach
	void enable() throws Exception {
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		console = new Console(dir);
		main = (GMain) console.load(getClass().getClassLoader());
	}

	@AfterEach
	void restoreOut() {
		System.setOut(STDOUT);
	}

	/** Runs the console lines and returns what they printed. */
	private String run(String... lines) {
		out.reset();
		for(String line : lines) console.handle(line);
		return out.toString(StandardCharsets.UTF_8);
	}

	private Player player(String name) {
		for(Player p : Bukkit.getServer().getOnlinePlayers()) if(p.getName().equals(name)) return p;
		return null;
	}

	private static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	/** Three players join and the countdown runs out: the round is on. */
	private void startRound() {
		run("join a", "join b", "join c", "wait 21");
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
		}
		String said = run("join a", "hurt a 5");
		assertTrue(said.contains("[a] teleported to world 0.0,70.0,0.0"), said);
		assertTrue(said.contains("a takes no damage"), said);
	}

	@Test
	void shopnpcSpawnsTheShopVillagerForPlayersOnly() {
		String said = run("join a", "cmd a shopnpc", "cmd console shopnpc");
		List<Entity> entities = Bukkit.getWorld("world").getEntities();
		assertEquals(1, entities.size());
		Villager npc = (Villager) entities.get(0);
		assertEquals("§cMurder Shop", npc.getCustomName());
		assertTrue(npc.isCustomNameVisible());
		assertSame(player("a").getLocation(), npc.getLocation());
		assertTrue(said.contains("[console] §cSeul un joueur peut utiliser cette commande."), said);
	}

	@Test
	void shopBuysAndSellsForGoldAndKeepsItsItems() {
		run("join a", "cmd a shopnpc", "give a GOLD_INGOT 12", "interact a #1");
		Inventory menu = player("a").getOpenInventory();
		PlayerInventory inv = player("a").getInventory();
		assertEquals("§cMurder Shop", menu.getTitle());
		assertEquals(Material.BOW, menu.getItem(1).getType());
		assertEquals(Material.ARROW, menu.getItem(2).getType());
		assertTrue(menu.getItem(1).getItemMeta().getLore().contains("§aAchat : 10.0§l$"));

		run("click a 1");
		assertTrue(inv.contains(Material.BOW));
		assertTrue(inv.contains(Material.GOLD_INGOT, 2) && !inv.contains(Material.GOLD_INGOT, 3));
		assertTrue(run("click a 2").contains("[a] §cPas assez de lingots d'or."));
		assertFalse(inv.contains(Material.ARROW));

		run("click a 1 right");
		assertFalse(inv.contains(Material.BOW));
		assertTrue(inv.contains(Material.GOLD_INGOT, 10) && !inv.contains(Material.GOLD_INGOT, 11));
		assertTrue(run("click a 1 right").contains("[a] §cVous n'avez rien à vendre."));
		assertEquals(Material.BOW, menu.getItem(1).getType());
	}

	@Test
	void quitStopsTheCountdownAndEndsTheRound() {
		String said = run("join a", "join b", "wait 1", "quit b", "wait 5");
		assertEquals(0, count(said, "failed"), said);
		assertTrue(main.isState(GState.WAITING));
		assertEquals(20, player("a").getLevel());

		said = run("join b", "join c", "quit c", "wait 21", "join d");
		assertEquals(1, count(said, "scheduled GAutoStart"), said);
		assertEquals(1, count(said, "dans §c20s"), said);
		assertTrue(main.isState(GState.PLAYING));
		String murderer = main.getMurder().get(0).getName();
		String other = murderer.equals("a") ? "b" : "a";
		said = run("quit " + murderer, "quit " + other);
		assertTrue(said.contains("[" + other + "] title: §cLe meurtrier s'est déconnecté"), said);
		assertTrue(said.contains("[d] kicked: §aPartie terminée"), said);
		assertTrue(allListsEmpty() && main.isState(GState.WAITING));
		assertEquals(0, count(said, "failed"), said);
	}
}
