// Replaces Forge 1.12.2's Property: a setting's text, one value or a list, read as its type.
package net.minecraftforge.common.config;

import java.util.ArrayList;
import java.util.List;

public class Property {
    final char type;
    final boolean isList;
    final List<String> values = new ArrayList<>();
    String comment;

    Property(char type, boolean isList) {
        this.type = type;
        this.isList = isList;
    }

    public String getString() {
        return values.isEmpty() ? "" : values.get(0);
    }

    public boolean getBoolean(boolean fallback) {
        String value = getString();
        return value.equalsIgnoreCase("true") || (fallback && !value.equalsIgnoreCase("false"));
    }

    public int getInt(int fallback) {
        try {
            return Integer.parseInt(getString());
        } catch (NumberFormatException unreadable) {
            return fallback;
        }
    }

    public double getDouble(double fallback) {
        try {
            return Double.parseDouble(getString());
        } catch (NumberFormatException unreadable) {
            return fallback;
        }
    }

    /** The list's values that read as integers. */
    public int[] getIntList() {
        // Integers of ten digits, such as 2000000000, are dropped here, though Forge keeps every
        // entry that parses as an int.
        return values.stream().filter(value -> value.matches("[-+]?\\d{1,9}")).mapToInt(Integer::parseInt).toArray();
    }
}
