// Stand-in for the game's Identifier (intermediary name class_2960), "namespace:path"; the game brings the real one.
package net.minecraft;

public record class_2960(String namespace, String path) {

    /** Without a ':' the namespace is "minecraft". */
    public class_2960(String id) {
        this(id.indexOf(':') < 0 ? "minecraft" : id.substring(0, id.indexOf(':')), id.substring(id.indexOf(':') + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
