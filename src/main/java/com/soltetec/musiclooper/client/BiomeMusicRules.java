/*
 * Chooses which custom music files should be preferred in the current biome, from text rules of
 * the form key=file1,file2. apply parses the rules into three groups: exact biome IDs, biome tags
 * for keys starting with '#', and a '*' fallback. pick looks for an exact ID first, then the first
 * tag the biome belongs to, then the fallback, and matches the chosen names against the given
 * paths. blocksVanilla combines pick with the mode, so apply must run before either has rules to
 * use.
 */
package com.soltetec.musiclooper.client;

import com.soltetec.musiclooper.MusicLooper;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1959;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

public final class BiomeMusicRules {

    public enum Mode {
        /** 仅用自定义音乐（本群系无匹配规则时回退到全部） */
        ONLY_CUSTOM,
        /** 原版音乐与自定义音乐混合：不屏蔽原版 */
        MIX
    }

    /**
     * Holds the last rule list that was parsed, so apply can skip rebuilding when it gets an equal
     * list again.
     */
    private static volatile List<String> appliedRules = List.of();
    private static volatile boolean enabled = false;
    private static volatile Mode mode = Mode.ONLY_CUSTOM;

    private static Map<String, List<String>> exactRules = Map.of();
    private static Map<String, List<String>> tagRules = Map.of();
    private static List<String> wildcardFiles = List.of();

    /**
     * Holds one tag key per normalized ID and reuses it. apply also calls it to check each tag
     * rule, so any rule whose ID fails to build is dropped.
     */
    private static final Map<String, class_6862<class_1959>> TAG_CACHE = new ConcurrentHashMap<>();

    private BiomeMusicRules() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static Mode mode() {
        return mode;
    }

    public static void apply(boolean enabled, List<String> rules, Mode mode) {
        BiomeMusicRules.enabled = enabled;
        // A null mode falls back to ONLY_CUSTOM.
        BiomeMusicRules.mode = mode != null ? mode : Mode.ONLY_CUSTOM;
        List<String> copied = rules == null ? List.of() : new ArrayList<>(rules);
        // enabled and mode are already set by this point, so switching them takes effect even when
        // the rules are unchanged.
        if (copied.equals(appliedRules)) {
            return;
        }
        appliedRules = copied;

        Map<String, List<String>> exact = new LinkedHashMap<>();
        Map<String, List<String>> tags = new LinkedHashMap<>();
        List<String> wildcard = List.of();
        for (String rule : copied) {
            if (rule == null || rule.isBlank()) continue;
            int sep = rule.indexOf('=');
            // This rejects a rule with no '=' and also a rule whose '=' comes first, such as
            // "=a.ogg".
            if (sep <= 0) {
                MusicLooper.LOGGER.warn("忽略格式错误的群系音乐规则（应为 群系ID=文件名1,文件名2）：{}", rule);
                continue;
            }
            String key = rule.substring(0, sep).trim().toLowerCase(Locale.ROOT);
            List<String> files = splitFiles(rule.substring(sep + 1));
            if (key.isEmpty()) continue;
            if ("*".equals(key)) {
                // If several '*' rules appear, the last one wins.
                wildcard = files;
            } else if (key.startsWith("#")) {
                // For example, "#Forest" becomes "minecraft:forest".
                String tagId = normalizeId(key.substring(1));
                try {
                    tagOf(tagId);
                } catch (RuntimeException e) {
                    MusicLooper.LOGGER.warn("忽略格式错误的群系音乐规则（应为 群系ID=文件名1,文件名2）：{}", rule);
                    continue;
                }
                tags.put(tagId, files);
            } else {
                // A repeated key replaces the earlier file list, but the LinkedHashMap keeps the
                // key in its first position.
                exact.put(normalizeId(key), files);
            }
        }
        exactRules = Map.copyOf(exact);
        // Insertion order is kept because pick uses the first tag that matches, so rule order
        // decides ties between tags.
        tagRules = Collections.unmodifiableMap(tags);
        wildcardFiles = List.copyOf(wildcard);
        MusicLooper.LOGGER.info(
                "群系音乐规则已加载：具体群系 {} 条，标签 {} 条，兜底 {} 条（模式 {}）",
                exactRules.size(), tagRules.size(), wildcardFiles.size(), BiomeMusicRules.mode
        );
    }

    /**
     * 根据已聚合好的候选文件列表（按文件名）与当前群系，返回应优先使用的候选。
     * 无匹配或功能关闭时返回 null，调用方应回退到全部候选。
     */
    public static List<Path> pick(class_6880<class_1959> biomeHolder, List<Path> files) {
        if (!enabled || biomeHolder == null || files == null || files.isEmpty()) {
            return null;
        }
        if (exactRules.isEmpty() && tagRules.isEmpty() && wildcardFiles.isEmpty()) {
            return null;
        }
        // If the holder gives no ID, exact and tag rules are skipped and only the fallback can
        // apply.
        String biomeId = biomeHolder.method_40230().map(key -> key.method_29177().toString()).orElse(null);
        List<String> names = null;
        if (biomeId != null) {
            names = exactRules.get(biomeId);
            if (names == null) {
                for (Map.Entry<String, List<String>> entry : tagRules.entrySet()) {
                    if (biomeHolder.method_40220(tagOf(entry.getKey()))) {
                        names = entry.getValue();
                        break;
                    }
                }
            }
        }
        if (names == null) {
            names = wildcardFiles;
        }
        // A matched rule with an empty list, such as "minecraft:plains=", returns null and does
        // not fall through to the fallback.
        if (names == null || names.isEmpty()) {
            return null;
        }
        List<Path> resolved = resolve(names, files);
        if (resolved.isEmpty()) {
            // 本群系规则对应的自定义音乐一首都没匹配到：回退全部，而不是遮蔽原版却没东西可播
            MusicLooper.LOGGER.debug("群系 {} 的规则没有匹配到任何可用文件，回退到全部曲目", biomeId);
            return null;
        }
        return resolved;
    }

    /** 是否应取消原版音乐选择（MIX 模式永不屏蔽原版）。 */
    public static boolean blocksVanilla(class_6880<class_1959> biomeHolder, List<Path> files) {
        // This calls pick again with the same inputs. MIX mode never blocks, and vanilla music is
        // blocked only when pick finds at least one file.
        return mode == Mode.ONLY_CUSTOM && pick(biomeHolder, files) != null;
    }

    private static String normalizeId(String id) {
        String lower = id.trim().toLowerCase(Locale.ROOT);
        // For example, "Plains" becomes "minecraft:plains", while "mymod:cave" stays as it is.
        return lower.indexOf(':') < 0 ? "minecraft:" + lower : lower;
    }

    private static class_6862<class_1959> tagOf(String tagId) {
        return TAG_CACHE.computeIfAbsent(tagId, id -> class_6862.method_40092(class_7924.field_41236, toLocation(id)));
    }

    private static class_2960 toLocation(String id) {
        return new class_2960(id);
    }

    private static List<String> splitFiles(String names) {
        List<String> result = new ArrayList<>();
        // For example, "a.ogg, ,b.ogg" gives [a.ogg, b.ogg].
        for (String part : names.split(",")) {
            String trimmed = part.trim();
            if (!trimmed.isEmpty()) {
                result.add(trimmed);
            }
        }
        return result;
    }

    /**
     * The result follows the order of the names, and each name takes the first path whose bare
     * file name matches, ignoring case. So "Theme.OGG" matches ".../theme.ogg", and a name listed
     * twice adds its path twice.
     */
    private static List<Path> resolve(List<String> names, List<Path> files) {
        List<Path> resolved = new ArrayList<>();
        for (String name : names) {
            String lower = name.toLowerCase(Locale.ROOT);
            for (Path path : files) {
                if (path.getFileName().toString().toLowerCase(Locale.ROOT).equals(lower)) {
                    resolved.add(path);
                    break;
                }
            }
        }
        return resolved;
    }
}
