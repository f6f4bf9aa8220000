/*
 * Runs each feature of the mod end to end through a Game that Play boots on a temporary folder.
 * The features covered are loading context rules from packs and config, stamping mobs at spawn,
 * the join-time stamping task, client sync, saving and loading, the contexts, inspect and dress
 * commands, and overlay rendering. Each test builds its own Play on its own folder. Assertions
 * compare what the game prints for one command, captured by Play.run, against exact strings.
 */
package com.galtato.dresscode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galtato.dresscode.forge.SpawnContextCap;
import com.galtato.dresscode.server.ContextLoader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job of ../shared/JOBS.md, run from the stand-in game's start. */
class JobsTest {
    /**
     * JUnit gives each test method a fresh empty folder here, so files one test writes are not
     * seen by another.
     */
    @TempDir
    Path dir;

    /**
     * Checks the state before any command: the game runs as the client side, the capability is
     * registered, and stamping and overlays are both on when no config file exists. It also checks
     * that the contexts command succeeds.
     */
    @Test
    void start() throws Exception {
        Play play = new Play(dir);
        assertEquals(Dist.CLIENT, FMLEnvironment.dist);
        assertTrue(SpawnContextCap.CAP.isRegistered());
        assertTrue(Config.ENABLE_STAMPING.get() && Config.ENABLE_OVERLAYS.get());
        assertFalse(play.run("dresscode contexts").startsWith("FAILED"));
    }

    @Test
    void ruleLoading() throws Exception {
        // The config disables mineshaft and off; the pack adds alpha, a rule with id off in a
        // subfolder, and a rule with id Bad.
        Play play = new Play(dir, "config/dresscode-server.toml", "disabledContexts = [\"mineshaft\", \"off\"]",
                "pack/data/t/contexts/a.json", "{\"id\": \"alpha\"}",
                "pack/data/t/contexts/sub/on.json", "{\"id\": \"off\"}",
                "pack/data/t/contexts/bad.json", "{\"id\": \"Bad\"}");
        // Five remain: the built-ins less mineshaft, plus alpha. The subfolder rule is dropped
        // because its id off is disabled, not its file name on.json, and Bad is refused by the
        // codec.
        assertEquals("5 contexts loaded: swamp_hut, village, lush_caves, mushroom, alpha", play.run("dresscode contexts"));
        Files.delete(dir.resolve("pack/data/t/contexts/a.json"));
        // Reload rereads the pack, so the deleted alpha drops out and four remain.
        play.run("reload");
        assertEquals("4 contexts loaded: swamp_hut, village, lush_caves, mushroom", play.run("dresscode contexts"));
        // Stopping the server leaves the loaded wardrobe empty.
        play.run("stop");
        assertTrue(ContextLoader.wardrobe().isEmpty());
    }

    @Test
    void stampingAtSpawn() throws Exception {
        // MOD_RULES_OFF turns off every built-in, so only three pack rules compete. Fort has
        // priority 100 through a structure tag and an entity tag. Swamp has priority 60 by biome.
        // Deep has priority 40 for y at or below 0, without sky, in the overworld.
        Play play = new Play(dir, "config/dresscode-server.toml", Play.MOD_RULES_OFF,
                "pack/data/t/contexts/fort.json",
                "{\"id\": \"fort\", \"priority\": 100, \"structures\": [\"#t:forts\"], \"entities\": [\"#t:undead\"]}",
                "pack/data/t/contexts/swamp.json",
                "{\"id\": \"swamp\", \"priority\": 60, \"biomes\": [\"minecraft:swamp\"], \"entities\": [\"minecraft:zombie\"]}",
                "pack/data/t/contexts/deep.json",
                "{\"id\": \"deep\", \"priority\": 40, \"max_y\": 0, \"sky_access\": false, \"dimension\": \"minecraft:overworld\", \"entities\": [\"minecraft:zombie\"]}",
                "pack/data/t/tags/worldgen/structure/forts.json", "{\"values\": [\"minecraft:fortress\"]}",
                "pack/data/t/tags/entity_type/undead.json", "{\"values\": [\"minecraft:zombie\"]}");
        // The fortress spans 0..10 in x and z and -10..10 in y; the swamp biome fills x 20..30, y
        // 60..70.
        play.run("place structure minecraft:fortress 0 -10 0 10 10 10");
        play.run("fillbiome 20 60 0 30 70 10 minecraft:swamp");
        play.run("summon minecraft:zombie 5 -5 5");
        play.run("summon minecraft:zombie 25 64 5");
        play.run("summon minecraft:zombie 50 -5 5");
        play.run("summon minecraft:zombie 50 64 5");
        play.run("summon minecraft:creeper 5 -5 5");
        // The zombie at 5, -5, 5 fits both fort and deep and takes fort for its higher priority.
        // The one at 50, -5, 5 is outside the fortress but below 0, so it gets deep. The one at
        // 50, 64, 5 fits no rule. The creeper fails every rule because the undead tag and every
        // entity list name only the zombie.
        assertEquals("""
                minecraft:zombie at 5, -5, 5 wears fort
                minecraft:zombie at 25, 64, 5 wears swamp
                minecraft:zombie at 50, -5, 5 wears deep
                minecraft:zombie at 50, 64, 5 wears nothing
                minecraft:creeper at 5, -5, 5 wears nothing""",
                play.run("dresscode inspect @e[type=minecraft:zombie]") + "\n" + play.run("dresscode inspect @e[type=minecraft:creeper]"));
    }

    @Test
    void joinNet() throws Exception {
        Play play = new Play(dir);
        play.run("place structure minecraft:mineshaft 0 0 0 10 10 10");
        // Summoned through game.execute with an empty NBT argument, the zombie far from the
        // mineshaft is stamped at once.
        play.game.execute("summon minecraft:zombie 50 64 0 {}");
        assertTrue(Attachments.isStamped(play.last()));
        play.game.execute("summon minecraft:zombie 5 5 5 {}");
        Mob inside = play.last();
        // The zombie inside the mineshaft stays unstamped until the queued server tasks run, which
        // then stamp it with mineshaft.
        assertFalse(Attachments.isStamped(inside));
        play.game.server.runAllTasks();
        assertEquals("mineshaft", Attachments.contextOrNull(inside));
    }

    @Test
    void sync() throws Exception {
        Play play = new Play(dir);
        play.run("place structure minecraft:mineshaft 0 0 0 10 10 10");
        Mob mob = play.summon("minecraft:zombie 5 5 5");
        // play.client reads the client level's copy, so this and the check after the dress command
        // show that both the spawn stamp and a later dress reach the client.
        assertEquals("mineshaft", play.client(mob));
        play.run("dresscode dress @e[type=minecraft:zombie] village");
        assertEquals("village", play.client(mob));
    }

    @Test
    void persistence() throws Exception {
        // With every built-in off, no rule can dress a zombie, so all six zombies start unstamped.
        Play play = new Play(dir, "config/dresscode-server.toml", Play.MOD_RULES_OFF);
        List<Mob> mobs = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            mobs.add(play.summon("minecraft:zombie " + i + " 64 0"));
        }
        // An empty string stamps mob 1 as wearing nothing, a state apart from never stamped; mob 2
        // gets village.
        Attachments.write(mobs.get(1), "");
        Attachments.write(mobs.get(2), "village");
        // Mobs 3, 4 and 5 load the saves of mobs 0, 1 and 2. All three states must survive a save
        // and load: unstamped, stamped without context, and village.
        for (int i = 0; i < 3; i++) {
            mobs.get(i + 3).load(mobs.get(i).saveWithoutId(new CompoundTag()));
        }
        assertFalse(Attachments.isStamped(mobs.get(3)));
        assertTrue(Attachments.isStamped(mobs.get(4)));
        assertNull(Attachments.contextOrNull(mobs.get(4)));
        assertEquals("village", Attachments.contextOrNull(mobs.get(5)));
    }

    @Test
    void contexts() throws Exception {
        // With no config, the five built-in contexts load and are listed in this order.
        assertEquals("5 contexts loaded: mineshaft, swamp_hut, village, lush_caves, mushroom",
                new Play(dir).run("dresscode contexts"));
    }

    @Test
    void inspect() throws Exception {
        Play play = new Play(dir);
        play.run("place structure minecraft:mineshaft 0 50 0 10 60 10");
        play.run("summon minecraft:zombie 5 55 5");
        play.run("summon minecraft:zombie 20 64 0");
        play.run("summon minecraft:zombie 25 64 -30");
        assertEquals("minecraft:zombie at 5, 55, 5 wears mineshaft", play.run("dresscode inspect"));
        play.run("tp 20 64 -30 0 0");
        // Yaw 0 faces +Z. The zombie 30 blocks straight ahead is reported rather than the one 5
        // blocks east of the player, so the choice follows where the player looks, not plain
        // distance.
        assertEquals("minecraft:zombie at 20, 64, 0 wears nothing", play.run("dresscode inspect"));
        // The player can be inspected too and, having never been stamped, is reported as such
        // rather than as wearing nothing.
        assertEquals("minecraft:player at 20, 64, -30 has never been stamped", play.run("dresscode inspect @s"));
        play.run("tp 500 64 500 0 0");
        // Far from every mob, inspect fails with the 32-block limit message.
        assertEquals("FAILED: No mob within 32 blocks", play.run("dresscode inspect"));
    }

    @Test
    void dress() throws Exception {
        Play play = new Play(dir);
        Mob zombie = play.summon("minecraft:zombie 20 64 0");
        play.summon("minecraft:creeper 30 64 0");
        // @e counts the zombie and the creeper as 2 mobs; the player is not counted.
        assertEquals("Dressed 2 mobs as village", play.run("dresscode dress @e village"));
        assertEquals("village", Attachments.contextOrNull(zombie));
        // Dressing as none leaves the zombie stamped but with no context, as the next line checks.
        assertEquals("Dressed 2 mobs as none", play.run("dresscode dress @e none"));
        assertTrue(Attachments.isStamped(zombie) && Attachments.contextOrNull(zombie) == null);
        // The trailing tab asks for completions of the prefix s, and swamp_hut is the only loaded
        // context that starts with it.
        assertEquals("Suggestions: swamp_hut", play.run("dresscode dress @e s\t"));
    }

    @Test
    void overlayRendering() throws Exception {
        Play play = new Play(dir);
        play.run("place structure minecraft:mineshaft 0 0 0 10 10 10");
        Mob zombie = play.summon("minecraft:zombie 5 5 5");
        // Each pass lists the parts drawn. The costume part head/dresscode_mineshaft hangs under
        // head, and only the current context's costume part appears.
        String parts = " head head/dresscode_mineshaft hat body right_arm left_arm right_leg left_leg";
        // There are two passes: a cutout pass with the context texture, then an eyes pass with the
        // texture ending in _e.
        assertEquals("entity_cutout_no_cull dresscode:textures/entity/overlay/zombie/mineshaft.png" + parts + "\n"
                + "eyes dresscode:textures/entity/overlay/zombie/mineshaft_e.png" + parts, play.frame(zombie));
    }

    @Test
    void clientSetup() throws Exception {
        Play play = new Play(dir);
        // Each row holds a mob, a context, and the costume part expected in that family's mesh,
        // named parent/dresscode_context; the spider's part hangs under body1.
        String[][] dressed = {{"creeper", "mushroom", "body/dresscode_mushroom"},
                {"spider", "lush_caves", "body1/dresscode_lush_caves"}, {"villager", "mineshaft", "head/dresscode_mineshaft"},
                {"witch", "swamp_hut", "head/dresscode_swamp_hut"}};
        for (String[] row : dressed) {
            Mob mob = play.summon("minecraft:" + row[0] + " 0 64 0");
            // The selector names the type, so mobs from earlier rows at the same spot keep their
            // contexts.
            play.run("dresscode dress @e[type=minecraft:" + row[0] + "] " + row[1]);
            assertTrue(play.frame(mob).startsWith("entity_cutout_no_cull dresscode:textures/entity/overlay/"
                    + row[0] + "/" + row[1] + ".png"));
            assertTrue(play.frame(mob).contains(" " + row[2]));
        }
        Mob enderman = play.summon("minecraft:enderman 0 64 0");
        play.run("dresscode dress @e[type=minecraft:enderman] mushroom");
        // An enderman dressed as mushroom gets no overlay pass at all.
        assertEquals("nothing", play.frame(enderman));
    }

    @Test
    void config() throws Exception {
        // Stamping is off, and the disabled entry Mineshaft differs in case from the built-in id
        // mineshaft.
        Play play = new Play(dir, "config/dresscode-server.toml", "enableStamping = false\ndisabledContexts = [\"Mineshaft\"]");
        // All five contexts still load, so the entry in another case disables nothing.
        assertTrue(play.run("dresscode contexts").startsWith("5 contexts loaded"));
        play.run("place structure minecraft:mineshaft 0 0 0 10 10 10");
        play.run("summon minecraft:zombie 5 5 5");
        // With stamping off, even a zombie inside the mineshaft is never stamped.
        assertEquals("minecraft:zombie at 5, 5, 5 has never been stamped", play.run("dresscode inspect @e[type=minecraft:zombie]"));
    }
}
