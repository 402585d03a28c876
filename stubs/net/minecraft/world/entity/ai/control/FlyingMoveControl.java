// Stand-in for Minecraft 1.20.1's FlyingMoveControl: the straight-line move in three dimensions, without gravity while moving.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class FlyingMoveControl extends net.minecraft.world.entity.ai.control.MoveControl {
    private final boolean hoversInPlace;
    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) { super(mob); this.hoversInPlace = hoversInPlace; }
    @Override public void m_8126_() {
        if (f_24981_ == Operation.MOVE_TO) f_24974_.m_20242_(true); else if (!hoversInPlace) f_24974_.m_20242_(false);
        tick(true);
    }
}
