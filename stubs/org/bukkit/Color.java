// Stand-in for the Paper API, which is not served here: only what the plugin, the console and the tests call.
package org.bukkit;

public record Color(int red, int green, int blue) {
    public static Color fromRGB(int red, int green, int blue) { return new Color(red, green, blue); }

    @Override
    public String toString() { return "rgb(" + red + "," + green + "," + blue + ")"; }
}
