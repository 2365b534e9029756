// Stand-in for brigadier's ArgumentType (com.mojang:brigadier), which no registry here serves.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    /** Where the argument that starts at {@code start} of {@code input} ends. */
    int parse(String input, int start);
}
