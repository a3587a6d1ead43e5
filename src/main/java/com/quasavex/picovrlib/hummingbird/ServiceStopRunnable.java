/*
 * Runnable whose only work is calling the static stopProgramming with the service given at
 * construction.
 */
package com.quasavex.picovrlib.hummingbird;

final class ServiceStopRunnable implements Runnable {

    private HummingBirdControllerService service;

    ServiceStopRunnable(final HummingBirdControllerService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        HummingBirdControllerService.stopProgramming(service);
    }

}
