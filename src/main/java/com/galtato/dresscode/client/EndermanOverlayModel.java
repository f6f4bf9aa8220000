package com.galtato.dresscode.client;

import net.minecraft.client.model.EndermanModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The overlay model for endermen. It reads the "carrying"/"creepy" flags
 * straight off the entity so its pose matches the enderman's.
 */
@OnlyIn(Dist.CLIENT)
public class EndermanOverlayModel<T extends LivingEntity> extends EndermanModel<T>
{
	public EndermanOverlayModel(final ModelPart root) { super(root); }

	@Override
	public void prepareMobModel(final T entity, final float limbSwing, final float limbSwingAmount, final float partialTick)
	{
		// Any other living entity keeps whatever flags the model already had.
		if (entity instanceof EnderMan enderman)
		{
			// The flags are set before super so the base posing reads them for this frame.
			this.carrying = enderman.getCarriedBlock() != null;
			this.creepy = enderman.isCreepy();
		}
		super.prepareMobModel(entity, limbSwing, limbSwingAmount, partialTick);
	}
}
