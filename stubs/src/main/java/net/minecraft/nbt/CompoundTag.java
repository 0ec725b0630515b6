// Stand-in for Minecraft's CompoundTag: a real string-keyed map of values and nested compounds.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private Number number(String key) { return values.get(key) instanceof Number n ? n : 0; }
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag tag ? tag.m_6426_() : v));
        return copy;
    }
    public boolean m_128441_(String key) { return values.containsKey(key); }
    public Set<String> m_128431_() { return values.keySet(); }
    public void m_128473_(String key) { values.remove(key); }
    public Tag m_128365_(String key, Tag tag) { values.put(key, tag); return tag; }
    public void m_128405_(String key, int value) { values.put(key, value); }
    public void m_128356_(String key, long value) { values.put(key, value); }
    public void m_128347_(String key, double value) { values.put(key, value); }
    public void m_128350_(String key, float value) { values.put(key, value); }
    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void m_128359_(String key, String value) { values.put(key, value); }
    /**
     * Stores the UUID object itself; Minecraft writes a four-int array under the key.
     */
    public void m_128362_(String key, UUID value) { values.put(key, value); }
    public int m_128451_(String key) { return number(key).intValue(); }
    public long m_128454_(String key) { return number(key).longValue(); }
    public double m_128459_(String key) { return number(key).doubleValue(); }
    public float m_128457_(String key) { return number(key).floatValue(); }
    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
    /**
     * True only for UUID objects; Minecraft accepts any four-int array.
     */
    public boolean m_128403_(String key) { return values.get(key) instanceof UUID; }
    /**
     * A missing key gives null here, where Minecraft throws.
     */
    public UUID m_128342_(String key) { return (UUID) values.get(key); }
    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag(); }
    @Override public String toString() { return values.toString(); }
}
