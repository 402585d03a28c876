// Stand-in for Curios API's CuriosCapability: the curio item and curios inventory capabilities.
package top.theillusivec4.curios.api;

import net.minecraftforge.common.capabilities.Capability;
import top.theillusivec4.curios.api.type.capability.ICurio;

public class CuriosCapability {
    public static final Capability<ICurio> ITEM = new Capability<>("curios:item");
}
