// Stand-in for Minecraft's TagParser: reads SNBT text ({Key:1b,Name:"red",Width:20,Gravity:-0.05f,Sub:{...}})
// back into a CompoundTag. Numbers: b byte, f float, d (or a bare decimal) double, else int; true/false are bytes.
package net.minecraft.nbt;

public class TagParser {
    private final String text;
    private int cursor;

    private TagParser(String text) {
        this.text = text;
    }

    /**
     * Minecraft's parser throws CommandSyntaxException on bad text; this stub throws
     * IllegalArgumentException.
     */
    public static CompoundTag m_129359_(String snbt) {
        TagParser parser = new TagParser(snbt);
        CompoundTag tag = parser.readCompound();
        parser.skipWhitespace();
        if (parser.cursor != snbt.length()) throw parser.error("Trailing data");
        return tag;
    }

    private CompoundTag readCompound() {
        expect('{');
        CompoundTag tag = new CompoundTag();
        skipWhitespace();
        while (peek() != '}') {
            String key = peek() == '"' ? readQuoted() : readToken();
            expect(':');
            tag.values.put(key, readValue());
            skipWhitespace();
            if (peek() != '}') expect(',');
            skipWhitespace();
        }
        cursor++;
        return tag;
    }

    private Object readValue() {
        skipWhitespace();
        // Lists and arrays, which Minecraft reads, are not handled here: a [ fails in readToken.
        if (peek() == '{') return readCompound();
        if (peek() == '"') return readQuoted();
        String token = readToken();
        if (token.equals("true") || token.equals("false")) return (byte) (token.equals("true") ? 1 : 0);
        String number = token.substring(0, token.length() - 1);
        try {
            return switch (Character.toLowerCase(token.charAt(token.length() - 1))) {
                case 'b' -> (Object) Byte.parseByte(number);
                case 'f' -> (Object) Float.parseFloat(number);
                case 'd' -> (Object) Double.parseDouble(number);
                // Minecraft reads s and l suffixes as short and long and other bare words as
                // strings; here such tokens fail as invalid values.
                default -> token.contains(".") ? (Object) Double.parseDouble(token) : (Object) Integer.parseInt(token);
            };
        } catch (NumberFormatException e) {
            throw error("Invalid value '" + token + "'");
        }
    }

    private String readQuoted() {
        expect('"');
        StringBuilder out = new StringBuilder();
        while (peek() != '"') {
            if (peek() == '\\') cursor++;
            out.append(text.charAt(cursor++));
        }
        cursor++;
        return out.toString();
    }

    private String readToken() {
        skipWhitespace();
        int start = cursor;
        while (cursor < text.length() && (Character.isLetterOrDigit(text.charAt(cursor)) || "_-.+".indexOf(text.charAt(cursor)) >= 0)) cursor++;
        if (start == cursor) throw error("Expected value");
        return text.substring(start, cursor);
    }

    private void expect(char c) {
        skipWhitespace();
        if (peek() != c) throw error("Expected '" + c + "'");
        cursor++;
    }

    private char peek() {
        if (cursor >= text.length()) throw error("Unexpected end");
        return text.charAt(cursor);
    }

    private void skipWhitespace() {
        while (cursor < text.length() && Character.isWhitespace(text.charAt(cursor))) cursor++;
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException(message + " at position " + cursor + ": " + text);
    }
}
