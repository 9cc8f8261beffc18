package com.ixdalio.rx.view;

/** The two choices of FabSelectView for a downloaded document. */
public abstract class FabSelectlistener {
    public abstract void copyToPhone();

    public abstract void cotyToClipboard();
}
