package com.galtato.dresscode.client;

import com.galtato.dresscode.DressCode;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.model.CreeperModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.SpiderModel;
import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.WitchModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.EntityRenderersEvent;

/**
 * Joins the client code to the game: each dressed mob gets a layer of its vanilla mesh with the
 * costumes added, and a {@link ContextOverlayLayer} on its renderer.
 */
@OnlyIn(Dist.CLIENT)
public final class ClientSetup
{
	/** One dressed mob: its type, costume family, vanilla mesh and the model built over the mesh. */
	private record Dressed(EntityType<?> type, Costumes.Family family, Supplier<MeshDefinition> mesh,
		Function<ModelPart, EntityModel<?>> model)
	{
		/** The entity id's path, the overlay folder and the layer's name ("zombie"). */
		String folder()
		{
			return BuiltInRegistries.ENTITY_TYPE.getKey(type).getPath();
		}

		/**
		 * The same location serves both registering the definition and baking it, so the two
		 * events always agree on the key, for example "dresscode:zombie" with layer "main".
		 */
		ModelLayerLocation layer()
		{
			return new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath(DressCode.MOD_ID, folder()), "main");
		}
	}

	/**
	 * Each model constructor reads its parts by name from the baked mesh, so an entry's mesh must
	 * hold every part its model looks up. The witch reuses the villager body mesh for this reason.
	 */
	private static final List<Dressed> DRESSED = List.of(
		new Dressed(EntityType.ZOMBIE, Costumes.Family.HUMANOID,
			() -> HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F), HumanoidModel::new),
		new Dressed(EntityType.CREEPER, Costumes.Family.CREEPER, CreeperModel::createMesh, CreeperModel::new),
		new Dressed(EntityType.SPIDER, Costumes.Family.SPIDER, SpiderModel::createMesh, SpiderModel::new),
		new Dressed(EntityType.VILLAGER, Costumes.Family.VILLAGER, VillagerModel::createBodyModel, VillagerModel::new),
		new Dressed(EntityType.WITCH, Costumes.Family.WITCH, VillagerModel::createBodyModel, WitchModel::new),
		new Dressed(EntityType.ENDERMAN, Costumes.Family.ENDERMAN,
			() -> HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F), EndermanOverlayModel::new));

	private ClientSetup() {}

	public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event)
	{
		for (Dressed dressed : DRESSED)
		{
			// The mesh is built fresh inside the supplier, so Costumes.apply adds the costume
			// boxes to a new mesh each time the definition is asked for.
			event.registerLayerDefinition(dressed.layer(), () ->
			{
				MeshDefinition mesh = dressed.mesh().get();
				Costumes.apply(dressed.family(), mesh);
				// 64x128: the costume boxes take their UVs from below the vanilla 64x64 skin.
				return LayerDefinition.create(mesh, 64, 128);
			});
		}
	}

	/**
	 * The renderer and model types differ for each entity, so raw types let one loop cover every
	 * entry in DRESSED.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void registerFeatureRenderers(EntityRenderersEvent.AddLayers event)
	{
		for (Dressed dressed : DRESSED)
		{
			LivingEntityRenderer renderer = event.getRenderer(dressed.type());
			// bakeLayer finds only layers registered in registerLayerDefinitions, and it finds
			// them under the same layer() key.
			ModelPart bakedLayer = event.getEntityModels().bakeLayer(dressed.layer());
			renderer.addLayer(new ContextOverlayLayer<>(renderer, bakedLayer, (Function) dressed.model(),
				dressed.folder(), dressed.family()));
		}
	}
}
