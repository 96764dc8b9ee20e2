/*
 * Mod entry point whose constructor, run by the mod loader, performs network registration.
 */
package com.zaldator.herocapes;

import com.zaldator.herocapes.network.HeroCapesNetwork;

import net.minecraftforge.fml.common.Mod;

@Mod("herocapes")
public class HeroCapes {
    public HeroCapes() {
        HeroCapesNetwork.register();
    }
}
