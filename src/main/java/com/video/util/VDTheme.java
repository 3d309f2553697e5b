package com.video.util;

/**
 * The look of the video screens.
 */
public class VDTheme {
    private VDThemeTYPE vdThemeTYPE;

    public VDThemeTYPE getVdThemeTYPE() {
        return vdThemeTYPE;
    }

    public void setVdThemeTYPE(VDThemeTYPE vdThemeTYPE) {
        this.vdThemeTYPE = vdThemeTYPE;
    }
}
