// Stand-in for Forge's RegisterKeyMappingsEvent: adds mod key mappings to the client options.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping mapping) {
        var mappings = Minecraft.m_91087_().f_91066_.keyMappings;
        if (!mappings.contains(mapping)) mappings.add(mapping);
    }
}
