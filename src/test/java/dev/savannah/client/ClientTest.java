/*
 * Renders spawned animals through the entity render dispatcher and reads their GeckoLib animation
 * controllers to check the results. One helper submits a frame for the given entities into a fresh
 * collector, and the others read the first node's scale or a named bone's rotation from it. The
 * tests cover each species' adult and baby scale, the lion's mane and clamped head turn, the
 * vulture's neck and head split, a perched vulture drawn only by the shoulder layer, and which
 * movement and one-shot animations the controllers choose.
 */
package dev.savannah.client;

import static dev.savannah.TestKit.spawn;
import static dev.savannah.registry.ModEntities.*;
import static org.junit.jupiter.api.Assertions.*;

import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.renderer.base.BoneSnapshot;

import dev.savannah.entity.*;
import dev.savannah.example.SavannahExample;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** Renderers, the shoulder layer and the animations, with SavannahClient loaded by the stand-in. */
class ClientTest {
    /** One frame's entity pass over the given entities, camera at the origin. */
    private static List<SubmitNodeCollector.Node> render(Entity... entities) {
        // A fresh collector per call keeps nodes from earlier frames out of the result.
        SubmitNodeCollector out = new SubmitNodeCollector();
        Minecraft.getInstance().getEntityRenderDispatcher()
                .submitAll(List.of(entities), 1.0F, new Frustum(), new CameraRenderState(), out);
        return out.nodes;
    }

    private static float scale(Entity e) {
        // The first node is the entity's own model; only its y scale is read, and getFirst throws
        // if nothing was drawn.
        return render(e).getFirst().pose().getScale(new Vector3f()).y;
    }

    private static BoneSnapshot bone(Entity e, String name) {
        return render(e).getFirst().bones().get(name);
    }

    private static void assertTurn(Entity e, String name, float pitchDeg, float yawDeg) {
        // Degrees are converted to radians to match the bone's rotation, and the bone name serves
        // as the failure message.
        assertEquals(pitchDeg * Mth.DEG_TO_RAD, bone(e, name).getRotX(), 1e-5, name);
        assertEquals(yawDeg * Mth.DEG_TO_RAD, bone(e, name).getRotY(), 1e-5, name);
    }

    @Test
    void renderersScaleBabiesManeAndHeadTracking() {
        ServerLevel level = SavannahExample.flatWorld(6);
        // Every species renders through its own renderer at its scale; a baby at 0.55 of it.
        float[] scales = {0.85F, 2.05F, 2.15F, 2.05F, 1.67F, 3.6F, 2.55F, 1.58F, 1.0F};
        // scales holds one value per entry of ALL, in ALL's order, so the two must change
        // together.
        for (int i = 0; i < ALL.size(); i++) {
            SavannahAnimal a = (SavannahAnimal) spawn(level, ALL.get(i).get(), 2, 2);
            float adult = scale(a);
            assertEquals(scales[i], adult, 1e-5, a.toString());
            a.setBaby(true);
            // The baby is measured against the adult just rendered, so 0.55 is a ratio rather than
            // an absolute size.
            assertEquals(adult * 0.55F, scale(a), 1e-5, a.toString());
        }

        Lion lion = spawn(level, LION.get(), 2, 2);
        assertFalse(bone(lion, "mane").isSkipRender());
        lion.setBaby(true);
        assertTrue(bone(lion, "mane").isSkipRender());

        // Look 80 degrees right and 50 down: held to the species' limits, turned by the standard -1 sign.
        lion.yHeadRot = lion.yHeadRotO = lion.yBodyRot + 80.0F;
        lion.setXRot(50.0F);
        // Traced: 80 degrees of yaw clamps to 55 and 50 of pitch to 30, and the -1 sign gives -55
        // and -30.
        assertTurn(lion, "head", -30.0F, -55.0F);
        lion.deathTime = 3;
        // A dying lion, with deathTime above zero, renders with its head straight.
        assertTurn(lion, "head", 0.0F, 0.0F);

        // The vulture's rig (as the cheetah's) shares the turn with its neck, pitches the other way (+1)
        // and tracks up to 75 / 40 degrees.
        Vulture vulture = spawn(level, VULTURE.get(), 2, 2);
        vulture.yHeadRot = vulture.yHeadRotO = vulture.yBodyRot + 90.0F;
        vulture.setXRot(60.0F);
        // Traced: 90 of yaw clamps to 75 and 60 of pitch to 40; the neck takes 0.4 of each (16
        // pitch, -30 yaw) and the head 0.6 (24, -45).
        assertTurn(vulture, "neck", 40.0F * 0.4F, -75.0F * 0.4F);
        assertTurn(vulture, "head", 40.0F * 0.6F, -75.0F * 0.6F);
    }

    @Test
    void perchedVultureDrawnOnlyAtTheShoulderSeat() {
        ServerLevel level = SavannahExample.flatWorld(6);
        ServerPlayer player = SavannahExample.player(level, 0.5, 0.5);
        player.yBodyRot = 90.0F;
        level.tick(2);
        Vulture bird = spawn(level, VULTURE.get(), 2, 2);
        assertTrue(bird.perchOn(player));
        level.tick();

        List<SubmitNodeCollector.Node> nodes = render(player, bird);
        // The player's model, then the bird once: by the shoulder layer, not by VultureRenderer in the world.
        assertEquals(2, nodes.size());
        VultureOnShoulderLayer.Perch perch = nodes.get(0).state().getRenderData(VultureOnShoulderLayer.PERCH);
        assertSame(perch.bird(), nodes.get(1).state());
        // The side follows the bird's entity id, and an even id sits on the left shoulder.
        assertEquals((bird.getId() & 1) == 0, perch.leftShoulder());
        assertTrue(perch.bird().shadowPieces.isEmpty());
        assertNull(perch.bird().nameTag);
        // The expected seat is the player's position plus the offset for body yaw 90, the standing
        // eye height and the chosen side; the node's translation must match it on each axis.
        Vec3 seat = player.position().add(Vulture.shoulderOffset(90.0F, player.getEyeHeight(), perch.leftShoulder()));
        Vector3f at = nodes.get(1).pose().getTranslation(new Vector3f());
        assertEquals(seat.x, at.x, 1e-4);
        assertEquals(seat.y, at.y, 1e-4);
        assertEquals(seat.z, at.z, 1e-4);
        assertEquals(1.0F, nodes.get(1).pose().getScale(new Vector3f()).y, 1e-4);
        // A crouching player's bird sits at the lower eye height's seat, and 0.125 lower still.
        player.setShiftKeyDown(true);
        // Crouching lowers getEyeHeight, so the offset is recomputed before the extra 0.125 drop
        // is applied.
        double crouched = Vulture.shoulderOffset(90.0F, player.getEyeHeight(), perch.leftShoulder()).y;
        assertEquals(player.getY() + crouched - 0.125, render(player, bird).get(1).pose().getTranslation(new Vector3f()).y, 1e-4);
    }

    private static String playing(AnimatableManager<?> anims, String controller) {
        // A tick of 0.0F lets each controller pick its animation for the current state before its
        // name is read.
        anims.tickAnimations(0.0F);
        return anims.getController(controller).getCurrentAnimationName();
    }

    @Test
    void controllersPlayMovementFlightAndOneShots() {
        ServerLevel level = SavannahExample.flatWorld(12);
        Lion lion = spawn(level, LION.get(), 2, 2);
        // Driven by hand: no goals of its own.
        List.copyOf(lion.getGoalSelector().getAvailableGoals()).forEach(g -> lion.getGoalSelector().removeGoal(g.getGoal()));
        AnimatableManager<?> anims = lion.getAnimatableInstanceCache().getManager();
        assertEquals("idle1", playing(anims, "movement"));
        assertNull(playing(anims, "action"));
        // Five ticks toward a point at speed 1.0 settle the movement controller on walking.
        for (int i = 0; i < 5; i++) {
            lion.getMoveControl().setWantedPosition(lion.getX() + 5, 1, lion.getZ(), 1.0);
            level.tick();
        }
        assertEquals("move", playing(anims, "movement"));
        // Speed 1.5 counts as running and 1.0 does not, so a single tick at 1.5 is enough.
        lion.getMoveControl().setWantedPosition(lion.getX() + 5, 1, lion.getZ(), 1.5);
        level.tick();
        assertEquals("run", playing(anims, "movement"));
        lion.triggerAnim("action", "attack"); // each one-shot's trigger: SavannahAnimalTest
        assertEquals("attack", playing(anims, "action"));

        // A client-side vulture, moved as the server's packets would move it.
        Level client = new Level(true);
        // A grass block at the origin gives the client level ground; the bird itself starts 30
        // blocks up.
        client.setBlockAndUpdate(BlockPos.ZERO, Blocks.GRASS_BLOCK.defaultBlockState());
        Vulture bird = VULTURE.get().create(client, EntitySpawnReason.LOAD);
        bird.snapTo(0.5, 30, 0.5, 0, 0);
        client.addFreshEntity(bird);
        AnimatableManager<?> flight = bird.getAnimatableInstanceCache().getManager();
        String[] expected = {"glide", "bank_left", "bank_right", "fly", "dive"};
        // Each pair gives the height change and the yaw change per step, and every step also moves
        // 0.3 forward in x: level flight glides, turning left or right banks, climbing 0.2 flies
        // and dropping 1 dives.
        double[][] moves = {{0, 0}, {0, -10}, {0, 10}, {0.2, 0}, {-1, 0}};
        for (int m = 0; m < moves.length; m++) {
            for (int i = 0; i < 12; i++) {
                bird.lerpTo(bird.position().add(0.3, moves[m][0], 0), bird.getYRot() + (float) moves[m][1]);
                client.tick();
            }
            assertEquals(expected[m], playing(flight, "movement"));
        }
        AbstractClientPlayer owner = new AbstractClientPlayer(client);
        owner.snapTo(0.5, 1, 0.5, 0, 0);
        client.addFreshEntity(owner);
        client.tick(2);
        // Once perched on a client-side player, the bird goes back to the ground idle.
        assertTrue(bird.perchOn(owner));
        client.tick();
        assertEquals("idle1", playing(flight, "movement"));
    }
}
