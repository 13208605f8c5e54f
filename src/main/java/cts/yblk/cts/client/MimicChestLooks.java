/*
 * Draws a chest-style block at a position using the look of another block state (the mimic),
 * trying weaker sources in turn. render first builds or reuses a throwaway block entity for the
 * mimic and hands it to that entity's own renderer. If that renderer is absent or throws, it
 * reflectively calls a getMaterial(BlockEntity, ChestType) method on the renderer class. After
 * that it probes atlas sprite names, then raw texture files derived from the mimic's registry id,
 * and finally falls back to a fixed Sheets material, all drawn through the caller's
 * ChestModelRenderer. Static concurrent maps cache fakes by position, reflected methods and fields
 * by class, and texture lookups by block id, so repeated frames mostly skip reflection and
 * resource scans.
 */
package cts.yblk.cts.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.resources.model.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.LidBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

import org.jetbrains.annotations.Nullable;

public final class MimicChestLooks {
    /**
     * Maps a renderer class to its reflected getMaterial method. computeIfAbsent stores nothing
     * when the search returns null, so a class without the method is searched again on every call.
     */
    private static final Map<Class<?>, Method> GET_MATERIAL = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Field[]> FIELD_CACHE = new ConcurrentHashMap<>();
    /**
     * Maps a block registry id to the first texture file found. NO_TEXTURE records ids with no
     * match, because a ConcurrentHashMap cannot hold null values, so misses are remembered too.
     */
    private static final Map<ResourceLocation, ResourceLocation> TEXTURE_CACHE = new ConcurrentHashMap<>();
    /**
     * Holds one fake block entity per position. It is the only cache that is ever emptied:
     * cachedFake clears it once it grows past 256 entries.
     */
    private static final Map<BlockPos, CachedFake> FAKE_CACHE = new ConcurrentHashMap<>();
    /**
     * Sentinel value that is only compared with equals in directTextureGuess and is never returned
     * or drawn.
     */
    private static final ResourceLocation NO_TEXTURE = new ResourceLocation("cts", "no_texture");

    private MimicChestLooks() {
    }

    /**
     * Always returns true, because every branch ends by drawing something. openness and facing
     * reach only the lid-controller writes and the ChestModelRenderer paths, not the delegate
     * renderer's call.
     */
    public static boolean render(BlockState mimic, BlockPos pos, float partialTick, PoseStack poseStack,
            MultiBufferSource buffer, int light, int overlay, float openness, Direction facing,
            ChestModelRenderer chestModel) {
        BlockEntity fake = cachedFake(mimic, pos);
        if (fake != null) {
            fake.m_142339_(Minecraft.m_91087_().f_91073_);
            // Pushes the caller's lid angle into the fake before the delegate renderer reads it.
            applyLidOpenness(fake, openness);
            BlockEntityRenderer<BlockEntity> renderer =
                    Minecraft.m_91087_().m_167982_().m_112265_(fake);
            if (renderer != null) {
                // Any Throwable from the delegate renderer is swallowed, so one failing mimic does
                // not abort the frame and the material lookups below run instead.
                try {
                    renderer.m_6922_(fake, partialTick, poseStack, buffer, light, overlay);
                    return true;
                } catch (Throwable ignored) {
                    // fall through to custom chest-model renderer
                }
            }
            // Also reached when no renderer exists, in which case materialFromChestRenderer
            // returns null at once.
            Material material = materialFromChestRenderer(renderer, fake);
            if (material != null) {
                chestModel.render(poseStack, buffer, light, overlay, facing, openness, material);
                return true;
            }
        }
        // Reached when no fake could be built or neither renderer route produced a result.
        Material atlas = materialFromAtlasGuess(mimic);
        if (atlas != null) {
            chestModel.render(poseStack, buffer, light, overlay, facing, openness, atlas);
            return true;
        }
        ResourceLocation texture = directTextureGuess(mimic);
        if (texture != null) {
            chestModel.render(poseStack, buffer, light, overlay, facing, openness, texture);
            return true;
        }
        // Last resort, so a mimic with no usable texture still shows a chest.
        chestModel.render(poseStack, buffer, light, overlay, facing, openness, Sheets.f_110751_);
        return true;
    }

    @Nullable
    private static BlockEntity cachedFake(BlockState mimic, BlockPos pos) {
        CachedFake cached = FAKE_CACHE.get(pos);
        // A hit needs both the same position and an equal block state, so a changed mimic at the
        // same spot rebuilds the fake.
        if (cached != null && cached.mimic.equals(mimic)) {
            return cached.entity;
        }
        BlockEntity created = createFake(mimic, pos);
        if (created == null) {
            // Drops any stale entry so a position whose mimic no longer yields a block entity
            // stops reusing the old fake.
            FAKE_CACHE.remove(pos);
            return null;
        }
        FAKE_CACHE.put(pos.m_7949_(), new CachedFake(mimic, created));
        // The whole map is dropped rather than evicting one entry. The 257th insert wipes every
        // fake, including the one just made, which is still returned and rebuilt on the next
        // frame.
        if (FAKE_CACHE.size() > 256) {
            FAKE_CACHE.clear();
        }
        return created;
    }

    @Nullable
    private static BlockEntity createFake(BlockState mimic, BlockPos pos) {
        // Only blocks implementing EntityBlock can yield a fake. A factory that throws is treated
        // like one that returns null.
        if (mimic.m_60734_() instanceof EntityBlock entityBlock) {
            try {
                return entityBlock.m_142194_(pos, mimic);
            } catch (Throwable ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * Clamps openness to [0, 1], so 1.3 becomes 1.0 and -0.2 becomes 0.0. It then scans every
     * field up the class chain whose type name contains LidController or ChestLid. It stops at the
     * first non-null controller whose writes do not throw; a controller lacking the named fields
     * is left as is but still ends the scan.
     */
    private static void applyLidOpenness(BlockEntity be, float openness) {
        float clamped = Math.max(0.0F, Math.min(1.0F, openness));
        for (Field field : fieldsOf(be.getClass())) {
            Class<?> type = field.getType();
            String name = type.getName();
            if (!name.contains("LidController") && !name.contains("ChestLid")) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object controller = field.get(be);
                if (controller == null) continue;
                // Writing the same value to openness and oOpenness makes any interpolation between
                // them give the clamped value, whatever the partial tick.
                setFloat(controller, "openness", clamped);
                setFloat(controller, "oOpenness", clamped);
                // The 0.001 threshold treats tiny openness values as closed.
                setBoolean(controller, "shouldBeOpen", clamped > 0.001F);
                return;
            } catch (Throwable ignored) {
            }
        }
        if (be instanceof LidBlockEntity) {
            // No further fallback for lid block entities without a lid controller field.
        }
    }

    @Nullable
    private static Material materialFromChestRenderer(@Nullable BlockEntityRenderer<?> renderer, BlockEntity fake) {
        if (renderer == null) {
            return null;
        }
        Method method = GET_MATERIAL.computeIfAbsent(renderer.getClass(), type -> {
            for (Class<?> cursor = type; cursor != null && cursor != Object.class; cursor = cursor.getSuperclass()) {
                for (Method candidate : cursor.getDeclaredMethods()) {
                    if ("getMaterial".equals(candidate.getName())) {
                        Class<?>[] params = candidate.getParameterTypes();
                        if (params.length == 2
                                && BlockEntity.class.isAssignableFrom(params[0])
                                && params[1] == ChestType.class
                                && Material.class.isAssignableFrom(candidate.getReturnType())) {
                            candidate.setAccessible(true);
                            return candidate;
                        }
                    }
                }
            }
            return null;
        });
        if (method == null) return null;
        try {
            Object material = method.invoke(renderer, fake, ChestType.SINGLE);
            return material instanceof Material mat ? mat : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Nullable
    private static Material materialFromAtlasGuess(BlockState mimic) {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(mimic.m_60734_());
        String path = id.m_135815_();
        String wood = path.replace("lootr_", "")
                .replace("_trapped_chest", "")
                .replace("trapped_", "")
                .replace("_chest", "")
                .replace("chest_", "");
        boolean trapped = path.contains("trapped");
        String kind = trapped ? "trap" : "normal";
        // The last two candidates use the one-argument ResourceLocation constructor without a
        // colon, so they fall in the default namespace with the block's namespace folded into the
        // path.
        ResourceLocation[] candidates = new ResourceLocation[] {
                new ResourceLocation(id.m_135827_(), "entity/chest/" + path),
                new ResourceLocation(id.m_135827_(), "entity/chest/" + wood),
                new ResourceLocation(id.m_135827_(), "model/chest/" + wood + "/" + wood),
                new ResourceLocation(id.m_135827_(), "model/chest/" + path),
                new ResourceLocation("quark_variant_chests/" + wood + "/" + kind),
                new ResourceLocation(id.m_135827_() + "_variant_chests/" + wood + "/" + kind)
        };
        // Candidates are tried in array order, and nothing here is cached, so every call that
        // reaches this method repeats all the probes.
        for (ResourceLocation sprite : candidates) {
            Material material = new Material(Sheets.f_110740_, sprite);
            try {
                // A name the atlas does not know still yields a sprite, so a non-null result alone
                // is not enough and the missing-sprite name test is required. A candidate that
                // throws is skipped.
                if (material.m_119204_() != null && !isMissingSprite(material)) {
                    return material;
                }
            } catch (Throwable ignored) {
                // Try the next naming convention.
            }
        }
        return null;
    }

    private static boolean isMissingSprite(Material material) {
        ResourceLocation name = material.m_119204_().m_245424_().m_246162_();
        // This is a plain substring test, so any sprite whose path contains "missing" also counts
        // as absent.
        return name.m_135815_().contains("missing");
    }

    @Nullable
    private static ResourceLocation directTextureGuess(BlockState mimic) {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(mimic.m_60734_());
        ResourceLocation cached = TEXTURE_CACHE.get(id);
        if (cached != null) return cached.equals(NO_TEXTURE) ? null : cached;
        ResourceManager resources = Minecraft.m_91087_().m_91098_();
        String path = id.m_135815_();
        ResourceLocation[] candidates = new ResourceLocation[] {
                new ResourceLocation(id.m_135827_(), "textures/model/" + path + ".png"),
                new ResourceLocation(id.m_135827_(), "textures/entity/chest/" + path + ".png"),
                new ResourceLocation(id.m_135827_(), "textures/entity/tiles/" + path + ".png"),
                new ResourceLocation(id.m_135827_(), "textures/block/chest/" + path + ".png")
        };
        for (ResourceLocation texture : candidates) {
            if (resources.m_213713_(texture).isPresent()) {
                TEXTURE_CACHE.put(id, texture);
                return texture;
            }
        }
        TEXTURE_CACHE.put(id, NO_TEXTURE);
        return null;
    }

    private static Field[] fieldsOf(Class<?> type) {
        // Collects the declared fields of the class and each superclass below Object, subclass
        // first. A field shadowed by a subclass field of the same name is therefore found after
        // the subclass's one. The array is cached per class and shared by applyLidOpenness,
        // setFloat and setBoolean.
        return FIELD_CACHE.computeIfAbsent(type, cls -> {
            ArrayList<Field> all = new ArrayList<>();
            for (Class<?> cursor = cls; cursor != null && cursor != Object.class; cursor = cursor.getSuperclass()) {
                for (Field field : cursor.getDeclaredFields()) all.add(field);
            }
            return all.toArray(Field[]::new);
        });
    }

    private static void setFloat(Object target, String name, float value) throws Exception {
        // Writes only the first field with a matching name and type. If none matches it silently
        // does nothing, which is why applyLidOpenness can call it for names a controller may lack.
        for (Field field : fieldsOf(target.getClass())) {
            if (field.getName().equals(name) && (field.getType() == float.class || field.getType() == Float.class)) {
                field.setAccessible(true);
                field.setFloat(target, value);
                return;
            }
        }
    }

    private static void setBoolean(Object target, String name, boolean value) throws Exception {
        // Same lookup as setFloat, for boolean fields.
        for (Field field : fieldsOf(target.getClass())) {
            if (field.getName().equals(name) && (field.getType() == boolean.class || field.getType() == Boolean.class)) {
                field.setAccessible(true);
                field.setBoolean(target, value);
                return;
            }
        }
    }

    /**
     * Pairs the fake with the state it was built from, so cachedFake can detect a changed mimic at
     * the same position.
     */
    private record CachedFake(BlockState mimic, BlockEntity entity) {
    }
}
