// Stand-in for the Paper API, which is not served here: only what the plugin, the console and the tests call.
// The server console holds every permission.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {
    @Override
    public void sendMessage(String message) { Bukkit.getServer().print("[console] chat: " + message); }
    @Override
    public boolean hasPermission(String permission) { return true; }
}
