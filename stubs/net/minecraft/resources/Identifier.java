// Stand-in for Minecraft's Identifier; the game is not available here.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {

    /** {@code namespace:path}, or {@code path} alone in namespace minecraft; null where a character isn't allowed. */
    public static Identifier tryParse(String id) {
        int colon = id.indexOf(':');
        String namespace = colon < 1 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        if (!namespace.matches("[a-z0-9_.-]*") || !path.matches("[a-z0-9_./-]*")) return null;
        return new Identifier(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
