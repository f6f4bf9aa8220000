package com.galtato.dresscode.client;

import com.galtato.dresscode.DressCode;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Which overlay textures exist.
 *
 * An overlay is a texture file and nothing more: whether one exists for an
 * entity folder and context is decided by probing the resource manager.
 */
@OnlyIn(Dist.CLIENT)
public final class Overlays
{
	/**
	 * Volatile so the increment from forget is seen by the render thread that reads generation.
	 */
	private static volatile int generation;

	private Overlays() {}

	/** Bumped by forget(); layers flush memoised lookups when it moves. */
	public static int generation() { return generation; }

	/** The texture for an entity+context, or null to draw nothing. */
	@Nullable
	public static ResourceLocation lookUp(String entity, String context, boolean emissive)
	{
		ResourceLocation location = ResourceLocation.fromNamespaceAndPath(DressCode.MOD_ID,
			"textures/entity/overlay/" + entity + "/" + context + (emissive ? "_e" : "") + ".png");
		// Only existence is checked here; the texture itself is loaded later by the render type.
		return Minecraft.getInstance().getResourceManager().getResource(location).isPresent()
			? location : null;
	}

	/** Invalidates every memoised lookup. */
	public static void forget()
	{
		// Not atomic, but any change in value is enough to make layers flush their caches.
		generation++;
	}
}
