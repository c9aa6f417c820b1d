// Stand-in for the Paper API, which is not served here: only what the plugin, the console and the tests call.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
