// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

/** A bit of a block (break / hit effects). */
public class TerrainParticle extends TextureSheetParticle {
    private final BlockState blockState;
    private final BlockPos pos;

    public TerrainParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, BlockState state) {
        this(level, x, y, z, xd, yd, zd, state, BlockPos.m_274561_(x, y, z));
    }

    public TerrainParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, BlockState state, BlockPos pos) {
        super(level, x, y, z, xd, yd, zd);
        this.blockState = state;
        this.pos = pos;
        this.f_107226_ = 1.0F;
        this.f_107227_ = 0.6F;
        this.f_107228_ = 0.6F;
        this.f_107229_ = 0.6F;
        this.f_107663_ /= 2.0F;
        m_108337_(new TextureAtlasSprite(new ResourceLocation("textures/atlas/blocks.png"), new SpriteContents(TextureAtlasSprite.MISSING)));
    }

    /** Forge: updateSprite from the block's model at the position. */
    public Particle updateSprite(BlockState state, BlockPos pos) {
        return this;
    }

    /** Host: the block this particle is a bit of. */
    public BlockState blockState() {
        return blockState;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107429_;
    }
}
