// Stand-in for the Elstat beacon SDK's controller identity (see ElstatSync).
package com.elstat.sdk;

public class NexoIdentifier {
    public enum ElstatType { EMS100, EMS3000 }

    public enum ControllerGeneration { GEN1, GEN2 }

    private final boolean commissioned;
    private final ElstatType elstatType;
    private final ControllerGeneration controllerGeneration;

    public NexoIdentifier(boolean commissioned, ElstatType elstatType, ControllerGeneration controllerGeneration) {
        this.commissioned = commissioned;
        this.elstatType = elstatType;
        this.controllerGeneration = controllerGeneration;
    }

    public boolean isCommissioned() {
        return commissioned;
    }

    public ElstatType getElstatType() {
        return elstatType;
    }

    public ControllerGeneration getControllerGeneration() {
        return controllerGeneration;
    }
}
