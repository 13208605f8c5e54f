// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

/** A named tree of boxes with a pose; rendering applies the pose and draws nothing. */
public final class ModelPart {
    public float f_104200_; // x
    public float f_104201_; // y
    public float f_104202_; // z
    public float f_104203_; // xRot
    public float f_104204_; // yRot
    public float f_104205_; // zRot
    public float f_233553_ = 1.0F; // xScale
    public float f_233554_ = 1.0F; // yScale
    public float f_233555_ = 1.0F; // zScale
    public boolean f_104207_ = true; // visible
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.f_171404_;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    /** setInitialPose */
    public void m_233560_(PartPose pose) {
        this.initialPose = pose;
    }

    /** resetPose */
    public void m_233569_() {
        m_171322_(initialPose);
    }

    /** loadPose */
    public void m_171322_(PartPose pose) {
        this.f_104200_ = pose.f_171405_;
        this.f_104201_ = pose.f_171406_;
        this.f_104202_ = pose.f_171407_;
        this.f_104203_ = pose.f_171408_;
        this.f_104204_ = pose.f_171409_;
        this.f_104205_ = pose.f_171410_;
        this.f_233553_ = 1.0F;
        this.f_233554_ = 1.0F;
        this.f_233555_ = 1.0F;
    }

    /** hasChild */
    public boolean m_233562_(String name) {
        return children.containsKey(name);
    }

    /** getChild */
    public ModelPart m_171324_(String name) {
        ModelPart part = children.get(name);
        if (part == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return part;
    }

    /** Host: the children by name. */
    public Map<String, ModelPart> children() {
        return children;
    }

    /** Host: this part's boxes. */
    public List<Cube> cubes() {
        return cubes;
    }

    /** setPos */
    public void m_104227_(float x, float y, float z) {
        this.f_104200_ = x;
        this.f_104201_ = y;
        this.f_104202_ = z;
    }

    /** offsetRotation */
    public void m_253123_(Vector3f offset) {
        this.f_104203_ += offset.x();
        this.f_104204_ += offset.y();
        this.f_104205_ += offset.z();
    }

    /** render */
    public void m_104301_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
        m_104306_(poseStack, consumer, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    /** render with colour: walks the tree applying each pose; no vertices are made. */
    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
            float red, float green, float blue, float alpha) {
        if (!f_104207_ || (cubes.isEmpty() && children.isEmpty())) return;
        poseStack.m_85836_();
        m_104299_(poseStack);
        for (ModelPart child : children.values()) {
            child.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
        }
        poseStack.m_85849_();
    }

    /** translateAndRotate */
    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0.0F || f_104204_ != 0.0F || f_104205_ != 0.0F) {
            poseStack.m_252781_(new org.joml.Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
        if (f_233553_ != 1.0F || f_233554_ != 1.0F || f_233555_ != 1.0F) {
            poseStack.m_85841_(f_233553_, f_233554_, f_233555_);
        }
    }

    /** getAllParts: this part and every descendant. */
    public Stream<ModelPart> m_171331_() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::m_171331_));
    }

    /** A box of a part: corner and size in pixels, texture offset. */
    public static class Cube {
        public final float f_104335_; // minX
        public final float f_104336_; // minY
        public final float f_104337_; // minZ
        public final float f_104338_; // maxX
        public final float f_104339_; // maxY
        public final float f_104340_; // maxZ

        public Cube(int texU, int texV, float x, float y, float z, float width, float height, float depth,
                float growX, float growY, float growZ, boolean mirror, float texWidth, float texHeight) {
            this.f_104335_ = x - growX;
            this.f_104336_ = y - growY;
            this.f_104337_ = z - growZ;
            this.f_104338_ = x + width + growX;
            this.f_104339_ = y + height + growY;
            this.f_104340_ = z + depth + growZ;
        }
    }
}
