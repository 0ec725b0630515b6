// Stand-in for Minecraft's BlockBehaviour: a block's properties and the base of its states.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public static class Properties {
        public boolean air, noLoot;
        public float destroyTime, explosionResistance;
        public ToIntFunction<BlockState> light = state -> 0;

        public static Properties m_60939_() { return new Properties(); }
        /**
         * Copies only these five fields; the game's copy also carries sound, map colour and many
         * other settings.
         */
        public static Properties m_60926_(BlockBehaviour block) {
            Properties p = new Properties(), from = block.properties;
            p.air = from.air; p.noLoot = from.noLoot; p.destroyTime = from.destroyTime; p.explosionResistance = from.explosionResistance; p.light = from.light;
            return p;
        }
        public Properties m_60913_(float destroyTime, float resistance) { this.destroyTime = destroyTime; explosionResistance = resistance; return this; }
        public Properties m_60953_(ToIntFunction<BlockState> light) { this.light = light; return this; }
        public Properties m_222994_() { noLoot = true; return this; }
        public Properties air() { air = true; return this; }
    }

    public abstract static class BlockStateBase {
        private final Block block;

        protected BlockStateBase(Block block) { this.block = block; }
        public Block m_60734_() { return block; }
        public boolean m_60795_() { return block.properties().air; }
        public RenderShape m_60799_() { return m_60795_() ? RenderShape.INVISIBLE : RenderShape.MODEL; }
    }
}
