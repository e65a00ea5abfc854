/*
 * Tests BiomeMusicRules through its static calls. Each test first calls apply with an enabled
 * flag, rule strings and a mode. It then asks pick which files a biome gets, or blocksVanilla
 * whether the game's own music is held back. Every test sets its own rules before asserting,
 * because they live in static state. Biomes come from holder, built from an optional id and tag
 * ids.
 */
package com.soltetec.musiclooper.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltetec.musiclooper.client.BiomeMusicRules.Mode;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_1959;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import org.junit.jupiter.api.Test;

class BiomeMusicRulesTest {

    private static final Path A = Path.of("music", "a.ogg");
    /**
     * Rules written as b.ogg or C.OGG still pick these files, so file names match regardless of
     * case.
     */
    private static final Path B = Path.of("music", "B.ogg");
    private static final Path C = Path.of("music", "c.ogg");
    private static final List<Path> FILES = List.of(A, B, C);

    /** A null id gives a holder with no key. */
    private static class_6880<class_1959> holder(String id, String... tags) {
        Set<class_6862<class_1959>> tagKeys = Arrays.stream(tags)
                .map(tag -> class_6862.<class_1959>method_40092(class_7924.field_41236, new class_2960(tag)))
                .collect(Collectors.toSet());
        return new class_6880<>(id == null ? null : new class_5321<>(new class_2960(id)), tagKeys);
    }

    @Test
    void pickPrefersExactThenTagThenWildcard() {
        BiomeMusicRules.apply(true, List.of("*=c.ogg", "#minecraft:is_forest=b.ogg", "plains=C.OGG,a.ogg"), Mode.ONLY_CUSTOM);

        // The exact id beats the forest tag, and the files come in the rule's written order, C
        // then A, not folder order. The rule key plains, written with no namespace, matches
        // minecraft:plains.
        assertEquals(List.of(C, A), BiomeMusicRules.pick(holder("minecraft:plains", "minecraft:is_forest"), FILES));
        assertEquals(List.of(B), BiomeMusicRules.pick(holder("minecraft:forest", "minecraft:is_forest"), FILES));
        assertEquals(List.of(C), BiomeMusicRules.pick(holder("minecraft:desert"), FILES));
        // A holder with no key gets the wildcard's music, not the forest tag's.
        assertEquals(List.of(C), BiomeMusicRules.pick(holder(null, "minecraft:is_forest"), FILES));
    }

    @Test
    void pickReturnsNullToKeepAllTracks() {
        BiomeMusicRules.apply(false, List.of("plains=a.ogg"), Mode.ONLY_CUSTOM);
        // With the rules disabled, pick gives null even for a matching biome.
        assertNull(BiomeMusicRules.pick(holder("minecraft:plains"), FILES));

        BiomeMusicRules.apply(true, List.of("plains=", "desert=missing.ogg", "*=a.ogg"), Mode.ONLY_CUSTOM);
        // An exact rule that names no file gives null rather than falling back to the wildcard.
        assertNull(BiomeMusicRules.pick(holder("minecraft:plains"), FILES));
        // A rule naming only files absent from the list also gives null rather than the wildcard.
        assertNull(BiomeMusicRules.pick(holder("minecraft:desert"), FILES));
    }

    @Test
    void applySkipsMalformedRulesAndDefaultsMode() {
        // apply must not throw on these rules. It drops a rule with no '=', an empty or blank key,
        // or a tag that is not a valid identifier. A null mode becomes ONLY_CUSTOM.
        BiomeMusicRules.apply(true, List.of("plains", "=a.ogg", " =a.ogg", "#bad tag!=a.ogg", "desert=b.ogg"), null);

        assertEquals(Mode.ONLY_CUSTOM, BiomeMusicRules.mode());
        assertEquals(List.of(B), BiomeMusicRules.pick(holder("minecraft:desert"), FILES));
        // Plains gets null because its only rule was malformed and no wildcard exists.
        assertNull(BiomeMusicRules.pick(holder("minecraft:plains"), FILES));
    }

    @Test
    void applyPassesOverNullRules() {
        // The null entry is passed over, and the valid rule before it still applies.
        BiomeMusicRules.apply(true, Arrays.asList("plains=a.ogg", null), Mode.MIX);

        assertEquals(List.of(A), BiomeMusicRules.pick(holder("minecraft:plains"), FILES));
    }

    @Test
    void tagRulesKeepTheirWrittenOrder() {
        // Written out of alphabetical order, so that no hashed order can pass for the written one.
        List<String> letters = List.of("a", "c", "e", "b", "d");
        List<Path> files = letters.stream().map(letter -> Path.of(letter + ".ogg")).toList();
        BiomeMusicRules.apply(true, letters.stream().map(letter -> "#minecraft:t_" + letter + "=" + letter + ".ogg").toList(), Mode.MIX);

        // A biome in the tags of the i-th rule and of every rule after it gets the i-th rule's music.
        for (int i = 0; i < letters.size(); i++) {
            // For example, i = 2 gives the tags t_e, t_b and t_d. e.ogg must win because its rule
            // is written before those for b and d, although b sorts first.
            String[] tags = letters.subList(i, letters.size()).stream().map(letter -> "minecraft:t_" + letter).toArray(String[]::new);
            assertEquals(List.of(files.get(i)), BiomeMusicRules.pick(holder("minecraft:plains", tags), files));
        }
    }

    @Test
    void blocksVanillaOnlyInOnlyCustomWithAMatch() {
        BiomeMusicRules.apply(true, List.of("plains=a.ogg"), Mode.ONLY_CUSTOM);
        assertTrue(BiomeMusicRules.blocksVanilla(holder("minecraft:plains"), FILES));
        // Without a matching rule, ONLY_CUSTOM leaves the game's music in play.
        assertFalse(BiomeMusicRules.blocksVanilla(holder("minecraft:desert"), FILES));

        BiomeMusicRules.apply(true, List.of("plains=a.ogg"), Mode.MIX);
        // In MIX, even a matching rule leaves the game's music in play.
        assertFalse(BiomeMusicRules.blocksVanilla(holder("minecraft:plains"), FILES));
    }
}
