/*
 * Stand-in of a Minecraft server's console (stubs/): it does the host's part for the plug-in and no
 * more. It creates the world "world", loads the plug-in through its plugin.yml, enables it, then
 * reads one action a line (see README) and prints what players see. No blocks, physics, AI, death
 * or network are simulated.
 */
package standin;

import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.Event;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.yaml.snakeyaml.Yaml;

public class Console {
	private final Server server = new Server();
	private final World world = server.createWorld("world");
	private final CommandSender console = message -> System.out.println("[console] " + message);
	private final File base;
	private JavaPlugin plugin;

	/** base: the working folder, which holds plugins/NAME/, the plug-in's data folder. */
	public Console(File base) {
		this.base = base;
		Bukkit.setServer(server);
	}

	/** java -jar server.jar PLUGIN.jar: loads the plug-in, then reads actions from standard input. */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		Console console = new Console(new File("."));
		console.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Console.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			console.handle(line);
		}
	}

	/** Makes plugin.yml's main class, hands it its data folder and commands, and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(Objects.requireNonNull(in, "no plugin.yml"));
		}
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		Map<String, Object> commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
		plugin.init(new File(base, "plugins/" + description.get("name")), commands.keySet());
		plugin.onEnable();
		System.out.println("enabled " + description.get("name") + " " + description.get("version"));
		return plugin;
	}

	public void handle(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			switch (w[0]) {
				case "join" -> {
					if (find(w[1]) != null) {
						throw new IllegalArgumentException(w[1] + " is online");
					}
					// Each join starts at 0, 64, 0; unlike a server, no saved player data is
					// loaded.
					server.join(new Player(w[1], new Location(world, 0, 64, 0, 0, 0)));
				}
				case "quit" -> server.quit(player(w[1]));
				case "cmd" -> {
					CommandSender sender = w[1].equals("console") ? console : player(w[1]);
					Command command = plugin.getCommand(w[2]);
					if (command == null) {
						sender.sendMessage("Unknown command /" + w[2]);
					} else {
						command.execute(sender, w[2], Arrays.copyOfRange(w, 3, w.length));
					}
				}
				case "wait" -> {
					for (int i = Integer.parseInt(w[1]) * 20; i > 0; i--) {
						server.tick();
					}
				}
				case "hit" -> damage(player(w[1]), player(w[1]), target(w[2]), Double.parseDouble(w[3]));
				case "shoot" -> damage(player(w[1]), new Arrow(), target(w[2]), Double.parseDouble(w[3]));
				case "hurt" -> damage(null, null, target(w[1]), Double.parseDouble(w[2]));
				case "interact" -> call(new PlayerInteractEntityEvent(player(w[1]), target(w[2])));
				case "click" -> click(player(w[1]), Integer.parseInt(w[2]), w.length > 3 && w[3].equals("right"));
				case "give" -> player(w[1]).getInventory().addItem(new ItemStack(Material.valueOf(w[2]), Integer.parseInt(w[3])));
				case "drop" -> {
					Player player = player(w[1]);
					ItemStack hand = player.getInventory().getItemInMainHand();
					boolean kept = call(new PlayerDropItemEvent(player));
					if (!kept) {
						player.getInventory().setItem(0, null);
					}
					System.out.println(player + (kept ? " keeps " : " drops ") + hand);
				}
				case "ride" -> {
					Player player = player(w[1]);
					world.spawn(player.getLocation(), Horse.class).setPassenger(player);
					System.out.println(player + " rides " + player.getVehicle());
				}
				case "dismount" -> player(w[1]).getVehicle().eject();
				case "show" -> show(player(w[1]));
				default -> throw new IllegalArgumentException("no such action");
			}
		} catch (RuntimeException e) {
			System.out.println("can't read \"" + line + "\": " + e.getMessage());
		}
	}

	/** Passes the event to the listeners; true when they cancelled it. */
	private boolean call(Event event) {
		server.getPluginManager().callEvent(event);
		return event.isCancelled();
	}

	private Player find(String name) {
		for (Player player : server.getOnlinePlayers()) {
			if (player.getName().equals(name)) {
				return player;
			}
		}
		return null;
	}

	private Player player(String name) { return Objects.requireNonNull(find(name), "no player " + name + " online"); }

	/** A player's name or an entity's number, #N. */
	private Entity target(String name) {
		for (Entity entity : world.getEntities()) {
			if (name.equals("#" + entity.getId())) {
				return entity;
			}
		}
		return player(name);
	}

	/** As in the game, spectators neither hit nor get hit. The damage left after the handlers is dealt. */
	private void damage(Player attacker, Entity damager, Entity victim, double amount) {
		for (Entity entity : new Entity[] {attacker, victim}) {
			if (entity instanceof Player player && player.getGameMode() == GameMode.SPECTATOR) {
				System.out.println(player + " is a spectator: no hit");
				return;
			}
		}
		EntityDamageEvent event = damager == null ? new EntityDamageEvent(victim, amount) : new EntityDamageByEntityEvent(damager, victim, amount);
		if (call(event)) {
			System.out.println(victim + " takes no damage");
			return;
		}
		if (victim instanceof Player player) {
			player.setHealth(Math.max(0, player.getHealth() - event.getDamage()));
		}
		System.out.println(victim + " takes " + event.getDamage() + " damage");
	}

	/** Clicks a slot of the inventory open on the player's screen; an uncancelled click takes the item. */
	private void click(Player player, int slot, boolean right) {
		Inventory inventory = Objects.requireNonNull(player.getOpenInventory(), "no inventory open");
		ItemStack item = inventory.getItem(slot);
		if (!call(new InventoryClickEvent(player, inventory, slot, right)) && item != null) {
			inventory.setItem(slot, null);
			player.getInventory().addItem(item);
			System.out.println(player + " takes " + item);
		}
	}

	private void show(Player player) {
		System.out.println(player + ": health " + player.getHealth() + ", food " + player.getFoodLevel() + ", level " + player.getLevel()
				+ ", " + player.getGameMode() + ", at " + player.getLocation() + "\n  inventory: " + player.getInventory()
				+ "\n  sidebar: " + (player.getScoreboard() == null ? null : player.getScoreboard().getObjective(DisplaySlot.SIDEBAR)));
	}
}
