/*
 * Mod entry point loaded on both sides; its constructor registers the server and client config
 * specs first and then the network messages.
 */
package com.galtato.dresscode;

import com.galtato.dresscode.forge.Net;
import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * Both-sides entry: registers the configs and networking.
 */
@Mod(DressCode.MOD_ID)
public final class DressCode
{
	public static final String MOD_ID = "dresscode";
	public static final Logger LOG = LogUtils.getLogger();

	public DressCode(FMLJavaModLoadingContext context)
	{
		Config.register(context);
		Net.register();
	}

}
