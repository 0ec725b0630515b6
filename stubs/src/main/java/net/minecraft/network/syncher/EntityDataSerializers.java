// Stand-in for Minecraft's EntityDataSerializers: the serializers the entities use.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.world.level.block.state.BlockState;

public final class EntityDataSerializers {
    /**
     * Empty markers here; Minecraft's serializers write and read values over the network.
     */
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<BlockState> f_135034_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = new EntityDataSerializer<>() {};
    private EntityDataSerializers() {}
}
