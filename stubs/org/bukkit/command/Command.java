// Stand-in for the Paper API, which is not served here: only what the plugin, the console and the tests call.
// A command declared in plugin.yml; the server hands typed lines to its executor.
package org.bukkit.command;

import java.util.List;

public class Command {
    private final String name;
    private CommandExecutor executor;

    public Command(String name) { this.name = name; }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor.onCommand(sender, this, label, args);
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return executor instanceof TabCompleter t ? t.onTabComplete(sender, this, alias, args) : List.of();
    }
}
