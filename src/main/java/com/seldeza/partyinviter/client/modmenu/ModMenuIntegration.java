/*
 * Gives Mod Menu a factory that builds this mod's ConfigScreen.
 */
package com.seldeza.partyinviter.client.modmenu;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * ModMenuApi implementation.
 */
public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // ConfigScreen needs a constructor that takes the parent screen, which Mod Menu passes in.
        return ConfigScreen::new;
    }
}
