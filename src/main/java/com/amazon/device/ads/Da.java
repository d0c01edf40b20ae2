/*
 * Builds a new Ca from the given source and a fresh Sb on each call.
 */
package com.amazon.device.ads;

class Da implements ga {
    @Override
    public fa a(h source) {
        Sb callback = new Sb();
        return new Ca(source, callback);
    }
}
