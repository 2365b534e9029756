// Stand-in for Mod Menu's ModMenuApi; Mod Menu is not available here.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /** The factory of this mod's config screen; none by default. */
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
