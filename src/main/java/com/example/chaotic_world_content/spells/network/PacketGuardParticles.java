/*
 * Describes a particle burst, giving a registry id, a position, a count, a spread per axis and a
 * speed. The client looks up the type and hands it to ClientGuardParticleHandler. The spawn is
 * wrapped in DistExecutor so that client-only classes are reached only on a client, and it happens
 * only when the id resolves to a SimpleParticleType.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.client.ClientGuardParticleHandler;

import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class PacketGuardParticles {
    private final ResourceLocation particleId;
    private final double x, y, z;
    private final int count;
    private final double xDist, yDist, zDist;
    private final double speed;

    public PacketGuardParticles(ResourceLocation particleId, double x, double y, double z, int count,
                                double xDist, double yDist, double zDist, double speed) {
        this.particleId = particleId;
        this.x = x;
        this.y = y;
        this.z = z;
        this.count = count;
        this.xDist = xDist;
        this.yDist = yDist;
        this.zDist = zDist;
        this.speed = speed;
    }

    public static void encode(PacketGuardParticles msg, FriendlyByteBuf buf) {
        // The write order here (id, x, y, z, count, three spreads, speed) must match the read
        // order in decode exactly, or every later field is read from the wrong bytes.
        buf.m_130085_(msg.particleId);
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
        buf.m_130130_(msg.count);
        buf.writeDouble(msg.xDist);
        buf.writeDouble(msg.yDist);
        buf.writeDouble(msg.zDist);
        buf.writeDouble(msg.speed);
    }

    public static PacketGuardParticles decode(FriendlyByteBuf buf) {
        // Constructor arguments are evaluated left to right, which is what keeps each read matched
        // to its field.
        return new PacketGuardParticles(
                buf.m_130281_(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble(),
                buf.m_130242_(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble()
        );
    }

    public static void handle(PacketGuardParticles msg, Supplier<NetworkEvent.Context> ctx) {
        // The nested supplier keeps the client-only handler class out of reach on a dedicated
        // server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> {
                    ParticleType<?> type = ForgeRegistries.PARTICLE_TYPES.getValue(msg.particleId);
                    // Particle types that need extra options, or a lookup that yields no
                    // SimpleParticleType, fail this test and spawn nothing.
                    if (type instanceof SimpleParticleType sp) {
                        ClientGuardParticleHandler.spawnOutsideFirstPerson(
                                sp, msg.x, msg.y, msg.z,
                                msg.count, msg.xDist, msg.yDist, msg.zDist, msg.speed);
                    }
                }));
        ctx.get().setPacketHandled(true);
    }
}
