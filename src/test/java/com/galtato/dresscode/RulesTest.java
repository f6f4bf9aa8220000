/*
 * Tests the Wardrobe matcher and ContextCodec directly on rules written as JSON, checking priority
 * order, how facets combine, bounds, tags, the queries that skip rules, and codec defaults and
 * errors. The InGame group then drives a Game through Play for edge cases of syncing, the join
 * task and overlay drawing.
 */
package com.galtato.dresscode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galtato.dresscode.context.ContextCodec;
import com.galtato.dresscode.context.Wardrobe;
import com.galtato.dresscode.context.Wardrobe.Situation;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import com.google.gson.JsonParser;

import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules, branches and error paths that the jobs rest on, grouped by part. */
class RulesTest {
    static Wardrobe wardrobe(String... rules) {
        // Each JSON text goes through the codec, and orElseThrow makes any rule the codec refuses
        // fail the test at once.
        return Wardrobe.of(Arrays.stream(rules).map(json -> ContextCodec.decode(JsonParser.parseString(json)).result().orElseThrow()).toList());
    }

    /**
     * Only the entity id is given. Later checks show this situation lacks sky access and is not in
     * the nether.
     */
    static final Situation ZOMBIE = Situation.of("minecraft:zombie");

    @Nested
    class WardrobeRules {
        @Test
        void priorityThenId() {
            Wardrobe w = wardrobe("{\"id\": \"cave\", \"priority\": 60}", "{\"id\": \"fort\", \"priority\": 100}",
                    "{\"id\": \"crypt\", \"priority\": 100}");
            // Ties in priority fall to the id in alphabetical order, so crypt beats fort, both at
            // 100, and cave at 60 comes last.
            assertEquals(Optional.of("crypt"), w.resolve(ZOMBIE));
            assertEquals(List.of("crypt", "fort", "cave"), List.copyOf(w.contexts()));
        }

        @Test
        void andAcrossFacetsOrWithin() {
            Wardrobe w = wardrobe("{\"id\": \"a\", \"structures\": [\"s:a\", \"s:b\"], \"biomes\": [\"b:x\"]}");
            // Any one selector within a facet suffices (s:b of s:a, s:b), but every listed facet
            // must hold, so a wrong biome or no structure fails.
            assertEquals(Optional.of("a"), w.resolve(Situation.of("minecraft:zombie", "s:b").withBiomes("b:x")));
            assertEquals(Optional.empty(), w.resolve(Situation.of("minecraft:zombie", "s:b").withBiomes("b:y")));
            assertEquals(Optional.empty(), w.resolve(ZOMBIE.withBiomes("b:x")));
            assertEquals(Optional.empty(), wardrobe("{\"id\": \"n\", \"dimension\": \"minecraft:the_nether\"}").resolve(ZOMBIE));
        }

        @Test
        void excludeBeatsEntities() {
            // A mob listed in both entities and exclude is refused.
            assertEquals(Optional.empty(), wardrobe("{\"id\": \"a\", \"entities\": [\"minecraft:zombie\"], "
                    + "\"exclude\": [\"minecraft:zombie\"]}").resolve(ZOMBIE));
        }

        @Test
        void heightBoundsAreInclusive() {
            Wardrobe w = wardrobe("{\"id\": \"a\", \"min_y\": 10, \"max_y\": 20}");
            // For y 9, 10, 20 and 21 against bounds 10..20, only 10 and 20 match.
            assertEquals(List.of(false, true, true, false),
                    List.of(9, 10, 20, 21).stream().map(y -> w.resolve(ZOMBIE.atY(y)).isPresent()).toList());
        }

        @Test
        void skyAccessAbsentAcceptsBoth() {
            // The last argument is sky access, here true; a rule without sky_access accepts both
            // this and ZOMBIE.
            Situation open = new Situation("minecraft:zombie", Set.of("minecraft:zombie"), "minecraft:overworld",
                    Set.of(), Set.of(), 64, true);
            assertTrue(wardrobe("{\"id\": \"a\"}").resolve(open).isPresent());
            assertTrue(wardrobe("{\"id\": \"a\"}").resolve(ZOMBIE).isPresent());
            // ZOMBIE has no sky access, so a rule requiring it fails.
            assertFalse(wardrobe("{\"id\": \"a\", \"sky_access\": true}").resolve(ZOMBIE).isPresent());
        }

        @Test
        void entityTagSelectors() {
            Wardrobe w = wardrobe("{\"id\": \"a\", \"entities\": [\"#t:undead\"]}");
            // Tags a mob carries appear with # in its entity set; ZOMBIE lacks #t:undead and so
            // fails the same rule.
            Situation tagged = new Situation("minecraft:zombie", Set.of("minecraft:zombie", "#t:undead"),
                    "minecraft:overworld", Set.of(), Set.of(), 64, false);
            assertEquals(Set.of("#t:undead"), w.entityTagSelectors());
            assertEquals(Optional.of("a"), w.resolve(tagged));
            assertEquals(Optional.empty(), w.resolve(ZOMBIE));
        }

        @Test
        void queriesSkipRulesThatCannotApply() {
            Wardrobe w = wardrobe("{\"id\": \"a\", \"entities\": [\"minecraft:creeper\"], \"structures\": [\"s:a\"]}",
                    "{\"id\": \"b\", \"exclude\": [\"minecraft:zombie\"], \"biomes\": [\"b:x\"]}",
                    "{\"id\": \"c\", \"entities\": [\"#t:tag\"], \"structures\": [\"s:c\"]}");
            // Rule a names only creeper and b excludes the zombie, so neither can apply. The
            // zombie might carry c's tag, so only s:c is asked for.
            assertEquals(Set.of("s:c"), w.structureSelectors("minecraft:zombie"));
            // Only b has a biome, and b excludes the zombie, so the set is empty.
            assertEquals(Set.of(), w.biomeSelectors("minecraft:zombie"));
            // True here through c's tag selector; false below, where the only rule names creeper
            // alone.
            assertTrue(w.mightDress("minecraft:zombie"));
            assertFalse(wardrobe("{\"id\": \"a\", \"entities\": [\"minecraft:creeper\"]}").mightDress("minecraft:zombie"));
        }
    }

    @Nested
    class CodecRules {
        @Test
        void absentFieldsDecodeToDefaults() {
            Wardrobe.Rule rule = wardrobe("{\"id\": \"x\"}").rules().get(0);
            // A rule with only an id decodes to priority 0, with nulls for the optional values and
            // empty lists and set for the selectors.
            assertEquals(new Wardrobe.Rule("x", 0, null, List.of(), List.of(), null, null, null, List.of(), Set.of()), rule);
        }

        @Test
        void badIdAndSelectorAreRefusedByName() {
            String[] error = new String[2];
            // resultOrPartial hands the error text to the consumer; each message must quote the
            // refused value.
            ContextCodec.decode(JsonParser.parseString("{\"id\": \"Bad\"}")).resultOrPartial(e -> error[0] = e);
            ContextCodec.decode(JsonParser.parseString("{\"id\": \"x\", \"biomes\": [\"no id\"]}")).resultOrPartial(e -> error[1] = e);
            assertTrue(error[0].contains("'Bad'"), error[0]);
            assertTrue(error[1].contains("'no id'"), error[1]);
        }
    }

    @Nested
    class InGame {
        @TempDir
        Path dir;

        @Test
        void unchangedWriteSendsNothing() throws Exception {
            Play play = new Play(dir);
            Mob mob = play.summon("minecraft:zombie 50 64 0");
            // The client copy is set straight to a marker that the server never sent.
            Attachments.acceptFromServer(play.game.clientLevel.getEntity(mob.getId()), "marker");
            // The zombie away from any structure already holds an empty context, so writing an
            // empty one changes nothing and the client keeps the marker.
            Attachments.write(mob, "");
            assertEquals("marker", play.client(mob));
            // A changed value is sent, replacing the marker.
            Attachments.write(mob, "village");
            assertEquals("village", play.client(mob));
        }

        @Test
        void joinNetSkipsMobRemovedBeforeTheTask() throws Exception {
            Play play = new Play(dir);
            play.run("place structure minecraft:mineshaft 0 0 0 10 10 10");
            play.game.execute("summon minecraft:zombie 5 5 5 {}");
            Mob mob = play.last();
            // Removing the mob before the queued task runs makes the task leave it unstamped.
            mob.remove();
            play.game.server.runAllTasks();
            assertFalse(Attachments.isStamped(mob));
        }

        @Test
        void overlayShowsOnlyItsContextsParts() throws Exception {
            Play play = new Play(dir, "config/dresscode-client.toml", "emissive = false");
            Mob mob = play.summon("minecraft:zombie 0 64 0");
            play.run("dresscode dress @e[type=minecraft:zombie] mushroom");
            // With emissive off there is no eyes pass; mushroom puts its costume parts on both
            // arms.
            assertEquals("entity_cutout_no_cull dresscode:textures/entity/overlay/zombie/mushroom.png head hat body right_arm "
                    + "right_arm/dresscode_mushroom left_arm left_arm/dresscode_mushroom right_leg left_leg", play.frame(mob));
            play.run("dresscode dress @e[type=minecraft:zombie] mineshaft");
            // After the change only the mineshaft head part shows, so parts of other contexts are
            // hidden.
            assertEquals("entity_cutout_no_cull dresscode:textures/entity/overlay/zombie/mineshaft.png head head/dresscode_mineshaft "
                    + "hat body right_arm left_arm right_leg left_leg", play.frame(mob));
        }

        @Test
        void overlayDrawsNothingWhenItShouldNot() throws Exception {
            Play play = new Play(dir, "config/dresscode-server.toml", "enableStamping = false",
                    "config/dresscode-client.toml", "disabledContexts = [\"village\"]");
            Mob mob = play.summon("minecraft:zombie 0 64 0");
            assertEquals("nothing", play.frame(mob));
            for (String context : List.of("none", "village", "fancy")) {
                play.run("dresscode dress @e[type=minecraft:zombie] " + context);
                // Nothing is drawn for none, for the client-disabled village, or for fancy, which
                // has no texture yet.
                assertEquals("nothing", play.frame(mob), context);
            }
            play.write("pack/assets/dresscode/textures/entity/overlay/zombie/fancy.png", "art");
            // The new texture file is not picked up until a reload.
            assertEquals("nothing", play.frame(mob));
            play.run("reload");
            assertTrue(play.frame(mob).startsWith("entity_cutout_no_cull dresscode:textures/entity/overlay/zombie/fancy.png"));
            play.write("config/dresscode-client.toml", "enableOverlays = false");
            play.run("reload");
            // Turning overlays off in the client config and reloading stops all drawing.
            assertEquals("nothing", play.frame(mob));
        }
    }
}
