/*
 * Stand-in for the Star StarIO Extension SDK (com.starmicronics.starioextension.StarIoExt),
 * written from the app's callers. The only emulation the app asks for is ESC/POS, and the
 * builder writes plain ESC/POS commands.
 */
package com.starmicronics.starioextension;

public class StarIoExt {
    public enum Emulation { EscPos }

    private StarIoExt() {
    }

    public static ICommandBuilder createCommandBuilder(Emulation emulation) {
        return new EscPosCommandBuilder();
    }
}
