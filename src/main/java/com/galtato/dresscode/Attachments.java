package com.galtato.dresscode;

import com.galtato.dresscode.forge.Net;
import com.galtato.dresscode.forge.SpawnContextCap;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

/**
 * The single public surface to mob state. Reads the context capability;
 * writes go through the capability too, and a change is pushed to trackers that
 * already hold the mob.
 *
 * This file carries no client imports; it is on the classpath of both sides.
 */
public final class Attachments
{
	private Attachments() {}

	private static @Nullable SpawnContextCap capOf(Entity mob)
	{
		// A mob whose capability is absent yields null here, so every caller treats it as "no
		// state" rather than failing.
		return mob.getCapability(SpawnContextCap.CAP).orElse(null);
	}

	/** True once the capability reports a present context on this mob. */
	public static boolean isStamped(Entity mob)
	{
		SpawnContextCap cap = capOf(mob);
		return cap != null && cap.present();
	}

	/**
	 * The context id, or empty for both "not judged yet" and "judged, nothing
	 * applies".
	 */
	public static Optional<String> contextOf(Entity mob)
	{
		return Optional.ofNullable(contextOrNull(mob));
	}

	/** The hot-path accessor: the context id, or null if unstamped / none. */
	@Nullable
	public static String contextOrNull(Entity mob)
	{
		SpawnContextCap cap = capOf(mob);
		// An empty stored id means "judged, nothing applies"; both that and "never judged" come
		// back as null.
		if (cap == null || !cap.present()) return null;
		String context = cap.context();
		return context.isEmpty() ? null : context;
	}

	/**
	 * Stamp the mob and, on the server, push the result to whoever already has
	 * it loaded. A mob without the capability is left alone.
	 *
	 * The cap's {@code set} reports whether the context actually changed, so
	 * re-applying the same context sends nothing.
	 */
	public static void write(Entity mob, String context)
	{
		SpawnContextCap cap = capOf(mob);
		if (cap == null) return;
		// Only a real change on the server side is pushed; the client side never sends, so a write
		// there stays local.
		if (cap.set(context) && !mob.level().isClientSide()) Net.pushToTrackers(mob, context);
	}

	/** Client receive path — no looping. */
	public static void acceptFromServer(Entity mob, String context)
	{
		SpawnContextCap cap = capOf(mob);
		// No push here, so a value received from the server cannot echo back out.
		if (cap != null) cap.set(context);
	}
}
