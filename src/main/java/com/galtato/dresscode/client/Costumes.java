package com.galtato.dresscode.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Costumes are extra model parts, added to a family's mesh at build time as
 * children of existing bones, one part per context and bone.
 */
@OnlyIn(Dist.CLIENT)
public final class Costumes
{
	/**
	 * Costume child names are this prefix plus the context id; apply and bind must agree on it.
	 */
	private static final String PART_PREFIX = "dresscode_";

	/** The model shapes costumes are fitted to. */
	public enum Family
	{
		HUMANOID, CREEPER, SPIDER, VILLAGER, ENDERMAN, SLIME, WITCH, ILLAGER, PIGLIN, RAVAGER
	}

	/**
	 * One costume box, in the bone's own space, with its texture offset and
	 * inflation.
	 */
	public record Cube(String bone, float x, float y, float z,
		int w, int h, int d, int u, int v, float inflate) {}

	// === Miner's helmet =====================================================

	/** The helmet: shell, brim and lamp. */
	private static final List<Cube> MINER_HUMANOID = List.of(
		// The shell.
		new Cube("head", -4, -8, -4, 8, 4, 8, 0, 32, 0.55F),
		// The brim.
		new Cube("head", -5, -4.4F, -5, 10, 1, 10, 0, 44, 0.0F),
		// The lamp.
		new Cube("head", -1, -7, -5.2F, 2, 2, 1, 40, 32, 0.0F));

	// === Straw hat ===========================================================

	/** Crown, top and brim. */
	private static final List<Cube> STRAW_HUMANOID = List.of(
		// The crown and its top.
		new Cube("head", -4, -8, -4, 8, 3, 8, 0, 56, 0.5F),
		new Cube("head", -3, -9.2F, -3, 6, 1, 6, 0, 68, 0.4F),
		// The brim.
		new Cube("head", -6, -5, -6, 12, 1, 12, 0, 76, 0.0F));

	// === Fungus caps =========================================================

	/** A stalk and cap on each arm. */
	private static final List<Cube> MUSHROOMS_HUMANOID = List.of(
		new Cube("right_arm", -2, -4, -1, 2, 2, 2, 0, 92, 0.0F),
		new Cube("right_arm", -3, -7, -2, 4, 3, 4, 12, 92, 0.0F),
		new Cube("left_arm",   0, -3.5F, -1, 2, 2, 2, 0, 100, 0.0F),
		new Cube("left_arm",  -1, -6.5F, -2, 4, 3, 4, 12, 100, 0.0F));

	/** Hanging vines on the head and body. */
	private static final List<Cube> VINES_HUMANOID = List.of(
		new Cube("head", -5.15F, -4,   4.15F, 1, 4, 1, 32, 92, 0.0F),
		new Cube("head",  4.15F, -6,   4.15F, 1, 5, 1, 38, 92, 0.0F),
		new Cube("body",  2.0F,   2.0F, 2.2F, 1, 7, 1, 44, 92, 0.0F));

	/** Two stalk-and-cap pairs on the body. */
	private static final List<Cube> MUSHROOMS_CREEPER = List.of(
		new Cube("body", 1,   3, 2, 2, 2, 2, 0, 32, 0.0F),
		new Cube("body", 0,   0, 1, 4, 3, 4, 12, 32, 0.0F),
		new Cube("body", -3,  5, 2, 2, 2, 2, 0, 40, 0.0F),
		new Cube("body", -4,  2, 1, 4, 3, 4, 12, 40, 0.0F));

	private static final List<Cube> VINES_CREEPER = List.of(
		new Cube("head", -5.15F, -6,   4.15F, 1, 5, 1, 32, 32, 0.0F),
		new Cube("head",  4.15F, -5,   4.15F, 1, 4, 1, 38, 32, 0.0F),
		new Cube("body",  2.0F,   2.0F, 2.2F, 1, 6, 1, 44, 32, 0.0F));

	/** Two stalk-and-cap pairs on the front body segment. */
	private static final List<Cube> MUSHROOMS_SPIDER = List.of(
		new Cube("body1", -2,  -6, -1, 2, 2, 2, 0, 32, 0.0F),
		new Cube("body1", -3,  -9, -2, 4, 3, 4, 12, 32, 0.0F),
		new Cube("body1",  1, -5.5F, 1, 2, 2, 2, 0, 40, 0.0F),
		new Cube("body1",  0, -8.5F, 0, 4, 3, 4, 12, 40, 0.0F));

	private static final List<Cube> VINES_SPIDER = List.of(
		new Cube("body1", -5.6F, -3,  0,   1, 5, 1, 32, 32, 0.0F),
		new Cube("body1",  4.6F, -3,  3,   1, 4, 1, 38, 32, 0.0F),
		new Cube("body1",  0.0F, -3,  5.6F, 1, 6, 1, 44, 32, 0.0F));

	// === Villager ===========================================================

	/** A lamp on the villager's head. */
	private static final List<Cube> MINER_VILLAGER = List.of(
		new Cube("head", -1, -8.5F, -5.6F, 2, 2, 1, 28, 38, 0.0F));

	// === Swamp hut ===========================================================

	/** Two fungus shelves on the witch's hat. */
	private static final List<Cube> FUNGUS_WITCH = List.of(
		new Cube("head", 3.9F, -11.03F, -1.5F, 3, 1, 3, 0, 98, 0.0F),
		new Cube("head", -6,   -11.03F,  0.5F, 2, 1, 2, 16, 98, 0.0F));

	/** The registry: costumes by family and context. */
	private static final Map<Family, Map<String, List<Cube>>> REGISTRY = Map.of(
		Family.HUMANOID, Map.of(
			"mineshaft",  MINER_HUMANOID,
			"village",    STRAW_HUMANOID,
			"mushroom",   MUSHROOMS_HUMANOID,
			"lush_caves", VINES_HUMANOID),
		Family.CREEPER, Map.of(
			"mushroom",   MUSHROOMS_CREEPER,
			"lush_caves", VINES_CREEPER),
		Family.SPIDER, Map.of(
			"mushroom",   MUSHROOMS_SPIDER,
			"lush_caves", VINES_SPIDER),
		Family.VILLAGER, Map.of("mineshaft", MINER_VILLAGER),
		Family.WITCH,    Map.of("swamp_hut", FUNGUS_WITCH));

	private Costumes() {}

	public static Map<String, List<Cube>> forFamily(Family family)
	{
		// Families with no entry get an empty map, so apply adds nothing and bind returns nothing.
		return REGISTRY.getOrDefault(family, Map.of());
	}

	/** Adds each context's costume boxes to the mesh as one child part per bone. */
	public static void apply(Family family, MeshDefinition mesh)
	{
		PartDefinition root = mesh.getRoot();
		forFamily(family).forEach((context, cubes) ->
		{
			// Cubes are grouped per bone so each bone gets one child part holding all that
			// context's boxes there.
			Map<String, List<Cube>> byBone = new LinkedHashMap<>();
			cubes.forEach(c -> byBone.computeIfAbsent(c.bone(), b -> new ArrayList<>()).add(c));

			byBone.forEach((bone, boneCubes) ->
			{
				PartDefinition parent = root.getChild(bone);
				// Returning from the lambda only skips this bone; the remaining bones still get
				// their parts.
				if (parent == null) return; // mesh lacks this bone
				CubeListBuilder cubeList = CubeListBuilder.create();
				for (Cube cube : boneCubes)
				{
					cubeList.texOffs(cube.u(), cube.v()).addBox(
						cube.x(), cube.y(), cube.z(),
						cube.w(), cube.h(), cube.d(),
						new CubeDeformation(cube.inflate()));
				}
				// One child per context per bone; a second apply on the same mesh replaces it
				// rather than duplicating.
				parent.addOrReplaceChild(PART_PREFIX + context, cubeList, PartPose.ZERO);
			});
		});
	}

	/**
	 * Finds each context's costume parts in a built model and hides them.
	 * Contexts with no parts in the model are left out.
	 */
	public static Map<String, List<ModelPart>> bind(Family family, ModelPart root)
	{
		// Insertion order is kept so the layer's parallel arrays follow a steady order for this
		// call.
		Map<String, List<ModelPart>> bound = new LinkedHashMap<>();
		forFamily(family).forEach((context, cubes) ->
		{
			List<ModelPart> parts = new ArrayList<>();
			cubes.stream().map(Cube::bone).distinct().forEach(bone ->
			{
				// Only direct children of the root are searched, matching where apply placed the
				// parts.
				if (!root.hasChild(bone)) return; // model lacks this bone
				ModelPart parent = root.getChild(bone);
				if (parent.hasChild(PART_PREFIX + context))
				{
					ModelPart part = parent.getChild(PART_PREFIX + context);
					// Parts start hidden so the parent renderer, which shares this model, does not
					// draw every costume.
					part.visible = false;
					parts.add(part);
				}
			});
			// A context with no bound parts is left out, so the layer never loops over an empty
			// group.
			if (!parts.isEmpty()) bound.put(context, parts);
		});
		return bound;
	}
}
