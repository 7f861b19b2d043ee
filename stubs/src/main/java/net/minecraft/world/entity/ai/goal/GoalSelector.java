// Stand-in for Minecraft's GoalSelector: runs goals by priority; a lower number takes a shared flag.
package net.minecraft.world.entity.ai.goal;

import java.util.*;

public class GoalSelector {
    public static final class WrappedGoal {
        final int priority;
        final Goal goal;
        boolean running;

        WrappedGoal(int priority, Goal goal) { this.priority = priority; this.goal = goal; }

        public Goal getGoal() { return goal; }
    }

    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private int ticks;

    public void addGoal(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        // Goals here update in priority order; Minecraft's selector keeps insertion order and uses
        // priority only when a goal takes another's flags.
        goals.sort(Comparator.comparingInt(w -> w.priority));
    }

    public void removeGoal(Goal goal) {
        goals.removeIf(w -> {
            if (w.goal != goal) return false;
            if (w.running) stop(w);
            return true;
        });
    }

    public List<WrappedGoal> getAvailableGoals() { return Collections.unmodifiableList(goals); }

    public List<Goal> getRunningGoals() { return goals.stream().filter(w -> w.running).map(w -> w.goal).toList(); }

    /** Every other tick a full update (stop, then start), every tick the running goals' ticks. */
    public void tick() {
        // The phase comes from this selector's own call count; Minecraft's Mob picks it from its
        // tick count plus its id.
        if (ticks++ % 2 == 0) update();
        for (WrappedGoal w : goals) {
            if (w.running && (ticks % 2 == 1 || w.goal.requiresUpdateEveryTick())) w.goal.tick();
        }
    }

    private void update() {
        for (WrappedGoal w : goals) {
            if (w.running && !w.goal.canContinueToUse()) stop(w);
        }
        for (WrappedGoal w : goals) {
            if (w.running || !canReplaceAll(w) || !w.goal.canUse()) continue;
            for (Goal.Flag f : w.goal.getFlags()) {
                WrappedGoal holder = lockedFlags.get(f);
                if (holder != null && holder.running) stop(holder);
                lockedFlags.put(f, w);
            }
            w.running = true;
            w.goal.start();
        }
    }

    private boolean canReplaceAll(WrappedGoal w) {
        for (Goal.Flag f : w.goal.getFlags()) {
            WrappedGoal holder = lockedFlags.get(f);
            if (holder != null && holder.running && (holder.priority <= w.priority || !holder.goal.isInterruptable())) return false;
        }
        return true;
    }

    private void stop(WrappedGoal w) {
        w.running = false;
        w.goal.stop();
        for (Goal.Flag f : w.goal.getFlags()) lockedFlags.remove(f, w);
    }
}
