// Stand-in for the Bukkit API.
package org.bukkit.command;

public final class PluginCommand extends Command {

	private CommandExecutor executor;

	public PluginCommand(String name) {
		super(name);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** Without an executor, or when it returns false, the sender gets the usage, /name. */
	public boolean execute(CommandSender sender, String commandLabel, String[] args) {
		boolean done = executor != null && executor.onCommand(sender, this, commandLabel, args);
		if (!done) {
			sender.sendMessage("/" + getName());
		}
		return done;
	}
}
