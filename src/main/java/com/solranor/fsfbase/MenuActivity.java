/*
 * Hosts the signed-in main screen: a toolbar with a navigation drawer whose items swap sections
 * into frame_container, either through the CallFlowController or by committing a fragment after a
 * short delay. onCreate checks the stored user, picks the start screen, hides drawer items
 * according to the user's settings and binds the activity to AppLinkApplication. The controller
 * calls back through onLocationUpdated to switch pages, and callChildren and getNearbyChildren,
 * the ChildManager side, hand student lists to and from the controller as new bean objects. Two
 * fields are shared state: selectedItemId decides whether Back returns to the main screen or
 * exits, and currentMenuFragment receives options-menu calls and can veto Back. exitApp and
 * onDestroy undo the binding.
 */
package com.solranor.fsfbase;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.calling.CallDelegate;
import app.calling.CallFlowController;
import app.calling.LocationUpdateListener;
import app.parent.main.screens.lane.LaneEventListener;
import pickup.shared.core.ui.students.selection.StudentSelector;

import com.galraria.buscarme.R;
import com.google.android.material.navigation.NavigationView;
import com.solranor.applink.AppLinkApplication;
import com.solranor.applink.AppLinkService;
import com.solranor.applink.ChildManager;
import com.solranor.fsfbase.beans.StudentBeans;
import com.solranor.fsfbase.beans.UserBeans;
import com.solranor.fsfbase.sections.AgendaFragment;
import com.solranor.fsfbase.sections.ContactsFragment;
import com.solranor.fsfbase.sections.NoticesFragment;
import com.solranor.fsfbase.sections.SchoolFragment;
import com.solranor.fsfbase.model.SessionManager;
import com.solranor.fsfbase.qrcode.generator.QrCodeGeneratorFragment;
import com.solranor.fsfbase.transport.bus.screen.BusFragment;
import com.solranor.fsfbase.QrcodeReader.Controller.QrCodeReaderFragment;
import com.solranor.fsfbase.presenter.StartupManager;
import com.solranor.fsfbase.util.AppConstants;
import com.solranor.fsfbase.util.AppSession;
import com.solranor.fsfbase.util.DataSync;
import com.solranor.fsfbase.util.FingerprintHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

public class MenuActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, StudentSelector.StudentSelectionListener, LocationUpdateListener, ChildManager, CallDelegate {
    /**
     * Shows most sections through showScreen; it is created first in onCreate, before any callback
     * or navigation branch can reach it.
     */
    private CallFlowController navigator;

    /**
     * Contract for section fragments that own the toolbar options menu and can block Back; the
     * activity holds at most one such fragment, in currentMenuFragment.
     */
    public interface FragmentMenuCallbacks {
        /**
         * Receives every options item the activity gets while this fragment is current; its
         * outcome is not used.
         */
        void handleOptionsItem(MenuItem item);

        /**
         * Returning false makes onKeyDown ignore Back entirely, before any lane handling or
         * section change.
         */
        boolean canLeave();

        /**
         * Its result is returned as-is from onCreateOptionsMenu.
         */
        boolean createOptionsMenu(Menu menu, Activity activity);
    }


    /**
     * Null while the main screen or a screen shown through the controller is up. It is set
     * together with each showFragment call, before the delayed commit, so for up to 300 ms it can
     * point to a fragment not yet on screen.
     */
    private FragmentMenuCallbacks currentMenuFragment;

    /**
     * Stays null at API 22 and below.
     */
    private FingerprintHelper fingerprintHelper;
    private Timer refreshTimer = new Timer();

    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;

    /**
     * Number of students whose kinship code parses below 2, counted in onCreate only when
     * authorizations are allowed.
     */
    private int authorizedCount = 0;
    /**
     * Drawer item id of the current section. onKeyDown treats nav_baia as the main screen: any
     * other value, including the -1 set for page 9, makes Back return there instead of exiting.
     */
    private int selectedItemId;

    /**
     * Latest fragment waiting for the delayed commit in showFragment; null once committed.
     */
    private Fragment pendingFragment;


    /**
     * In this class it is called with false when no valid user is stored and with true from the
     * logout dialog. Both clear the SessionManager session, unbind this activity from
     * AppLinkApplication and finish; only true also overwrites the saved token and user data with
     * empty strings and marks AppSession inactive.
     */
    private void exitApp(boolean removeData){

        SessionManager sessionManager = new SessionManager(this);
        sessionManager.clearSession();

        if(removeData) {
            DataSync dataSync = new DataSync();
            dataSync.saveValue("", AppConstants.getTokenKey(), this);
            dataSync.saveValue("", AppConstants.getUserDataKey(), this);

            AppSession.getInstance().setSessionActive(false);
        }

        AppLinkApplication.getInstance().setActivity(null);
        finish();

    }

    /**
     * Function to delete old logs
     */
    private void deleteOldLogs(){

        // Files are read from the app's private files directory; only names containing ".log" are
        // checked.
        String[] entries = this.getApplicationContext().getFilesDir().list();

        for (String entry : entries) {

            if(entry.contains(".log")) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                try {

                    // The date is the text before the first underscore, in yyyy-MM-dd form; a name
                    // whose start does not parse throws ParseException, which is printed, and that
                    // file is kept.
                    Date fileDate = sdf.parse(entry.split("_")[0]);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(new Date());
                    // The cutoff is now minus 15 days, keeping the current time of day.
                    cal.add(Calendar.DAY_OF_YEAR,-15);
                    Date cutoff = cal.getTime();

                    // Date.compareTo is positive only when the cutoff is later, so a file goes
                    // when its date's midnight lies before the cutoff. Example: run at noon, a
                    // file dated 15 days back is 12 hours before the cutoff and is deleted; one
                    // dated 14 days back is kept.
                    if (cutoff.compareTo(fileDate) >= 1) {

                        if (this.getApplicationContext().deleteFile(entry))
                            Log.v(AppConstants.getLogTag(), "File deleted: " + entry);
                        else
                            Log.v(AppConstants.getLogTag(), "Error deleting: " + entry);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * Swaps the content fragment after a 300 ms delay. Only the most recent request is committed
     * because pendingFragment is read when the runnable fires. If two calls land inside the
     * window, the first runnable commits the second fragment and clears the field, and the second
     * runnable then has nothing left to commit.
     */
    private void showFragment(Fragment fragment) {
        pendingFragment = fragment;
        // new Handler() takes the calling thread's Looper, so showFragment has to be called from a
        // Looper thread such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pendingFragment == null)
                    return;
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // replace drops the fragments this fragment manager has added to frame_container
                // before adding the new one.
                transaction.replace(R.id.frame_container, pendingFragment);
                transaction.commit();
                pendingFragment = null;
            }
        }, 300);

    }

    /**
     * Hands the controller a list of new StudentBeans, in input order, with the same eleven fields
     * copied through getters and setters; an empty input gives an empty list.
     */
    @Override
    public void callChildren(ArrayList<StudentBeans> studentBeansArrayList) {
        ArrayList<StudentBeans> converted = new ArrayList<>();

        for (StudentBeans student : studentBeansArrayList) {
            StudentBeans copy = new StudentBeans();
            // Copy relevant fields from source to target
            copy.setStudentID(student.getStudentID());
            copy.setPhoto(student.getPhoto());
            copy.setPhotoFileName(student.getPhotoFileName());
            copy.setName(student.getName());
            copy.setGrade(student.getGrade());
            copy.setKinship(student.getKinship());
            copy.setStudentWaitingAreaID(student.getStudentWaitingAreaID());
            copy.setCallCode(student.getCallCode());
            copy.setExitHour(student.getExitHour());
            copy.setSelected(student.isSelected());
            copy.setBitmap(student.getBitmap());

            converted.add(copy);
        }

        // Registers this activity as the controller's call delegate on each call, before passing
        // the list, so status changes reach onCallStatusChanged.
        navigator.setCallDelegate(this);
        navigator.updateStudents(converted); // Pass full list

    }

    /**
     * Passes each call status straight to the AppLinkService singleton without interpreting it.
     */
    @Override
    public void onCallStatusChanged(int status) {
        AppLinkService.getInstance().handleCallResult(status);
    }

    /**
     * Callback registered with the controller in onCreate. Every call first unlocks the drawer and
     * restores its indicator, undoing the lock placed at first login. Pages 8 and 1 go through
     * showScreen, 11 and 9 commit fragments here, and any other number only unlocks the drawer.
     */
    @Override
    public void onLocationUpdated(int page) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerToggle.setDrawerIndicatorEnabled(true);

        if (page == 8) {
            navigator.showScreen(this, 8, R.id.frame_container);

        } else if (page == 1) {
            navigator.showScreen(this, 1, R.id.frame_container);

        } else if (page == 11) {
            BusFragment busFragment = BusFragment.newInstance();
            currentMenuFragment = busFragment;
            showFragment(busFragment);
            navigator.resetFragmentIndex();

        } else if (page == 9) {
            // -1 matches no drawer item, so Back from this page returns to the main screen rather
            // than exiting.
            selectedItemId = -1;
            currentMenuFragment = null;
            QrCodeGeneratorFragment qrCodeGeneratorFragment = QrCodeGeneratorFragment.newInstance();
            currentMenuFragment = qrCodeGeneratorFragment;
            showFragment(qrCodeGeneratorFragment);
            navigator.resetFragmentIndex();

            // Page 9 does not come from the drawer, so the check marks are moved by hand from the
            // main item to the QR generator item.
            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.getMenu().findItem(R.id.nav_baia).setChecked(false);
            navigationView.getMenu().findItem(R.id.nav_qrCodeGenerator).setChecked(true);
        }
    }

    /**
     * Returns copies of the students the controller reports near the given coordinates, built
     * field by field as in callChildren; callers get a list in every case, empty when there is
     * none.
     */
    @Override
    public ArrayList<StudentBeans> getNearbyChildren(double latitude, double longitude) {
        ArrayList<StudentBeans> converted = new ArrayList<>();

        // Without the lane on screen there is no list: no child is near then.
        ArrayList<StudentBeans> nearby = navigator.getStudentsNear(latitude, longitude);
        if (nearby == null) {
            return converted;
        }

        for (StudentBeans s : nearby) {
            StudentBeans s2 = new StudentBeans();

            // Copy relevant fields from source to target
            s2.setStudentID(s.getStudentID());
            s2.setPhoto(s.getPhoto());
            s2.setPhotoFileName(s.getPhotoFileName());
            s2.setName(s.getName());
            s2.setGrade(s.getGrade());
            s2.setKinship(s.getKinship());
            s2.setStudentWaitingAreaID(s.getStudentWaitingAreaID());
            s2.setCallCode(s.getCallCode());
            s2.setExitHour(s.getExitHour());
            s2.setSelected(s.isSelected());
            s2.setBitmap(s.getBitmap());

            converted.add(s2);
        }

        return converted;
    }


    /**
     * Sends every activity result to the fragment currently in frame_container, whichever section
     * that is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        current.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the drawer UI, then checks the stored user; if it passes, chooses the start screen,
     * trims the drawer to the user's settings, removes old logs and binds AppLinkApplication.
     * Every step after the user check relies on a non-null user and settings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Created before the branches below because showScreen and the location callback need it.
        navigator = new CallFlowController(this);
        navigator.setLocationCallback(this);

        // FingerprintHelper is created only above API 22. Every other use of fingerprintHelper is
        // guarded by the same version check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
            fingerprintHelper = new FingerprintHelper(this);

        //Change the status bar color on Lollipop and newer devices
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(AppConstants.getColor(this, R.color.ColorFSFBackgroundAppBar));
            View decor = getWindow().getDecorView();
            // Passing 0 clears all system UI visibility flags on the decor view.
            decor.setSystemUiVisibility(0);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar first; getSupportActionBar() on the next line depends
        // on it.
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("");
        drawerLayout = findViewById(R.id.drawer_layout);

        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(drawerToggle);
        // syncState matches the toggle's icon to the drawer's current open or closed state.
        drawerToggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Without a user or its settings the screen goes back to Login at once.
        UserBeans user = AppSession.getInstance().getUser(this);
        if (user == null || user.getSettings() == null) {
            exitApp(false);
            return;
        }

        // An agreeTerms of 0 counts as a first login: screen 10 is shown and the drawer is locked
        // closed with no indicator until onLocationUpdated unlocks it.
        boolean firstLogin = user.getSettings().getAgreeTerms() == 0;
        if (firstLogin) {
            navigator.showScreen(this, 10, R.id.frame_container);

            navigationView.getMenu().getItem(0).setChecked(true);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawerToggle.setDrawerIndicatorEnabled(false);

        } else {
            // With show_on_the_way at 0 the bus fragment is the start screen and, further down,
            // the main drawer item is hidden.
            if(user.getSettings().getShow_on_the_way()==0) {
                BusFragment busFragment = BusFragment.newInstance();
                currentMenuFragment = busFragment;
                showFragment(busFragment);

            }else {
                navigator.showScreen(this, 1, R.id.frame_container);
                navigationView.getMenu().getItem(0).setChecked(true);
            }
        }

        // Set after both branches, even when the bus fragment opened first, so Back from that
        // start screen takes the exit path.
        selectedItemId = R.id.nav_baia;

        if (user != null && user.getSettings() != null) {

            if (user.getSettings().getAllowAuth() == 0)
                navigationView.getMenu().findItem(R.id.nav_autorizacoes).setVisible(false);
            else {

                authorizedCount = 0;

                if (AppSession.getInstance().getUser() != null && AppSession.getInstance().getUser().getStudents() != null) {

                    boolean show = false;
                    // Example: kinship codes "0", "1" and "3" give authorizedCount 2 and show the
                    // item; if no code is below 2 the item is hidden. With a null students list
                    // the item keeps its default visibility.
                    for (StudentBeans student : AppSession.getInstance().getUser().getStudents())
                        if (Integer.parseInt(student.getKinship()) < 2) {
                            authorizedCount++;
                            show = true;
                        }

                    navigationView.getMenu().findItem(R.id.nav_autorizacoes).setVisible(show);
                }

            }

            // Contacts and school are hidden for every user, whatever the settings.
            navigationView.getMenu().findItem(R.id.nav_contatos).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_colegio).setVisible(false);


            if (user.getSettings().getAllowSchedule() == 0)
                navigationView.getMenu().findItem(R.id.nav_agenda).setVisible(false);

            if (user.getSettings().getAllowBulletin() == 0)
                navigationView.getMenu().findItem(R.id.nav_noticias).setVisible(false);

            if (user.getSettings().getSchoolBus() == 0)
                navigationView.getMenu().findItem(R.id.nav_schoolBus).setVisible(false);

            // Change password is hidden only when both hold: getFsfUser() is 0 and
            // getGetUserPhone() is 1.
            if (user.getFsfUser() == 0 && user.getSettings().getGetUserPhone() == 1)
                navigationView.getMenu().findItem(R.id.nav_changePassword).setVisible(false);

            if (user.getSettings().getAllowSendStudentNotification() == 0)
                navigationView.getMenu().findItem(R.id.nav_studentApp).setVisible(false);

            if (user.getSettings().getAllowQrCodeReader() == 0)
                navigationView.getMenu().findItem(R.id.nav_qrCodeReader).setVisible(false);

            if (user.getSettings().getAllowQrCodeGenerator() == 0)
                navigationView.getMenu().findItem(R.id.nav_qrCodeGenerator).setVisible(false);

            if (user.getSettings().getShow_on_the_way() == 0)
                navigationView.getMenu().findItem(R.id.nav_baia).setVisible(false);

            if (user.getSettings().getShowNoticeRecord() == 0)
                navigationView.getMenu().findItem(R.id.nav_historico).setVisible(false);

            // Runs after the individual checks, so an isCovidFree of 1 hides these ten items
            // regardless of the other flags; the main item, change password and logout keep what
            // was set above.
            if (user.getSettings().getIsCovidFree() == 1) {
                navigationView.getMenu().findItem(R.id.nav_autorizacoes).setVisible(false);
                navigationView.getMenu().findItem(R.id.nav_agenda).setVisible(false);
                navigationView.getMenu().findItem(R.id.nav_colegio).setVisible(false);
                navigationView.getMenu().findItem(R.id.nav_noticias).setVisible(false);
                navigationView.getMenu().findItem(R.id.nav_schoolBus).setVisible(false);
                navigationView.getMenu().findItem(R.id.nav_studentApp).setVisible(false);
                navigationView.getMenu().findItem(R.id.nav_qrCodeReader).setVisible(false);
                navigationView.getMenu().findItem(R.id.nav_qrCodeGenerator).setVisible(false);
                navigationView.getMenu().findItem(R.id.nav_historico).setVisible(false);
                navigationView.getMenu().findItem(R.id.nav_configuracoes).setVisible(false);
            }

            // Runs on each onCreate that passes the user check.
            deleteOldLogs();


            //Start App Link and bind this activity
            AppLinkApplication appLink = AppLinkApplication.getInstance();
            // Binds the app link service to this activity so it can call back. exitApp clears the
            // binding again, as does onDestroy while it is still this activity's.
            if (appLink != null) {
                appLink.start();
                appLink.setActivity(this);
            }

        } else
            exitApp(false);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With no menu fragment it returns true with nothing added, so an empty options menu is
        // shown.
        if (currentMenuFragment == null)
            return true;

        return currentMenuFragment.createOptionsMenu(menu, this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        refreshTimer.cancel();
        // Nothing schedules the timer. It is cancelled here to stop any
        // scheduled tasks from outliving the activity.
        refreshTimer = null;

        AppLinkApplication appLink = AppLinkApplication.getInstance();
        // Clears the binding only while it still points to this activity; when a newer
        // MenuActivity has already called setActivity, its binding is left alone.
        if (appLink != null && appLink.getChildManager() == this)
            appLink.setActivity(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is handled in three stages. First, a fragment that refuses to leave blocks it.
        // Next, a lane screen whose handleBackPressed() returns false (it closed its own popup) stops
        // it. Finally, Back goes to the main screen from any other section, or exits from the
        // main screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentMenuFragment != null && !currentMenuFragment.canLeave()) {
                return false; // fragment not ready for it, do nothing
            }

            Fragment current = getSupportFragmentManager().findFragmentById(R.id.frame_container);
            boolean consumed = true;

            if (current instanceof LaneEventListener)
                consumed = ((LaneEventListener)(current)).handleBackPressed();

            if(!consumed) return false;

            // From any other section Back shows screen 1 through the controller, checks the first
            // drawer item and resets selectedItemId, returning without calling super, so the
            // default Back handling is not started here.
            if (selectedItemId != R.id.nav_baia) {

                invalidateOptionsMenu();
                currentMenuFragment = null;

                navigator.showScreen(this, 1, R.id.frame_container);
                ((NavigationView) findViewById(R.id.nav_view)).getMenu().getItem(0).setChecked(true);
                selectedItemId = R.id.nav_baia;
                return false;

            } else {
                // Marks the exit in StartupManager.exitRequested before finishing.
                StartupManager.exitRequested = true;
                finish();
            }
        }

        // Reached for every key other than Back, and after the exit branch.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Every selection clears currentMenuFragment and records the item in selectedItemId before
     * switching; only the showFragment branches set a menu fragment again, each followed by a
     * controller index reset. Logout is recorded too, so after answering No, Back leads to the
     * main screen.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Asks for the options menu to be rebuilt so it follows the new currentMenuFragment.
        invalidateOptionsMenu();
        selectedItemId = item.getItemId();
        currentMenuFragment = null;

        if (id == R.id.nav_baia)
            navigator.showScreen(this, 1, R.id.frame_container);
        else if (id == R.id.nav_agenda) {
            AgendaFragment agendaFragment = AgendaFragment.newInstance();
            currentMenuFragment = agendaFragment;
            showFragment(agendaFragment);
            navigator.resetFragmentIndex();
        } else if (id == R.id.nav_noticias) {
            NoticesFragment noticesFragment = NoticesFragment.newInstance();
            currentMenuFragment = noticesFragment;
            showFragment(noticesFragment);
            navigator.resetFragmentIndex();
        } else if (id == R.id.nav_autorizacoes)
            navigator.showScreen(this, 2, R.id.frame_container);
        else if (id == R.id.nav_colegio) {
            SchoolFragment schoolFragment = SchoolFragment.newInstance();
            currentMenuFragment = schoolFragment;
            showFragment(schoolFragment);
            navigator.resetFragmentIndex();
        } else if (id == R.id.nav_contatos) {
            ContactsFragment contactsFragment = ContactsFragment.newInstance();
            currentMenuFragment = contactsFragment;
            showFragment(contactsFragment);
            navigator.resetFragmentIndex();
        } else if (id == R.id.nav_studentApp) {
            navigator.showScreen(this, 4, R.id.frame_container);
        } else if (id == R.id.nav_historico) {
            navigator.showScreen(this, 3, R.id.frame_container);
        } else if (id == R.id.nav_configuracoes) {
            boolean hasFingerprintDevice = false;
            boolean fpActive = false;
            // Both values stay false at API 22 and below, where fingerprintHelper is null.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                hasFingerprintDevice = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && fingerprintHelper.getFingerprintCount() > 0;
                fpActive = fingerprintHelper.isEnabled();
            }
            // "-1" is what the settings screen receives when the package lookup fails.
            String version = "-1";
            try {
                version = this.getApplicationContext().getPackageManager().getPackageInfo(this.getApplicationContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            navigator.showSettingsScreen(this, R.id.frame_container, hasFingerprintDevice, fpActive, version, this);
            navigator.resetFragmentIndex();
        } else if (id == R.id.nav_changePassword) {
            navigator.showScreen(this, 6, R.id.frame_container);
        } else if (id == R.id.nav_qrCodeReader) {
            QrCodeReaderFragment qrCodeReaderFragment = QrCodeReaderFragment.newInstance();
            currentMenuFragment = qrCodeReaderFragment;
            showFragment(qrCodeReaderFragment);
            navigator.resetFragmentIndex();
        } else if (id == R.id.nav_qrCodeGenerator) {
            QrCodeGeneratorFragment qrCodeGeneratorFragment = QrCodeGeneratorFragment.newInstance();
            currentMenuFragment = qrCodeGeneratorFragment;
            showFragment(qrCodeGeneratorFragment);
            navigator.resetFragmentIndex();
        } else if (id == R.id.nav_schoolBus) {
            BusFragment busFragment = BusFragment.newInstance();
            currentMenuFragment = busFragment;
            showFragment(busFragment);
            navigator.resetFragmentIndex();
        } else if (id == R.id.nav_logout) {
            // Logout asks first: Yes calls exitApp(true), which wipes the stored login data, and
            // No only closes the dialog.
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, R.style.FSFAlertDialogTheme);

            alertBuilder.setTitle(getString(R.string.tv_warning));
            alertBuilder.setMessage(getString(R.string.tv_fechar_app));

            // Setting Yes Button
            alertBuilder.setPositiveButton(getString(R.string.bt_yes), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    exitApp(true);
                    dialog.dismiss();
                }
            });

            // Setting No Button
            alertBuilder.setNegativeButton(getString(R.string.bt_no), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog alertDialog = alertBuilder.create();
            alertDialog.show();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Closed for every item, logout included, while its dialog stays open; returning true
        // shows the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The fragment's handler result is ignored; super decides the return value.
        if (currentMenuFragment != null) {
            currentMenuFragment.handleOptionsItem(item);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v(AppConstants.getLogTag(), "Resume Menu Activity");

        AppLinkApplication appLink = AppLinkApplication.getInstance();
        if (appLink != null) {
            // Resumes the app link on each resume, after the start done in onCreate.
            appLink.resume();
        }
    }

    @Override
    public void setFingerprintEnabled(boolean enable) {
        // Does nothing at API 22 and below, where fingerprintHelper is never created.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (enable)
                fingerprintHelper.enable();
            else
                fingerprintHelper.disable();
        }
    }

}
