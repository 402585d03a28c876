// Stand-in for Minecraft 1.20.1's PlayerModel: only the members this mod calls.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class PlayerModel<T extends net.minecraft.world.entity.LivingEntity> extends net.minecraft.client.model.HumanoidModel<T> {
    public final ModelPart f_103374_, f_103375_, f_103376_, f_103377_, f_103378_;
    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        f_103374_ = root.m_171324_("left_sleeve"); f_103375_ = root.m_171324_("right_sleeve");
        f_103376_ = root.m_171324_("left_pants"); f_103377_ = root.m_171324_("right_pants"); f_103378_ = root.m_171324_("jacket");
    }
    public static MeshDefinition mesh(boolean slim) {
        MeshDefinition mesh = HumanoidModel.mesh();
        PartDefinition root = mesh.m_171576_();
        // Slim narrows only the sleeves here; Minecraft's slim model also narrows and lowers the
        // arms, and it inflates sleeves, pants and jacket.
        int arm = slim ? 3 : 4;
        root.m_171599_("left_sleeve", CubeListBuilder.m_171558_().m_171481_(-1, -2, -2, arm, 12, 4), PartPose.m_171419_(5, 2, 0));
        root.m_171599_("right_sleeve", CubeListBuilder.m_171558_().m_171481_(1 - arm, -2, -2, arm, 12, 4), PartPose.m_171419_(-5, 2, 0));
        root.m_171599_("left_pants", CubeListBuilder.m_171558_().m_171481_(-2, 0, -2, 4, 12, 4), PartPose.m_171419_(1.9F, 12, 0));
        root.m_171599_("right_pants", CubeListBuilder.m_171558_().m_171481_(-2, 0, -2, 4, 12, 4), PartPose.m_171419_(-1.9F, 12, 0));
        root.m_171599_("jacket", CubeListBuilder.m_171558_().m_171481_(-4, 0, -2, 8, 12, 4), PartPose.f_171404_);
        return mesh;
    }
    protected List<ModelPart> parts() {
        List<ModelPart> parts = new ArrayList<>(super.parts());
        parts.addAll(List.of(f_103374_, f_103375_, f_103376_, f_103377_, f_103378_));
        return parts;
    }
}
