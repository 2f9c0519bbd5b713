// Stand-in for Minecraft's Entity with Forge's persistent data and capabilities.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class Entity {
    private final CompoundTag persistentData = new CompoundTag();
    private final Map<Capability<?>, Object> capabilities = new HashMap<>();
    private final String stringUUID = UUID.randomUUID().toString();
    private Entity vehicle;

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        return new LazyOptional<>((T) capabilities.get(capability));
    }

    public <T> void attachCapability(Capability<T> capability, T instance) {
        capabilities.put(capability, instance);
    }

    public String m_20149_() {
        return stringUUID;
    }

    /** The entity at the bottom of what this one rides, or itself. */
    public Entity m_20201_() {
        return vehicle == null ? this : vehicle.m_20201_();
    }

    /**
     * Only records the vehicle, with no checks and no passenger list, unlike Minecraft's
     * startRiding, which can refuse and returns whether it did.
     */
    public void startRiding(Entity vehicle) {
        this.vehicle = vehicle;
    }
}
