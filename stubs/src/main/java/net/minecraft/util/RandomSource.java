// Stand-in for Minecraft's RandomSource: a random number source.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random;

    public RandomSource(long seed) { random = new Random(seed); }
    public static RandomSource create() { return new RandomSource(new Random().nextLong()); }
    public int m_188503_(int bound) { return random.nextInt(bound); }
    public long m_188505_() { return random.nextLong(); }
    public double nextDouble() { return random.nextDouble(); }
}
