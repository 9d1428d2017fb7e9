/*
 * Runs an Android Service that connects to a vehicle head unit through SyncProxy and lets the user
 * pick, on the car screen or by voice, which nearby children to call. On an HMI_FULL status it
 * greets the user and shows a soft button and a voice command, both with ID 1000. On an HMI_NONE
 * or HMI_BACKGROUND status it reads the display capabilities and uploads images. A button press or
 * command sets pendingChildrenRequest, and startChildLookup either requests GPS after a 7 s delay
 * or uses a fresh position. sendChildChoices then sends a choice set with an interaction, and
 * onPerformInteractionResponse maps the chosen ID back to children. Every request draws its
 * correlation ID from one shared counter, and two Handler runnables stop the service when the
 * proxy is absent or not connected.
 */
package com.solranor.applink;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.ford.syncV4.proxy.ProxyListener;
import com.ford.syncV4.proxy.RpcListener;
import com.ford.syncV4.proxy.SyncProxy;
import com.ford.syncV4.proxy.j;
import com.ford.syncV4.proxy.rpc.AddCommand;
import com.ford.syncV4.proxy.rpc.Alert;
import com.ford.syncV4.proxy.rpc.Choice;
import com.ford.syncV4.proxy.rpc.CreateChoiceSet;
import com.ford.syncV4.proxy.rpc.GetVehicleData;
import com.ford.syncV4.proxy.rpc.GetVehicleDataResponse;
import com.ford.syncV4.proxy.rpc.GpsData;
import com.ford.syncV4.proxy.rpc.Image;
import com.ford.syncV4.proxy.rpc.MenuParams;
import com.ford.syncV4.proxy.rpc.OnButtonPress;
import com.ford.syncV4.proxy.rpc.OnCommand;
import com.ford.syncV4.proxy.rpc.OnDriverDistraction;
import com.ford.syncV4.proxy.rpc.OnHmiStatus;
import com.ford.syncV4.proxy.rpc.PerformInteraction;
import com.ford.syncV4.proxy.rpc.PerformInteractionResponse;
import com.ford.syncV4.proxy.rpc.PutFile;
import com.ford.syncV4.proxy.rpc.PutFileResponse;
import com.ford.syncV4.proxy.rpc.SetAppIcon;
import com.ford.syncV4.proxy.rpc.Show;
import com.ford.syncV4.proxy.rpc.SoftButton;
import com.ford.syncV4.proxy.rpc.Speak;
import com.ford.syncV4.proxy.rpc.SpeechChunk;
import com.ford.syncV4.proxy.rpc.a1;
import com.ford.syncV4.proxy.rpc.b0;
import com.ford.syncV4.proxy.rpc.b1;
import com.ford.syncV4.proxy.rpc.b_2;
import com.ford.syncV4.proxy.rpc.c0;
import com.ford.syncV4.proxy.rpc.c_2;
import com.ford.syncV4.proxy.rpc.d0;
import com.ford.syncV4.proxy.rpc.d1;
import com.ford.syncV4.proxy.rpc.e_2;
import com.ford.syncV4.proxy.rpc.enums.DisplayType;
import com.ford.syncV4.proxy.rpc.enums.DriverDistractionState;
import com.ford.syncV4.proxy.rpc.enums.FileType;
import com.ford.syncV4.proxy.rpc.enums.HmiLevel;
import com.ford.syncV4.proxy.rpc.enums.ImageType;
import com.ford.syncV4.proxy.rpc.enums.InteractionMode;
import com.ford.syncV4.proxy.rpc.enums.Language;
import com.ford.syncV4.proxy.rpc.enums.ProxyCloseReason;
import com.ford.syncV4.proxy.rpc.enums.SoftButtonType;
import com.ford.syncV4.proxy.rpc.enums.SpeechType;
import com.ford.syncV4.proxy.rpc.enums.SystemAction;
import com.ford.syncV4.proxy.rpc.enums.TextAlignment;
import com.ford.syncV4.proxy.rpc.f1;
import com.ford.syncV4.proxy.rpc.g1;
import com.ford.syncV4.proxy.rpc.h;
import com.ford.syncV4.proxy.rpc.h1;
import com.ford.syncV4.proxy.rpc.i0;
import com.ford.syncV4.proxy.rpc.j0;
import com.ford.syncV4.proxy.rpc.j1;
import com.ford.syncV4.proxy.rpc.k;
import com.ford.syncV4.proxy.rpc.k0;
import com.ford.syncV4.proxy.rpc.k1;
import com.ford.syncV4.proxy.rpc.l;
import com.ford.syncV4.proxy.rpc.l0;
import com.ford.syncV4.proxy.rpc.m;
import com.ford.syncV4.proxy.rpc.m0;
import com.ford.syncV4.proxy.rpc.n;
import com.ford.syncV4.proxy.rpc.n0;
import com.ford.syncV4.proxy.rpc.o;
import com.ford.syncV4.proxy.rpc.o0;
import com.ford.syncV4.proxy.rpc.o1;
import com.ford.syncV4.proxy.rpc.p;
import com.ford.syncV4.proxy.rpc.p0;
import com.ford.syncV4.proxy.rpc.p1;
import com.ford.syncV4.proxy.rpc.q0;
import com.ford.syncV4.proxy.rpc.q1;
import com.ford.syncV4.proxy.rpc.r;
import com.ford.syncV4.proxy.rpc.r0;
import com.ford.syncV4.proxy.rpc.t;
import com.ford.syncV4.proxy.rpc.t1;
import com.ford.syncV4.proxy.rpc.u;
import com.ford.syncV4.proxy.rpc.x0;
import com.ford.syncV4.proxy.rpc.x1;
import com.ford.syncV4.proxy.rpc.y1;
import com.ford.syncV4.proxy.rpc.z;
import com.ford.syncV4.transport.NetworkTransport;
import com.ford.syncV4.proxy.rpc.z0;
import com.ford.syncV4.proxy.rpc.z1;

import com.galraria.buscarme.R;
import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.exception.SyncExceptionReason;
import com.solranor.fsfbase.View.Login;
import com.solranor.fsfbase.beans.StudentBeans;
import com.solranor.fsfbase.util.AppSession;
import app.core.net.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * startProxy passes this object to the SyncProxy constructor, so the proxy's callbacks arrive on
 * the listener methods below. Many of those methods are left empty or only log what they receive.
 */
public class AppLinkService extends Service implements RpcListener, ProxyListener {
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null before the service is
     * created and after it is destroyed.
     */
    private static AppLinkService instance = null;
    /**
     * When true, startProxy builds the proxy over a NetworkTransport instead of using the default
     * connection constructor.
     */
    public static boolean debugMode = false;

    /**
     * True when the soft button started the lookup and false when the voice command did. It picks
     * the interaction mode in sendChildChoices and decides whether a failed choice is spoken in
     * onPerformInteractionResponse.
     */
    private boolean manualOnly;
    /**
     * Each outgoing request takes the current value and post-increments it. For example, if the
     * counter is 5, the CreateChoiceSet gets 5 and the PerformInteraction right after it gets 6.
     */
    private int rpcCorrelationId;
    private SyncProxy proxy;
    private HmiLevel hmiLevel;
    private DisplayType displayType;
    private boolean graphicsSupported;
    private String welcomeText;
    private double latitude;
    private double longitude;
    /**
     * Index into children, found by subtracting 2000 from the chosen choice ID. A value equal to
     * children.size() means the user picked the choice for all children.
     */
    private int selectedChildIndex;
    /**
     * Makes showCommands speak and show the greeting only once for each service instance, even
     * though HMI_FULL can arrive many times.
     */
    private boolean welcomeShown;
    /**
     * Set on HMI_FULL and cleared on HMI_NONE. resumeSpeech restarts SpeechManager only while this
     * is true.
     */
    private boolean hmiFull;
    /**
     * Updated on every vehicle data response, whether it succeeded or failed. isPositionStale
     * measures the position's age from this time.
     */
    private Date lastPositionTime;
    /**
     * Set by the button or the command and cleared by whichever of startChildLookup or
     * onGetVehicleDataResponse calls sendChildChoices first. This way one trigger produces one
     * interaction.
     */
    private boolean pendingChildrenRequest = false;
    /**
     * Correlation ID of the app icon upload. onPutFileResponse compares against it to know when to
     * send SetAppIcon.
     */
    private int appIconCorrelationId;
    private int graphicImageId;
    /**
     * Correlation ID of the soft button image upload. onPutFileResponse matches it only to log the
     * result.
     */
    private int softButtonImageId;
    /**
     * List returned by the last getNearbyChildren call. onPerformInteractionResponse and
     * handleCallResult both index it with selectedChildIndex, so it must stay the same list
     * between an interaction and its result.
     */
    private ArrayList<StudentBeans> children;
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Null means no user is logged in. In that case the button and the command show the login
     * prompt instead of starting a lookup.
     */
    private ChildManager childManager;

    /**
     * This stops the service only when there is no proxy or proxy.isConnected() is false. Both pending
     * callbacks are removed first, so no further stop check fires after stopSelf.
     */
    private final Runnable stopIfIdleRunnable = new Runnable() {
        @Override
        public void run() {
            boolean canStop = (proxy == null || !proxy.isConnected());
            if (canStop) {
                Log.v("FSFAPPLink", "Inside Service 2");
                serviceHandler.removeCallbacks(stopIfIdleRunnable);
                serviceHandler.removeCallbacks(stopServiceRunnable);
                Log.v("FSFAPPLink", "Stop Service");
                stopSelf();
            }
        }
    };

    /**
     * Posted by scheduleStop. It runs the same idle check as stopIfIdleRunnable and removes both
     * runnables before stopping the service.
     */
    private final Runnable stopServiceRunnable = new Runnable() {
        @Override
        public void run() {
            if (proxy == null || !proxy.isConnected()) {
                serviceHandler.removeCallbacks(stopIfIdleRunnable);
                serviceHandler.removeCallbacks(stopServiceRunnable);
                Log.v("FSFAPPLink", "Stop Service 2");
                stopSelf();
            }
        }
    };

    /**
     * new Handler() binds to the looper of the constructing thread, which for a Service is the
     * main thread. Runnables posted here therefore run there, including the stop checks and
     * requestPosition.
     */
    private final Handler serviceHandler = new Handler();
    private final Handler mainHandler = new Handler();

    /**
     * manualOnly starts as true and stays true until the voice command path sets it to false.
     */
    public AppLinkService() {
        proxy = null;
        rpcCorrelationId = 0;
        welcomeText = "";
        welcomeShown = false;
        hmiFull = false;
        manualOnly = true;
    }

    /**
     * The child manager is read before instance is published, so code reaching the service through
     * getInstance already finds the manager set.
     */
    public void onCreate() {
        super.onCreate();
        Log.v("FSFAPPLink", "Creating Service");
        childManager = AppLinkApplication.getInstance().getChildManager();
        instance = this;
    }

    /**
     * disposeProxy runs on a new thread, so this callback does not wait for proxy.dispose. The
     * lines after it run at once, which means instance is cleared while disposal may still be in
     * progress.
     */
    public void onDestroy() {
        Log.v("FSFAPPLink", "Destroy Service");
        new Thread(() -> disposeProxy()).start();
        SpeechManager.stop();
        hmiLevel = HmiLevel.HMI_NONE;
        instance = null;
        AppLinkApplication.getInstance().onServiceDestroyed(2000);
    }

    /**
     * Removing stopServiceRunnable first cancels any stop that scheduleStop queued, so a fresh
     * start keeps the service alive. A null intent is what a sticky service gets when the system
     * recreates it. That case goes to the application's forceRestartProxy instead of starting the
     * proxy here.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        serviceHandler.removeCallbacks(stopServiceRunnable);
        Log.v("FSFAPPLink", "Starting Service and Proxy");

        if (intent != null) {
            // getDefaultAdapter returns null on a device without Bluetooth. With no adapter, or
            // with Bluetooth off, no proxy starts and the 60 s check below stops the service.
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                Log.v("FSFAPPLink", "Starting Proxy");
                startProxy();
            }

            // After each start, the service checks again after 60000 ms (60 s). It stops itself if
            // the proxy is still absent or proxy.isConnected() is false by then.
            serviceHandler.removeCallbacks(stopIfIdleRunnable);
            serviceHandler.postDelayed(stopIfIdleRunnable, 60000);
        } else {
            Log.v("FSFAPPLink", "Force Restart Proxy");
            AppLinkApplication.getInstance().forceRestartProxy();
        }

        // START_STICKY asks the system to recreate the service after it is killed. The recreated
        // service receives a null intent, which takes the else branch above.
        return Service.START_STICKY;
    }

    /**
     * Each call restarts the 5000 ms delay, so only the last call's timer fires. Even then, the
     * service stops only if the proxy is absent or not connected at that moment.
     */
    public void scheduleStop() {
        serviceHandler.removeCallbacks(stopServiceRunnable);
        serviceHandler.postDelayed(stopServiceRunnable, 5000);
    }

    /**
     * Returning null means clients cannot bind; they start the service instead.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Does nothing if a proxy already exists, so repeated starts keep one connection. If a
     * constructor throws, the proxy field stays null and the service stops itself. If the
     * exception comes after construction, the service keeps running with that proxy.
     */
    public void startProxy() {
        Log.v("FSFAPPLink", "Inside Service 4.7");
        if (proxy == null) {
            try {
                // The app name is read from the string resource named Filho_Sem_Fila through
                // getLocalizedString.
                String appName = this.getLocalizedString("Filho_Sem_Fila");

                if (debugMode) {
                    NetworkTransport transport = new NetworkTransport(12345, "192.168.15.52", false);
                    proxy = new SyncProxy(this, appName, Boolean.TRUE, "YOUR_APP_ID", transport);

                } else {
                    // The non-debug constructor passes PT_BR for both language arguments.
                    proxy = new SyncProxy(this, appName, Boolean.FALSE, Language.PT_BR, Language.PT_BR, "YOUR_APP_ID", true, true);
                    Log.v("FSFAPPLink", "Proxy Connection Confirmed");
                }

                j.B();
            } catch (SyncException e) {
                e.printStackTrace();
                Log.v("FSFAPPLink", "Stopping Service");
                if (proxy == null) {
                    stopSelf();
                }
            }
        }
    }

    /**
     * With no proxy this falls back to startProxy. Otherwise it asks the existing proxy to reset,
     * and on failure it stops the service only if the proxy is null.
     */
    public void resetProxy() {
        if (proxy != null) {
            try {
                proxy.resetProxy();
            } catch (SyncException e) {
                e.printStackTrace();
                Log.v("FSFAPPLink", "Reseting Service");
                if (proxy == null) {
                    stopSelf();
                }
            }
        } else {
            startProxy();
        }
    }

    /**
     * Starts SpeechManager only when the HMI level is not NONE, HMI_FULL has been seen since the
     * last HMI_NONE, and the manager is not already running.
     */
    public void resumeSpeech() {
        if (hmiLevel != HmiLevel.HMI_NONE && hmiFull) {
            if (!SpeechManager.isRunning()) {
                SpeechManager.start();
            }
        }
    }

    public static AppLinkService getInstance() {
        return instance;
    }

    /**
     * Setting the manager to null makes the next button press or command show the login prompt
     * instead of starting a lookup.
     */
    public void setChildManager(ChildManager manager) {
        this.childManager = manager;
    }

    public SyncProxy getProxy() {
        return proxy;
    }

    /**
     * Result codes: 0 is success; 1, -2 and -3 show the "already in queue" message; -4 shows the
     * time-limit text with the limit put in for %s; -5 shows the session's limit text. Every other
     * value shows the connection-error message.
     */
    public void handleCallResult(int result) {
        Log.v("FSFAPPLink", "Pegando IdRetorno " + result);

        if (result == 0) {
            // With 3 children, choice ID 2003 gives index 3, which equals size and shows the
            // all-children message. Index 1 names children.get(1) instead. This branch needs
            // children from the same interaction that set the index.
            if (selectedChildIndex == children.size()) {
                showPopup(
                        getLocalizedString("Speak_Todos_Filhos_Chamados"),
                        getLocalizedString("Speak_Todos_Filhos_Chamados_Part1"),
                        getLocalizedString("Speak_Todos_Filhos_Chamados_Part2")
                );
            } else {
                StudentBeans selectedChild = children.get(selectedChildIndex);

                showPopup(
                        selectedChild.getName() + " " + getLocalizedString("Speak_Filho_Chamado_Sucesso"),
                        selectedChild.getName(),
                        getLocalizedString("Speak_Filho_Chamado_Sucesso_Part1")
                );
            }
        } else if (result == 1 || result == -2 || result == -3) {
            showPopup(
                    getLocalizedString("Speak_Todos_Filhos_Na_Fila"),
                    getLocalizedString("Speak_Todos_Filhos_Na_Fila_Part1"),
                    getLocalizedString("Speak_Todos_Filhos_Na_Fila_Part2")
            );
        } else if (result == -4) {
            String message = getString(R.string.tv_call_student_out_of_time).replace("%s", AppSession.getInstance().getCallTime());
            showPopup(message, message, "");
        } else if (result == -5) {
            showPopup(
                    AppSession.getInstance().getUser().getTexts().getLimitTimeCallText(),
                    AppSession.getInstance().getUser().getTexts().getLimitTimeCallText(),
                    ""
            );
        } else {
            showPopup(getLocalizedString("ErroConexao"), getLocalizedString("ErroConexao"), "");
        }
    }

    /**
     * Elapsed milliseconds are truncated to whole seconds before the comparison. So 59.9 s after
     * the last response still counts as fresh, while exactly 60 s counts as stale. No response yet
     * also counts as stale.
     */
    private boolean isPositionStale() {
        return lastPositionTime == null ||
                (new Date().getTime() - lastPositionTime.getTime()) / 1000 >= 60;
    }

    /**
     * On a stale position it announces the GPS lookup and leaves pendingChildrenRequest set, so
     * onGetVehicleDataResponse can use it later. On a fresh position it builds the choices at
     * once, but only if a request is pending.
     */
    private void startChildLookup() {
        Log.v("FSFAPPLink", "INICIA BUSCA GPS");

        if (isPositionStale()) {
            speak(getLocalizedString("Speak_GetPosicaoGPS"));

            // The TimerTask runs on the Timer's own thread. That is why requestPosition is posted
            // back through mainHandler rather than called directly.
            final Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer has this one task, so its thread ends with it.
                    timer.cancel();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestPosition();
                        }
                    });
                }
            };

            timer.schedule(timerTask, 7000);
        } else if (pendingChildrenRequest) {
            sendChildChoices();
            pendingChildrenRequest = false;
        }
    }

    /**
     * Searches around the stored latitude and longitude, which hold 0 and 0 after a failed GPS
     * response. An empty result speaks a message and returns, so no choice set or interaction is
     * sent.
     */
    private void sendChildChoices() {
        Log.v("FSFAPPLink", "ADD FILHOS");
        children = childManager.getNearbyChildren(latitude, longitude);
        Log.v("FSFAPPLink", "ADD FILHOS 1" + children.size());

        if (children.isEmpty()) {
            speak(getLocalizedString("Speak_LongeUnidadeEscolar"));
            return;
        }

        Log.v("FSFAPPLink", "ADD FILHOS 3");

        Vector<Choice> choices = new Vector();
        Vector<String> usedChildNames = new Vector();
        Vector<SpeechChunk> prompts = new Vector();

        // Choice IDs start at 2000; the ID after the last child selects all children
        for (int i = 0; i < children.size(); i++) {
            String childName = children.get(i).getName();
            Log.v("FSFAPPLink", "ADD Filho: " + childName);

            String childLabel = getLocalizedString("Filho") + " " + (i + 1) + " - " + childName;
            // Each child's voice synonyms are its menu label, the words Filho, Aluno and Crianca
            // each followed by its position, and its full name.
            Vector<String> synonyms = new Vector();
            synonyms.add(childLabel);
            synonyms.add(getLocalizedString("Filho") + " " + (i + 1));
            synonyms.add(getLocalizedString("Aluno") + " " + (i + 1));
            synonyms.add(getLocalizedString("Crianca") + " " + (i + 1));
            synonyms.add(childName);

            // usedChildNames is shared across all children. So when two names share a word, only
            // the first child gets that word as a synonym. A single-word name adds no parts,
            // because the whole name is already in the list.
            String[] nameParts = childName.split("\\s+");
            if (nameParts.length > 1) {
                for (String part : nameParts) {
                    if (!usedChildNames.contains(part)) {
                        synonyms.add(part);
                        usedChildNames.add(part);
                    }
                }
            }

            Choice choice = new Choice();
            Log.v("FSFAPPLink", "Choice ID " + childName + " = 2000" + i);
            // Three children get IDs 2000, 2001 and 2002. The all-children choice then takes 2003.
            choice.setChoiceId(2000 + i);
            choice.setVoiceCommands(synonyms);
            choice.setMenuName(childLabel);

            if (graphicsSupported) {
                // An empty photo file name falls back to foto.png, which onHmiStatus uploads. Any
                // other name refers to the file uploadChildPhotos sent under that same name.
                if (children.get(i).getPhotoFileName().equals("")) {
                    Image image = new Image();
                    image.setValue("foto.png");
                    image.setImageType(ImageType.DYNAMIC);
                    choice.setImage(image);
                } else {
                    Image image = new Image();
                    image.setValue(children.get(i).getPhotoFileName());
                    image.setImageType(ImageType.DYNAMIC);
                    choice.setImage(image);
                }
            }

            choices.add(choice);

            SpeechChunk prompt = new SpeechChunk();
            String separator = "";

            if (i > 0) {
                separator += getLocalizedString("Or") + " ";
            }

            // This help text is what the head unit reads when the user asks for help during the
            // interaction. The last entry added below covers the all-children choice.
            prompt.setText(getLocalizedString("Filho") + " " + (i + 1) + getLocalizedString("Or") + " " + childName);
            prompt.setType(SpeechType.TEXT);
            prompts.add(prompt);
        }

        Vector<String> allSynonyms = new Vector();
        allSynonyms.add(getLocalizedString("Todos"));

        Choice allChoice = new Choice();
        // 2000 plus the child count is turned back into index children.size() by
        // onPerformInteractionResponse.
        allChoice.setChoiceId(2000 + children.size());
        Log.v("FSFAPPLink", "Choice ID Todos = " + (2000 + children.size()));
        allChoice.setVoiceCommands(allSynonyms);
        allChoice.setMenuName(getLocalizedString("Todos"));

        if (graphicsSupported) {
            Image image = new Image();
            image.setValue("ford_todosfilhos_icon.png");
            image.setImageType(ImageType.DYNAMIC);
            allChoice.setImage(image);
        }

        choices.add(allChoice);

        SpeechChunk allPrompt = new SpeechChunk();
        allPrompt.setText(getLocalizedString("Speak_Help_All"));
        allPrompt.setType(SpeechType.TEXT);
        prompts.add(allPrompt);

        CreateChoiceSet choiceSetRPC = new CreateChoiceSet();
        // The choice set ID is fixed at 0, and the interaction below lists only ID 0. So every
        // lookup sends a set with the same ID.
        choiceSetRPC.setChoiceSetId(0);
        choiceSetRPC.setChoices(choices);
        choiceSetRPC.setCorrelationId(rpcCorrelationId++);

        SpeechChunk promptTextRPC = new SpeechChunk();
        promptTextRPC.setText(getLocalizedString("PerguntaEscolhaFilho"));
        promptTextRPC.setType(SpeechType.TEXT);

        PerformInteraction performInteractionRPC = new PerformInteraction();
        Vector<SpeechChunk> promptTextVector = new Vector();
        promptTextVector.add(promptTextRPC);
        performInteractionRPC.setInitialPrompt(promptTextVector);

        performInteractionRPC.setHelpPrompt(prompts);
        performInteractionRPC.setInitialText(getLocalizedString("PerguntaEscolhaFilho"));

        Vector<Integer> choiceIds = new Vector();
        choiceIds.add(0);
        performInteractionRPC.setChoiceSetIds(choiceIds);

        // The soft button path (manualOnly true) allows touch input only. The voice command path
        // allows both voice and touch.
        if (manualOnly) {
            performInteractionRPC.setInteractionMode(InteractionMode.MANUAL_ONLY);
        } else {
            performInteractionRPC.setInteractionMode(InteractionMode.BOTH);
        }

        // The timeout is in milliseconds, so 30000 gives the user 30 s to choose.
        performInteractionRPC.setTimeout(30000);
        performInteractionRPC.setCorrelationId(rpcCorrelationId++);

        // The choice set must be sent before the interaction that refers to it. If the first send
        // throws, the second one is skipped.
        try {
            proxy.sendRpcRequest(choiceSetRPC);
            proxy.sendRpcRequest(performInteractionRPC);
        } catch (SyncException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every HMI_FULL. The greeting is shown once, then the login screen opens if there is
     * no child manager and no login is active. After that it sets the tiles layout, sends Show
     * with soft button 1000, and adds command 1000. Any exception ends the remaining steps and is
     * only printed.
     */
    private void showCommands() {
        if (!welcomeShown) {
            if (graphicsSupported) {
                try {
                    String welcomeMessage = getLocalizedString("BemVindo") + " " + getLocalizedString("Filho_Sem_Fila");
                    Log.i("FSFAPPLink", "Antes Show G3");
                    // The greeting uses welcomeText, which onHmiStatus sets on HMI_NONE or
                    // HMI_BACKGROUND. Before either of those arrives, it is the empty string set
                    // in the constructor.
                    proxy.show(welcomeText, welcomeMessage, TextAlignment.CENTERED, rpcCorrelationId++);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            speak(getLocalizedString("Speak_BemVindo"));
            welcomeShown = true;
        }

        Log.v("FSFAPPLink", "ADD Comands 0.1");

        if (childManager == null && !AppLinkApplication.getInstance().isLoginActive()) {
            Intent loginIntent = new Intent(this, Login.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because a Service has no activity task of its own
            // to start into.
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(loginIntent);
        }

        Log.v("FSFAPPLink", "ADD Comands");

        try {
            if (graphicsSupported) {
                Log.v("FSFAPPLink", "setdisplaylayout");
                proxy.setDisplayLayout("GRAPHIC_WITH_TILES", rpcCorrelationId++);
            }

            Vector<SoftButton> softButtons = new Vector();
            SoftButton softButton = new SoftButton();
            // onButtonPress reacts to this ID, 1000.
            softButton.setSoftButtonId(1000);

            if (graphicsSupported) {
                Log.v("FSFAPPLink", "Inserting SoftButton Image");
                softButton.setType(SoftButtonType.SBT_BOTH);
                softButton.setText(getLocalizedString("Chamar"));
                Log.v("FSFAPPLink", "Inserting SoftButton Image II");
                Image buttonImage = new Image();
                buttonImage.setValue("ford_chamafilho_icon.png");
                buttonImage.setImageType(ImageType.DYNAMIC);
                softButton.setSystemAction(SystemAction.DEFAULT_ACTION);
                softButton.setImage(buttonImage);
                Log.v("FSFAPPLink", "Inserting SoftButton Image III");
            } else {
                Log.v("FSFAPPLink", "Inserting SoftButton Sem Gen3");
                softButton.setText(getLocalizedString("Chamar"));
                softButton.setType(SoftButtonType.SBT_TEXT);
                softButton.setHighlighted(Boolean.FALSE);
                softButton.setSystemAction(SystemAction.DEFAULT_ACTION);
            }

            softButtons.add(softButton);

            Show showRPC = new Show();

            if (graphicsSupported) {
                Log.v("FSFAPPLink", "Inserting Graphics Image");
                Image graphicImage = new Image();
                graphicImage.setValue("ford_graphic185.png");
                graphicImage.setImageType(ImageType.DYNAMIC);
                showRPC.setGraphic(graphicImage);
                Log.v("FSFAPPLink", "Inserting SoftButton Image III");
            } else {
                Log.v("FSFAPPLink", "Setting MainField");
                showRPC.setMainField1(getLocalizedString("BemVindo"));
                showRPC.setMainField2(getLocalizedString("Filho_Sem_Fila"));
                showRPC.setMainField3("");
                showRPC.setMainField4("");
            }

            showRPC.setCorrelationId(rpcCorrelationId++);
            showRPC.setSoftButtons(softButtons);
            proxy.sendRpcRequest(showRPC);

            AddCommand addCommandRPC = new AddCommand();
            // onCommand reacts to this command ID. The correlation ID is fixed at 1000 rather than
            // taken from the shared counter.
            addCommandRPC.setCommandId(1000);
            addCommandRPC.setCorrelationId(1000);

            MenuParams commandTextRPC = new MenuParams();
            commandTextRPC.setMenuName(getLocalizedString("Chamar_Filho"));
            addCommandRPC.setMenuParams(commandTextRPC);

            Vector<String> vrCommands = new Vector();
            vrCommands.add(getLocalizedString("Chamar_Filho"));
            vrCommands.add(getLocalizedString("Chamar"));
            vrCommands.add(getLocalizedString("filhos"));

            addCommandRPC.setVoiceCommands(vrCommands);
            proxy.sendRpcRequest(addCommandRPC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the voice and menu path. It sets manualOnly to false so the interaction accepts
     * voice, and uploads photos before the lookup only when graphics are supported.
     */
    public void onCommand(OnCommand notification) {
        int commandId = notification.getCommandId();
        Log.d("FSFAPPLink", "S onOnCommand: " + commandId);

        if (commandId == 1000) {
            pendingChildrenRequest = true;
            manualOnly = false;

            if (childManager == null) {
                promptLogin();
            } else {
                if (graphicsSupported) {
                    uploadChildPhotos();
                }
                startChildLookup();
            }
        }
    }

    /**
     * Uploads each of the session user's students whose photo stream opens and whose file name is
     * not empty. Each upload uses the student's own file name and a new correlation ID. The first
     * exception ends the loop and is only logged, so any remaining students are skipped.
     */
    private void uploadChildPhotos() {
        try {
            for (StudentBeans student : AppSession.getInstance().getUser().getStudents()) {
                InputStream photoStream = new ImageLoader().openImage(getApplicationContext(), student.getPhotoFileName());
                if (photoStream != null && !student.getPhotoFileName().equals("")) {
                    // The counter is advanced before use, so the upload carries the new value.
                    rpcCorrelationId++;
                    uploadImageBytes(readStreamBytes(photoStream), student.getPhotoFileName(), rpcCorrelationId, true);
                    photoStream.close();
                }
            }
        } catch (Exception e) {
            Log.i("FSFAPPLink", "Carregando imagens dos Filhos Exception = " + e.toString());
        }
    }

    /**
     * Same flow as onCommand, except manualOnly is set to true so the interaction is touch-only.
     * Other custom button IDs and other button kinds are ignored.
     */
    public void onButtonPress(OnButtonPress notification) {
        switch (notification.getButtonKind()) {
            case CUSTOM_BUTTON:
                if (notification.getCustomButtonId().intValue() == 1000) {
                    pendingChildrenRequest = true;
                    manualOnly = true;

                    if (childManager == null) {
                        promptLogin();
                    } else {
                        if (graphicsSupported) {
                            uploadChildPhotos();
                        }
                        startChildLookup();
                    }
                }
                break;
        }
    }

    /**
     * Sends an Alert that speaks text, shows line1 and line2, plays a tone and lasts 5000 ms. It
     * needs a non-null proxy. Send failures are only printed.
     */
    private void showPopup(String text, String line1, String line2) {
        SpeechChunk textRPC = new SpeechChunk();
        textRPC.setText(text);
        textRPC.setType(SpeechType.TEXT);

        Vector<SpeechChunk> textVector = new Vector();
        textVector.add(textRPC);

        Alert alertRPC = new Alert();
        alertRPC.setSpeech(textVector);
        alertRPC.setLine1(line1);
        alertRPC.setLine2(line2);
        alertRPC.setPlayTone(true);
        alertRPC.setCorrelationId(rpcCorrelationId++);
        alertRPC.setDuration(5000);

        try {
            proxy.sendRpcRequest(alertRPC);
        } catch (SyncException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a single text chunk as a Speak request with the next correlation ID. It needs a
     * non-null proxy, and send failures are only printed.
     */
    private void speak(String text) {
        Vector<SpeechChunk> textVector = new Vector();
        SpeechChunk textRPC = new SpeechChunk();
        textRPC.setText(text);
        textRPC.setType(SpeechType.TEXT);
        textVector.add(textRPC);

        Speak speakRPC = new Speak();
        speakRPC.setSpeech(textVector);
        speakRPC.setCorrelationId(rpcCorrelationId++);

        try {
            proxy.sendRpcRequest(speakRPC);
        } catch (SyncException e) {
            e.printStackTrace();
        }
    }

    /**
     * The timestamp is updated even on failure, and failure or missing GPS data stores 0 and 0. So
     * lookups within the next 60 s reuse 0, 0 without asking for a new position.
     */
    public void onGetVehicleDataResponse(GetVehicleDataResponse response) {
        Log.d("FSFAPPLink", "S onGetVehicleDataResponse: " + response.getCorrelationId() + response.isSuccess());
        lastPositionTime = new Date();

        if (response.isSuccess()) {
            GpsData gpsData = response.getGps();
            if (gpsData != null) {
                latitude = gpsData.getLatitude();
                longitude = gpsData.getLongitude();
            } else {
                latitude = 0;
                longitude = 0;
            }
        } else {
            latitude = 0;
            longitude = 0;
        }

        Log.v("FSFAPPLink", "PEGOU POSICAO Lat: " + latitude + " | Long: " + longitude);
        Log.v("FSFAPPLink", "Lat: " + latitude + " Long: " + longitude);

        // Only a pending button or command request leads to the choices. A response that arrives
        // without one just updates the position.
        if (pendingChildrenRequest) {
            sendChildChoices();
            pendingChildrenRequest = false;
        }
    }

    /**
     * Stops speech and sets the level to HMI_NONE. The exception's reason is then read as a
     * SyncException: a cycled proxy or disabled Bluetooth leaves things as they are, while any
     * other reason goes through resetProxy.
     */
    public void onProxyClosed(String info, Exception e, ProxyCloseReason reason) {
        SpeechManager.stop();
        hmiLevel = HmiLevel.HMI_NONE;
        Log.v("FSFAPPLink", "Proxy Closed");

        SyncException syncException = (SyncException) e;
        if (syncException.getReason() == SyncExceptionReason.SYNC_PROXY_CYCLED) {
            // do nothing
        } else if (syncException.getReason() == SyncExceptionReason.BLUETOOTH_DISABLED) {
            // do nothing
        } else {
            Log.v("FSFAPPLink", "reset proxy in onproxy closed");
            resetProxy();
        }
    }

    /**
     * Only logs the distraction state; neither state changes behaviour.
     */
    public void onDriverDistraction(OnDriverDistraction notification) {
        Log.v("FSFAPPLink", "Driver Distraction");
        if (notification.getState() == DriverDistractionState.DD_OFF) {
            Log.v("FSFAPPLink", "DD_OFF");
        } else {
            Log.v("FSFAPPLink", "DD_ON = " + hmiLevel + " | " + SpeechManager.isRunning());
        }
    }

    public void W(k notification) {
        Log.v("FSFAPPLink", "Alert 1 " + notification);
    }

    public void N(a1 notification) {
        Log.v("FSFAPPLink", "Alert 1 " + notification);
    }

    public void J(j1 notification) {
        Log.v("FSFAPPLink", "Alert 2 " + notification);
    }

    public void z(m0 notification) {
        Log.v("FSFAPPLink", "Alert 4 " + notification);
    }

    public void C(p1 notification) {
        Log.v("FSFAPPLink", "Alert 3 " + notification);
    }

    public void D(r0 notification) {
    }

    public void P(h1 notification) {
    }

    public void r(d1 notification) {
    }

    /**
     * The choice ID minus 2000 gives the index. For example, 2001 calls children.get(1), and with
     * 2 children, 2002 equals size and calls the whole list. A waiting alert is shown before
     * childManager is asked to call anyone. An unsuccessful response is spoken only on the voice
     * path.
     */
    public void onPerformInteractionResponse(PerformInteractionResponse notification) {
        Log.v("FSFAPPLink", "Pegando Reposta ALUNO " + notification);

        if (notification.isSuccess()) {
            Log.v("FSFAPPLink", "Verificando = " + notification.getChoiceId());
            Integer id = notification.getChoiceId();
            selectedChildIndex = id;
            selectedChildIndex = id - 2000;
            Log.v("FSFAPPLink", "idAlunoChamado = " + selectedChildIndex);

            showPopup(
                    getLocalizedString("Speak_Enviando_Informacoes_Escola"),
                    getLocalizedString("Aguarde"),
                    getLocalizedString("Enviando_info")
            );

            if (selectedChildIndex == children.size()) {
                childManager.callChildren(children);
            } else {
                ArrayList<StudentBeans> selectedChildren = new ArrayList();
                selectedChildren.add(children.get(selectedChildIndex));
                childManager.callChildren(selectedChildren);
            }
        } else if (!manualOnly) {
            speak(getLocalizedString("Speak_Erro_Escolha_Filho"));
        }
    }

    public void a(m notification) {
    }

    public void X(y1 notification) {
    }

    public void I(q0 notification) {
    }

    public void K(b1 notification) {
    }

    public void H() {
        Log.v("FSFAPPLink", "Alert 14 ");
    }

    public void o(q1 notification) {
    }

    public void A(n0 notification) {
        Log.v("FSFAPPLink", "Alert 10 " + notification);
    }

    public void Y(h notification) {
        Log.v("FSFAPPLink", "Alert 7 " + notification);
    }

    public void M(p notification) {
        Log.v("FSFAPPLink", "Alert 8 " + notification);
    }

    public void w(i0 notification) {
        Log.v("FSFAPPLink", "Alert 9 " + notification);
    }

    public void f(u notification) {
        Log.v("FSFAPPLink", "Alert 6 " + notification);
    }

    public void Z(t1 notification) {
        Log.v("FSFAPPLink", "Alert 11 " + notification);
    }

    /**
     * Only logs the info text; the exception is not acted on.
     */
    public void onError(String info, Exception e) {
        Log.v("FSFAPPLink", "Alert 12 " + info);
    }

    public void U(b0 notification) {
        Log.v("FSFAPPLink", "Alert 13 " + notification);
    }

    public void h(z0 notification) {
        Log.v("FSFAPPLink", "Alert 15 " + notification);
    }

    public void m(x1 notification) {
        Log.v("FSFAPPLink", "Alert 16 " + notification);
    }

    public void T(e_2 notification) {
    }

    public void a0(n notification) {
    }

    public void V(l notification) {
    }

    public void b0(x0 notification) {
    }

    public void L(j0 notification) {
    }

    public void g(o notification) {
    }

    public void x(k0 notification) {
    }

    public void u(c_2 notification) {
    }

    public void k(z1 notification) {
    }

    public void G(l0 notification) {
    }

    public void c(k1 notification) {
    }

    public void p(z notification) {
    }

    public void y(p0 notification) {
    }

    public void F(f1 notification) {
    }

    public void d(g1 notification) {
    }

    public void l(t notification) {
    }

    public void j(b_2 notification) {
    }

    public void R(r notification) {
    }

    public void n(c0 notification) {
    }

    public void t(d0 notification) {
    }

    public void O(o1 notification) {
    }

    /**
     * Only the MAIN, VRSESSION and MENU contexts go on. Any other context returns before hmiLevel
     * is updated. Both audible states store the new level and act on it.
     */
    public void onHmiStatus(OnHmiStatus notification) {
        switch (notification.getSystemContext()) {
            case SYSCTXT_MAIN:
                Log.v("FSFAPPLink", "SYSCTXT_MAIN");
                break;

            case SYSCTXT_VRSESSION:
                Log.v("FSFAPPLink", "SYSCTXT_VRSESSION");
                break;

            case SYSCTXT_MENU:
                Log.v("FSFAPPLink", "SYSCTXT_MENU");
                break;

            default:
                return;
        }

        switch (notification.getAudibleState()) {
            case AUDIBLE:
            case NOT_AUDIBLE:
                hmiLevel = notification.getHmiLevel();

                // HMI_FULL shows the commands every time it arrives and starts SpeechManager if it
                // is not running. HMI_LIMITED only logs.
                switch (hmiLevel) {
                    case HMI_FULL:
                        Log.i("FSFAPPLink", "HMI_FULL");
                        Log.v("FSFAPPLink", "HMI_FULL");
                        showCommands();
                        setCommandsEnabled(1);
                        hmiFull = true;
                        if (!SpeechManager.isRunning()) {
                            SpeechManager.start();
                        }
                        break;

                    case HMI_LIMITED:
                        Log.v("FSFAPPLink", "HMI_LIMITED");
                        Log.i("FSFAPPLink", "HMI_LIMITED");
                        break;

                    // This case has no break, so after disabling commands and stopping speech it
                    // falls through into the HMI_BACKGROUND block. As a result, both levels read
                    // the display capabilities and upload the images.
                    case HMI_NONE:
                        Log.v("FSFAPPLink", "HMI_NONE");
                        Log.i("FSFAPPLink", "HMI_NONE");
                        setCommandsEnabled(0);
                        hmiFull = false;
                        SpeechManager.stop();
                        Log.i("FSFAPPLink", "HMI_NONE");

                    case HMI_BACKGROUND:
                        try {
                            welcomeText = getLocalizedString("Filho_Sem_Fila");
                            // Reset to false first, so it stays false unless the capabilities
                            // report a non-null value.
                            graphicsSupported = false;
                            Log.i("FSFAPPLink", "HMI_NONE Passo 1");
                            displayType = proxy.getDisplayCapabilities().getDisplayType();
                            proxy.getDisplayCapabilities().j();
                            proxy.getDisplayCapabilities().i();
                            Log.i("FSFAPPLink", "HMI_NONE Passo 2");

                            if (proxy.getDisplayCapabilities().getGraphicSupported() != null) {
                                graphicsSupported = proxy.getDisplayCapabilities().getGraphicSupported();
                                Log.i("FSFAPPLink", "HMI_NONE Graphic Supported");
                            }

                            if (DisplayType.GEN3_8_INCH.equals(displayType)) {
                                Log.i("FSFAPPLink", "HMI_NONE isGen3");
                            } else {
                                Log.v("FSFAPPLink", "HMI_NONE Sem Gen3 Carregado");
                            }

                            Log.i("FSFAPPLink", "HMI_NONE Uploading Image");

                            if (graphicsSupported) {
                                // With the counter at 10, the icon gets 10, the graphic 11 and the
                                // soft button 12. The next two uploads pre-increment, giving 14
                                // and 15, so 13 is skipped.
                                appIconCorrelationId = rpcCorrelationId++;
                                uploadImageFromResource(
                                        R.drawable.ford_appicon,
                                        "ford_appicon.png",
                                        appIconCorrelationId,
                                        true
                                );

                                graphicImageId = rpcCorrelationId++;
                                uploadImageFromResource(
                                        R.drawable.ford_graphic185,
                                        "ford_graphic185.png",
                                        graphicImageId,
                                        true
                                );

                                softButtonImageId = rpcCorrelationId++;
                                uploadImageFromResource(
                                        R.drawable.ford_chamafilho_icon,
                                        "ford_chamafilho_icon.png",
                                        softButtonImageId,
                                        true
                                );

                                uploadImageFromResource(
                                        R.drawable.foto,
                                        "foto.png",
                                        ++rpcCorrelationId,
                                        true
                                );

                                uploadImageFromResource(
                                        R.drawable.ford_todosfilhos_icon,
                                        "ford_todosfilhos_icon.png",
                                        ++rpcCorrelationId,
                                        true
                                );

                                // The photos are sent after the five fixed images, so the choices
                                // can show the uploaded pictures.
                                uploadChildPhotos();
                            }

                            Log.i("FSFAPPLink", "HMI_NONE Fim");
                        } catch (Exception e) {
                            // Any exception ends the block and is only logged. graphicsSupported
                            // keeps whatever value it had reached.
                            Log.i("FSFAPPLink", "HMI_NONE Exception = " + e.toString());
                        }
                        break;
                }
                break;
        }
    }

    public void B(o0 notification) {
        Log.v("FSFAPPLink", "Alert 5 " + notification);
    }

    /**
     * Only a successful response matching appIconCorrelationId sends SetAppIcon naming
     * ford_appicon.png. A match on the soft button ID only logs, and every other response is
     * ignored.
     */
    public void onPutFileResponse(PutFileResponse notification) {
        Log.i("FSFAPPLink", "Put File Response Ini = " + notification.getCorrelationId());

        if (graphicsSupported && notification.getCorrelationId().intValue() == appIconCorrelationId && notification.isSuccess()) {
            Log.i("FSFAPPLink", "Put File Is App Icon");
            SetAppIcon setAppIconRPC = new SetAppIcon();
            Log.i("FSFAPPLink", "Put File Set  App Icon");
            setAppIconRPC.setFileName("ford_appicon.png");
            setAppIconRPC.setCorrelationId(rpcCorrelationId++);
            Log.i("FSFAPPLink", "Put File Is App Icon2");

            try {
                Log.i("FSFAPPLink", "Put File sendRPCRequest");
                proxy.sendRpcRequest(setAppIconRPC);
            } catch (SyncException e) {
                e.printStackTrace();
                Log.e("FSFAPPLink", "Exception RPC request to SYNC: " + e.toString());
            }
        } else if (graphicsSupported && notification.isSuccess() && softButtonImageId == notification.getCorrelationId().intValue()) {
            Log.i("FSFAPPLink", "Image Soft Button Sucess");
        }

        Log.i("FSFAPPLink", "Put File Response Fim");
    }

    /**
     * Runs on the thread started in onDestroy. The proxy field is cleared even when dispose
     * throws, so a later startProxy builds a new proxy.
     */
    private void disposeProxy() {
        if (proxy != null) {
            try {
                proxy.dispose();
            } catch (SyncException e) {
                e.printStackTrace();
            }

            proxy = null;
            SpeechManager.stop();
        }
    }

    /**
     * Asks for GPS data only. The answer arrives in onGetVehicleDataResponse, which consumes the
     * pending request.
     */
    private void requestPosition() {
        GetVehicleData gpsRequest = new GetVehicleData();
        gpsRequest.setCorrelationId(rpcCorrelationId++);
        gpsRequest.l(false);
        gpsRequest.setGps(true);
        Log.v("FSFAPPLink", "INCIANDO BUSCA POSICAO ");

        try {
            proxy.sendRpcRequest(gpsRequest);
        } catch (SyncException e) {
            Log.i("FSFAPPLink", "sync exception" + e.getMessage() + e.getReason());
            e.printStackTrace();
        }
    }

    /**
     * Sends a PNG as a non-system file under fileName. If the resource cannot be read, the file
     * data is null and the request is still sent.
     */
    private void uploadImageFromResource(int resourceId, String fileName, int correlationId, boolean overwrite) {
        Log.i("FSFAPPLink", "Upload Image Inicio");
        PutFile putFileRPC = new PutFile();
        putFileRPC.setFileName(fileName);
        putFileRPC.setFileType(FileType.GRAPHIC_PNG);
        putFileRPC.setCorrelationId(correlationId);
        putFileRPC.setOverwrite(overwrite);
        Log.i("FSFAPPLink", "Upload Set File System");
        putFileRPC.setSystemFile(false);
        putFileRPC.setFileData(readRawResource(resourceId));

        try {
            Log.i("FSFAPPLink", " Send Upload RPCRequest");
            proxy.sendRpcRequest(putFileRPC);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("FSFAPPLink", "Upload Image Fim");
    }

    /**
     * The initial capacity comes from available(), which is only an estimate. The loop runs until
     * read returns -1. On an IOException it returns null, and the finally block closes the stream
     * in every case.
     */
    private byte[] readRawResource(int resourceId) {
        InputStream inputStream = null;

        try {
            inputStream = getResources().openRawResource(resourceId);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(inputStream.available());

            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) >= 0) {
                outputStream.write(buffer, 0, bytesRead);
            }

            return outputStream.toByteArray();
        } catch (IOException e) {
            Log.v("FSFAPPLink", "Can't read file", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Looks up a string resource by name at runtime. An unknown name gives identifier 0, and
     * getString then throws Resources.NotFoundException.
     */
    private String getLocalizedString(String name) {
        String packageName = getPackageName();
        return getString(getResources().getIdentifier(name, "string", packageName));
    }

    /**
     * Shows the school-code alert when the application reports the code missing. Otherwise it
     * shows the login alert.
     */
    private void promptLogin() {
        if (AppLinkApplication.getInstance().isSchoolCodeMissing()) {
            showPopup(
                    getLocalizedString("Speak_Inserir_Codigo_Escola"),
                    getLocalizedString("Speak_Inserir_Codigo_Escola_Part1"),
                    getLocalizedString("Speak_Inserir_Codigo_Escola_Part2")
            );
        } else {
            showPopup(
                    getLocalizedString("Speak_Realizar_Login"),
                    getLocalizedString("Speak_Realizar_Login_Part1"),
                    getLocalizedString("Speak_Realizar_Login_Part2")
            );
        }
    }

    /**
     * Same request as uploadImageFromResource, but it sends bytes the caller has already read.
     * uploadChildPhotos uses it for each child's photo.
     */
    private void uploadImageBytes(byte[] imageBytes, String fileName, int correlationId, boolean overwrite) {
        Log.i("FSFAPPLink", "Upload Image Inicio");
        PutFile putFileRPC = new PutFile();
        putFileRPC.setFileName(fileName);
        putFileRPC.setFileType(FileType.GRAPHIC_PNG);
        putFileRPC.setCorrelationId(correlationId);
        putFileRPC.setOverwrite(overwrite);
        Log.i("FSFAPPLink", "Upload Set File System");
        putFileRPC.setSystemFile(false);
        putFileRPC.setFileData(imageBytes);

        try {
            Log.i("FSFAPPLink", " Send Upload RPCRequest");
            proxy.sendRpcRequest(putFileRPC);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("FSFAPPLink", "Upload Image Fim");
    }

    /**
     * Reads the stream to its end through a buffer of 16777215 bytes, keeping every chunk a read
     * call returns. An empty stream gives null.
     */
    private byte[] readStreamBytes(InputStream inputStream) throws IOException {
        // Try-with-resources closes only the output stream. The input stream stays open, and
        // uploadChildPhotos closes it after the upload.
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[16777215];
            int bytesRead = inputStream.read(buffer);
            if (bytesRead == -1) return null;
            while (bytesRead != -1) {
                outputStream.write(buffer, 0, bytesRead);
                bytesRead = inputStream.read(buffer);
            }
            outputStream.flush();
            return outputStream.toByteArray();
        }
    }

    private void setCommandsEnabled(int state) {
    }
}
