// Stand-in for Minecraft's Direction: the six axis directions.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);
    private final int x, y, z;

    Direction(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    public static Direction m_122372_(float x, float y, float z) {
        // A zero vector gives DOWN here; Minecraft returns NORTH.
        Direction best = NORTH; float score = Float.NEGATIVE_INFINITY;
        for (Direction d : values()) { float s = x * d.x + y * d.y + z * d.z; if (s > score) { score = s; best = d; } }
        return best;
    }
}
