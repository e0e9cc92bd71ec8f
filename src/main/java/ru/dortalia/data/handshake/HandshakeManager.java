/*
 * Process-wide holder of one Handshake. The first call reads the stored copy synchronously through
 * the repository and starts a network refresh whose success replaces the held instance. Callers
 * meanwhile get the stored copy, or a new empty Handshake.
 */
package ru.dortalia.data.handshake;

import ru.dortalia.App;

public class HandshakeManager {

    private static final String TAG = "HandshakeManager";

    private static Handshake sHandshake;

    private HandshakeManager() {
    }

    public static Handshake getHandshake() {
        // sHandshake stays null when nothing is stored, so each such call repeats the read and
        // starts another request.
        if (sHandshake == null) {
            sHandshake = App.getInstance().getServiceContainer().getHandshakeRepository().get();
            App.getInstance().getServiceContainer().getHandshakeRepository().fresh(new HandshakeRepository.Observer() {
                @Override
                public void onSuccess(Handshake handshake) {
                    sHandshake = handshake;
                }
            });
        }
        return sHandshake == null ? new Handshake() : sHandshake;
    }
}
