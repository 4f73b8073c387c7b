package ch.mitaza.android.presentation.address.change.data;

import ch.mitaza.android.networking.models.GenericResponseNM;

/**
 * The state of the last request of the change-address screen: 1 done, 2 refused by the service
 * (with its error), 3 network failure; any other type is idle.
 */
public class NetworkEvent {

    public static final int IDLE = 0;
    public static final int DONE = 1;
    public static final int SERVICE_ERROR = 2;
    public static final int NETWORK_FAILURE = 3;

    private final int type;
    private final GenericResponseNM error;

    /**
     * An idle event: no request is running and none has just ended.
     */
    public NetworkEvent() {
        this(IDLE, null);
    }

    public NetworkEvent(int type, GenericResponseNM error) {
        this.type = type;
        this.error = error;
    }

    public int getType() {
        return type;
    }

    public GenericResponseNM getError() {
        return error;
    }
}
