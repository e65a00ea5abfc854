// Stand-in for the game's RegistryKeys (intermediary name class_7924); the game brings the real one.
package net.minecraft;

public final class class_7924 {

    /** The key of the biome registry. */
    public static final class_5321<?> field_41236 = new class_5321<>(new class_2960("worldgen/biome"));

    private class_7924() {
    }
}
