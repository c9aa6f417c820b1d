// Stand-in for the Paper API, which is not served here: only what the plugin, the console and the tests call.
package org.bukkit;

public enum Particle {
    REDSTONE;

    public static class DustOptions {
        private final Color color;
        private final float size;

        public DustOptions(Color color, float size) {
            this.color = color;
            this.size = size;
        }

        @Override
        public String toString() { return color + " " + size; }
    }
}
