/*
 * Registers two miscellaneous entity types under the cts namespace, each built by its supplier
 * only when the entity-type registry event fires.
 */
package cts.yblk.cts.registry;

import cts.yblk.cts.entity.AirdropEntity;
import cts.yblk.cts.entity.AirdropPlaneEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "cts");

    private ModEntities() {
    }

    /**
     * Registered as cts:airdrop. The string passed to m_20712_ is that same id, because
     * ResourceLocation.toString joins the namespace and path with a colon.
     */
    public static final RegistryObject<EntityType<AirdropEntity>> AIRDROP = ENTITIES.register("airdrop",
            () -> EntityType.Builder.<AirdropEntity>m_20704_(AirdropEntity::new, MobCategory.MISC)
                    .m_20699_(2.2F, 3.8F)
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20719_()
                    .m_20712_(new ResourceLocation("cts", "airdrop").toString()));

    /**
     * Uses the same builder chain as AIRDROP except for the constructor, the float pair, and the
     * 16 passed to m_20702_ in place of 10.
     */
    public static final RegistryObject<EntityType<AirdropPlaneEntity>> AIRDROP_PLANE = ENTITIES.register("airdrop_plane",
            () -> EntityType.Builder.<AirdropPlaneEntity>m_20704_(AirdropPlaneEntity::new, MobCategory.MISC)
                    .m_20699_(3.2F, 1.2F)
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20719_()
                    .m_20712_(new ResourceLocation("cts", "airdrop_plane").toString()));
}
