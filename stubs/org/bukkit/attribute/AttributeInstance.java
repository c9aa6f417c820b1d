// Stand-in for the Paper API, which is not served here: only what the plugin, the console and the tests call.
package org.bukkit.attribute;

public class AttributeInstance {
    private double base;

    public AttributeInstance(double base) { this.base = base; }

    public void setBaseValue(double value) { base = value; }
    public double getValue() { return base; }
}
