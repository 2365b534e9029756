// Stand-in for Minecraft's LocalPlayer; the game is not available here. Sounds are printed.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.sounds.SoundEvent;

public class LocalPlayer {

    private final GameProfile profile;

    public LocalPlayer(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        System.out.println("[sound] " + sound.location() + " " + volume);
    }
}
