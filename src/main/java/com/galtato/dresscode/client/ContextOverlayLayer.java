package com.galtato.dresscode.client;

import com.galtato.dresscode.Attachments;
import com.galtato.dresscode.Config;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The one layer that serves every mob type.
 *
 * A mob carries one context at a time, so one layer suffices per type. It
 * renders its own model, posed from the parent's (copyPropertiesTo +
 * prepareMobModel + setupAnim), with the flat texture and, when present and
 * enabled, an emissive twin. Unstamped mobs are left vanilla.
 */
@OnlyIn(Dist.CLIENT)
public class ContextOverlayLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M>
{
	/**
	 * Packed light with the sky nibble at its maximum; the glow pass ignores world light.
	 */
	private static final int FULL_BRIGHT = 0xF00000;

	private final M overlay;
	/** Folder under textures/entity/overlay. */
	private final String folder;

	/** The costume parts, grouped by context. */
	private final String[] costumeContexts;
	private final ModelPart[][] costumeParts;

	/**
	 * Looking up a context's textures costs two resource probes, so ask once
	 * and keep the answer until the overlays are forgotten.
	 */
	private record Art(@Nullable ResourceLocation skin, @Nullable ResourceLocation glow)
	{
		private static final Art NONE = new Art(null, null);
	}

	private final Map<String, Art> art = new HashMap<>();
	/**
	 * Starts at the current generation so a fresh layer does not clear an empty map at once.
	 */
	private int artGeneration = Overlays.generation();

	public ContextOverlayLayer(RenderLayerParent<T, M> parent, ModelPart root,
		Function<ModelPart, M> factory, String folder, Costumes.Family family)
	{
		super(parent);
		this.overlay = factory.apply(root);
		this.folder = folder;

		Map<String, List<ModelPart>> bound = Costumes.bind(family, root);
		// Parallel arrays in the map's iteration order: costumeContexts[i] owns costumeParts[i].
		this.costumeContexts = new String[bound.size()];
		this.costumeParts = new ModelPart[bound.size()][];
		int i = 0;
		for (var entry : bound.entrySet())
		{
			costumeContexts[i] = entry.getKey();
			costumeParts[i] = entry.getValue().toArray(new ModelPart[0]);
			i++;
		}
	}

	@Override
	public void render(PoseStack poseStack, MultiBufferSource buffers, int packedLight, T entity,
		float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch)
	{
		// Invisible mobs and disabled overlays draw nothing, not even costume parts.
		if (entity.isInvisible() || !Config.ENABLE_OVERLAYS.get()) return;
		String context = Attachments.contextOrNull(entity);
		if (context == null) return;
		List<String> disabled = Config.disabledContextsOnClient();
		// The isEmpty check skips a list scan in the common case where nothing is disabled.
		if (!disabled.isEmpty() && disabled.contains(context)) return;

		Art found = artFor(context);
		ResourceLocation skin = found.skin();
		ResourceLocation glow = Config.EMISSIVE.get() ? found.glow() : null;
		// With neither texture there is no pass to draw, so costume visibility and posing are
		// skipped too.
		if (skin == null && glow == null) return;

		// Show only this context's costume parts; hide every other one.
		for (int i = 0; i < costumeContexts.length; i++)
		{
			boolean show = costumeContexts[i].equals(context);
			for (ModelPart part : costumeParts[i]) part.visible = show;
		}

		// The parent is copied first, then re-posed against this entity, so the overlay follows
		// the parent's animation.
		getParentModel().copyPropertiesTo(overlay);
		copyHumanoidPose();

		overlay.prepareMobModel(entity, limbSwing, limbSwingAmount, partialTick);
		overlay.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

		if (skin != null)
		{
			VertexConsumer vc = buffers.getBuffer(RenderType.entityCutoutNoCull(skin));
			overlay.renderToBuffer(poseStack, vc, packedLight,
				LivingEntityRenderer.getOverlayCoords(entity, 0.0f), 0xFFFFFFFF);
		}
		if (glow != null)
		{
			VertexConsumer vc = buffers.getBuffer(RenderType.eyes(glow));
			// No hurt or white-flash tint on the glow, which stays at full brightness.
			overlay.renderToBuffer(poseStack, vc, FULL_BRIGHT, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
		}
	}

	/** Humanoid models carry extra pose state; copy it too when both models are humanoid. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private void copyHumanoidPose()
	{
		if (getParentModel() instanceof HumanoidModel humanoidParent && overlay instanceof HumanoidModel humanoidOverlay)
		{
			humanoidParent.copyPropertiesTo(humanoidOverlay);
		}
	}

	private Art artFor(String context)
	{
		int now = Overlays.generation();
		// A changed generation drops every cached answer, so the next lookups probe the resource
		// manager again.
		if (now != artGeneration)
		{
			art.clear();
			artGeneration = now;
		}
		Art found = art.get(context);
		if (found == null)
		{
			ResourceLocation skin = Overlays.lookUp(folder, context, false);
			ResourceLocation glow = Overlays.lookUp(folder, context, true);
			// A context without textures is cached as NONE, so it is not probed again until the
			// generation moves.
			found = skin == null && glow == null ? Art.NONE : new Art(skin, glow);
			art.put(context, found);
		}
		return found;
	}
}
