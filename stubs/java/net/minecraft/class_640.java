// Stand-in for Minecraft's PlayerListEntry (intermediary class_640): a player's latency.
package net.minecraft;

public record class_640(int latency) {
    public int method_2959() { return latency; }
}
