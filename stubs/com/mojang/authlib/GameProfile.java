// Stand-in for authlib's GameProfile (com.mojang:authlib), which no registry here serves.
package com.mojang.authlib;

public record GameProfile(String name) {
}
