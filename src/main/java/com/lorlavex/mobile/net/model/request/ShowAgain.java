/*
 * Empty class with only a no-argument constructor and no state.
 */
package com.lorlavex.mobile.net.model.request;

public class ShowAgain {

    public ShowAgain() {
    }

}
