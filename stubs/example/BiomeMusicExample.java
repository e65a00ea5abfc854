// Example that does the game's part: it feeds settings, a biome and a music folder to
// BiomeMusicRules and prints what it chose.
package example;

import com.soltetec.musiclooper.client.BiomeMusicRules;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.class_1959;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

public final class BiomeMusicExample {

    private BiomeMusicExample() {
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 4) {
            throw new IllegalArgumentException("arguments: <music folder> <ONLY_CUSTOM|MIX> <biome id|-> <tag,tag|-> [rule ...]");
        }
        List<Path> files;
        try (Stream<Path> listing = Files.list(Path.of(args[0]))) {
            files = listing.filter(Files::isRegularFile).sorted().toList();
        }
        BiomeMusicRules.apply(true, List.of(args).subList(4, args.length), BiomeMusicRules.Mode.valueOf(args[1]));

        // Tags come straight from the argument, not from the game's loaded tag data, so the biome
        // counts as being in every tag listed; "-" gives it none.
        Set<class_6862<class_1959>> tags = "-".equals(args[3]) ? Set.of() : Arrays.stream(args[3].split(","))
                .map(tag -> class_6862.<class_1959>method_40092(class_7924.field_41236, new class_2960(tag.trim())))
                .collect(Collectors.toSet());
        class_6880<class_1959> biome = new class_6880<>("-".equals(args[2]) ? null : new class_5321<>(new class_2960(args[2])), tags);

        List<Path> picked = BiomeMusicRules.pick(biome, files);
        System.out.println(picked == null
                ? "pick: null, all tracks stay in play"
                : "pick: " + picked.stream().map(path -> path.getFileName().toString()).collect(Collectors.joining(", ")));
        System.out.println("game's own music blocked: " + BiomeMusicRules.blocksVanilla(biome, files));
    }
}
