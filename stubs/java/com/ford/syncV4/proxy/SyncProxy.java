// Stand-in for the proxy of the car head-unit link SDK (not served here): the app's link to the head
// unit, written from AppLinkService's use of it. It connects to nothing. Every request sent
// (sendRpcRequest, setDisplayLayout, show) is recorded in a list a test can read, and the simulate...
// methods play the head unit's part by calling the listener the proxy was built with.
package com.ford.syncV4.proxy;

import com.ford.syncV4.proxy.rpc.DisplayCapabilities;
import com.ford.syncV4.proxy.rpc.GetVehicleData;
import com.ford.syncV4.proxy.rpc.GetVehicleDataResponse;
import com.ford.syncV4.proxy.rpc.GpsData;
import com.ford.syncV4.proxy.rpc.OnButtonPress;
import com.ford.syncV4.proxy.rpc.OnCommand;
import com.ford.syncV4.proxy.rpc.OnHmiStatus;
import com.ford.syncV4.proxy.rpc.PerformInteractionResponse;
import com.ford.syncV4.proxy.rpc.PutFileResponse;
import com.ford.syncV4.proxy.rpc.RpcRequest;
import com.ford.syncV4.proxy.rpc.enums.AudibleState;
import com.ford.syncV4.proxy.rpc.enums.ButtonKind;
import com.ford.syncV4.proxy.rpc.enums.DisplayType;
import com.ford.syncV4.proxy.rpc.enums.HmiLevel;
import com.ford.syncV4.proxy.rpc.enums.Language;
import com.ford.syncV4.proxy.rpc.enums.SystemContext;
import com.ford.syncV4.proxy.rpc.enums.TextAlignment;

import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.exception.SyncExceptionReason;
import com.ford.syncV4.transport.NetworkTransport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SyncProxy {
    private final ProxyListener listener;
    private final NetworkTransport transport;
    private final List<RpcRequest> sent = new CopyOnWriteArrayList<>();
    private DisplayCapabilities display = new DisplayCapabilities(null, null);
    private volatile boolean connected;
    private volatile boolean disposed;
    private int resetCount;

    /** Proxy over the debug network transport. */
    public SyncProxy(ProxyListener listener, String appName, Boolean isMediaApp, String appId, NetworkTransport transport) throws SyncException {
        this.listener = listener;
        this.transport = transport;
    }

    /** Proxy over Bluetooth, with the languages; the two last flags are kept as given. */
    public SyncProxy(ProxyListener listener, String appName, Boolean isMediaApp, Language language, Language hmiLanguage, String appId,
             boolean flag1, boolean flag2) throws SyncException {
        this.listener = listener;
        this.transport = null;
    }

    /** Whether the head unit is connected: from the first HMI status until the proxy closes, resets or is disposed. */
    public boolean isConnected() {
        return connected;
    }

    /** Sends a request: here it is recorded. */
    public void sendRpcRequest(RpcRequest request) throws SyncException {
        sent.add(request);
    }

    /** Sends a display-layout request. */
    public void setDisplayLayout(String layout, int correlationId) throws SyncException {
        DisplayLayoutRequest request = new DisplayLayoutRequest(layout);
        request.setCorrelationId(correlationId);
        sent.add(request);
    }

    /** Sends a show request with two text fields and their alignment. */
    public void show(String text1, String text2, TextAlignment alignment, int correlationId) throws SyncException {
        ShowTextRequest request = new ShowTextRequest(text1, text2, alignment);
        request.setCorrelationId(correlationId);
        sent.add(request);
    }

    /** What the head unit says of its display (set by setDisplay). */
    public DisplayCapabilities getDisplayCapabilities() {
        return display;
    }

    /** Resets the proxy: the connection starts over and waits for the next HMI status. */
    public void resetProxy() throws SyncException {
        resetCount++;
        connected = false;
    }

    /** Disposes of the proxy. */
    public void dispose() throws SyncException {
        disposed = true;
        connected = false;
    }

    // ---- reading what was sent ----

    public List<RpcRequest> getSentRequests() {
        return new ArrayList<>(sent);
    }

    /** The requests sent of one type, in the order sent. */
    public <T extends RpcRequest> List<T> getSent(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (RpcRequest request : sent) {
            if (type.isInstance(request)) {
                result.add(type.cast(request));
            }
        }
        return result;
    }

    public void clearSent() {
        sent.clear();
    }

    public int getResetCount() {
        return resetCount;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public NetworkTransport getTransport() {
        return transport;
    }

    // ---- playing the head unit's part ----

    /** The display the head unit reports from now on (type and graphics support; null = not said). */
    public void setDisplay(DisplayType displayType, Boolean graphicsSupported) {
        display = new DisplayCapabilities(displayType, graphicsSupported);
    }

    /** The head unit gives the app an HMI level (audible, main context). */
    public void simulateHmiStatus(HmiLevel level) {
        connected = true;
        listener.onHmiStatus(new OnHmiStatus(AudibleState.AUDIBLE, level, SystemContext.SYSCTXT_MAIN));
    }

    /** The driver picks a command (menu entry or voice phrase). */
    public void simulateCommand(int commandId) {
        listener.onCommand(new OnCommand(commandId));
    }

    /** The driver presses a soft button. */
    public void simulateSoftButton(int buttonId) {
        listener.onButtonPress(new OnButtonPress(ButtonKind.CUSTOM_BUTTON, buttonId));
    }

    /** The head unit answers the last vehicle data request with a GPS position. */
    public void simulateGps(double latitude, double longitude) {
        listener.onGetVehicleDataResponse(new GetVehicleDataResponse(lastCorrelationId(GetVehicleData.class), true, new GpsData(latitude, longitude)));
    }

    /** The head unit answers the last vehicle data request without success. */
    public void simulateGpsFailure() {
        listener.onGetVehicleDataResponse(new GetVehicleDataResponse(lastCorrelationId(GetVehicleData.class), false, null));
    }

    /** The driver chooses the choice with this ID. */
    public void simulateChoice(int choiceId) {
        listener.onPerformInteractionResponse(new PerformInteractionResponse(true, choiceId));
    }

    /** The interaction ends without a choice. */
    public void simulateNoChoice() {
        listener.onPerformInteractionResponse(new PerformInteractionResponse(false, null));
    }

    /** The head unit answers a file upload. */
    public void simulatePutFileResponse(int correlationId, boolean success) {
        listener.onPutFileResponse(new PutFileResponse(correlationId, success));
    }

    /** The proxy closes for this reason (null = a reason AppLinkService does not name). */
    public void simulateProxyClosed(SyncExceptionReason reason) {
        connected = false;
        listener.onProxyClosed("Proxy closed", new SyncException("Proxy closed", reason), null);
    }

    private Integer lastCorrelationId(Class<? extends RpcRequest> type) {
        Integer id = null;
        for (RpcRequest request : sent) {
            if (type.isInstance(request)) {
                id = request.getCorrelationId();
            }
        }
        return id;
    }

    /** What setDisplayLayout sends: the display layout to use. */
    public static class DisplayLayoutRequest extends RpcRequest {
        private final String layout;

        DisplayLayoutRequest(String layout) {
            this.layout = layout;
        }

        public String getLayout() {
            return layout;
        }
    }

    /** What show sends: two text fields and their alignment. */
    public static class ShowTextRequest extends RpcRequest {
        private final String text1;
        private final String text2;
        private final TextAlignment alignment;

        ShowTextRequest(String text1, String text2, TextAlignment alignment) {
            this.text1 = text1;
            this.text2 = text2;
            this.alignment = alignment;
        }

        public String getText1() {
            return text1;
        }

        public String getText2() {
            return text2;
        }

        public TextAlignment getAlignment() {
            return alignment;
        }
    }
}
