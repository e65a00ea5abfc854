// Stand-in for the game's Biome (intermediary name class_1959); the game brings the real one.
package net.minecraft;

public final class class_1959 {
}
