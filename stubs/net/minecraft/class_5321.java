// Stand-in for the game's RegistryKey (intermediary name class_5321); the game brings the real one.
package net.minecraft;

/** method_29177() gives the key's value. */
public record class_5321<T>(class_2960 method_29177) {
}
