// Stand-in for the game's RegistryEntry (intermediary name class_6880): the holder of one entry,
// with its key (or none) and its tags; the game brings the real one.
package net.minecraft;

import java.util.Optional;
import java.util.Set;

public record class_6880<T>(class_5321<T> key, Set<class_6862<T>> tags) {

    public Optional<class_5321<T>> method_40230() {
        return Optional.ofNullable(key);
    }

    public boolean method_40220(class_6862<T> tag) {
        return tags.contains(tag);
    }
}
