/*
 * Adds required callbacks for the exit and no choices on top of the base ad events.
 */
package com.belbeno.utils.adboost.adapter;

public abstract class ExitAdapterListener extends AdAdapterListener {
    public abstract void onExitClicked(AdAdapter adapter);

    public abstract void onNoClicked(AdAdapter adapter);
}
