/*
 * Loads the Handshake from the server and keeps it both in memory and in key-value storage under
 * one key. get() is synchronous and only reads storage. fresh() enqueues a request and, on
 * success, updates both copies before notifying. any() prefers memory, then the network, then
 * storage. Results reach callers through an Observer.
 */
package ru.dortalia.data.handshake;

import java.util.Objects;

import retrofit2.Call;

import ru.dortalia.api.Callback;
import ru.dortalia.api.handshake.HandshakeResponseBody;
import ru.dortalia.api.handshake.HandshakeService;
import ru.dortalia.api.response.ErrorResponseBody;
import ru.dortalia.data.KeyValueStorage;

public class HandshakeRepository {

    private static final String STORAGE_KEY = "handshake";

    private final HandshakeService service;
    private final KeyValueStorage storage;
    private Handshake handshake;

    public HandshakeRepository(HandshakeService service, KeyValueStorage storage) {
        this.service = service;
        this.storage = storage;
    }

    /**
     * Reads storage only while the in-memory copy is null, and never contacts the server.
     */
    public Handshake get() {
        if (handshake == null) {
            handshake = deserialize();
        }
        return handshake;
    }

    /**
     * The stored copy is read before the request starts and serves only as a fallback. If the
     * request fails, it becomes the in-memory copy and is delivered as a success. With nothing
     * stored, the error is passed on. A successful fetch has already been stored by OnCallback.
     */
    public void any(Observer observer) {
        if (handshake != null) {
            observer.onSuccess(handshake);
        } else {
            final Handshake handshakeFromCache = deserialize();
            fresh(new Observer() {
                @Override
                public void onSuccess(Handshake fetchedHandshake) {
                    observer.onSuccess(fetchedHandshake);
                }

                @Override
                public void onFailure(Throwable e) {
                    if (handshakeFromCache == null) {
                        observer.onFailure(e);
                    } else {
                        handshake = handshakeFromCache;
                        observer.onSuccess(handshake);
                    }
                }
            });
        }
    }

    private void serialize(Handshake response) {
        storage.set(STORAGE_KEY, response);
    }

    private Handshake deserialize() {
        return storage.get(STORAGE_KEY, Handshake.class);
    }

    /**
     * Always starts a request, whatever is cached. The result arrives later through OnCallback.
     */
    public void fresh(Observer observer) {
        service.get().enqueue(new OnCallback(observer));
    }

    /**
     * Memory and storage are written together, so both hold the last successful fetch.
     */
    private void set(Handshake handshake) {
        this.handshake = handshake;
        serialize(handshake);
    }

    private class OnCallback extends Callback<HandshakeResponseBody> {

        private final Observer observer;

        OnCallback(Observer observer) {
            this.observer = observer;
        }

        @Override
        protected void onSuccessResponse(HandshakeResponseBody responseBody,
                                         retrofit2.Response<HandshakeResponseBody> response,
                                         Call<HandshakeResponseBody> call) {
            // A missing body, or a body without a handshake, is reported as a connection error and
            // nothing is cached.
            if (responseBody == null) {
                observer.onFailure(getConnectionErrorException());
            } else if (responseBody.getHandshake() == null) {
                observer.onFailure(getConnectionErrorException());
            } else {
                HandshakeRepository.this.set(responseBody.getHandshake());
                observer.onSuccess(responseBody.getHandshake());
            }
        }

        @Override
        protected void onErrorResponse(ErrorResponseBody errorResponseBody,
                                       retrofit2.Response<HandshakeResponseBody> response,
                                       Call<HandshakeResponseBody> call) {
            // Server-reported errors become a RuntimeException carrying the first error's message.
            // An absent or empty error body falls back to the generic connection error.
            if (errorResponseBody == null || errorResponseBody.hasNoErrors()) {
                observer.onFailure(getConnectionErrorException());
            } else {
                observer.onFailure(new RuntimeException(Objects.requireNonNull(errorResponseBody.getFirstError()).getMessage()));
            }
        }

        @Override
        public void onFailure(Call<HandshakeResponseBody> call, Throwable t) {
            observer.onFailure(t);
        }
    }

    /**
     * Both methods are no-ops, so a subclass may override just one. HandshakeManager overrides
     * only onSuccess, so its refresh failures are ignored.
     */
    public static class Observer {
        public void onSuccess(Handshake handshake) {}
        public void onFailure(Throwable t) {}
    }
}
