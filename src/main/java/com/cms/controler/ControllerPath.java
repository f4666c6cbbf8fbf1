/*
 * Enum tying a named route to its path constant; HOME maps to "/home".
 */
package com.cms.controler;

public enum ControllerPath {

    HOME(Path.HOME);
    private String path;

    private ControllerPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }
}
