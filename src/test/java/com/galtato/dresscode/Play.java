/*
 * Boots a Game on a temporary folder of pack and config files and drives it with command lines. It
 * captures only what each command prints, so tests can compare the output as one string. It also
 * fetches the newest entity, reads a mob's context from the client level, and picks one mob's
 * lines out of a render frame.
 */
package com.galtato.dresscode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

import standin.Game;

/** The stand-in game, started on files written to a folder: a pack under pack/, configs under config/. */
final class Play {
    /**
     * Disables all five built-in contexts so only rules a test writes can match.
     */
    static final String MOD_RULES_OFF = "disabledContexts = [\"mineshaft\", \"village\", \"swamp_hut\", \"mushroom\", \"lush_caves\"]";

    final Game game;
    private final Path dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** files: path, text, path, text, ... */
    Play(Path dir, String... files) throws Exception {
        this.dir = dir;
        // Files are written before the Game is built so it reads them at start; pack/ is created
        // even when no pack file is given.
        write(files);
        Files.createDirectories(dir.resolve("pack"));
        game = new Game(dir.resolve("config"), List.of(dir.resolve("pack")), new PrintStream(out, true));
    }

    void write(String... files) throws IOException {
        // Files come in path, text pairs; an odd count throws on files[i + 1].
        for (int i = 0; i < files.length; i += 2) {
            Path file = dir.resolve(files[i]);
            Files.createDirectories(file.getParent());
            Files.writeString(file, files[i + 1]);
        }
    }

    String run(String line) {
        // Clearing first keeps earlier output out of this command's result.
        out.reset();
        game.run(line);
        return out.toString().strip();
    }

    Mob summon(String args) {
        run("summon " + args);
        return last();
    }

    Mob last() {
        List<Entity> all = game.level.getEntities();
        // The last entity in the level's list is taken as the one just summoned; the cast throws
        // if it is not a Mob.
        return (Mob) all.get(all.size() - 1);
    }

    String client(Mob mob) {
        return Attachments.contextOrNull(game.clientLevel.getEntity(mob.getId()));
    }

    /** What the frame drew for this mob, one "render type texture parts" line per pass. */
    String frame(Mob mob) {
        // Render lines tag each mob with " #id: "; everything after that tag is kept, one line per
        // pass.
        String prefix = " #" + mob.getId() + ": ";
        return run("render").lines().filter(l -> l.contains(prefix))
                .map(l -> l.substring(l.indexOf(prefix) + prefix.length())).collect(Collectors.joining("\n"));
    }
}
