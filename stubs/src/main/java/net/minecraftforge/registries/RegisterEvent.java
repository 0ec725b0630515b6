// Stand-in for Forge's RegisterEvent: the time at which mods register their objects.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {}
