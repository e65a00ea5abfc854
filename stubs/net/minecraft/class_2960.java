// Stand-in for the game's Identifier (intermediary name class_2960), "namespace:path"; the game brings the real one.
package net.minecraft;

public record class_2960(String namespace, String path) {

    /** As in the game: only a-z 0-9 _ . - ('/' too in the path), else it throws. */
    public class_2960 {
        if (!namespace.matches("[a-z0-9_.-]*") || !path.matches("[a-z0-9_./-]*")) {
            throw new IllegalArgumentException("invalid identifier: " + namespace + ":" + path);
        }
    }

    /** Without a ':' the namespace is "minecraft". */
    public class_2960(String id) {
        this(id.indexOf(':') < 0 ? "minecraft" : id.substring(0, id.indexOf(':')), id.substring(id.indexOf(':') + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
