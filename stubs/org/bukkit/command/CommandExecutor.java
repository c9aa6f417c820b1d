// Stand-in for the Paper API, which is not served here: only what the plugin, the console and the tests call.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
