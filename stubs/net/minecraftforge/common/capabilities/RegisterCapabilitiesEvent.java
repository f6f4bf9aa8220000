// Stand-in for Forge's RegisterCapabilitiesEvent.
package net.minecraftforge.common.capabilities;

public class RegisterCapabilitiesEvent {
    public void register(Class<?> type) {
        CapabilityManager.get(type.getName()).registered = true;
    }
}
