// Stand-in for Minecraft's EntityDataSerializer: the value type of a synched data item.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {}
