// Stand-in of the Bukkit API (stubs/): a command declared in plugin.yml, run through its executor.
package org.bukkit.command;

public class Command {
	private final String name;
	private CommandExecutor executor;

	public Command(String name) { this.name = name; }
	public CommandExecutor getExecutor() { return executor; }
	public void setExecutor(CommandExecutor executor) { this.executor = executor; }

	/** An error in the executor is printed, as a server logs it, and the server goes on. */
	public void execute(CommandSender sender, String label, String[] args) {
		try {
			// The result is ignored; Bukkit sends the usage on false.
			executor.onCommand(sender, this, label, args);
		} catch (RuntimeException e) {
			System.out.println("command /" + label + " failed: " + e);
			e.printStackTrace();
		}
	}
}
