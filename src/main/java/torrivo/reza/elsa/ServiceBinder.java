/*
 * Gives clients bound to ChatService a reference to it and relays incoming messages to one
 * listener. The service calls messageArrived, which forwards to the listener set last or drops the
 * message when none is set. AddPaketSignOut appends sign-out packets to a list held here.
 */
package torrivo.reza.elsa;

import android.os.Binder;

import java.util.ArrayList;
import java.util.List;

import torrivo.reza.elsa.argumen.Argumen_PaketSignOut;

/**
 * Returned from ChatService.onBind so bound clients in this process can reach the service and
 * hear the messages it receives.
 */
public class ServiceBinder extends Binder {
    private ChatService chatService;
    /**
     * One listener at a time: setting another replaces it, and setting null stops forwarding.
     */
    private IMessageArrivedListener messageArrivedListener;
    private final List<Argumen_PaketSignOut> paketSignOut = new ArrayList<Argumen_PaketSignOut>();

    public ServiceBinder(ChatService s) {
        chatService = s;
    }

    public ChatService getService() {
        return chatService;
    }

    public void setMessageArrivedListener(IMessageArrivedListener listener) {
        messageArrivedListener = listener;
    }

    public void messageArrived(String msg) {
        if (messageArrivedListener != null) {
            messageArrivedListener.messageArrived(msg);
        }
    }

    public void AddPaketSignOut(Argumen_PaketSignOut arg) {
        paketSignOut.add(arg);
    }
}
