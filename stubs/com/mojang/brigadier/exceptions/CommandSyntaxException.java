// Stand-in for brigadier's CommandSyntaxException (com.mojang:brigadier), which no registry here serves.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
