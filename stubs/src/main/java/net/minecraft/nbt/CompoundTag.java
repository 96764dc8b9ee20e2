// Stand-in for Minecraft's CompoundTag: named values (byte, int, float, double, string, compound) that read back
// with their type's default when absent or of another type. toString() is SNBT, which TagParser reads.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void m_128359_(String key, String value) { values.put(key, value); }
    public void m_128405_(String key, int value) { values.put(key, value); }
    public void m_128350_(String key, float value) { values.put(key, value); }
    public Tag m_128365_(String key, Tag value) { values.put(key, value); return value; }

    public boolean m_128441_(String key) { return values.containsKey(key); }
    public boolean m_128471_(String key) { return values.get(key) instanceof Byte b && b != 0; }
    public int m_128451_(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public float m_128457_(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0; }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (out.length() > 1) out.append(',');
            // Keys are written bare, where Minecraft quotes any key with characters outside
            // letters, digits and _-.+; such a key here may not read back through TagParser.
            out.append(entry.getKey()).append(':');
            Object value = entry.getValue();
            if (value instanceof String s) out.append('"').append(s.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            else if (value instanceof Byte) out.append(value).append('b');
            else if (value instanceof Float) out.append(value).append('f');
            else if (value instanceof Double) out.append(value).append('d');
            else out.append(value);
        }
        return out.append('}').toString();
    }
}
