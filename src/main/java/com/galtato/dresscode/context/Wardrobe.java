package com.galtato.dresscode.context;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import javax.annotation.Nullable;

/**
 * A sorted set of dressing rules, queryable as pure data: given a
 * {@link Situation} answers with the context *id* that wins.
 */
public final class Wardrobe {
    /**
     * Suggested priorities, higher wins: a structure rule beats a dimension rule, which beats
     * biome, which beats depth. Decoded rules default to 0.
     */
    public static final int PRIORITY_STRUCTURE = 100;
    public static final int PRIORITY_DIMENSION = 80;
    public static final int PRIORITY_BIOME = 60;
    public static final int PRIORITY_DEPTH = 40;

    /** Wardrobe with no context rules. */
    public static final Wardrobe EMPTY = new Wardrobe(List.of());

    public record Rule(
            String id,
            int priority,
            @Nullable String dimension,
            List<String> structures,
            List<String> biomes,
            @Nullable Integer minY,
            @Nullable Integer maxY,
            @Nullable Boolean skyAccess,
            /** Entity ids or #tags this rule is limited to; empty means every entity. */
            List<String> entities,
            /** Entity ids opted out of this rule. */
            Set<String> exclude
    ) {
        /**
         * Defensive copies keep a rule immutable once built, so a sorted wardrobe cannot be
         * reordered or altered by its caller.
         */
        public Rule {
            structures = List.copyOf(structures);
            biomes = List.copyOf(biomes);
            entities = List.copyOf(entities);
            exclude = Set.copyOf(exclude);
        }
    }

    /**
     * Everything a spawn-time query can know about where an entity is.
     */
    public record Situation(
            String entity,
            /** Every id and tag spelling of the entity that a rule's {@code entities} may name. */
            Set<String> entitySelectors,
            String dimension,
            Set<String> structures,
            Set<String> biomes,
            int y,
            boolean skyAccess
    ) {
        /**
         * Copies make the query inputs immutable; a situation can be reused across many resolves.
         */
        public Situation {
            entitySelectors = Set.copyOf(entitySelectors);
            structures = Set.copyOf(structures);
            biomes = Set.copyOf(biomes);
        }

        /**
         * Convenience for the common construction and for tests: overworld at
         * y 64, no sky access, in the given structures.
         */
        public static Situation of(String entity, String... structures) {
            return new Situation(entity, Set.of(entity), "minecraft:overworld",
                    Set.of(structures), Set.of(), 64, false);
        }

        public Situation withBiomes(String... b) {
            return new Situation(entity, entitySelectors, dimension, structures, Set.of(b), y, skyAccess);
        }

        public Situation inDimension(String d) {
            return new Situation(entity, entitySelectors, d, structures, biomes, y, skyAccess);
        }

        public Situation atY(int newY) {
            return new Situation(entity, entitySelectors, dimension, structures, biomes, newY, skyAccess);
        }

        /** The same situation viewed as another entity, whose only selector is its own id. */
        public Situation asEntity(String e) {
            return new Situation(e, Set.of(e), dimension, structures, biomes, y, skyAccess);
        }
    }

    private final List<Rule> rules;

    private Wardrobe(List<Rule> rules) {
        this.rules = List.copyOf(rules);
    }

    /** Order at construction, never at query: priority descending, id as the stable tie-breaker. */
    public static Wardrobe of(List<Rule> rules) {
        var sorted = new ArrayList<>(rules);
        // Example: priorities 60 "cave", 100 "fort", 100 "crypt" sort as crypt, fort, cave. Ties
        // fall back to id so the winner does not depend on file load order.
        sorted.sort(Comparator.comparingInt(Rule::priority).reversed().thenComparing(Rule::id));
        return new Wardrobe(sorted);
    }

    /** The context id of the first (highest-priority) matching rule. */
    public Optional<String> resolve(Situation situation) {
        // Rules are already sorted, so the first match is the highest-priority one.
        for (var rule : rules) {
            if (matches(rule, situation)) {
                return Optional.of(rule.id);
            }
        }
        return Optional.empty();
    }

    /**
     * Every set facet must hold (AND); within one list facet any single selector is enough (OR).
     * Unset facets never reject.
     */
    private static boolean matches(Rule rule, Situation situation) {
        // Exclusion compares the plain entity id, not its tag spellings, and wins over any
        // inclusion.
        if (rule.exclude.contains(situation.entity)) {
            return false;
        }
        if (!rule.entities.isEmpty() && !any(rule.entities, situation.entitySelectors)) {
            return false;
        }
        if (rule.dimension != null && !rule.dimension.equals(situation.dimension)) {
            return false;
        }
        if (!rule.structures.isEmpty() && !any(rule.structures, situation.structures)) {
            return false;
        }
        if (!rule.biomes.isEmpty() && !any(rule.biomes, situation.biomes)) {
            return false;
        }
        // minY and maxY are inclusive bounds: y 40 matches both min_y 40 and max_y 40.
        if (rule.minY != null && situation.y < rule.minY) {
            return false;
        }
        if (rule.maxY != null && situation.y > rule.maxY) {
            return false;
        }
        // A null skyAccess accepts either value.
        return rule.skyAccess == null || rule.skyAccess == situation.skyAccess;
    }

    private static boolean any(List<String> wanted, Set<String> matched) {
        for (var selector : wanted) {
            if (matched.contains(selector)) {
                return true;
            }
        }
        return false;
    }

    // ---- setup queries ---------------------------------------------------

    /**
     * Whether any rule may dress the given entity id. Tag selectors count as
     * a possible match, so this may overmatch.
     */
    public boolean mightDress(String entity) {
        // Unlike resolve, this ignores exclude and treats any tag as a hit, so true means only
        // "possibly".
        for (var rule : rules) {
            if (rule.entities.isEmpty()) {
                return true; // default-scoped: every entity is a candidate
            }
            for (var selectorOfRule : rule.entities) {
                if (selectorOfRule.startsWith("#") || selectorOfRule.equals(entity)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The raw {@code #tag} entity selectors of all rules, verbatim. */
    public Set<String> entityTagSelectors() {
        return selectorsOf(r -> r.entities, null, true);
    }

    /** The structure selectors of the rules that could apply to {@code entity}. */
    public Set<String> structureSelectors(String entity) {
        return selectorsOf(r -> r.structures, entity, false);
    }

    /** Same contract as {@link #structureSelectors}, for biome selectors. */
    public Set<String> biomeSelectors(String entity) {
        return selectorsOf(r -> r.biomes, entity, false);
    }

    /** Whether any rule needs the sky-access probe at all. */
    public boolean needsSkyAccess() {
        return rules.stream().anyMatch(r -> r.skyAccess != null);
    }

    /**
     * A null entity skips the applicability filter and collects from every rule. Insertion order
     * follows rule priority and drops duplicates.
     */
    private Set<String> selectorsOf(Function<Rule, List<String>> facet,
                                    @Nullable String entity, boolean tagsOnly) {
        var out = new LinkedHashSet<String>();
        for (var rule : rules) {
            if (entity != null && !couldApplyTo(rule, entity)) {
                continue;
            }
            for (var selector : facet.apply(rule)) {
                if (tagsOnly && !selector.startsWith("#")) {
                    continue;
                }
                out.add(selector);
            }
        }
        return out;
    }

    /**
     * A rule could apply unless it excludes {@code entity} or names only
     * other entity ids; tag selectors count as a possible match.
     */
    private static boolean couldApplyTo(Rule rule, String entity) {
        // Same test as mightDress per rule, plus exclusion.
        if (rule.exclude.contains(entity)) {
            return false;
        }
        if (rule.entities.isEmpty()) {
            return true;
        }
        for (var selector : rule.entities) {
            if (selector.startsWith("#") || selector.equals(entity)) {
                return true;
            }
        }
        return false;
    }

    /** Every context id any rule can resolve to. */
    public Set<String> contexts() {
        var out = new LinkedHashSet<String>();
        rules.forEach(rule -> out.add(rule.id));
        return out;
    }

    public List<Rule> rules() {
        return rules;
    }

    public boolean isEmpty() {
        return rules.isEmpty();
    }
}
