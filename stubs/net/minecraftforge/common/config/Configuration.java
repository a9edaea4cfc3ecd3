// Replaces Forge 1.12.2's Configuration: reads and writes its .cfg layout for the calls the mod makes.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Configuration {
    private final File file;
    private final Map<String, Map<String, Property>> categories = new LinkedHashMap<>();
    private boolean changed;

    /**
     * Unlike Forge, whose constructor loads the file, this one only keeps it, so load must be
     * called before get can see saved values.
     */
    public Configuration(File file) {
        this.file = file;
    }

    /** Reads "category {" blocks of "T:name=value" lines and "T:name <" lists closed by ">"; "#" starts a comment. */
    public void load() {
        if (!file.isFile()) return;
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
        Map<String, Property> category = null;
        Property list = null;
        for (String line : lines) {
            line = line.trim();
            if (list != null) {
                if (line.equals(">")) list = null;
                else if (!line.isEmpty()) list.values.add(line);
            } else if (line.startsWith("#")) {
                continue;
            } else if (line.endsWith("{")) {
                category = category(line.substring(0, line.length() - 1).trim());
            } else if (line.equals("}")) {
                category = null;
            } else if (category != null && line.length() > 2 && line.charAt(1) == ':') {
                boolean isList = line.endsWith("<");
                int end = isList ? line.length() - 1 : line.indexOf('=');
                if (end < 2) continue;
                Property property = new Property(line.charAt(0), isList);
                if (isList) list = property;
                else property.values.add(line.substring(end + 1).trim());
                category.put(line.substring(2, end).trim(), property);
            }
        }
    }

    public Property get(String category, String key, boolean defaultValue, String comment) {
        return get(category, key, 'B', false, comment, String.valueOf(defaultValue));
    }

    public Property get(String category, String key, int defaultValue, String comment, int min, int max) {
        // min and max go only into the comment here; Forge also stores them on the property.
        return get(category, key, 'I', false, comment + " [range: " + min + " ~ " + max + ", default: " + defaultValue + "]",
                String.valueOf(defaultValue));
    }

    public Property get(String category, String key, double defaultValue, String comment, double min, double max) {
        return get(category, key, 'D', false, comment + " [range: " + min + " ~ " + max + ", default: " + defaultValue + "]",
                String.valueOf(defaultValue));
    }

    public Property get(String category, String key, int[] defaultValues, String comment) {
        return get(category, key, 'I', true, comment, Arrays.stream(defaultValues).mapToObj(String::valueOf).toArray(String[]::new));
    }

    public Property get(String category, String key, String defaultValue, String comment) {
        return get(category, key, 'S', false, comment, defaultValue);
    }

    public Property get(String category, String key, String defaultValue) {
        return get(category, key, defaultValue, null);
    }

    private Property get(String category, String key, char type, boolean isList, String comment, String... defaults) {
        Property property = category(category).get(key);
        if (property == null) {
            property = new Property(type, isList);
            property.values.addAll(Arrays.asList(defaults));
            category(category).put(key, property);
            changed = true;
        }
        property.comment = comment;
        return property;
    }

    private Map<String, Property> category(String name) {
        return categories.computeIfAbsent(name, key -> new LinkedHashMap<>());
    }

    public boolean hasChanged() {
        return changed;
    }

    public void save() {
        StringBuilder out = new StringBuilder("# Configuration file\n");
        categories.forEach((name, properties) -> {
            out.append('\n').append(name).append(" {\n");
            properties.forEach((key, property) -> {
                if (property.comment != null) out.append("    # ").append(property.comment).append('\n');
                out.append("    ").append(property.type).append(':').append(key);
                if (property.isList) {
                    out.append(" <\n");
                    for (String value : property.values) out.append("        ").append(value).append('\n');
                    out.append("     >\n\n");
                } else {
                    out.append('=').append(property.getString()).append("\n\n");
                }
            });
            out.append("}\n");
        });
        try {
            Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
            Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
        changed = false;
    }
}
