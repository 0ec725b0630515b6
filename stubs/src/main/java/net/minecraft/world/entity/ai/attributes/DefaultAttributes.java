// Stand-in for Minecraft's DefaultAttributes: the attribute suppliers of the entity types, filled at loading.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    static { SUPPLIERS.put(EntityType.ZOMBIE, Zombie.attributes().m_22265_()); }

    public static AttributeSupplier get(EntityType<?> type) { return SUPPLIERS.get(type); }
    public static void put(EntityType<?> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
    private DefaultAttributes() {}
}
