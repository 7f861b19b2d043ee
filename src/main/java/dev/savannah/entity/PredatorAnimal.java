package dev.savannah.entity;

import dev.savannah.entity.ai.AssistOwnerGoal;
import dev.savannah.entity.ai.DefendOwnerGoal;
import dev.savannah.entity.ai.Dominance;
import dev.savannah.entity.ai.DominanceAvoidGoal;
import dev.savannah.entity.ai.FollowOwnerGoal;
import dev.savannah.entity.ai.PounceGoal;
import dev.savannah.entity.ai.StalkPreyGoal;
import dev.savannah.registry.ModSounds;
import dev.savannah.registry.ModTags;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jspecify.annotations.Nullable;

/**
 * Shared base for savannah predators (lion, lioness, cheetah, hyena): the
 * hunting goal stack (a stalk or a plain melee chase, plus an optional
 * pounce), a weariness cooldown after a failed hunt, the burst roar,
 * avoiding and chasing off other predators by dominance, guarding the owner
 * once tamed, and taming by hand.
 */
public abstract class PredatorAnimal extends SavannahAnimal {

    /** The chase-off goal compares squared distance with this range squared. */
    protected static final double CHASE_OFF_RANGE = 10.0;
    /** Power handed to the pounce goal. */
    protected static final float POUNCE_POWER = 0.4f;

    /**
     * Passed to FollowOwnerGoal below.
     */
    protected static final double FOLLOW_SPEED = 1.25;

    /*
     * ---- Hunt weariness ----------------------------------------------------
     * After a failed hunt the predator stops picking new prey for a while.
     */
    /** How long a failed hunt keeps the predator from targeting prey. */
    public static final int FAILED_HUNT_COOLDOWN_TICKS = 600;
    /**
     * Tick stamp compared with tickCount. It starts at 0, so a new predator is not weary.
     */
    private int huntWearyUntil;
    /** Keeps burst roars from repeating within the alert cooldown. */
    private int burstRoarCooldownUntil;

    protected PredatorAnimal(EntityType<? extends PredatorAnimal> type, Level level) {
        super(type, level);
    }

    /** Speed multiplier while chasing a target. */
    protected double chaseSpeed() { return 1.4; }

    /** By default, anything tagged as small or large prey. */
    public boolean isHuntable(LivingEntity target) {
        EntityType<?> type = target.getType();
        return type.builtInRegistryHolder().is(ModTags.SMALL_PREY)
            || type.builtInRegistryHolder().is(ModTags.LARGE_PREY);
    }

    /** Whether the species stalks its prey instead of a plain melee chase. */
    protected boolean stalksPrey() { return false; }

    /** Whether the species uses the pounce goal. */
    protected boolean pounces() { return true; }

    /** Speed while creeping up on prey. */
    protected double stalkSpeed() { return 0.6; }

    /** Charge speed at the end of a stalk; defaults to the species' chase. */
    protected double burstSpeed() { return chaseSpeed(); }

    /** Distance at which a stalk turns into a charge. */
    protected double burstRange() { return 9.0; }

    /** True while recovering from a failed hunt. */
    public boolean isHuntWeary() {
        // Strict comparison: a failure at tick 1000 bars prey through tick 1599 and frees it at
        // 1600.
        return tickCount < huntWearyUntil;
    }

    /** Starts the hunt-weary cooldown. */
    public void noteFailedHunt() {
        // A repeat failure restarts the 600-tick window from now rather than adding to it.
        huntWearyUntil = tickCount + FAILED_HUNT_COOLDOWN_TICKS;
    }

    /**
     * Plays the species' roar, at most once per alert cooldown, so a pack of
     * chasers does not stack their cries.
     */
    public void playBurstRoar() {
        // Also blocks roars from this animal while its own cooldown runs.
        if (tickCount < burstRoarCooldownUntil) return;
        DeferredHolder<SoundEvent, SoundEvent> roar = ModSounds.event(soundKey(), "roar");
        if (roar != null) {
            playSound(roar.get(), 1.2f, 1.0f);
            // The cooldown starts only when a roar actually plays. With no roar registered, every
            // call checks again.
            burstRoarCooldownUntil = tickCount + alertCooldownTicks();
        }
    }

    /** Social predators call nearby pack mates in when they are hurt. */
    protected boolean isSocial() { return false; }

    /** Stalking species stay silent while targeting prey; otherwise they roar. */
    @Override
    protected @Nullable String alertSound() {
        LivingEntity target = getTarget();
        // Silence holds only for huntable targets. A revenge or chase-off target still gets a
        // roar.
        if (stalksPrey() && target != null && isHuntable(target)) {
            return null; // still stalking: quiet for ambush species
        }
        return "roar";
    }

    /* ---- Dominance --------------------------------------------------------- */

    /** How far to keep away from a dominant predator. */
    protected float dominanceFleeDistance() { return 10.0f; }

    /** Speeds while avoiding a dominant predator. */
    protected double dominanceFleeWalkSpeed() { return 1.5; }
    protected double dominanceFleeSprintSpeed() { return 2.0; }

    /** Whether the predator holds its ground instead of avoiding dominant predators. */
    public boolean standsGroundAgainstDominants() { return false; }

    /** Whether the predator drops its hunt when chased off. */
    public boolean abandonsHuntWhenChasedOff() { return false; }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // registerGoals runs from the Mob constructor, so these hooks return constants and do not
        // read subclass fields.
        goalSelector.addGoal(1, new DominanceAvoidGoal(
            this, dominanceFleeDistance(), dominanceFleeWalkSpeed(),
            dominanceFleeSprintSpeed()));
        // Shares priority 1 with dominance avoidance. Cheetahs skip it.
        if (pounces()) {
            goalSelector.addGoal(1, new PounceGoal(this, POUNCE_POWER));
        }
        // Exactly one of these is added. true keeps the melee chase going when the target is out
        // of sight.
        goalSelector.addGoal(2, stalksPrey()
            ? new StalkPreyGoal(this, chaseSpeed(), stalkSpeed(), burstSpeed(), burstRange())
            : new MeleeAttackGoal(this, chaseSpeed(), true));
        goalSelector.addGoal(4, new FollowOwnerGoal<>(this, FOLLOW_SPEED, 10.0f, 2.0f));
        // The partner class comes from breedPartner(), so lions and lionesses breed only across
        // the pair.
        goalSelector.addGoal(5, new BreedGoal(this, 1.0, breedPartner()));
        // Tempting uses isFood, not isTamingFood. The hyena is tempted by meat but tamed by bones.
        goalSelector.addGoal(6, new TemptGoal(this, 1.1, this::isFood, false));
        goalSelector.addGoal(7, new FollowParentGoal(this, 1.1));
        goalSelector.addGoal(8, new WaterAvoidingRandomStrollGoal(this, 0.9));
        goalSelector.addGoal(9, new LookAtPlayerGoal(this, Player.class, 8.0f));
        goalSelector.addGoal(10, new RandomLookAroundGoal(this));

        // Retaliation outranks every other target goal.
        HurtByTargetGoal revenge = new HurtByTargetGoal(this);
        if (isSocial()) {
            // Social species pull nearby same-type mates into the fight.
            revenge.setAlertOthers();
        }
        targetSelector.addGoal(1, revenge);
        // A tamed predator guards its owner.
        targetSelector.addGoal(2, new DefendOwnerGoal(this));
        // Owner defense and assistance rank above hunting (4) and chase-off (5). Those two recheck
        // every 10 ticks and need line of sight.
        targetSelector.addGoal(3, new AssistOwnerGoal(this));
        // Hunt prey, unless hunt-weary.
        targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(
            this, PathfinderMob.class, 10, true, false,
            (target, level) -> !isHuntWeary() && isHuntable(target)));
        // Chase off predators this one dominates, within 10 blocks.
        targetSelector.addGoal(5, new NearestAttackableTargetGoal<>(
            this, PathfinderMob.class, 10, true, false,
            (target, level) -> Dominance.chasesOff(this, target)
                && distanceToSqr(target) < CHASE_OFF_RANGE * CHASE_OFF_RANGE));
    }

    /** Breeding partner class; defaults to the same species. */
    protected Class<? extends Animal> breedPartner() {
        // The runtime class, so each species breeds with its own kind unless overridden.
        return this.getClass();
    }

    public boolean isFood(ItemStack stack) {
        // Default food is the meat item tag. Lions and lionesses narrow it to beef.
        return stack.is(ItemTags.MEAT);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Taming food is tried before anything else.
        if (isTamingFood(stack)) {
            InteractionResult feed = feedTamingFood(player, stack);
            // If feeding does not consume the action, the click falls through to normal handling
            // such as breeding.
            if (feed.consumesAction()) {
                return feed;
            }
        }
        return super.mobInteract(player, hand);
    }
}
